/*
 * Samples CPU figures from kernel files under /proc and /sys: system and process CPU time,
 * per-core frequency statistics, the core count, the highest core frequency and a hardware name.
 * getCpuUsage ties the readers together by sampling system and process time 100 ms apart and
 * dividing their deltas. On API 26+ the system side comes from per-core time_in_state sums,
 * otherwise from /proc/stat. Most readers swallow errors and return 0, -1 or "NULL" instead of
 * throwing.
 */
package com.wellevia.dfga.sdk.utils;

import android.os.Build;
import android.os.Process;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.regex.Pattern;

public class CpuUtils {

    /**
     * 获取整个系统的CPU总时间
     */
    public static long getTotalCpuTime() {
        long totalCpuTime = 0;
        try (RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r")) {
            String line = reader.readLine();
            if (line != null) {
                // The first /proc/stat line begins with "cpu" and two spaces, so splitting on
                // single spaces leaves an empty element at index 1 and the counters start at index
                // 2. Indices 2 to 8 add user, nice, system, idle, iowait, irq and softirq ticks,
                // and a missing or malformed line leaves the result at 0.
                String[] cpuInfos = line.split(" ");
                totalCpuTime = Long.parseLong(cpuInfos[2])
                        + Long.parseLong(cpuInfos[3]) + Long.parseLong(cpuInfos[4])
                        + Long.parseLong(cpuInfos[5]) + Long.parseLong(cpuInfos[6])
                        + Long.parseLong(cpuInfos[7]) + Long.parseLong(cpuInfos[8]);
            }
        } catch (Exception e) {
        }
        return totalCpuTime;
    }

