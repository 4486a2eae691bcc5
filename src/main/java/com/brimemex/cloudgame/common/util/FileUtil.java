/*
 * Copies a file by path in 1 KB chunks and checks whether a path exists.
 */
package com.brimemex.cloudgame.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

  public static boolean copyFile(String src, String dec) throws IOException {
    // A missing source returns false without creating the destination. An existing destination is
    // overwritten.
    if (!fileExists(src)) {
      return false;
    }

    FileInputStream inputStream = new FileInputStream(src);
    try {
      byte[] data = new byte[1024];
      FileOutputStream fileOutputStream = new FileOutputStream(dec);
      try {
        int length;
        while ((length = inputStream.read(data)) != -1) {
          fileOutputStream.write(data, 0, length);
        }
      } finally {
        // The nested finally blocks close the output before the input. The input is closed even if
        // opening the output throws.
        fileOutputStream.close();
      }
    } finally {
      inputStream.close();
    }
    return true;
  }

  public static boolean fileExists(String filePath) {
    File file = new File(filePath);
    return file.exists();
  }
}
