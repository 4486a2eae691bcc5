/*
 * Turns UI-thread stalls reported by ANRTracer into crash records on disk. Once the base
 * isUploaded check passes, it registers a listener and starts the tracer. A report with a new
 * crash key goes through handleCrash, which writes the stack-trace file and, when the extra writer
 * allows, the base record and a matching .env file; older block files are then trimmed to the
 * three with the largest names. A repeated key only raises blockTime and rewrites the stored .env
 * file. upload() stops the tracer and clears its listeners.
 */
package com.wellevia.android.library.crashsdk.block;

import android.text.TextUtils;

import com.squareup.moshi.Moshi;
import com.wellevia.android.library.crashsdk.block.tracer.ANRTracer;
import com.wellevia.android.library.crashsdk.block.tracer.BlockListener;
import com.wellevia.android.library.crashsdk.block.tracer.Tracer;
import com.wellevia.android.library.crashsdk.net.NetCoreAPI;
import com.wellevia.android.library.crashsdk.net.json.EnvJson;
import com.wellevia.android.library.crashsdk.sys.AbstractCrashHandler;
import com.wellevia.android.library.crashsdk.sys.CrashType;
import com.wellevia.android.library.crashsdk.utils.FileUtils;
import com.wellevia.android.library.crashsdk.utils.JsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Description:
 * <p>界面卡死处理器
 */
public final class BlockCrashHandler extends AbstractCrashHandler {

    /**
     * Stack-trace file written by the latest handleCrash; its base name also names the matching
     * .env file.
     */
    public File crashFile;
    /**
     * Key of the last recorded stall; a report carrying the same key is treated as the same stall
     * and not recorded again.
     */
    public String lastCrashKey;
    /**
     * Set only after a .env file was written successfully; updateEnvBlockTime does nothing while
     * it is null or empty.
     */
    public String envFilePath;
    /**
     * Block time in milliseconds of the current stall; handleCrash passes it to the extra writer
     * and updateEnvBlockTime copies it into the .env JSON.
     */
    public long blockTime;

    @Override
    public void upload() {
        super.upload();
        // Stopping the tracer clears every listener, including the one added in isUploaded, and
        // stops its tracers, so no further stalls are recorded.
        ANRTracer.getInstance().stop();
    }

    @Override
    public boolean isUploaded() {
        if (super.isUploaded()) {
            // addListener returns the tracer itself, so the chained start() is ANRTracer.start();
            // callbacks then arrive on the tracer's polling thread.
            ANRTracer.getInstance().addListener(new BlockListener() {
                @Override
                public void onBlockDetected(BlockRecord blockRecord) {
                    if (isClosed()) {
                        return;
                    }
                    LOG.info("======== CrashSDK: Block Error ========");

                    // While the inherited initialized flag is set, every report is dropped here.
                    if (initialized) {
                        return;
                    }
                    // Same key means the same ongoing stall. Example: key K at 5500 ms is
                    // recorded; a later K at 11000 ms only raises blockTime to 11000 and rewrites
                    // the .env file, while an equal or smaller time changes nothing.
                    if (lastCrashKey != null && lastCrashKey.equals(blockRecord.getCrashKey())) {
                        LOG.debug("======== CrashSDK: Block same crash ========");
                        if (blockTime < blockRecord.getBlockTime()) {
                            LOG.debug("======== CrashSDK: Block same crash,update blockTime ========");
                            blockTime = blockRecord.getBlockTime();
                            updateEnvBlockTime();
                        }
                        return;
                    }
                    // Key and time are stored before handleCrash, which reads blockTime for the
                    // extra writer.
                    lastCrashKey = blockRecord.getCrashKey();
                    blockTime = blockRecord.getBlockTime();
                    handleCrash(null, null, blockRecord.getError());
                    // Trimming runs after the new file is written, so the new record counts toward
                    // the three kept.
                    deleteExtraBlockFiles();
                }

                @Override
                public void onInterrupted(Tracer tracer, InterruptedException e) {

                }
            }).start();
            return true;
        }
        return false;
    }

    @Override
    public CrashType getCrashType() {
        return CrashType.BLOCKCRASH;
    }

