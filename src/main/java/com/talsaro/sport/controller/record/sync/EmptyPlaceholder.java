/*
 * Declares an empty package-private class with no members.
 */
package com.talsaro.sport.controller.record.sync;

class EmptyPlaceholder {
}
