/*
 * Builds ACTION_SEND intents for plain text or an image and passes each to start(), which wraps it
 * in a chooser titled with the share title. fileUri turns a local file into a URI to pass to
 * shareImage. The read-permission flag set there lets the receiving app open a content URI it does
 * not own.
 */
package com.wellevia.activity.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.wellevia.activity.js.ActFileProvider;

import java.io.File;

/** Shares through the system share sheet: text, text with a link, or an image file. */
public class ShareUtil {
    public static void share(Activity activity, String title, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        start(activity, intent, title);
    }

    public static void shareWithExtra(Activity activity, String title, String content, String extra) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The extra goes on its own line after the content; for example, content "Win" and extra
        // "x" give "Win\nx", while an empty or null extra sends the content unchanged.
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(extra) ? content : content + "\n" + extra);
        start(activity, intent, title);
    }

    public static void shareImage(Activity activity, String title, Uri image) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, image);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, intent, title);
    }

    /** The file as a content URI of the SDK's file provider; one outside its folders keeps a file URI. */
    public static Uri fileUri(Context context, File file) {
        try {
            // The authority is the app's package name plus ".actfileprovider", and it is handed to
            // getFileUri together with the file.
            return ActFileProvider.getFileUri(context, context.getPackageName() + ".actfileprovider", file);
        } catch (IllegalArgumentException e) {
            // Whenever getFileUri throws IllegalArgumentException, the file is returned as a plain
            // file URI instead.
            return Uri.fromFile(file);
        }
    }

    private static void start(Activity activity, Intent intent, String title) {
        // A null activity drops the share without any message.
        if (activity == null) return;
        try {
            // A failure to start the chooser, such as an ActivityNotFoundException, is caught and
            // only logged, so sharing never throws to the caller.
            activity.startActivity(Intent.createChooser(intent, title));
        } catch (Exception e) {
            Logger.e("share: " + e.getMessage());
        }
    }
}
