/*
 * Declares an empty package-private class with no members.
 */
package com.talsaro.sport.ui.main.circle;

class PlaceholderCircle {

}
