/*
 * Keeps its backing array on loan from a ByteArrayPool. Each write calls expand first, which
 * borrows a larger array, copies the bytes written so far and returns the old one; close hands the
 * buffer back and nulls it.
 */
package com.brimemex.android.volley.toolbox;

import com.android.volley.toolbox.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PoolingByteArrayOutputStream extends ByteArrayOutputStream {

    private static final int DEFAULT_SIZE = 256;
    private final ByteArrayPool mPool;

    public PoolingByteArrayOutputStream(ByteArrayPool pool) {
        this(pool, DEFAULT_SIZE);
    }

    public PoolingByteArrayOutputStream(ByteArrayPool pool, int size) {
        mPool = pool;
        buf = pool.getBuf(Math.max(size, DEFAULT_SIZE));
    }

    private void expand(int i) {
        if (count + i <= buf.length) {
            return;
        }
        // Borrows double the total needed: 300 bytes written plus 20 more asks for 640.
        byte[] newBuf = mPool.getBuf((count + i) * 2);
        System.arraycopy(buf, 0, newBuf, 0, count);
        mPool.returnBuf(buf);
        buf = newBuf;
    }

    @Override
    public void close() throws IOException {
        mPool.returnBuf(buf);
        buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        mPool.returnBuf(buf);
    }

    @Override
    public synchronized void write(int oneByte) {
        // Must precede super.write so the superclass finds room and never grows buf with its own
        // allocation.
        expand(1);
        super.write(oneByte);
    }

    @Override
    public synchronized void write(byte[] bytes, int offset, int len) {
        expand(len);
        super.write(bytes, offset, len);
    }
}
