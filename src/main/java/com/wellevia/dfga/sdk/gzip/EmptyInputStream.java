/*
 * InputStream with no data: every single-byte read returns -1; INSTANCE is a shared instance.
 */
package com.wellevia.dfga.sdk.gzip;

import java.io.InputStream;

public class EmptyInputStream extends InputStream {

    public static final EmptyInputStream INSTANCE = new EmptyInputStream();

    @Override
    public int read() {
        return -1;
    }
}
