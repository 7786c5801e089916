/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.talsaro.sport.ui.common;

class ImageLoaderPlaceholder {
}
