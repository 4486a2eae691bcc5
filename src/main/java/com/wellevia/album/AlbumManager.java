package com.wellevia.album;

import android.content.Context;

import com.wellevia.album.action.CropAction;
import com.wellevia.album.action.SelectedAction;

/**
 * The album library's entry: set up once (licence for crop/video editing, image loader), then
 * actions to pick, crop, or take a photo and crop it.
 */
public class AlbumManager {
    private static Context appContext;
    private static String licence = "";
    private static String licenceKey = "";
    private static ImageLoaderInterface imageLoader;

    public static void init(Context context, String licenceUrl, String key, ImageLoaderInterface loader) {
        appContext = context == null ? null : context.getApplicationContext();
        licence = licenceUrl == null ? "" : licenceUrl;
        licenceKey = key == null ? "" : key;
        imageLoader = loader;
    }

    public static boolean isInit() {
        return appContext != null;
    }

    public static boolean hasLicence() {
        return !licence.isEmpty() && !licenceKey.isEmpty();
    }

    public static ImageLoaderInterface getImageLoader() {
        return imageLoader;
    }

    public static SelectedAction doSelected() {
        return new SelectedAction();
    }

    public static CropAction doCrop() {
        return new CropAction();
    }

    /** A photo taken with the camera app, then cropped like doCrop. */
    public static CropAction doCamera() {
        return new CropAction(true);
    }
}
