/*
 * Small stream helpers: a close that swallows errors, and a read of a whole stream as UTF-8 text.
 * The read always closes the stream and returns "" for a null stream or on failure.
 */
package com.wellevia.activity.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class StreamUtil {
    public static void close(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    public static String readToString(InputStream in) {
        if (in == null) return "";
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // The loop ends when read returns -1 at end of stream; the bytes are decoded once at
            // the end, so multi-byte characters split across buffers stay intact.
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.e("readToString " + e.getMessage());
            return "";
        } finally {
            // The stream is closed in finally, so the caller's stream is closed both after a full
            // read and after a failure.
            close(in);
        }
    }
}
