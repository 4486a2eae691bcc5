/*
 * Keeps crash dumps on disk under a shared base directory, holds that storage within size and
 * count limits, attaches a copy of an app-chosen file, and uploads stored crashes. The static
 * initializer resolves the base path, runs the upgrade step on it, appends the SDK directory name,
 * and then trims storage. isUploaded() clears the closed flag, creates the per-type crash,
 * environment and extra-file directories, and then calls reportCrashes(). reportCrashes() pairs
 * each dump with its .env, .guid and .ext companions by shared base name and deletes all four when
 * the upload callback reports success. handleCrash() copies the extra file and records its
 * resulting state both in CrashCore and through extraFileWriter.
 */
package com.wellevia.android.library.crashsdk.sys;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;
import com.wellevia.android.library.crashsdk.log.Logger;
import com.wellevia.android.library.crashsdk.manager.VersionUpgradeManager;
import com.wellevia.android.library.crashsdk.net.NetCoreAPI;
import com.wellevia.android.library.crashsdk.net.ResponseCallback;
import com.wellevia.android.library.crashsdk.net.dynamic.CrashFileInfo;
import com.wellevia.android.library.crashsdk.net.json.EnvJson;
import com.wellevia.android.library.crashsdk.net.json.ResponseJSON;
import com.wellevia.android.library.crashsdk.open.DeveloperAPI;
import com.wellevia.android.library.crashsdk.utils.FileUtils;
import com.wellevia.android.library.crashsdk.utils.JsonUtils;
import com.wellevia.android.library.crashsdk.utils.ResultJsonUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractCrashHandler implements CrashRecord {

    public static final Logger LOG = Logger.newLogger("CrashSDK.AbstractCrashHandler");

    /**
     * Stays null until initBasePath() finds an existing directory; after static init it ends with
     * BASE_DIR_NAME. Every directory getter concatenates onto it, so a null value produces paths
     * beginning with "null".
     */
    public static String baseCrashPath;
    public static volatile boolean initialized = false;
    /**
     * Read once, at class initialization; if CrashCore.sContext is still null then, initBasePath()
     * gives up and baseCrashPath stays null.
     */
    public static Context context = CrashCore.sContext;
    public final CrashEnvironment extraFileWriter = new CrashEnvironment();
    /**
     * Set by upload(), cleared by isUploaded() and read by isClosed().
     */
    public volatile boolean closed = false;

    static {
        Logger.newLogger("AbstractCrashHandler").debug("static_init");
        initBasePath();
        if (TextUtils.isEmpty(baseCrashPath)) {
            Logger.newLogger("AbstractCrashHandler").verbose("static_init failed:baseCrashPath is null");
        } else {
            // The upgrade step gets the bare files directory, before BASE_DIR_NAME is appended on
            // the next line.
            VersionUpgradeManager.upgrade(context, baseCrashPath);
            baseCrashPath = baseCrashPath + File.separator + CrashConstants.CrashFileNames.BASE_DIR_NAME;
            // 检查存储空间是否足够
            ensureFileDirSpace();
        }
    }

    /**
     * Keeps only the three block files whose base names are numerically largest and deletes the
     * rest, together with their environment and extra companions. Example: blocks named 100, 200,
     * 300, 400 and 500 sort ascending, the loop runs for i < 2, and 100 and 200 are removed. Base
     * names must parse as long, because parseLong throws on anything else.
     */
    public static void trimOldBlocks(File baseDir) {
        // 删除超过3个以上的Block
        List<File> blockFiles = FileUtils.listBlockCrashFiles(baseDir);
        if (blockFiles != null && blockFiles.size() > 3) {
            Collections.sort(blockFiles, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    String firstName = FileUtils.getFileBaseName(lhs);
                    String secondName = FileUtils.getFileBaseName(rhs);
                    if (Long.parseLong(firstName) == Long.parseLong(secondName)) {
                        return 0;
                    } else {
                        return Long.parseLong(firstName) > Long.parseLong(secondName) ? 1 : -1;
                    }
                }
            });
            for (int i = 0; i < blockFiles.size() - 3; i++) {
                File deleteFile = blockFiles.get(i);
                String environmentFilePath = FileUtils.getEnvironmentFilePath(deleteFile);
                String extraFilePath = FileUtils.getExtraFilePath(deleteFile);
                boolean successDumpFile = FileUtils.deleteRecursively(deleteFile);
                boolean successEnvFile = FileUtils.deleteFile(environmentFilePath);
                boolean successExtFile = FileUtils.deleteFile(extraFilePath);
                // All three deletions have already run; the non-short-circuit & only decides
                // whether to log, which happens when every one succeeded.
                if (successDumpFile & successEnvFile & successExtFile) {
                    LOG.verbose("/limitBlockNum delete block：" + deleteFile.getName());
                }
            }
        }
    }

    /**
     * Returns true when the base directory is missing or already within limits. Otherwise it
     * deletes crash files oldest first and rechecks after each deletion. It returns false only if
     * the limits still fail after every listed crash file is gone. Old blocks are trimmed first,
     * even when the limits already hold.
     */
    public static boolean ensureFileDirSpace() {
        File baseDir = new File(baseCrashPath);
        LOG.verbose("ensureFileDirSpace: enter base " + baseCrashPath);
        if (!baseDir.exists()) {
            LOG.verbose("ensureFileDirSpace: base dir not exists.");
            return true;
        }

        trimOldBlocks(baseDir);
        long usableDiskSize = baseDir.getUsableSpace();
        long currentDiskSize = FileUtils.getTotalSize(baseDir);
        int allCrashNum = FileUtils.countCrashFiles(baseDir);

        LOG.verbose("ensureFileDirSpace: usableDiskSize " + usableDiskSize);
        LOG.verbose("ensureFileDirSpace: currentDiskSize " + currentDiskSize);
        LOG.verbose("ensureFileDirSpace: crashFilesNumber " + allCrashNum);

        // 可用空间不少于200MB、已占用不超过600MB、文件数不超过30
        if ((usableDiskSize >= 209715200L)
            && (currentDiskSize <= 629145600L)
            && (allCrashNum <= 30L)) {
            return true;
        }
        LOG.verbose("ensureFileDirSpace: start sort.");
        List<File> crashFiles = FileUtils.listCrashFiles(baseDir);
        // Ascending numeric order by base name puts the oldest names first, so they are deleted
        // first.
        Collections.sort(crashFiles, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                String firstName = FileUtils.getFileBaseName(lhs);
                String secondName = FileUtils.getFileBaseName(rhs);
                if (Long.parseLong(firstName) == Long.parseLong(secondName)) {
                    return 0;
                } else {
                    return Long.parseLong(firstName) > Long.parseLong(secondName) ? 1 : -1;
                }
            }
        });
        // Each dump goes with its guid, environment and extra companions, so no orphan companion
        // files are left behind.
        for (File crashFile : crashFiles) {
            LOG.verbose("ensureFileDirSpace: start clean.");
            String guidFilePath = FileUtils.getGuidFilePath(crashFile);
            String environmentFilePath = FileUtils.getEnvironmentFilePath(crashFile);
            String extraFilePath = FileUtils.getExtraFilePath(crashFile);
            boolean successDumpFile = FileUtils.deleteRecursively(crashFile);
            boolean successGuidFile = FileUtils.deleteFile(guidFilePath);
            boolean successEnvFile = FileUtils.deleteFile(environmentFilePath);
            boolean successExtFile = FileUtils.deleteFile(extraFilePath);
            if (successGuidFile & successDumpFile & successEnvFile & successExtFile) {
                LOG.verbose("operating delete dump：" + FileUtils.getFileBaseName(crashFile));
            }
            // Totals are recomputed after every deletion so cleanup stops as soon as the limits
            // hold. Example: with 33 crash files and ample space, the third deletion brings the
            // count to 30 and the method returns true.
            long afterDiskSize = FileUtils.getTotalSize(baseDir);
            int afterCrashNum = FileUtils.countCrashFiles(baseDir);
            usableDiskSize = baseDir.getUsableSpace();
            if ((usableDiskSize >= 209715200L)
                && (afterDiskSize <= 629145600L)
                && (afterCrashNum <= 30L)) {
                LOG.verbose("now the device usable disk size is " + usableDiskSize);
                LOG.verbose("now all the CrashSDK files size is " + afterDiskSize);
                LOG.verbose("now all the CrashSDK files num is " + afterCrashNum);
                return true;
            } else {
                LOG.verbose("Last check the CrashSDK file's size and num.");
            }
        }
        return false;
    }

    /**
     * Does nothing once a path is set. The external files directory is used only when storage is
     * mounted or non-removable and DeveloperAPI's sExternalPath flag is on. Otherwise it falls
     * back to the internal files directory. The path is accepted only if it exists and is a
     * directory.
     */
    public static void initBasePath() {
        if (baseCrashPath == null) {
            if (context == null) {
                LOG.verbose("/initBasePath failed:sContext is null");
                return;
            }
            File filesDir;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
                if (DeveloperAPI.INSTANCE.sExternalPath) {
                    filesDir = context.getExternalFilesDir(null);
                } else {
                    filesDir = null;
                }
            } else {
                filesDir = null;
            }
            if (filesDir == null) {
                // 如果外存不可用，则把文件转存到内存上。
                filesDir = context.getFilesDir();
            }
            if (filesDir == null) {
                LOG.verbose("/initBasePath failed:file is null");
            } else if (filesDir.exists() && filesDir.isDirectory()) {
                baseCrashPath = filesDir.getPath();
            } else {
                LOG.verbose("/initBasePath failed:file not exists");
            }
        }
    }

    @Override
    public String getCrashDir() {
        // getCrashType() comes from the CrashRecord implementation, so each crash type gets its
        // own subdirectory under the base path.
        return baseCrashPath + File.separator + getCrashType().getCrashDirName();
    }

    /**
     * Returns a state JSON string built by ResultJsonUtils. Checks run in order: path set, file
     * exists, is a regular file, is readable, size, then dump path present and existing. The first
     * failure decides the returned state.
     */
    public final String handleExtraFile(String dumpFilePath) {
        // app指定的extraFile文件信息
        CrashCore crashCore = CrashCore.INSTANCE;
        if (TextUtils.isEmpty(crashCore.extraFilePath)) {
            LOG.debug("app extraFile: extraFilePath is null");
            String extraFileState;
            // A previously recorded state means a file was configured before, so an empty path
            // then reports kNoExist rather than kNoSet.
            if (TextUtils.isEmpty(crashCore.extraFileState)) {
                extraFileState = ResultJsonUtils.buildStateJson("", Constant.ExtraFileErrorState.kNoSet);
            } else {
                extraFileState = ResultJsonUtils.buildStateJson("", Constant.ExtraFileErrorState.kNoExist);
            }
            return extraFileState;
        }
        File extraFile = new File(crashCore.extraFilePath);
        if (!extraFile.exists()) {
            LOG.debug("app extraFile error: " + crashCore.extraFilePath + "  does not exist");
            return ResultJsonUtils.buildStateJson(crashCore.extraFilePath, Constant.ExtraFileErrorState.kNoExist);
        }

        if (!extraFile.isFile()) {
            LOG.debug("app extraFile error: " + crashCore.extraFilePath + " is not a file");
            return ResultJsonUtils.buildStateJson(crashCore.extraFilePath, Constant.ExtraFileErrorState.kNotFile);
        }

        if (!extraFile.canRead()) {
            LOG.debug("app extraFile error: " + crashCore.extraFilePath + " is can not read");
            return ResultJsonUtils.buildStateJson(crashCore.extraFilePath, Constant.ExtraFileErrorState.kBadAccess);
        }
        // 5242880 is 5 × 1024 × 1024 bytes; a larger attachment is rejected unless isSubExtraFile
        // allows taking just its tail.
        if (extraFile.length() > 5242880L) {
            // 附件超过5M
            if (!crashCore.isSubExtraFile) {
                LOG.debug("app extraFile error: " + crashCore.extraFilePath + " is longer than");
                return ResultJsonUtils.buildStateJson(crashCore.extraFilePath, Constant.ExtraFileErrorState.kBadSize);
            }
        }
        if (dumpFilePath == null) {
            LOG.debug("app extraFile error: dumpFilePath is null");
            return ResultJsonUtils.buildStateJson(crashCore.extraFilePath, Constant.ExtraFileErrorState.kOther, "dumpFilePath is null");
        }
        File dumpFile = new File(dumpFilePath);
        if (!dumpFile.exists()) {
            LOG.debug("app extraFile error: " + dumpFilePath + "  does not exist");
            return ResultJsonUtils.buildStateJson(crashCore.extraFilePath, Constant.ExtraFileErrorState.kOther, "dumpFilePath is no-existent");
        }

        // 截取5M的内容到extraFile文件
        try {
            // The copy is named after the dump's base name with the .ext suffix, which is the same
            // path reportCrashes() looks up for that dump.
            String extFile = getExtraFileDir() + File.separator + FileUtils.getFileBaseName(dumpFile) + CrashConstants.CrashFileNames.EXT_SUFFIX;
            boolean isSuccess;

            LOG.debug("app extraFile path = " + extraFile.getAbsolutePath());
            // The offset is length minus 5 MiB, so the last 5 MiB are copied. Example: an
            // 8388608-byte file gives offset 3145728 and copies bytes 3145728 to 8388608.
            isSuccess = FileUtils.copyFileRange(extraFile, new File(extFile), true, extraFile.length() - 5242880L, 5242880L);
            LOG.debug("extraFile copy success: " + isSuccess);
            if (!isSuccess) {
                return ResultJsonUtils.buildStateJson(crashCore.extraFilePath, Constant.ExtraFileErrorState.kBadCopy);
            } else {
                return ResultJsonUtils.buildStateJson(crashCore.extraFilePath, Constant.ExtraFileErrorState.kNormal);
            }
        } catch (Throwable t) {
            LOG.infoWithThrowable("extraFile create fail:", t);
            return ResultJsonUtils.buildStateJson(CrashCore.INSTANCE.extraFilePath, Constant.ExtraFileErrorState.kBadCopy, "extraFilePath copyFile failed,e=" + t.getMessage());
        }
    }

    @Override
    public void upload() {
        // Only sets the flag; nothing is sent from here.
        closed = true;
    }

    @Override
    public boolean isUploaded() {
        // Clearing closed first means a failed init below still leaves the handler marked open.
        closed = false;
        LOG.debug(this + "：init()");
        if (TextUtils.isEmpty(baseCrashPath)) {
            LOG.verbose(this + ":init failed:baseCrashPath is null");
            return false;
        }
        // Only crash-directory creation can fail this call; the environment and extra-file
        // directories are created without checking the result.
        if (!initCrashDir()) {
            LOG.verbose(this + ":init failed:initCrashDir failed");
            return false;
        }
        initEnvironmentDir();
        initExtraFileDir();
        // Report requests for stored crashes are issued before this returns true.
        reportCrashes();

        return true;
    }

    public void handleCrash(String dmpPath, Thread crashedThread, Throwable throwable) {

        // The dump path is used only to check that the dump exists and to name the .ext copy after
        // its base name.
        String extraFileState = handleExtraFile(dmpPath);

        CrashCore crashCore = CrashCore.INSTANCE;
        // Storing the state makes a later call with no extra-file path report kNoExist instead of
        // kNoSet.
        crashCore.extraFileState = extraFileState;

        extraFileWriter.recordExtraFileState(extraFileState);
    }

    public boolean isClosed() {
        return closed;
    }

    public String getEnvironmentDir() {
        return getCrashDir() + File.separator + CrashConstants.CrashFileNames.ENVIRONMENT_DIR;
    }

    public String getExtraFileDir() {
        return getCrashDir() + File.separator + CrashConstants.CrashFileNames.EXTRA_FILE_DIR;
    }

    /**
     * Returns true if the path already exists, without checking that it is a directory; otherwise
     * it returns the result of mkdirs().
     */
    public final boolean initCrashDir() {
        if (baseCrashPath == null) {
            LOG.debug("/initCrashDir.result：failure, because of the path is null.");
            return false;
        }
        File crashDir = new File(getCrashDir());
        boolean iSuccess;
        if (!crashDir.exists()) {
            iSuccess = crashDir.mkdirs();
            LOG.debug("/initCrashDir.result：" + iSuccess);
            LOG.debug("/initCrashDir.path：" + crashDir.getAbsolutePath());
            return iSuccess;
        }
        return true;
    }

    public final void initEnvironmentDir() {
        if (baseCrashPath == null) {
            LOG.debug("/initCrashEnvironmentDir.result：failure, because of the path is null.");
            return;
        }
        File environmentDir = new File(getEnvironmentDir());
        if (!environmentDir.exists()) {
            boolean bSuccess = environmentDir.mkdirs();
            LOG.debug("/initCrashEnvironmentDir.result：" + bSuccess);
            LOG.debug("/initCrashEnvironmentDir.path：" + environmentDir.getAbsolutePath());
        }
    }

    public final void initExtraFileDir() {
        if (baseCrashPath == null) {
            LOG.debug("/initCrashExtraFileDir.result：failure, because of the path is null.");
            return;
        }
        File extraFileDir = new File(getExtraFileDir());
        if (!extraFileDir.exists()) {
            boolean bSuccess = extraFileDir.mkdirs();
            LOG.debug("/initCrashExtraFileDir.result：" + bSuccess);
            LOG.debug("/initCrashExtraFileDir.path：" + extraFileDir.getAbsolutePath());
        }
    }

    /**
     * Lists crash files in this type's directory, newest first, and for each builds a
     * CrashFileInfo from its environment JSON, guid map and extra file. It then hands the
     * CrashFileInfo to NetCoreAPI. Dumps that cannot be reported are either deleted (no .env file)
     * or skipped and left for a later call (empty or invalid .env).
     */
    public void reportCrashes() {
        LOG.debug(this + "：report()");
        // Only the last path component of the native library directory is kept; it prefixes every
        // guid value below.
        String so_path = new File(context.getApplicationInfo().nativeLibraryDir).getName();
        List<File> crashFiles = new ArrayList<>();
        File currentCrashDir = new File(getCrashDir());
        if (currentCrashDir.exists()
                && currentCrashDir.isDirectory()) {
            File[] tmp = currentCrashDir.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            return FileUtils.isCrashFile(pathname);
                        }
                    }
            );
            // An empty directory returns early; a missing directory leaves the list empty, so the
            // loop below does nothing.
            if (tmp == null || tmp.length == 0) {
                LOG.debug(this + "：listFiles is empty.");
                return;
            }
            crashFiles.addAll(Arrays.asList(tmp));
        }
        LOG.debug(this + "：report.crashFile.getCrashSuffix：" + getCrashType().getCrashSuffix());
        LOG.debug(this + "：report.crashFile.size：" + crashFiles.size());

        // Descending order, unlike the ascending sorts used for cleanup, so the newest dumps are
        // reported first; names that fail to parse compare as equal.
        Collections.sort(crashFiles, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                String firstName = FileUtils.getFileBaseName(lhs);
                String secondName = FileUtils.getFileBaseName(rhs);

                try {
                    if (Long.parseLong(firstName) == Long.parseLong(secondName)) {
                        return 0;
                    } else {
                        return Long.parseLong(firstName) > Long.parseLong(secondName) ? -1 : 1;
                    }
                } catch (Exception e) {
                    LOG.verboseWithThrowable(this + "：report.crashFiles sort error,return 0", e);
                    return 0;
                }
            }
        });

        for (final File crashFile : crashFiles) {
            if (crashFile == null || !crashFile.exists()) {
                continue;
            }
            // Guid files sit in a guid directory directly under the base path, shared by all crash
            // types, not under this type's crash directory.
            File guidFile = new File(baseCrashPath + File.separator + CrashConstants.CrashFileNames.GUID_DIR + File.separator + FileUtils.getFileBaseName(crashFile) + CrashConstants.CrashFileNames.GUID_SUFFIX);
            File extFile = new File(getExtraFileDir() + File.separator + FileUtils.getFileBaseName(crashFile) + CrashConstants.CrashFileNames.EXT_SUFFIX);

            JSONObject guidJSON = new JSONObject();
            final String environmentFilePath = getEnvironmentDir() + File.separator + FileUtils.getFileBaseName(crashFile) + CrashConstants.CrashFileNames.ENV_SUFFIX;
            final File environmentFile = new File(environmentFilePath);
            // Without an environment file the dump cannot be reported, so the dump and its guid
            // and extra companions are discarded.
            if (!environmentFile.exists()) {
                boolean successDumpFile = crashFile.delete();
                boolean successGuidFile = guidFile.delete();
                boolean successExtFile = extFile.delete();
                LOG.debug(this + "：report.environmentFile doesn't exist: " + environmentFile.getAbsolutePath());
                LOG.debug(this + "：report.deleteCrashFile " + crashFile.getName() + " Result：" + successDumpFile);
                LOG.debug(this + "：report.deleteCrashGuid " + guidFile.getName() + " Result：" + successGuidFile);
                LOG.debug(this + "：report.deleteCrashExtraFile " + extFile.getName() + " Result：" + successExtFile);
                continue;
            }
            if (guidFile.exists()) {
                LOG.debug(this + "：report.guidFile：" + guidFile.getName());
                try (Source source = Okio.source(guidFile);
                     BufferedSource bufferedSource = Okio.buffer(source)) {
                    String currentLine;
                    // 每行格式：前32位为key，跳过一个分隔符后为值
                    while ((currentLine = bufferedSource.readUtf8Line()) != null) {
                        guidJSON.put(
                                new String(currentLine.substring(0, 32).getBytes(), StandardCharsets.UTF_8),
                                so_path + "/" + new String(currentLine.substring(33).getBytes(), StandardCharsets.UTF_8));
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
            LOG.debug(this + "：report.guidJSON：" + guidJSON.toString());
            LOG.debug(this + "：report.currentCrashFile：" + crashFile.getName());
            final File extraFile = new File(getExtraFileDir() + File.separator + FileUtils.getFileBaseName(crashFile) + CrashConstants.CrashFileNames.EXT_SUFFIX);
            final CrashFileInfo crashFileInfo = new CrashFileInfo();
            crashFileInfo.setStorageType(this.getCrashType().getCrashType());
            crashFileInfo.setDumpFile(crashFile);
            crashFileInfo.setExtraFile(extraFile);
            String json = FileUtils.readFile(environmentFile);
            // Empty or unreadable content skips the dump but leaves its files in place, so it is
            // tried again on the next report.
            if (TextUtils.isEmpty(json)) {
                LOG.debug(this + "：report.environmentFile read null: " + environmentFile.getAbsolutePath());
                continue;
            }
            EnvJson envJson = JsonUtils.fromJson(EnvJson.class, json);
            if (envJson == null || envJson.isInvalid()) {
                LOG.debug(this + "：report.environmentFile String2Json Failed: " + json);
                continue;
            }
            crashFileInfo.setEnvJson(envJson);
            // The guid map's JSON text travels in the file-name field as the list of files
            // uploaded.
            crashFileInfo.setFileName(guidJSON.toString()); // 上传的文件列表
            // Only the success callback deletes anything; after onError all files stay and are
            // picked up by the next reportCrashes() call.
            NetCoreAPI.INSTANCE.reportCrash(context, crashFileInfo, new ResponseCallback() {
                @Override
                public void onSuccess(ResponseJSON response) {
                    LOG.debug("report.onSuccess：" + response.toString() +
                            "\treportCrash.File：" + crashFile.getAbsolutePath());
                    // A non-zero response code is only logged; the files below are still deleted.
                    if (response.getCode() != 0) {
                        LOG.info("message code error:" + response.toString());
                    }
                    // 成功后，删除crash文件
                    if (!FileUtils.deleteRecursively(crashFile)) {
                        LOG.verbose("report.onSuccess not delete success：" + crashFile.getAbsolutePath());
                    } else {
                        LOG.verbose("report.onSuccess delete success：" + crashFile.getAbsolutePath());
                    }
                    // 成功后，删除environment文件
                    if (!FileUtils.deleteFile(environmentFilePath)) {
                        LOG.verbose("report.onSuccess not delete success：" + environmentFilePath);
                    } else {
                        LOG.verbose("report.onSuccess delete success：" + environmentFilePath);
                    }
                    // 成功后，删除guid文件
                    if (!FileUtils.deleteRecursively(guidFile)) {
                        LOG.verbose("report.onSuccess not delete success：" + guidFile.getAbsolutePath());
                    }
                    // 删除ext文件
                    if (!FileUtils.deleteRecursively(extraFile)) {
                        LOG.verbose("report.onSuccess not delete success：" + extraFile.getAbsolutePath());
                    } else {
                        LOG.verbose("report.onSuccess delete success：" + extraFile.getAbsolutePath());
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    LOG.debug("report.onFailure：" + errorMsg + "\treportCrash.File：" + crashFile.getAbsolutePath());
                }
            });
        }
    }
}
