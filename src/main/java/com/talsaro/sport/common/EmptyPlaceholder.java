/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.talsaro.sport.common;

class EmptyPlaceholder {
}
