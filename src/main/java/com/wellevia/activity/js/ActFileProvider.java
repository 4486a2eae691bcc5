package com.wellevia.activity.js;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares the SDK's camera files with the camera app and shared images with the share sheet
 * (authority "<package>.actfileprovider", paths in res/xml/wp_act_file_paths.xml).
 */
public class ActFileProvider extends FileProvider {
    public static Uri getFileUri(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