    /**
     * Sums every time_in_state entry of each core directory matched by cpu[0-9], a single digit,
     * so cpu0 through cpu9. Each line holds a frequency and the time spent at it, and index 1
     * takes the time, so the sum is all time the listed cores have logged across their
     * frequencies.
     */
    private static long getCpuTimeInState() {
        long cpuTotalTime = 0L;
        File dir = new File("/sys/devices/system/cpu/");
        File[] files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return Pattern.matches("cpu[0-9]", pathname.getName());
            }
        });
        for (File file : files) {
            try (RandomAccessFile reader = new RandomAccessFile(file.getAbsoluteFile() + "/cpufreq/stats/time_in_state", "r")) {
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    cpuTotalTime += Long.parseLong(line.split(" ")[1]);
                }
            } catch (Exception e) {
                // An unreadable or malformed core file resets the running sum to zero; cores read
                // after it still add to it.
                cpuTotalTime = 0L;
            }
        }
        return cpuTotalTime;
    }

    /**
     * Tries four sources in order and returns the first that passes its check: the SoC maker and
     * model on API 31+, the text after ": " on the first /proc/cpuinfo line containing "Hardware",
     * Build.HARDWARE, and finally the step-one string. Below API 31 the step-one string stays
     * "NULL".
     */
    public static String getHardware() {
        /* 1. Build.SOC_MANUFACTURER */
        String qualcomm_type = "NULL";
        if (Build.VERSION.SDK_INT >= 31) {
            qualcomm_type = Build.SOC_MANUFACTURER + " " + Build.SOC_MODEL;
        }
        if (ExceptionUtils.isValid(qualcomm_type)) {
            return qualcomm_type;
        }

        /* 2. /proc/cpuinfo */
        String cpuinfo_type = null;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("Hardware")) {
                    cpuinfo_type = line.split(": ")[1];
                    break;
                }
            }
        } catch (Exception exception) {
            Logger.w(exception.toString());
        }
        if (!ExceptionUtils.isNullOrEmpty(cpuinfo_type)) {
            return cpuinfo_type;
        }

        /* 3. Build.HARDWARE */
        if (!ExceptionUtils.isNullOrEmpty(Build.HARDWARE)) {
            return Build.HARDWARE;
        }

        /* 4. init result */
        if (ExceptionUtils.isNullOrEmpty(qualcomm_type) || qualcomm_type.equals(" ")) {
            return "NULL";
        }
        return qualcomm_type;
    }

    /**
     * The SoC maker on API 31+, else "NULL".
     */
    public static String getManufacturer() {
        if (Build.VERSION.SDK_INT >= 31 && ExceptionUtils.isValid(Build.SOC_MANUFACTURER)) {
            return Build.SOC_MANUFACTURER;
        }
        return "NULL";
    }

    /**
     * Keeps the largest cpuinfo_max_freq across cores; a core whose file is missing or unparsable
     * is skipped.
     */
    public static String getMaxCpuFreq() {
        long maxTotalCpuFreq = 0L;
        File dir = new File("/sys/devices/system/cpu/");
        File[] files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return Pattern.matches("cpu[0-9]", pathname.getName());
            }
        });
        for (File file : files) {
            try (BufferedReader reader = new BufferedReader(new FileReader(file.getAbsolutePath() + "/cpufreq/cpuinfo_max_freq"))) {
                String line = reader.readLine();
                if (line != null) {
                    long cpuFreq = Long.parseLong(line);
                    if (cpuFreq > maxTotalCpuFreq) {
                        maxTotalCpuFreq = cpuFreq;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        // 0 means no core file was read.
        if (maxTotalCpuFreq == 0L) {
            return "NULL";
        }

        // The kernel reports kHz, so dividing by 1,000,000 gives GHz: 2841600 becomes 2.8416 and
        // is formatted to three places as "2.842". The default locale picks the decimal separator,
        // so some locales produce "2,842".
        String maxTotalCpuFreqStr = String.valueOf((double) maxTotalCpuFreq / 1000000);
        return String.format(Locale.getDefault(), "%.3f", Double.valueOf(maxTotalCpuFreqStr));
    }

    /**
     * Measures this process's share of CPU time over a 100 ms window as a percentage: both clocks
     * are sampled, the thread sleeps, both are sampled again, and the process delta is divided by
     * the system delta. A process delta of 5 against a system delta of 40 gives 12.5.
     */
    public static double getCpuUsage() {
        long timestamp1;
        if (Build.VERSION.SDK_INT >= 26) {
            timestamp1 = getCpuTimeInState();
        } else {
            timestamp1 = getTotalCpuTime();
        }

        long processCpuTimeBefore = getProcessCpuTime();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers still see the interruption; the second sample
            // is then taken early.
            Thread.currentThread().interrupt();
        }
        long timestamp2;
        if (Build.VERSION.SDK_INT >= 26) {
            timestamp2 = getCpuTimeInState();
        } else {
            timestamp2 = getTotalCpuTime();
        }
        long processCpuTimeAfter = getProcessCpuTime();
        // A sample of 0 marks a failed read, so the method reports 0.0 instead of a ratio built on
        // it.
        if (timestamp1 == 0L || processCpuTimeBefore == 0L || timestamp2 == 0L || processCpuTimeAfter == 0L) {
            return 0.0;
        } else {
            return (((processCpuTimeAfter - processCpuTimeBefore) / 1.0) / ((timestamp2 - timestamp1) / 1.0) * 100.0);
        }
    }

    /**
     * Counts the entries matched by the single-digit cpu pattern; -1 when the directory cannot be
     * listed.
     */
    public static int getCpuCoreCount() {
        File dir = new File("/sys/devices/system/cpu/");
        File[] files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return Pattern.matches("cpu[0-9]", pathname.getName());
            }
        });
        if (files == null) {
            return -1;
        }
        return files.length;
    }

    public static long getProcessCpuTime() {
        long result = 0L;
        try (RandomAccessFile reader = new RandomAccessFile("/proc/" + Process.myPid() + "/stat", "r")) {
            String line = reader.readLine();
            if (line != null) {
                // Fields 14 and 15 of /proc/<pid>/stat, indices 13 and 14, are the process's user
                // and kernel time in clock ticks; their sum is the process CPU time, or 0 when the
                // file cannot be read or parsed.
                String[] cpuInfos = line.split(" ");
                long utime = Long.parseLong(cpuInfos[13]);
                long stime = Long.parseLong(cpuInfos[14]);
                result = utime + stime;
            }
        } catch (Exception ignored) {
        }
        return result;
    }
}
