/*
 * Gzips text as UTF-8. Null text or any failure gives an empty array rather than an exception.
 */
package com.wellevia.dfga.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip of request bodies.
 */
public class GzipUtils {

    public static byte[] compress(String text) {
        if (text == null) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
                gzip.write(text.getBytes(StandardCharsets.UTF_8));
            }
            // The buffer is read only after the try block has closed the gzip stream, which writes
            // the remaining data and the trailer.
            return out.toByteArray();
        } catch (Exception e) {
            return new byte[0];
        }
    }

    public static int getCompressedLength(String text) {
        return compress(text).length;
    }
}
