/*
 * Captures this process's recent logcat lines by running the logcat binary in dump mode with
 * threadtime format and collecting its output. On Android N and later, logcat filters by --pid
 * itself. On older versions a larger tail is read, and only lines containing the PID with a space
 * on each side are kept.
 */
package com.wellevia.android.library.crashsdk.utils;

import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LogcatUtils {
    public static String readLogcat() {
        int PID = android.os.Process.myPid();
        StringBuilder output = new StringBuilder();
        boolean hasPID = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        String PIDs = Integer.toString(PID);
        String spacePIDs = " " + PIDs + " ";
        final List<String> commands = new ArrayList<String>();
        commands.add("/system/bin/logcat");
        commands.add("-d");
        commands.add("-v");
        commands.add("threadtime");
        // 多读取20%的数行
        commands.add("-t");
        int LINE = 100;
        // Requests 100 lines with --pid, otherwise 100 × 1.2 = 120 lines before filtering, and the
        // filtered result can still hold fewer lines.
        commands.add(Integer.toString(
                hasPID ?
                        LINE : (int) (LINE * 1.2)
        ));
        if (hasPID) {
            commands.add("--pid");
            commands.add(PIDs);
        }
        BufferedReader reader = null;
        try {
            Process ps = new ProcessBuilder().command(commands).start();
            reader = new BufferedReader(new InputStreamReader(ps.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (!hasPID && (!line.contains(spacePIDs))) {
                    continue;
                }
                output.append(line).append("\n");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            output.append(e.getMessage());
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return output.append("\n").toString();
    }
}
