/*
 * Copies in to out in chunks of up to 8192 bytes until read returns -1, then flushes; neither
 * stream is closed, so closing is left to the caller.
 */
package utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stream copying. */
public final class StreamUtils {

    private StreamUtils() {
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }
}
