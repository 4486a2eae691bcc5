/*
 * Copies one stream into another in 8 KB chunks until end of input, flushes, and returns the byte
 * count.
 */
package com.brimemex.fatigue.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream copy.
 */
public final class StreamUtil {
    private StreamUtil() {
    }

    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        // Neither stream is closed; the caller owns both.
        out.flush();
        return total;
    }
}
