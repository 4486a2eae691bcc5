/*
 * Checks whether the current process is really in an ANR, is crashing, or is still running, by
 * asking ActivityManager and reading the main thread's message queue. getProcessErrorStateInfo
 * runs pollProcessErrorState twice, first as a single quick check and then as a longer wait. It
 * returns this pid's entry only when the entry's condition is NOT_RESPONDING. The other checks are
 * one-shot reads matched against android.os.Process.myPid(), and nothing is shared beyond the
 * logger.
 */
package com.wellevia.android.library.crashsdk.sigquit;

import android.app.ActivityManager;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import com.wellevia.android.library.crashsdk.log.Logger;

import java.lang.reflect.Field;
import java.util.List;

public class AnrProcessHelper {

    public static final Logger logger = Logger.newLogger("CrashSDK.SigQuitCrashHandler");

    public static ActivityManager.ProcessErrorStateInfo getProcessErrorStateInfo(
            ActivityManager activityManager) {
        try {
            // The first round uses timeout 0. maxPollCount is then 0, so the list is read once and
            // the call returns after a single 500 ms sleep.
            ActivityManager.ProcessErrorStateInfo processError =
                    pollProcessErrorState(activityManager, 0L);
            if (processError == null) {
                // The second round gives 20000 / 500 = 40 reads, each followed by a 500 ms sleep,
                // so the whole method can block its thread for about 20.5 seconds.
                processError = pollProcessErrorState(activityManager, 20000L);
            }
            return processError;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    // <p>timeout low limit is 0; polls every 500ms, at least once
    public static ActivityManager.ProcessErrorStateInfo pollProcessErrorState(
            ActivityManager activityManager, long timeout) {

        // Returns null at once when there is no manager. Otherwise it returns the first
        // NOT_RESPONDING entry for this pid, or null if none appears within the window.
        if (activityManager == null) {
            return null;
        }

        if (timeout < 0) {
            timeout = 0L;
        }
        // Integer division drops partial intervals: a 1200 ms timeout gives 2 reads, and any
        // timeout below 1000 ms gives one.
        long maxPollCount = timeout / 500L;
        int pollErrorStateCount = 1;
        List<ActivityManager.ProcessErrorStateInfo> processesInErrorState = null;
        while (true) {
            processesInErrorState = activityManager.getProcessesInErrorState();
            if (processesInErrorState != null && processesInErrorState.size() > 0) {
                for (ActivityManager.ProcessErrorStateInfo processErrorStateInfo : processesInErrorState) {
                    logger.debug("processErrorStateInfo.processName:" + processErrorStateInfo.processName);
                    logger.debug(
                            "processErrorStateInfo.condition:" + processErrorStateInfo.condition);
                    if (processErrorStateInfo.pid == android.os.Process.myPid()
                            && processErrorStateInfo.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                        return processErrorStateInfo;
                    }
                }
            } else {
                logger.debug("get getProcessesInErrorState failed times:" + pollErrorStateCount);
            }

            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // This is checked after the sleep, so even the last read is followed by a 500 ms wait.
            if (pollErrorStateCount >= maxPollCount) {
                return null;
            }
            pollErrorStateCount = pollErrorStateCount + 1;
        }
    }

    /**
     * Returns true when the main looper's head message is overdue by more than timeout ms. For
     * example, a message due at uptime 1000, checked at 7000 with a 5000 ms timeout, gives 6000 >
     * 5000. It returns false below API 23, on an empty queue, on a zero when, or on any reflection
     * failure.
     */
    public static boolean isHandlerBlocked(long timeout) {
        // Looper.getQueue() exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            long when = 0L;
            try {
                Looper looper = Looper.getMainLooper();

                MessageQueue mQueue = looper.getQueue();
                Class mQueueCls = mQueue.getClass();
                // The head of the pending list is private, so it is read by reflection.
                Field mMessagesField = mQueueCls.getDeclaredField("mMessages");
                mMessagesField.setAccessible(true);
                Message mMessages = (Message) mMessagesField.get(mQueue);

                if (mMessages != null) {
                    when = mMessages.getWhen();
                    if (when != 0L) {
                        long upTimeMillis = SystemClock.uptimeMillis() - when;
                        logger.debug("isHandlerBlock upTimeMillis:" + upTimeMillis);
                        if (upTimeMillis > timeout) {
                            return true;
                        }
                    } else {
                        logger.debug("isHandlerBlock when is 0");
                    }
                } else {
                    logger.debug("isHandlerBlock message is null");
                }
            } catch (Exception e) {
                logger.debug("isHandlerBlock exception:" + e.getMessage());
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * A missing manager counts as crashing. Otherwise the result is true only for this pid's
     * CRASHED entry, and an ANR entry does not count.
     */
    public static boolean isProcessCrashing(ActivityManager activityManager) {

        if (activityManager == null) {
            return true;
        }

        List<ActivityManager.ProcessErrorStateInfo> processesInErrorState =
                activityManager.getProcessesInErrorState();
        if (processesInErrorState != null && processesInErrorState.size() > 0) {
            for (ActivityManager.ProcessErrorStateInfo processErrorStateInfo : processesInErrorState) {
                logger.debug("processErrorStateInfo.processName:" + processErrorStateInfo.processName);
                logger.debug("processErrorStateInfo.condition:" + processErrorStateInfo.condition);
                if (processErrorStateInfo.pid == android.os.Process.myPid()
                        && processErrorStateInfo.condition == ActivityManager.ProcessErrorStateInfo.CRASHED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike isProcessCrashing, a missing manager gives true here while a null process list gives
     * false.
     */
    public static boolean isCurrentProcessRunning(ActivityManager activityManager) {
        if (activityManager == null) {
            logger.debug("isRunningProcess activityManager == null");
            return true;
        }

        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
                activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            logger.debug("isRunningProcess runningAppProcesses == null");
            return false;
        }

        int pid = android.os.Process.myPid();

        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
            if (processInfo.pid == pid) {
                logger.debug("isRunningProcess process is running");
                return true;
            }
        }
        logger.debug("isRunningProcess process is not running");
        return false;
    }
}
