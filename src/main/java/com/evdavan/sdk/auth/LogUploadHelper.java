/*
 * Sends the SDK's log files when the SDK log is on. An AsyncTaskBase task lists the folder, reads
 * each file whole with read and passes it to RequestHelper.uploadBytes as form field "file". It
 * counts the sends that return non-null, and onResult picks the toast from that count: "done" when
 * it is above 0, "none" otherwise, including null.
 */
package com.evdavan.sdk.auth;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evdavan.pay.task.AsyncTaskBase;
import com.evdavan.sdk.api.RequestHelper;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ToastUtil2;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * The account centre's "upload log" entry: offered while the SDK log is on; it sends the files of
 * the SDK's log folder (files/evdavan_log) to the upload URL of the login config.
 */
public class LogUploadHelper {

    static final String LOG_DIR = "evdavan_log";

    public static boolean isEnabled() {
        return LogUtil2.isLogEnabled();
    }

    public static void upload(Activity activity, final String url) {
        // A null activity or an empty URL ends the call without starting a task or showing a
        // toast.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Only the application context goes into the task, so the task holds no reference to the
        // Activity.
        final Context context = activity.getApplicationContext();
        new AsyncTaskBase<Void, Void, Integer>() {
            @Override
            public Integer runRequest(Void... params) {
                File[] files = new File(context.getFilesDir(), LOG_DIR).listFiles();
                int sent = 0;
                // listFiles returns null when the folder does not exist, and that case gives 0 and
                // the "none" toast, just like an empty folder.
                if (files == null) {
                    return sent;
                }
                RequestHelper helper = new RequestHelper(context);
                for (File file : files) {
                    byte[] content = read(file);
                    // A file that cannot be read, such as a subdirectory, is skipped and the
                    // others are still sent. For example, three files with one unreadable gives 2
                    // and the "done" toast.
                    if (content != null && helper.uploadBytes(url, new HashMap<String, String>(), "file",
                            file.getName(), "text/plain", content) != null) {
                        sent++;
                    }
                }
                return sent;
            }

            @Override
            public void onResult(Integer sent) {
                ToastUtil2.show(context, ResourceUtil.getString(context,
                        sent != null && sent > 0 ? "lib_log_upload_done" : "lib_log_upload_none"));
            }
        }.execute();
    }

    private static byte[] read(File file) {
        try (InputStream in = new FileInputStream(file)) {
            byte[] content = new byte[(int) file.length()];
            int off = 0;
            // One read call may return fewer bytes than asked for, so this loops until the buffer
            // is full. A 10-byte file read as 6 and then 4 bytes ends with off at 10.
            while (off < content.length) {
                int n = in.read(content, off, content.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return content;
        } catch (Exception e) {
            LogUtil2.warn("LogUploadHelper", "read " + file.getName() + " failed", e);
            return null;
        }
    }
}
