/*
 * Sets up native crash capture and turns finished crash dumps into recorded crashes. Once the
 * superclass check passes, isUploaded prepares the guid and crash directories and empties
 * crashpad/completed. It then passes both directories, the native library directory and its file
 * names to CrashJniBridge.initNativeCrashHandler together with this handler. handleCrash walks
 * crashpad/completed, renames each matching dump and its .guid file to a fresh guid, records the
 * dump through the superclass with an environment file, and deletes what it cannot record. The
 * guidDir and crashDir fields are filled lazily during isUploaded and reused afterwards.
 */
package com.wellevia.android.library.crashsdk.nativecrash;

import android.util.Log;

import com.wellevia.android.library.crashsdk.block.tracer.ANRTracer;
import com.wellevia.android.library.crashsdk.javacrash.JavaErrorHandler;
import com.wellevia.android.library.crashsdk.jni.CrashJniBridge;
import com.wellevia.android.library.crashsdk.net.NetCoreAPI;
import com.wellevia.android.library.crashsdk.sys.AbstractCrashHandler;
import com.wellevia.android.library.crashsdk.sys.CrashCore;
import com.wellevia.android.library.crashsdk.sys.CrashType;
import com.wellevia.android.library.crashsdk.utils.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Native Crash
 */
public final class NativeCrashHandler extends AbstractCrashHandler {

    public File crashDir;
    /**
     * Directory of <guid>.guid files under baseCrashPath; handleCrash and initNativeCrashPad
     * dereference it, so ensureGuidDir must have run first.
     */
    public File guidDir;

    @Override
    public void upload() {
        super.upload();
        CrashJniBridge.unRegisterNativeCrashHandler();
    }

    /**
     * Returns true only when the superclass check passes, the crash directory exists and
     * initNativeCrashPad succeeds; guid setup and clearing run as side effects before the native
     * init.
     */
    @Override
    public boolean isUploaded() {
        if (!super.isUploaded()) {
            return false;
        }
        // 初始化guid目录，用来保存文件guid等信息
        ensureGuidDir();
        // 初始化上传本地目录
        ensureCrashDir();

        // ensureCrashDir only builds the File and never creates the directory, so a missing
        // getCrashDir() directory stops setup here.
        if (crashDir == null || !crashDir.exists()) {
            return false;
        }

        // 清除缓存msg
        clearCrashpadCompleted();

        // 初始化crashpad
        return initNativeCrashPad();
    }

    /**
     * Each construction calls CrashJniBridge.initJNI, so initJNI always runs before any other
     * bridge call this class makes.
     */
    public NativeCrashHandler() {
        // 加载JNI
        CrashJniBridge.initJNI();
    }

    @Override
    public CrashType getCrashType() {
        return CrashType.NATIVECRASH;
    }

    /**
     * 处理Native Crash
     */
    @Override
    public void handleCrash(String path, Thread exceptionThread, Throwable exception) {

        if (isClosed()) {
            return;
        }

        LOG.info("======== CrashSDK: Native Error ========");

        // With PSO tracking on, an empty crash_pso.txt is created in the app files directory if it
        // is absent; a creation failure is only logged and handling continues.
        if (CrashCore.INSTANCE.isPSOTracking()) {
            File file = new File(CrashCore.sContext.getFilesDir(), "crash_pso.txt");
            Log.e("NativeCrashHandler===", "======== CrashSDK: Native Error ======== pso file path: " + file.getAbsolutePath());
            if (!file.exists()) {
                // 创建crash_pso.txt文件
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    LOG.debug("======== CrashSDK: exception from create pso file error: " + e);

                    Log.e("NativeCrashHandler===", "======== CrashSDK: exception from create pso file error: " + e);
                }
            }
        }

        //设置初始化完成
        AbstractCrashHandler.initialized = true;
        ANRTracer.getInstance().stop();
        // 重置信号
        CrashJniBridge.unRegisterSigQuitHandler();

        // prepare runs once before the loop, which then calls newGuid, shouldRecord and
        // getEnvironmentJson on extraFileWriter for each dump.
        extraFileWriter.prepare();

        LOG.debug("Native Record path: " + getCrashDir());

