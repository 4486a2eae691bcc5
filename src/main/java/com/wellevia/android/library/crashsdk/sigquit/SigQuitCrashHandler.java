/*
 * Records ANRs as SIGQUITCRASH reports. After the base class accepts in isUploaded, the handler
 * removes old .txt traces, registers itself with the native SIGQUIT handler on the main thread,
 * and fetches the ActivityManager. onAnrDetected filters through shouldReportAnr, may dump a
 * native trace, and hands off to reportAnr. On a background thread, reportAnr waits for the system
 * to confirm the ANR before handleCrash writes the stack and environment files. The volatile
 * fields are shared between the detecting thread and that background task.
 */
package com.wellevia.android.library.crashsdk.sigquit;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.wellevia.android.library.crashsdk.block.ANRError;
import com.wellevia.android.library.crashsdk.jni.CrashJniBridge;
import com.wellevia.android.library.crashsdk.log.Logger;
import com.wellevia.android.library.crashsdk.net.NetCoreAPI;
import com.wellevia.android.library.crashsdk.sys.AbstractCrashHandler;
import com.wellevia.android.library.crashsdk.sys.CrashCore;
import com.wellevia.android.library.crashsdk.sys.CrashType;
import com.wellevia.android.library.crashsdk.utils.BackgroundExecutor;
import com.wellevia.android.library.crashsdk.utils.CrashRecoverPrefs;
import com.wellevia.android.library.crashsdk.utils.FileUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public class SigQuitCrashHandler extends AbstractCrashHandler {

    public final long anrTimeout = 10000L;
    /**
     * This is the minimum gap in ms, on the elapsedRealtime clock, between two ANRs that
     * shouldReportAnr accepts.
     */
    public final long anrCheckInterval = 5000L;
    /**
     * Set when an ANR is accepted and cleared by the background task after its system check, so
     * signals that arrive during that wait are ignored.
     */
    public volatile boolean anrInProgress = false;
    // 最近一次anr时间
    public volatile long lastAnrTime = 0L;

    /**
     * Null until isUploaded runs. A null manager counts as crashing, so no ANR is reported before
     * then.
     */
    public ActivityManager activityManager;

    /**
     * Written in onAnrDetected, then read and deleted by the background task in reportAnr.
     */
    public volatile File anrTraceFile;

    /**
     * Set by handleCrash. reportAnr appends the native trace to it on the same thread right after
     * handleCrash returns.
     */
    public File crashFile;

    @Override
    public CrashType getCrashType() {
        return CrashType.SIGQUITCRASH;
    }

    public SigQuitCrashHandler() {
        // 加载jni
        CrashJniBridge.initJNI();
    }

    @Override
    public boolean isUploaded() {
        if (!super.isUploaded()) {
            return false;
        }

        // 删除历史
        deleteTxtFiles(new File(getCrashDir()));

        // Registration runs when the main looper reaches the posted task, not inside this call.
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> CrashJniBridge.registerSigQuitHandler(SigQuitCrashHandler.this));
            LOG.debug("======== CrashSDK: SigQuitCrashHandler registerSigQuit Start ========");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            LOG.verboseWithThrowable("/SigQuitCrashHandler call native method failed!", throwable);
        }

        activityManager = (ActivityManager) CrashCore.sContext
            .getSystemService(Context.ACTIVITY_SERVICE);
        return true;
    }

    @Override
    public void upload() {
        super.upload();
        // The native handler is removed after the base upload step.
        CrashJniBridge.unRegisterSigQuitHandler();
    }

    /**
     * The path argument is not read, because the file is named from extraFileWriter plus the
     * SIGQUIT suffix in the crash directory. If the .env write fails, the crash file is deleted
     * again. traceCrash is sent whether or not recording succeeded.
     */
    @Override
    public void handleCrash(String path, Thread thread, Throwable throwable) {
        LOG.debug("========  CrashSDK: SigQuitCrashHandler Error ========");

        boolean recordSucceed = false;
        StringBuilder filePath = new StringBuilder();
        try {
            filePath.append(getCrashDir()).append(File.separator)
                .append(extraFileWriter.getFileName()).append(getCrashType().getCrashSuffix());
            crashFile = new File(filePath.toString());
            if (!crashFile.exists()) {
                final boolean result = crashFile.createNewFile();
                LOG.debug("/SigQuitCrashHandler.record.createAnrCrashFile result: " + result);
            }
            // Opening without append truncates the file, so the same name replaces any earlier
            // stack.
            FileOutputStream outputStream = new FileOutputStream(crashFile);
            PrintWriter printWriter = new PrintWriter(outputStream);
            try {
                throwable.printStackTrace(printWriter);
                printWriter.flush();
            } finally {
                printWriter.close();
            }

            recordSucceed = true;
        } catch (IOException e) {
            e.printStackTrace();
            recordSucceed = false;
        }
        LOG.debug("/SigQuitCrashHandler crashFile record result: " + recordSucceed);

        if (recordSucceed && extraFileWriter.shouldRecord()) {
            super.handleCrash(filePath.toString(), thread, throwable);
            // Reuses the crash file's base name so the .env file pairs with it.
            final String envPath = getEnvironmentDir() + File.separator
                + FileUtils.getFileBaseName(crashFile) + ".env";
            final String contentEnvironment = extraFileWriter.getEnvironmentJson();
            LOG.debug("/SigQuitCrashHandler.record.environment.file:" + envPath);
            LOG.debug("/SigQuitCrashHandler.record.environment.result：" + contentEnvironment);
            if (FileUtils.createAndWriteFilePath(envPath, contentEnvironment)) {
                LOG.debug("/SigQuitCrashHandler.record.environment.result：succeed.");
            } else {
                FileUtils.deleteRecursively(crashFile);
                LOG.debug("/SigQuitCrashHandler.record.environment.result：failure.");
            }
        }
        boolean result = NetCoreAPI.INSTANCE.traceCrash(getCrashType().getCrashType());
        LOG.debug("/SigQuitCrashHandler Trace result: " + result);
    }

    public final void reportAnr(final ANRError throwable) {
        // Runs off the caller's thread because the confirmation poll can block for about 20.5
        // seconds.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ActivityManager.ProcessErrorStateInfo processErrorStateInfo = AnrProcessHelper
                    .getProcessErrorStateInfo(activityManager);
                // Cleared only after polling, so further ANRs stay blocked for the whole wait
                // whether or not this one is confirmed.
                anrInProgress = false;
                // No NOT_RESPONDING entry for this pid appeared, so the signal is dropped along
                // with its trace.
                if (processErrorStateInfo == null) {
                    LOG.debug("/checkANR this is not a ANR!");
                    FileUtils.deleteRecursively(anrTraceFile);
                    return;
                }
                if (!initialized) {
                    handleCrash(null, null, throwable);
                    String anrContent = FileUtils.readFile(anrTraceFile);
                    if (!TextUtils.isEmpty(anrContent)) {
                        FileUtils.appendToFile(crashFile, anrContent);
                    }
                    FileUtils.deleteRecursively(anrTraceFile);
                    // initialized may become set while this task runs, in which case the finished
                    // ANR file is removed again.
                    if (initialized) {
                        FileUtils.deleteRecursively(crashFile);
                    }
                } else {
                    LOG.debug("/checkANR ignore ,crashing!");
                    FileUtils.deleteRecursively(anrTraceFile);
                }
            }
        });
    }

    /**
     * The rate limit is checked last, so lastAnrTime and anrInProgress change only when every
     * other check passes. Example: last accepted at 100000 ms and now at 103000 ms gives 3000 <
     * 5000, which rejects without updating lastAnrTime, so a signal at 105000 ms or later can
     * pass.
     */
    public final boolean shouldReportAnr() {
        if (isClosed()) {
            return false;
        }
        if (initialized) {
            return false;
        }

        if (anrInProgress) {
            return false;
        }
        if (AnrProcessHelper.isProcessCrashing(activityManager)) {
            LOG.debug("/isANR Process is Crashing");
            return false;
        }

        long now = SystemClock.elapsedRealtime();
        // anr检测间隔太小
        if (now - lastAnrTime < anrCheckInterval) {
            LOG.debug("/checkANR ANR is too often");
            return false;
        }
        lastAnrTime = now;
        anrInProgress = true;
        return true;
    }

    public void onAnrDetected() {
        LOG.verbose("/SigQuitCrashHandler onANRCatch ");

        // check
        if (!shouldReportAnr()) {
            return;
        }
        // record
        extraFileWriter.prepare();
        final ANRError error = ANRError.New("ANR", "", false);
        // The .txt trace lives in the crash directory. It is removed by reportAnr or by
        // deleteTxtFiles at the next setup.
        if (Logger.isDebugEnabled()) {
            // if debug need generate anr trace
            anrTraceFile = new File(getCrashDir(), extraFileWriter.getFileName() + ".txt");
            CrashJniBridge.dumpARNTrace(anrTraceFile.getPath());
        }
        reportAnr(error);
        // The crash is marked right away, before the background task confirms the ANR.
        CrashRecoverPrefs.markCrashed(context);
    }

    /**
     * Deletes only direct children whose path ends in .txt. A null, missing or non-directory
     * argument does nothing.
     */
    public final void deleteTxtFiles(final File waitDir) {
        if (null == waitDir || !waitDir.exists() || !waitDir.isDirectory()) {
            return;
        }
        File[] waitFiles = waitDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (pathname == null || pathname.getPath() == null) {
                    return false;
                }
                return pathname.getPath().endsWith(".txt");
            }
        });

        if (waitFiles != null && waitFiles.length > 0) {
            for (int i = 0; i < waitFiles.length; i++) {
                FileUtils.deleteRecursively(waitFiles[i]);
            }
        }
    }
}
