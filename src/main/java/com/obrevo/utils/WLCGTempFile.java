package com.obrevo.utils;

import java.io.File;

/** A scratch file under the temp dir; WLCGFileUtils.closeIo deletes it. */
public class WLCGTempFile {

    public final File file;

    public WLCGTempFile(String dir, String name) {
        File folder = new File(System.getProperty("java.io.tmpdir"), dir);
        folder.mkdirs();
        this.file = new File(folder, name);
    }
}
