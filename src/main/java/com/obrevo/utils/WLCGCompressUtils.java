/*
 * Reverses the report encoding. Base64 text without line wraps is decoded to gzip bytes, which are
 * inflated in 4 KB chunks and read as UTF-8. Null or empty input comes back unchanged, bad Base64
 * throws IllegalArgumentException, and a bad gzip stream throws IOException.
 */
package com.obrevo.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/** Report texts travel gzip-compressed and Base64-encoded. */
public class WLCGCompressUtils {

    public static String unCompressString(String compressed) throws IOException {
        if (compressed == null || compressed.isEmpty()) {
            return compressed;
        }
        byte[] data = Base64.decode(compressed, Base64.NO_WRAP);
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = gzip.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
