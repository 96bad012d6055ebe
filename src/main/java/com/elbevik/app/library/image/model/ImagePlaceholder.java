/*
 * Declares an empty class with no fields or methods.
 */
package com.elbevik.app.library.image.model;

public class ImagePlaceholder {
}
