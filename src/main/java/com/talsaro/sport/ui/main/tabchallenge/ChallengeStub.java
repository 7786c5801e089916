/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.talsaro.sport.ui.main.tabchallenge;

class ChallengeStub {
}
