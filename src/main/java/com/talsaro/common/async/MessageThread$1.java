/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.talsaro.common.async;

class MessageThread$1
{
}
