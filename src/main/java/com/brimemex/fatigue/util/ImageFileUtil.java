/*
 * Resolves a picked image Uri into a local file path by one of three routes. A file: Uri ending in
 * an image extension gives its path directly. A documents-provider content Uri is copied into a
 * new temporary JPEG file made by createTempImageFile. Any other Uri is looked up in the
 * MediaStore DATA column, which gives null when that column or a row is missing.
 */
package com.brimemex.fatigue.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.brimemex.fatigue.certify.verify.CertifyValidator;
import com.brimemex.fatigue.util.io.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageFileUtil {

    public static File createTempImageFile(Context context) {
        // The timestamp is only accurate to the second, but createTempFile adds its own generated
        // part before the .jpg suffix, so two calls in the same second still get distinct files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir;
        // Uses the app-specific pictures folder when external storage is mounted, else the
        // internal files folder. If the first gives null, the public pictures folder is used
        // instead, and that folder is not created here.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        } else {
            storageDir = context.getFilesDir();
        }
        FatigueLogger.log("FatiguePlatform", "storageDir = " + (storageDir == null ? "null" : storageDir.getAbsolutePath()));
        File imageFile = null;
        try {
            if (storageDir == null) {
                storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            } else if (!storageDir.exists()) {
                storageDir.mkdirs();
            }
            // An IOException leaves imageFile null, which copyUriToTempFile treats as a failure.
            imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        FatigueLogger.log("FatiguePlatform", "createTempImage imageFile = " + imageFile);
        return imageFile;
    }

    public static String getPathFromUri(Context context, Uri uri) {
        // Order matters: the file-pattern check runs first, then the documents check, and only the
        // remaining Uris reach the MediaStore query.
        if (isImageUri(uri)) {
            return uri.getPath();
        }
        // document provider content is copied into a temporary file
        if (isDocumentsUri(uri)) {
            return copyUriToTempFile(context, uri);
        }
        return queryDataPath(context, uri);
    }

    private static boolean isImageUri(Uri uri) {
        // The pattern needs a file: part followed by text ending in .jpg, .png, .jpeg or .gif;
        // only a non-empty result from matchPattern counts as a match.
        String uriFromFile = CertifyValidator.matchPattern("file:.*\\.(?:jpg|png|jpeg|gif)$", uri.toString(), true);
        return !TextUtils.isEmpty(uriFromFile);
    }

    private static String queryDataPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = null;
        int columnIndex = -1;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        // The column names are scanned first, so a provider that does not return DATA gives null
        // instead of reaching getColumnIndexOrThrow.
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            if (MediaStore.Images.Media.DATA.equals(cursor.getColumnName(i))) {
                columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                break;
            }
        }
        if (columnIndex == -1) {
            cursor.close();
            return null;
        }
        try {
            int columnIndexOrThrow_ID = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Only the first row is read, and an empty cursor leaves path null; the cursor is
            // closed on each way out after the query.
            if (cursor.moveToFirst()) {
                path = cursor.getString(columnIndexOrThrow_ID);
            }
            cursor.close();
        } catch (Exception e) {
            FatigueLogger.logError("FatiguePlatform", "[getPhotoPath] exception=" + e.getMessage());
            cursor.close();
            return null;
        }
        return path;
    }

    private static boolean isDocumentsUri(Uri uri) {
        String host = uri.getHost();
        // Matches content Uris whose authority ends in ".documents"; file Uris never match,
        // because the string must start with content:.
        return host != null && host.endsWith(".documents") && uri.toString().startsWith("content:");
    }

    private static String copyUriToTempFile(Context context, Uri uri) {
        InputStream is = null;
        FileOutputStream os = null;
        String tempPath = null;
        try {
            File newFile = createTempImageFile(context);
            if (newFile == null) {
                return null;
            }
            // tempPath is set before the stream is opened, so after an IOException during the open
            // or the copy, the path of the created and possibly incomplete file is still returned.
            tempPath = newFile.getAbsolutePath();
            is = context.getContentResolver().openInputStream(uri);
            os = new FileOutputStream(newFile);
            StreamUtil.copy(is, os);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The output is closed before the input, both inside one try.
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return tempPath;
    }
}
