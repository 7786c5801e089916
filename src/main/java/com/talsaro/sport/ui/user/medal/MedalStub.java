/*
 * Declares an empty package-private class that has no fields or methods.
 */
package com.talsaro.sport.ui.user.medal;

class MedalStub {
}
