/*
 * Queries the external MediaStore files table for images, videos or audio on a task handed to
 * ThreadUtils, and groups the rows it keeps into folders for a picker. scan copies the caller's
 * duration and size limits into this singleton's fields, then runs doScan while holding a lock on
 * the scanner, so scans take turns and each query reads one consistent set of limits. doScan gets
 * a cursor from queryMedia, which builds its selection with the helper methods. It drops rows
 * whose file is gone or whose name holds certain characters, and files each remaining item under a
 * folder matched by directory name, plus an all-items folder placed first. The result, possibly an
 * empty list, goes to the ScanCallback on the thread that ran the scan.
 */
package com.wellevia.activity.media.scanner;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.wellevia.activity.media.MediaOptions;
import com.wellevia.activity.media.bean.MediaFolder;
import com.wellevia.activity.media.bean.MediasInfo;
import com.wellevia.activity.thread.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 用于扫描图片和视频的扫描器
 */

public class MediaScanner {
    /**
     * 私有构造器，只能通过 getInstance 获取单例
     */
    private MediaScanner() {
    }

    /**
     * Holder idiom: INSTANCE is created once, when this class is first initialized by the first
     * getInstance call, and JVM class initialization guarantees a single creation.
     */
    public static abstract class InstanceHolder {
        private static final MediaScanner INSTANCE = new MediaScanner();

        public static MediaScanner getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 获取单实例对象
     *
     * @return
     */
    public static MediaScanner getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Column order matters: doScan reads values by PROJECTION[1] to PROJECTION[6], so reordering
     * entries changes which column each value comes from.
     */
    public static final String[] PROJECTION = new String[]{
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.DURATION,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
    };
    public static final Uri FILES_URI = MediaStore.Files.getContentUri("external");
    /**
     * Fills the two placeholders of buildMediaSelection in order. The image type goes to the first
     * one, which carries the gif filter, and the video type to the second, which carries the
     * duration clause.
     */
    public static final String[] MEDIA_TYPE_ARGS = new String[]{
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
    };
    /**
     * A maxDuration of 0 means no upper bound, because buildDurationSelection turns 0 into
     * Long.MAX_VALUE. maxSize is compared with a strict "<". Both fields live on the singleton,
     * and scan only overwrites them when an option is above 0, so a value set by an earlier scan
     * stays in place.
     */
    private long maxDuration = 0;
    private long maxSize = Long.MAX_VALUE;

    /**
     * 通过 context 查询图片或视频
     *
     * @param context
     * @param mediaType  图片或视频
     * @param isContainGif 图片是否包含 gif 图，false 为过滤
     * @return
     */
    public Cursor queryMedia(Context context, MediaType mediaType, boolean isContainGif) {
        Cursor cursor = null;
        // The ALL query attaches the duration clause only to video rows and applies neither
        // maxDuration nor maxSize. Videos with duration 0 are excluded, and images are unaffected.
        if (mediaType == MediaType.ALL) {
            cursor = context.getContentResolver().query(FILES_URI, PROJECTION,
                    buildMediaSelection(buildDurationSelection(0, 0), isContainGif), MEDIA_TYPE_ARGS, MediaStore.Files.FileColumns._ID + " DESC");
        } else if (mediaType == MediaType.IMAGE) {
            // Images get no duration clause; _size>0 drops entries recorded with no size.
            String selection = isContainGif ? "media_type=? AND _size>0" : "media_type=? AND _size>0 AND mime_type!='image/gif'";
            cursor = context.getContentResolver().query(FILES_URI, PROJECTION, selection, mediaTypeArgs(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), MediaStore.Files.FileColumns._ID + " DESC");
        } else if (mediaType == MediaType.VIDEO) {
            cursor = context.getContentResolver().query(FILES_URI, PROJECTION,
                    buildSizeSelection(buildDurationSelection(maxDuration, 0)),
                    mediaTypeArgs(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO), MediaStore.Files.FileColumns._ID + " DESC");
        } else if (mediaType == MediaType.AUDIO) {
            // Audio must last at least 500 and be smaller than maxSize.
            cursor = context.getContentResolver().query(FILES_URI, PROJECTION,
                    buildSizeSelection(buildDurationSelection(0, 500)),
                    mediaTypeArgs(MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO), MediaStore.Files.FileColumns._ID + " DESC");
        }
        // Null when mediaType matches no branch or the resolver returns null; doScan treats null
        // as an empty result.
        return cursor;
    }

