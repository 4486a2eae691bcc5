/*
 * Appends a string to the file at path, creating the file if it is absent; any failure is printed
 * and swallowed.
 */
package com.brimemex.fatigue.util;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class FileWriteUtil {

    public static void writeContent(String path, String content) {
        FatigueLogger.log("FatiguePlatform", "writeContent: " + content);

        Writer writer = null;
        try {
            // The true flag appends instead of truncating; no newline is added between calls.
            writer = new FileWriter(path, true);
            writer.write(content);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
