/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.talsaro.sport.main;

class PlaceholderHolder {
}