    /**
     * 拼接同时查询两种媒体类型的筛选条件
     *
     * @param selection         第二种媒体类型附加的筛选条件
     * @param duplicationFilter true: 不过滤 gif , false: 排除 gif
     * @return
     */
    public final String buildMediaSelection(String selection, boolean duplicationFilter) {
        final String unduplicatedCondition = duplicationFilter ? "" : " AND mime_type!='image/gif'";
        // SQL AND binds tighter than OR, so this reads as (image [and not gif]) OR (video AND
        // selection), and _size>0 then applies to both. Example with gif excluded: "(media_type=?
        // AND mime_type!='image/gif' OR media_type=? AND 0 < duration and duration <=
        // 9223372036854775807) AND _size>0".
        return "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                + unduplicatedCondition
                + " OR "
                + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + selection
                + ") AND " + MediaStore.MediaColumns.SIZE + ">0";
    }

    public final String[] mediaTypeArgs(int type) {
        return new String[]{String.valueOf(type)};
    }

    public final String buildDurationSelection(long maxDuration, long minimumDuration) {
        // Zero stands for unlimited and becomes Long.MAX_VALUE.
        long correctMaxDuration = maxDuration == 0 ? Long.MAX_VALUE : Math.min(Long.MAX_VALUE, maxDuration);
        // A minimum of 0 or less gives a strict "<", so zero-length items are excluded; a positive
        // minimum gives "<=". (0,0) yields "0 < duration and duration <= 9223372036854775807",
        // (15000,0) yields "0 < duration and duration <= 15000", and (0,500) yields "500 <=
        // duration and duration <= 9223372036854775807".
        return String.format(Locale.CHINA, "%d <%s duration and duration <= %d",
                Math.max(minimumDuration, 0), Math.max(minimumDuration, 0) == 0 ? "" : "=", correctMaxDuration);
    }

    public final String buildSizeSelection(String selection) {
        // Its single placeholder is the media type, supplied by mediaTypeArgs. With the default
        // maxSize the bound is Long.MAX_VALUE.
        return "media_type=? AND _size>0 AND _size<" + maxSize + " AND " + selection;
    }

    /**
     * 提取文件名
     *
     * @param itemPath
     * @return
     */
    public final String getFileName(String itemPath) {
        String mFileName = "";
        // "/sdcard/DCIM/a.jpg" gives "a.jpg". A path with no slash, or one ending in a slash,
        // gives "".
        int i = itemPath.lastIndexOf("/");
        if (i != -1) {
            mFileName = itemPath.substring(i + 1);
        }
        return mFileName;
    }

    /**
     * 查找图片所在的文件夹，不存在时新建并加入列表
     * @param imagePath
     * @param folders
     * @return
     */
    public MediaFolder findOrCreateFolder(String imagePath, List<MediaFolder> folders) {
        File imageFile = new File(imagePath);
        File folderFile = imageFile.getParentFile();
        for (MediaFolder folder : folders) {
            // Folders are matched by the last directory name only, so /a/Camera and /b/Camera
            // share one MediaFolder whose path is the first one seen.
            if (folderFile.getName().equals(folder.getName())) {
                return folder;
            }
        }
        MediaFolder newFolder = new MediaFolder();
        newFolder.setName(folderFile.getName());
        newFolder.setPath(folderFile.getAbsolutePath());
        // Rows arrive in _ID descending order, so this is the first item met for the folder in
        // that order.
        newFolder.setFirstImagePath(imagePath);
        folders.add(newFolder);
        return newFolder;
    }

