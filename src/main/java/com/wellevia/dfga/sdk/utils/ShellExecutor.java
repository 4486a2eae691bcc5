package com.wellevia.dfga.sdk.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Executing shell command.
 */
public class ShellExecutor {

    public static final ShellExecutor getInstance() {
        return Holder.getInstance();
    }

    public static class Holder {
        public static final ShellExecutor instance = new ShellExecutor();

        public static ShellExecutor getInstance() {
            return instance;
        }
    }

    private ShellExecutor() {}

    /**
     * Reads 512-byte chunks up to the end of the stream. Returns "" for a null stream and whatever
     * was read so far on an exception.
     */
    private static String readStream(BufferedInputStream inputStream) {
        if (inputStream == null) {
            return "";
        }

        StringBuilder shellOutput = new StringBuilder();
        int bytesRead;
        int bufSize = 512;
        byte[] buffer = new byte[bufSize];

        do {
            try {
                bytesRead = inputStream.read(buffer);
                if (bytesRead > 0) {
                    // Each chunk is decoded on its own with the platform default charset.
                    shellOutput.append(new String(buffer, 0, bytesRead));
                }
            } catch (Exception e) {
                Logger.w(e.toString());
                break;
            }
        } while (bytesRead != -1);
        return shellOutput.toString();
    }

    /**
     * Exec shell command.
     *
     * @param command non-null, e.g. getprop
     * @return String, null if exception occurred
     */
    public String execShell(String command) {
        Process process = null;
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;

        try {
            // The command is written to the stdin of a plain sh, so the shell interprets it,
            // including pipes and quoting.
            process = Runtime.getRuntime().exec("sh");
            bufferedOutputStream = new BufferedOutputStream(process.getOutputStream());
            bufferedInputStream = new BufferedInputStream(process.getInputStream());

            // stderr is never read: the shell sends it to /dev/null so that it cannot fill up.
            bufferedOutputStream.write("exec 2>/dev/null\n".getBytes());
            bufferedOutputStream.write(command.getBytes());
            bufferedOutputStream.write('\n');
            bufferedOutputStream.flush();
            // Closing stdin sends EOF so sh exits after the command. Otherwise the read would keep
            // waiting on the shell.
            bufferedOutputStream.close();

            String output = readStream(bufferedInputStream);
            process.waitFor();
            return output;

        } catch (Exception e) {
            if (e instanceof InterruptedException) {
                // Restores the interrupt flag cleared by catching InterruptedException. null is
                // still returned.
                Thread.currentThread().interrupt();
            }
        } finally {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    Logger.w(e.toString());
                }
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    Logger.w(e.toString());
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return null;
    }

    /**
     * Get system properties via android.os.SystemProperties.
     *
     * @param propertyName name of the property to read
     * @return Value of given property name, or null if it cannot be read.
     */
    public String getSystemProperty(String propertyName) {
        try {
            // Reached through reflection because android.os.SystemProperties is not part of the
            // public SDK. Any failure returns null.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getMethod("get", String.class);
            Object propertyValue = getMethod.invoke(null, propertyName);
            if (propertyValue != null) {
                return (String) propertyValue;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