    @Override
    public void handleCrash(String path, Thread thread, Throwable throwable) {
        // The writer is prepared and given blockTime before its file name is read below, because
        // the crash file is named after it.
        extraFileWriter.prepare();
        extraFileWriter.setBlockTime(blockTime);
        // 记录文件。
        StringBuilder sb = new StringBuilder();
        boolean b;
        try {
            // Path is crash directory, separator, writer file name and crash-type suffix; the same
            // string goes to super.handleCrash.
            sb.append(getCrashDir());
            sb.append(File.separator);
            sb.append(extraFileWriter.getFileName());
            sb.append(getCrashType().getCrashSuffix());
            crashFile = new File(sb.toString());
            if (!crashFile.exists()) {
                LOG.debug("/AnrCrashHandler.record.createAnrCrashFile result: " + crashFile.createNewFile());
            }
            FileOutputStream fos = new FileOutputStream(crashFile);
            PrintWriter pw = new PrintWriter(fos);
            try {
                // throwable must not be null; its stack trace is the whole file content, replacing
                // earlier content since the stream is not opened for appending.
                throwable.printStackTrace(pw);
                pw.flush();
            } finally {
                pw.close();
            }
            b = true;
        } catch (IOException ex) {
            ex.printStackTrace();
            b = false;
        }
        LOG.debug("crashFile record result: " + b);

        // 记录环境和额外信息。
        if (b && extraFileWriter.shouldRecord()) {
            super.handleCrash(sb.toString(), thread, throwable);
            // The .env name reuses the crash file's base name, which is how deleteExtraBlockFiles
            // and updateEnvBlockTime locate it.
            String environmentPath = getEnvironmentDir()
                    + File.separator
                    + FileUtils.getFileBaseName(crashFile)
                    + ".env";
            String environmentData = extraFileWriter.getEnvironmentJson();
            boolean result = FileUtils.createAndWriteFilePath(environmentPath, environmentData);
            if (result) {
                LOG.debug("/AnrCrashHandler.record.environment.result：succeed.");
                LOG.debug("/AnrCrashHandler.record.environment.data：" + environmentData);
                envFilePath = environmentPath;
            } else {
                // envFilePath keeps whatever value it held before this call.
                FileUtils.deleteRecursively(crashFile);// 环境信息记录失败时，删除本次错误文件。
                LOG.debug("/AnrCrashHandler.record.environment.result：failure.");
            }
        }
        // The crash trace is reported on every call, whether or not the files were written.
        LOG.debug("/ANR Trace result: " + NetCoreAPI.INSTANCE.traceCrash(getCrashType().getCrashType()));
    }

    /**
     * 当有新的ANR出现时，删除超出一定数量的ANR。
     */
    public final void deleteExtraBlockFiles() {
        File dir = new File(getCrashDir());
        if (!dir.exists()) {
            return;
        }
        List<File> files = FileUtils.listBlockCrashFiles(dir);
        // Nothing is deleted while three or fewer block files exist.
        if (files == null || files.size() <= 3) {
            return;
        }
        // Sorts ascending by base name parsed as a long; a base name that is not a number makes
        // parseLong throw.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File oFile, File cFile) {
                String co = FileUtils.getFileBaseName(oFile);
                String cc = FileUtils.getFileBaseName(cFile);
                if (Long.parseLong(co) == Long.parseLong(cc)) {
                    return 0;
                } else if (Long.parseLong(co) > Long.parseLong(cc)) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
        // Example: base names 100, 200, 300, 400, 500 sort in that order and the loop, i < 2,
        // removes 100 and 200, keeping 300 to 500.
        for (int i = 0; i < files.size() - 3; i++) {
            File file = files.get(i);
            String environmentPath = FileUtils.getEnvironmentFilePath(file);
            String extraPath = FileUtils.getExtraFilePath(file);
            // The non-short-circuit & runs all three deletions even if one fails; the log line
            // appears only when all three succeed.
            boolean isDelete = FileUtils.deleteRecursively(file)
                    & FileUtils.deleteFile(environmentPath)
                    & FileUtils.deleteFile(extraPath);
            if (isDelete) {
                LOG.verbose("/limitBlockNum delete block：" + file.getName());
            }
        }
    }

    public final void updateEnvBlockTime() {
        if (envFilePath == null) {
            return;
        }
        if (TextUtils.isEmpty(envFilePath)) {
            return;
        }
        File file = new File(envFilePath);
        if (!file.exists()) {
            return;
        }
        // Both permissions are needed because the file is read and then replaced.
        if (!file.canRead() || !file.canWrite()) {
            return;
        }
        String text = FileUtils.readFile(file);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            // Parses the stored JSON with a new Moshi instance, changes only the block time, then
            // serializes it again.
            EnvJson envObj = new Moshi.Builder().build().adapter(EnvJson.class).fromJson(text);
            envObj.setBlockTime(blockTime);
            String jsonData = JsonUtils.toJson(envObj);
            // An empty serialization returns before deletion, so the old file is kept.
            if (TextUtils.isEmpty(jsonData)) {
                return;
            }
            FileUtils.deleteRecursively(file);
            FileUtils.createAndWriteFile(file, jsonData);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
