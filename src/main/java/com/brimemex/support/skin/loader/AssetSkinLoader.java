/*
 * Copies a skin package from assets into the app's files directory, opens it as Resources through
 * a reflectively built AssetManager and sets it on SkinManager; preload does the copy alone, so a
 * later loadSkin finds the file ready.
 */
package com.brimemex.support.skin.loader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.brimemex.support.skin.SkinManager;
import com.brimemex.support.skin.util.SkinDebug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A skin package shipped in the app's assets under skins/<skinName>: copied to the app's files,
 * opened as Resources and set on SkinManager. A skin that is not in the assets answers "".
 */
public class AssetSkinLoader implements SkinLoader {
    private static final String ASSET_DIR = "skins/";

    @Override
    public String loadSkin(Context context, String skinName) throws Exception {
        // A null from copy means there is no such asset, so "" is returned and SkinManager keeps
        // its current skin.
        File file = copy(context, skinName);
        if (file == null) {
            return "";
        }
        String path = file.getAbsolutePath();
        // Null when the file is not a parseable package, which also ends the load with "".
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        if (info == null) {
            return "";
        }
        // Reflection is used because the AssetManager constructor and addAssetPath are not public
        // API; any failure here propagates to the caller.
        AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, path);
        Resources app = context.getResources();
        Resources skin = new Resources(assets, app.getDisplayMetrics(), app.getConfiguration());
        SkinManager.getInstance().setSkin(skin, info.packageName, skinName, this);
        SkinDebug.log("skin loaded: " + skinName);
        return path;
    }

    @Override
    public void preload(Context context, String skinName) throws Exception {
        copy(context, skinName);
    }

    private File copy(Context context, String skinName) throws Exception {
        File target = new File(context.getFilesDir(), "skin_" + skinName);
        // An existing file is reused without checking its content; this relies on the deletion
        // below never leaving a partial copy.
        if (target.exists()) {
            return target;
        }
        InputStream in;
        try {
            in = context.getAssets().open(ASSET_DIR + skinName);
        } catch (Exception e) {
            SkinDebug.log("no skin asset: " + skinName);
            return null;
        }
        OutputStream out;
        try {
            out = new FileOutputStream(target);
        } catch (Exception e) {
            in.close();
            throw e;
        }
        boolean complete = false;
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Closing inside the try means a failed final write also counts as incomplete.
            out.close();
            complete = true;
        } finally {
            try {
                in.close();
                out.close();
            } finally {
                // Without this delete, the next copy would find the partial file and reuse it.
                if (!complete) {
                    target.delete();
                }
            }
        }
        return target;
    }
}