        LOG.debug("Native Record path: " + System.currentTimeMillis());

        // 迭代获取记录目录 - Completed
        boolean successed = false;
        // Crashpad dumps are read from getCrashDir()/crashpad/completed. listFiles gives null for a
        // missing or unreadable directory. Null or empty skips all processing and logs the list
        // error below.
        File[] recordDirs = new File(getCrashDir() + File.separator + "crashpad" + File.separator + "completed").listFiles();
        if (recordDirs != null && recordDirs.length != 0) {
            for (File minidumpFile : recordDirs) {
                // Only existing entries ending in the crash type's suffix are processed; all other
                // entries stay where they are.
                if (minidumpFile != null && minidumpFile.exists() && minidumpFile.getName().endsWith(getCrashType().getCrashSuffix())) {
                    // 获取新GUID
                    String newGuid = extraFileWriter.newGuid();
                    // 当前GUID
                    String currentMinidumpName = FileUtils.getFileBaseName(minidumpFile);

                    // Renamed dumps move out of crashpad/completed into getCrashDir() itself as
                    // <newGuid><suffix>, so a later listing of completed does not see them again.
                    File minidumpFileNew = new File(getCrashDir() + File.separator + newGuid + getCrashType().getCrashSuffix());
                    File guidFileNew = new File(guidDir.getAbsolutePath() + File.separator + newGuid + ".guid");

                    File currentGuidFile = null;
                    // The old guid file is keyed by the dump's base name; when guidDir is missing,
                    // currentGuidFile stays null and later guid steps skip it.
                    if (guidDir != null && guidDir.exists()) {
                        currentGuidFile = new File(guidDir.getAbsolutePath() + File.separator + currentMinidumpName + ".guid");
                    }

                    // 重命名
                    boolean minidumpFileSuccessed = minidumpFile.renameTo(minidumpFileNew);
                    // The guid file is renamed even if the dump rename failed; if its own rename
                    // fails it is deleted, so no guid stays under the old dump name.
                    if (currentGuidFile != null && currentGuidFile.exists() && !currentGuidFile.renameTo(guidFileNew)) {
                        // rename失败，直接删除
                        FileUtils.deleteRecursively(currentGuidFile);
                    }

                    LOG.debug("/Record.rename.minidumpFile：" + minidumpFileNew.getAbsolutePath());
                    LOG.debug("/Record.rename.guidFile：" + guidFileNew.getAbsolutePath());
                    // Recording needs a successful dump rename and shouldRecord; otherwise the
                    // else branch deletes the original and renamed dumps and both guid files.
                    // Either way the .meta file beside the original dump is removed afterwards.
                    LOG.debug("/Record.rename.minidumpFile：" + minidumpFileSuccessed);

                    // 是否有必要记录
                    if (minidumpFileSuccessed && extraFileWriter.shouldRecord()) {
                        // 记录crash
                        super.handleCrash(minidumpFileNew.getAbsolutePath(), exceptionThread, exception);

                        // 记录自己需要的，例如UserID等信息
                        String currentGuid = FileUtils.getFileBaseName(minidumpFileNew);

                        // 存储env环境
                        String localEnvPath = getEnvironmentDir() + File.separator + currentGuid + ".env";
                        // The env file is named after the new guid, e.g. dump <g><suffix> gives
                        // getEnvironmentDir()/<g>.env, which pairs it with the renamed dump.
                        String envData = extraFileWriter.getEnvironmentJson();
                        if (FileUtils.createAndWriteFilePath(localEnvPath, envData)) {
                            LOG.debug("/NativeCrashHandler.record.environment.result：succeed.");
                            LOG.debug("/NativeCrashHandler.record.environment.data：" + envData);
                        } else {
                            // super.handleCrash has already run with the renamed path, so only the
                            // dump file is deleted here.
                            LOG.debug("/NativeCrashHandler.record.environment.result：failure.");
                            // 存储本地失败，删除
                            FileUtils.deleteRecursively(minidumpFileNew);
                        }
                    } else {
                        // 没记录，还是删除吧
                        if (FileUtils.deleteRecursively(minidumpFile)) {
                            LOG.debug("/Record.rename：delete success：" + minidumpFile.getAbsolutePath());
                        } else {
                            LOG.debug("/Record.rename：delete failure：" + minidumpFile.getAbsolutePath());
                        }

                        if (FileUtils.deleteRecursively(minidumpFileNew)) {
                            LOG.debug("/Record.rename：delete success：" + minidumpFileNew.getAbsolutePath());
                        } else {
                            LOG.debug("/Record.rename：delete failure：" + minidumpFileNew.getAbsolutePath());
                        }

                        if (currentGuidFile != null && FileUtils.deleteRecursively(currentGuidFile)) {
                            LOG.debug("/Record.rename：delete success：" + currentGuidFile.getAbsolutePath());
                        } else if (currentGuidFile != null) {
                            LOG.debug("/Record.rename：delete failure：" + currentGuidFile.getAbsolutePath());
                        }

                        if (FileUtils.deleteRecursively(guidFileNew)) {
                            LOG.debug("/Record.rename：delete success：" + guidFileNew.getAbsolutePath());
                        } else {
                            LOG.debug("/Record.rename：delete failure：" + guidFileNew.getAbsolutePath());
                        }

                        LOG.debug("/Record.rename：rename fail");
                    }

                    // 删除meta文件
                    FileUtils.deleteFile(minidumpFile.getParent() + File.separator + currentMinidumpName + ".meta");
                }
            }

            // 记录目录已处理
            successed = true;
            // 卸载Java崩溃处理器
            JavaErrorHandler.getInstance().uninstall();
            // Runs after every non-empty listing, even one with no matching entry: the Java crash
            // handler is uninstalled and the native crash type code goes through
            // NetCoreAPI.traceCrash, whose result is only logged.
            LOG.debug("/Native Crash Trace result: " + NetCoreAPI.INSTANCE.traceCrash(getCrashType().getCrashType()));
        }

