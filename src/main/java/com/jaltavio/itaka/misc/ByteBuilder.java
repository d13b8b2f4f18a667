/*
 * Holds a byte array in a ByteBuffer sized exactly to it, and reports no content as a null array
 * and length -1.
 */
package com.jaltavio.itaka.misc;

import java.nio.ByteBuffer;

public class ByteBuilder {

    public ByteBuilder() {}

    public ByteBuilder(byte[] buffer) {
        set(buffer);
    }

    public void set(byte[] buffer) {
        // A null argument leaves any earlier content unchanged rather than clearing it.
        if (buffer != null) {
            m_Buffer = ByteBuffer.allocate(buffer.length);
            m_Buffer.put(buffer);
        }
    }

    /**
     * array() returns the buffer's backing array, so edits to the returned bytes change the stored
     * content.
     */
    public byte[] get() {
        return (m_Buffer != null) ? m_Buffer.array() : null;
    }

    public int length() {
        // -1 means nothing has been set, which keeps it distinct from a stored empty array of
        // length 0.
        return (m_Buffer != null ) ? m_Buffer.capacity() : -1;
    }

    private ByteBuffer m_Buffer;
}
