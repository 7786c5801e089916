/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.talsaro.common.audio;

class BatchAudioPlayer$1
{
}