        if (!successed) {
            LOG.info("Native Record Error: list files error");
        }
    }

    /**
     * Deletes the whole crashpad/completed directory; isUploaded calls this before native init, so
     * dumps left there earlier are discarded.
     */
    public final void clearCrashpadCompleted() {
        FileUtils.deleteRecursively(new File(getCrashDir() + File.separator + "crashpad" + File.separator + "completed"));
    }

    /**
     * 初始化crashpad
     */
    public final boolean initNativeCrashPad() {

        boolean ret;

        // 扫描lib目录下的so库列表
        File[] libDirs = new File(context.getApplicationInfo().nativeLibraryDir).listFiles();
        // Joins every non-null library file name with a trailing comma, e.g. liba.so and libb.so
        // give "liba.so,libb.so,"; a null listing gives "".
        StringBuilder libBuilder = new StringBuilder();
        if (libDirs != null) {
            for (File f : libDirs) {
                if (f != null) {
                    libBuilder.append(f.getName()).append(",");
                }
            }
        }
        // The bridge receives this handler itself along with the crash, library and guid paths,
        // and its boolean result is returned unchanged as the setup outcome.
        ret = CrashJniBridge.initNativeCrashHandler(getCrashDir(), context.getApplicationInfo().nativeLibraryDir, libBuilder.toString(), guidDir.getAbsolutePath(), this);

        LOG.debug("/initCrashPad.result：" + ret);

        return ret;
    }

    /**
     * 初始化guid目录，用来保存文件guid等信息
     */
    public final void ensureGuidDir() {
        // Built once under baseCrashPath/guid; the mkdirs result is only logged, so a failed
        // create does not stop isUploaded.
        if (guidDir == null) {
            guidDir = new File(baseCrashPath + File.separator + "guid");
        }

        if (!guidDir.exists()) {
            boolean ret = guidDir.mkdirs();
            LOG.debug("/initGuidDir.result：" + ret);
        }
    }

    /**
     * 初始化上传本地目录
     */
    public final void ensureCrashDir() {
        // Only builds and caches the File; it does not create the directory, and once cached it
        // ignores later changes in getCrashDir().
        if (crashDir == null) {
            crashDir = new File(getCrashDir());
        }
    }
}
