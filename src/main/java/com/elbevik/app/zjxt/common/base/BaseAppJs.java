/*
 * Declares an empty public class with no fields or methods.
 */
package com.elbevik.app.zjxt.common.base;

public class BaseAppJs {
}
