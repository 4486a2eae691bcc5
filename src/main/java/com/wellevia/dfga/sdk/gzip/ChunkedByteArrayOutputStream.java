package com.wellevia.dfga.sdk.gzip;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Output stream that keeps its bytes in a list of chunks, so growing never copies data already
 * written. Chunks survive reset and are reused.
 */
public class ChunkedByteArrayOutputStream extends OutputStream {

    /** A growable list of chunks of byte arrays. */
    private final List<byte[]> buffers = new ArrayList<>();

    private static final byte[] EMPTY_BYTES = new byte[0];

    private int bufferIndex;

    /** Total length of the buffers that come before the current one. */
    private int bufferStart;

    private byte[] currentBuffer;

    /**
     * Total bytes written; count - bufferStart is the write position inside currentBuffer.
     */
    private int count;

    /**
     * Reads the source to end of stream into memory. The source is not closed here, and closing
     * this stream does nothing.
     */
    public static InputStream wrapAsInputStream(InputStream inputStream) throws IOException {
        try (ChunkedByteArrayOutputStream outputStream = new ChunkedByteArrayOutputStream()) {
            outputStream.readFrom(inputStream);
            return outputStream.toInputStream();
        }
    }

    /**
     * Creates a new ChunkedByteArrayOutputStream, with a default capacity of 1024 bytes. If more bytes are written
     * to the output stream, the stream grows.
     */
    public ChunkedByteArrayOutputStream() {
        this(1024);
    }

    /**
     * Creates a new ChunkedByteArrayOutputStream, with a capacity of the specified size, in bytes. If more bytes are
     * written to the output stream, the stream grows.
     *
     * @param initialCapacity the initial capacity of the stream
     * @throws IllegalArgumentException if size is negative
     */
    public ChunkedByteArrayOutputStream(int initialCapacity) {
        if (initialCapacity < 0) {
            throw new IllegalArgumentException("Negative initial size: "
                    + initialCapacity);
        }
        // Takes the same lock that every other mutator uses.
        synchronized (this) {
            ensureCapacity(initialCapacity);
        }
    }

    /**
     * Moves to the next chunk. A chunk kept from before reset is reused as is; otherwise a new one
     * is at least double the last size. Example: one full 1024-byte chunk, count 1024, writing
     * 3000 more gives newcount 4024 and a new chunk of max(2048, 4024 - 0) = 4024.
     */
    private void ensureCapacity(int newcount) {
        // Can the existing buffer accommodate the required growth?
        if (bufferIndex < (buffers.size() - 1)) {
            // Use the next existing buffer
            bufferStart += currentBuffer.length;
            currentBuffer = buffers.get(++bufferIndex);
            return;
        }

        // Make a new buffer. Buffers grow in size to avoid copying.

        int newBufferSize;
        // The first chunk gets exactly the requested size, which may be zero.
        if (currentBuffer == null) {
            newBufferSize = newcount;
            bufferStart = 0;
        } else {
            newBufferSize = Math.max(
                    currentBuffer.length << 1, newcount - bufferStart);
            bufferStart += currentBuffer.length;
        }
        bufferIndex++;
        currentBuffer = new byte[newBufferSize];
        buffers.add(currentBuffer);
    }

    /**
     * Returns the written bytes as a sequence of input streams over the buffers.
     */
    private InputStream toInputStream() {
        // Wraps the chunks without copying them, and exposes only the first count bytes.
        int remainingBytes = count;

        if (remainingBytes == 0) {
            return new EmptyInputStream();
        }

        List<ByteArrayInputStream> inputStreams = new ArrayList<>(buffers.size());

        for (byte[] buffer : buffers) {
            // The last chunk used may be partly filled, so its length is capped by the bytes left.
            int length = Math.min(buffer.length, remainingBytes);
            inputStreams.add(new ByteArrayInputStream(buffer, 0, length));
            remainingBytes -= length;
            if (remainingBytes == 0) {
                break;
            }
        }
        return new SequenceInputStream(Collections.enumeration(inputStreams));
    }


    public String decodeToString(String charset) throws UnsupportedEncodingException {
        return new String(toByteArray(), charset);
    }

