/*
 * An empty package-private class that declares no fields or methods.
 */
package com.talsaro.open.facebook;

class FacebookAuth$1 {
}
