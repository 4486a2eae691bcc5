package com.wellevia.activity.record;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * A screen recording's settings: where it goes (folder + name), size, frame rate, bit rate,
 * audio, its thumbnail's size and quality, and whether it goes into the gallery.
 */
public class RecordScreenConfig {
    private String localPath = "";
    private String fileName = "";
    private long startTime = System.currentTimeMillis();
    private int width;
    private int height;
    private int frameRate = 30;
    private int bitRate;
    private boolean audioEnabled;
    private int frameWidth = 180;
    private int frameHeight = 320;
    private int frameCompression = 80;
    private boolean saveAlbum;

    public String getLocalPath() { return localPath; }
    public RecordScreenConfig setLocalPath(String v) { localPath = v == null ? "" : v; return this; }
    public String getFileName() { return fileName; }
    public RecordScreenConfig setFileName(String v) { fileName = v == null ? "" : v; return this; }
    public long getStartTime() { return startTime; }
    public RecordScreenConfig setStartTime(long v) { startTime = v; return this; }
    /** The video width: the one set, else the screen's. */
    public int getWidth(Context context) {
        return width > 0 ? width : context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The video height: the one set, else the screen's. */
    public int getHeight(Context context) {
        return height > 0 ? height : context.getResources().getDisplayMetrics().heightPixels;
    }
    public RecordScreenConfig setSize(int w, int h) { width = w; height = h; return this; }
    public int getFrameRate() { return frameRate; }
    public RecordScreenConfig setFrameRate(int v) { frameRate = v; return this; }
    /** The bit rate: the one set, else 5 bits per pixel per second at 30 fps of the video size. */
    public int getBitRate(Context context) {
        return bitRate > 0 ? bitRate : getWidth(context) * getHeight(context) * 5;
    }
    public RecordScreenConfig setBitRate(int v) { bitRate = v; return this; }
    public boolean isAudioEnabled() { return audioEnabled; }
    public RecordScreenConfig setAudioEnabled(boolean v) { audioEnabled = v; return this; }
    public int getFrameWidth() { return frameWidth; }
    public int getFrameHeight() { return frameHeight; }
    public RecordScreenConfig setFrameSize(int w, int h) { frameWidth = w; frameHeight = h; return this; }
    public int getFrameCompression() { return frameCompression; }
    public RecordScreenConfig setFrameCompression(int v) { frameCompression = v; return this; }
    public boolean isSaveAlbum() { return saveAlbum; }
    public RecordScreenConfig setSaveAlbum(boolean v) { saveAlbum = v; return this; }

    /** The video's final file: folder + name (.mp4), or the cache folder when no folder is set. */
    public String getFilePath(Context context) {
        String dir = !TextUtils.isEmpty(localPath) ? localPath : RecordFileProcessor.getCacheDirPath(context);
        String name = !TextUtils.isEmpty(fileName) ? fileName : "record_" + startTime;
        if (!name.endsWith(".mp4")) name = name + ".mp4";
        return new File(dir, name).getAbsolutePath();
    }
}