    /**
     * Old bytes stay in the chunks but are hidden by count. This needs at least one chunk, which
     * the constructor always creates.
     */
    public synchronized void reset() {
        count = 0;
        bufferStart = 0;
        bufferIndex = 0;
        currentBuffer = buffers.get(bufferIndex);
    }

    /**
     * Write the contents of this stream to the given output stream.
     *
     * @param out the output stream to write to
     * @throws IOException if an I/O error occurs
     */
    public synchronized void writeTo(OutputStream out) throws IOException {
        // Writes chunk by chunk and never joins them into one array.
        int remainingBytes = count;
        for (byte[] buffer : buffers) {
            int bytesToWrite = Math.min(buffer.length, remainingBytes);
            out.write(buffer, 0, bytesToWrite);
            remainingBytes -= bytesToWrite;
            if (remainingBytes == 0) {
                break;
            }
        }
    }

    /**
     * Gets the byte count of this stream. The returned value denotes  the current
     * size of this stream in bytes.
     * 获取输出流中数据的字节大小
     * @return stream length in bytes
     */
    public synchronized int size() {
        return count;
    }

    /**
     * Returns only the bytes read by this call, not the total size. Blocks for as long as the
     * source blocks.
     */
    public synchronized int readFrom(InputStream in) throws IOException {
        int startPos = count - bufferStart;
        int readCnt = in.read(currentBuffer, startPos, currentBuffer.length - startPos);
        int totalByteCnt = 0;
        while (readCnt != -1) {
            totalByteCnt += readCnt;
            startPos += readCnt;
            count += readCnt;

            // Asking for one byte past the count makes ensureCapacity double the size, for example
            // 1024, then 2048, then 4096, and grows an empty first chunk to at least one byte.
            if (startPos == currentBuffer.length) {
                // currentBuffer already full, need to expand
                ensureCapacity(count + 1);
                startPos = 0;
            }
            readCnt = in.read(currentBuffer, startPos, currentBuffer.length - startPos);
        }
        return totalByteCnt;
    }


    /**
     * Closing a {@code ChunkedByteArrayOutputStream} has no effect. The methods in this class
     * can be called after the stream has been closed without generating an
     * {@code IOException}.
     */
    @Override
    public void close() throws IOException {
    }

    /**
     * Returns a fresh copy, except when empty: then it returns one shared zero-length array.
     */
    public synchronized byte[] toByteArray() {
        int remainingBytes = count;
        if (remainingBytes == 0) {
            return EMPTY_BYTES;
        }
        byte[] newbuf = new byte[remainingBytes];
        int pos = 0;
        for (byte[] buf : buffers) {
            int c = Math.min(buf.length, remainingBytes);
            System.arraycopy(buf, 0, newbuf, pos, c);
            pos += c;
            remainingBytes -= c;
            if (remainingBytes == 0) {
                break;
            }
        }
        return newbuf;
    }

    @Override
    public String toString() {
        // Decodes with the platform default charset.
        return new String(toByteArray());
    }

    @Override
    public synchronized void write(int oneByte) {
        int newCount = count + 1;
        // pos equals the chunk length when the current chunk is full.
        int pos = count - bufferStart;
        if (pos == currentBuffer.length) {
            ensureCapacity(newCount);
            pos = 0;
        }
        currentBuffer[pos] = (byte) oneByte;
        count = newCount;
    }

    @Override
    public void write(byte[] buffer, int offset, int len) {
        if ((offset < 0) || (offset > buffer.length) || (len < 0)
                || ((offset + len) > buffer.length) || ((offset + len) < 0)) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return;
        }
        synchronized (this) {
            int newCount = count + len;
            int remainingLen = len;
            int writeOffset = offset;
            int pos = count - bufferStart;
            while (remainingLen > 0) {
                // Copies as much as fits in the current chunk; the rest goes to the next one.
                int c = Math.min(remainingLen, currentBuffer.length - pos);
                System.arraycopy(buffer, writeOffset, currentBuffer, pos, c);
                remainingLen -= c;
                if (remainingLen > 0) {
                    // Passing the final count lets a new chunk take the whole remainder in one
                    // step.
                    ensureCapacity(newCount);
                    writeOffset = offset + len - remainingLen;
                    pos = 0;
                }
            }
            // count changes only after all bytes have been copied.
            count = newCount;
        }
    }
}