    public void scan(final Context context, final MediaOptions mediaOptions, final ScanCallback callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                MediaType mediaType  = mediaOptions.mMediaType;
                boolean isContainGif  = mediaOptions.isContainGif;
                // Holding the scanner's lock across the limit updates and the query keeps another
                // scan from changing maxDuration or maxSize mid-scan.
                synchronized (MediaScanner.this) {
                // A limit of 0 or less leaves the field at whatever value it already holds.
                if(mediaOptions.videoLimitDuration>0)
                maxDuration = mediaOptions.videoLimitDuration;
                if(mediaOptions.videoLimitSize>0)
                maxSize = mediaOptions.videoLimitSize;
                MediaScanner.this.doScan(context, mediaType, isContainGif, callback);
                }
            }
        });
    }

    /**
     * 将配置赋予查询游标进行查询
     * @param context
     * @param mediaType
     * @param isContainGif
     * @param callback
     */
    public void doScan(Context context, MediaType mediaType, boolean isContainGif, ScanCallback callback) {
        Cursor cursor = queryMedia(context, mediaType, isContainGif);
        // A null cursor still reports an empty list, so the caller's callback always runs on this
        // path.
        if (cursor == null) {
            if (callback != null) {
                callback.onScanFinished(new ArrayList<MediaFolder>());
            }
            return;
        }
        MediaFolder allFolder = new MediaFolder();
        List<MediaFolder> folders = new ArrayList<MediaFolder>();

        List<MediasInfo> imageList = new ArrayList<MediasInfo>();
        // With zero rows, folders stays empty and no all-items folder is added.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                // getColumnIndexOrThrow throws if a projected column is absent from the cursor.
                String path = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[1]));
                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[2]));
                int width = cursor.getInt(cursor.getColumnIndexOrThrow(PROJECTION[3]));
                int height = cursor.getInt(cursor.getColumnIndexOrThrow(PROJECTION[4]));
                int duration = cursor.getInt(cursor.getColumnIndexOrThrow(PROJECTION[5]));
                long fileSize = cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[6]));
                String fileName = getFileName(path);
                //判断图片是否被删除过或名字不合法
                File vfile = new File(path);
                MediaType mediaTypeCheck = MediaType.ALL.isPictureType(mimeType);
                // Inside a do-while, continue jumps to the moveToNext condition, so skipped rows
                // still advance the cursor.
                if (TextUtils.isEmpty(fileName) || !vfile.exists() || fileName.contains("#") || fileName.contains("@") || fileName.contains("%")
                        || fileName.contains("{") || fileName.contains("[") || fileName.contains("$")) {
                    continue;
                }

                MediasInfo mediaInfo = new MediasInfo(path, duration, mediaTypeCheck, width, height);
                mediaInfo.setFileSize(fileSize);
                // The same MediasInfo object goes into its folder and into imageList, which
                // becomes the all-items folder.
                MediaFolder folder = findOrCreateFolder(path, folders);
                folder.getImages().add(mediaInfo);
                folder.setImageNum(folder.getImageNum() + 1);
                imageList.add(mediaInfo);
                allFolder.setImageNum(allFolder.getImageNum() + 1);
            } while (cursor.moveToNext());
            // The all-items folder exists only when at least one row was kept, and it sits at
            // index 0. Its first path is the highest-_ID kept item.
            if (imageList.size() > 0) {
                folders.add(0, allFolder);
                allFolder.setFirstImagePath(imageList.get(0).getPath());
                allFolder.setName("全部");
                allFolder.setImages(imageList);
            }
        }
        // Closed before the callback, so no consumer can reach the cursor.
        cursor.close();
        if (callback != null) {
            callback.onScanFinished(folders);
        }
    }
}
