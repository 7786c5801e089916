/*
 * Fixed-size byte accumulator whose methods share one lock; bytes beyond capacity are dropped
 * without notice.
 */
package com.talsaro.sport.bracelet;

/**
 * Bytes received from the band, kept up to a fixed capacity.
 */
public class ReceiveBuffer {

    private final byte[] buffer;
    private int length;

    public ReceiveBuffer(int capacity) {
        buffer = new byte[capacity];
    }

    public synchronized void append(byte[] data) {
        // Copies only what still fits: with capacity 20 and 15 bytes held, a 10-byte append stores
        // 5 bytes.
        int count = Math.min(data.length, buffer.length - length);
        System.arraycopy(data, 0, buffer, length, count);
        length += count;
    }

    public synchronized int length() {
        return length;
    }

    public synchronized void clear() {
        length = 0;
    }
}
