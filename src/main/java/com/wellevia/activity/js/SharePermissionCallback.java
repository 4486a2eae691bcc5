/*
 * Holds the share request and the activity until the permission result arrives, then hands
 * ShareUtil a shareable URI for the requested file. The page gets no answer from here either way.
 */
package com.wellevia.activity.js;

import android.app.Activity;

import com.wellevia.activity.models.ShareInfo;
import com.wellevia.activity.utils.JsResponder;
import com.wellevia.activity.utils.ShareUtil;
import com.wellevia.permission.newapi.PermissionUtil;

import java.io.File;
import java.util.List;

/** After the storage permission for an image share: shares the image file the page named (extra). */
class SharePermissionCallback implements PermissionUtil.PermissionCallback {
    final ActivityJsImpl impl;
    final ShareInfo info;
    final Activity activity;

    SharePermissionCallback(ActivityJsImpl impl, ShareInfo info, Activity activity) {
        this.impl = impl;
        this.info = info;
        this.activity = activity;
    }

    @Override
    public void onPermissionResult(List<String> granted, List<String> needGoToSettings, List<String> denied) {
        // Any single grant is enough, whichever permission it is; a null info or an extra that
        // JsResponder rejects as a file path ends the share with nothing shown.
        if (granted == null || granted.isEmpty() || info == null || !JsResponder.isValidFilePath(info.extra)) {
            return;
        }
        // The path goes through ShareUtil.fileUri rather than straight into the share, with the
        // page's title beside it.
        ShareUtil.shareImage(activity, info.title, ShareUtil.fileUri(activity, new File(info.extra)));
    }
}
