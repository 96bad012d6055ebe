/*
 * Declares a class with no fields or methods.
 */
package com.elbevik.app.zjxt.main.util;

public class UtilConstants {
}
