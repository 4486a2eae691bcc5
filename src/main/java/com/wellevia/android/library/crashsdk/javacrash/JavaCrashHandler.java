/*
 * Records uncaught Java throwables to disk as part of the crash SDK. isUploaded installs a
 * listener on the shared JavaErrorHandler singleton, so each JavaError it reports goes through
 * extraFileWriter.prepare and then handleCrash. handleCrash writes the stack trace to a crash
 * file, writes a matching environment file, and finally reports the crash type to NetCoreAPI for
 * sampling. upload hands the default uncaught handler back by uninstalling JavaErrorHandler. The
 * crashFile field links the trace-writing step to the environment step.
 */
package com.wellevia.android.library.crashsdk.javacrash;

import com.wellevia.android.library.crashsdk.block.tracer.ANRTracer;
import com.wellevia.android.library.crashsdk.jni.CrashJniBridge;
import com.wellevia.android.library.crashsdk.net.NetCoreAPI;
import com.wellevia.android.library.crashsdk.sys.AbstractCrashHandler;
import com.wellevia.android.library.crashsdk.sys.CrashType;
import com.wellevia.android.library.crashsdk.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * java crash handler
 */
public final class JavaCrashHandler extends AbstractCrashHandler {

    @Override
    public void upload() {
        // The base upload runs first; afterwards uncaught exceptions go to whatever handler was
        // the default when JavaErrorHandler was first constructed.
        super.upload();
        //uninstall the current crash handler
        JavaErrorHandler.getInstance().uninstall();
    }

    @Override
    public boolean isUploaded() {
        // When the base check fails, no listener is set here and false is returned.
        if (!super.isUploaded()) {
            return false;
        }

        // getInstance builds the singleton on first use, which also makes it the default uncaught
        // handler; setListener replaces any earlier listener.
        JavaErrorHandler.getInstance().setListener(new JavaErrorHandler.JavaErrorListener() {
            // Runs inside JavaErrorHandler.uncaughtException on the thread that threw, before the
            // previous handler is called.
            public void onJavaError(JavaError je) {
                //discard crashes once the handler is closed
                if (isClosed()) {
                    return;
                }
                LOG.info("======== CrashSDK: Java Error ========");
                //record current crash extra info
                extraFileWriter.prepare();
                LOG.debug("/JavaCrashHandler.onJavaCrash.crashEnv：" + extraFileWriter.toString());
                //record the crash
                handleCrash(null, null, je);
            }
        });
        return true;
    }

    @Override
    public CrashType getCrashType() {
        return CrashType.JAVACRASH;
    }

    /**
     * Set by handleCrash to the file it writes; later used for the environment file's base name
     * and deleted if that file cannot be written.
     */
    public File crashFile;

    @Override
    public void handleCrash(String fileName, Thread thread, Throwable throwable) {

        initialized = true;

        //stop the ANR tracer
        ANRTracer.getInstance().stop();

        //unregister the SIGQUIT handler
        CrashJniBridge.unRegisterSigQuitHandler();

        // record turns false only if creating or opening the crash file throws IOException; then
        // the base handleCrash and the environment file are skipped, but sampling still runs.
        boolean record = true;
        StringBuilder javaCrashFileName = new StringBuilder();

        try {
            // The path is crash dir, separator, extraFileWriter's file name, then the crash type
            // suffix, in that order.
            javaCrashFileName.append(getCrashDir());
            javaCrashFileName.append(File.separator);
            javaCrashFileName.append(extraFileWriter.getFileName());
            javaCrashFileName.append(getCrashType().getCrashSuffix());
            //create crash file
            crashFile = new File(javaCrashFileName.toString());
            if (!crashFile.exists()) {
                LOG.debug("/JavaCrashHandler.record.createJavaCrashFile result: " + crashFile.createNewFile());
            }
            // FileOutputStream truncates an existing file, so a repeated name overwrites the
            // earlier trace.
            FileOutputStream fos = new FileOutputStream(crashFile);
            PrintWriter pw = new PrintWriter(fos);
            try {
                throwable.printStackTrace(pw);
                pw.flush();
            } finally {
                // Closing the PrintWriter also closes the stream; PrintWriter does not throw
                // IOException on writes, so the catch covers only file creation and opening.
                pw.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            //record crash failure
            record = false;
        }

        LOG.debug("crashFile record result: " + record);


        /*
         * the java crash environment file is written after the crash file was recorded successfully;
         * if writing it fails, the crash file is deleted
         */
        if (record && extraFileWriter.shouldRecord()) {
            // The base handler gets the full crash-file path, and only when the trace was written
            // and extraFileWriter.shouldRecord agrees.
            super.handleCrash(javaCrashFileName.toString(), thread, throwable);
            // Pairs the environment file with the crash file by using FileUtils.getFileBaseName of
            // the crash file plus ".env" under the environment dir.
            String execFileName = getEnvironmentDir() + File.separator + FileUtils.getFileBaseName(crashFile) + ".env";
            String crashEnv = extraFileWriter.getEnvironmentJson();
            String envFileRecord;
            boolean result = FileUtils.createAndWriteFilePath(execFileName, crashEnv);
            if (result) {
                LOG.debug("/JavaCrashHandler.record.environment.result：succeed.");
                envFileRecord = "/JavaCrashHandler.record.environment.data：" + crashEnv;
            } else {
                //clean up the crash file that is already record to dir.
                FileUtils.deleteRecursively(crashFile);
                envFileRecord = "/JavaCrashHandler.record.environment.result：failure.";
            }

            LOG.debug(envFileRecord);
        }

        //sampling
        boolean tracer = NetCoreAPI.INSTANCE.traceCrash(getCrashType().getCrashType());
        // traceCrash runs on every path through handleCrash, including failed or skipped
        // recording.
        LOG.debug("/Java Crash Trace result: " + tracer);
    }
}
