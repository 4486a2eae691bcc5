/*
 * Queries the MediaStore external Files table on a background executor for images, videos or both,
 * filtered by GIF, size and duration rules written as SQL selection strings. It groups the
 * surviving rows into folders keyed by parent directory name. loadMedia picks a selection per
 * MediaType, walks the cursor highest ID first, and skips missing files and names with certain
 * characters. It then sorts folders by item count and puts an all-items folder first before
 * calling back. processSelected passes qualifying picked items to MediaFileUtil on the executor
 * and returns the same list.
 */
package com.wellevia.album.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.wellevia.album.bean.MediaFolder;
import com.wellevia.album.bean.MediaInfo;
import com.wellevia.album.bean.MediaType;
import com.wellevia.album.util.MediaFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 媒体数据加载器，从 MediaStore 扫描图片/视频并按文件夹分组
 */
public abstract class MediaScanner {

    /** 媒体扫描结果回调 */
    public interface ResultCallback {
        void onFoldersLoaded(ArrayList<MediaFolder> folders);
    }

    /** 后处理任务回调 */
    public interface TaskCallback {
        void onStart();
        void onFinished(ArrayList<MediaInfo> result);
    }

    /**
     * The Files table holds both images and videos, so one query with a media_type filter serves
     * every MediaType.
     */
    private static final Uri filesUri = MediaStore.Files.getContentUri("external");

    /**
     * loadMedia reads columns by index into this array (1 path, 2 MIME, 3 width, 4 height, 5
     * duration, 6 size), so reordering it breaks the cursor reads.
     */
    private static final String[] projection = new String[]{
        MediaStore.Files.FileColumns._ID,
        MediaStore.MediaColumns.DATA,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.MediaColumns.WIDTH,
        MediaStore.MediaColumns.HEIGHT,
        MediaStore.MediaColumns.DURATION,
        MediaStore.MediaColumns.SIZE
    };

    /**
     * The image value comes first and video second, matching the order of the two placeholders in
     * buildImageVideoClause.
     */
    private static final String[] mediaTypeArgs = new String[]{
        String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
        String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
    };

    public static Uri getFilesUri() {
        return filesUri;
    }

    public static String[] getProjection() {
        return projection;
    }

    public static String[] getMediaTypeArgs() {
        return mediaTypeArgs;
    }

    private static void sortByImageCount(List<MediaFolder> folders) {
        // Sorts descending by item count; folders with 3, 10 and 5 items end up ordered 10, 5, 3.
        Collections.sort(folders, (f1, f2) -> Integer.compare(f2.images.size(), f1.images.size()));
    }

    private static String[] buildArgs(int mediaType) {
        return new String[]{String.valueOf(mediaType)};
    }

    /**
     * With maxDuration 0 the upper bound becomes Long.MAX_VALUE. A negative minimum is clamped to
     * 0. The lower bound is strict only at 0, so (120, 0) gives "0 < duration and duration <= 120"
     * and (120, 5) gives "5 <= duration and duration <= 120".
     */
    private static String buildDurationClause(long maxDuration, long minDuration) {
        long max = maxDuration != 0 ? Math.min(Long.MAX_VALUE, maxDuration) : Long.MAX_VALUE;
        return String.format(Locale.CHINA, "%d <%s " + MediaStore.MediaColumns.DURATION + " and " +
                MediaStore.MediaColumns.DURATION + " <= %d", Math.max(minDuration, 0),
                Math.max(minDuration, 0) == 0 ? "" : "=",
                max);
    }

    /**
     * Yields one media_type placeholder, a size strictly between 0 and maxSize, and the duration
     * range, all joined by AND.
     */
    private static String buildSizeClause(long maxSize, String durationClause) {
        return "media_type=? AND " + MediaStore.MediaColumns.SIZE + ">0 AND " +
                MediaStore.MediaColumns.SIZE + "<" + maxSize +
                " AND " + durationClause;
    }

    /**
     * SQL AND binds tighter than OR, so this means (image, optionally not GIF, size > 0) OR (video
     * in the duration range with 0 < size < maxSize); only videos are limited by maxSize.
     */
    private static String buildImageVideoClause(long maxSize, String durationClause, boolean showGif) {
        return "(" +
                "media_type" + "=?" +
                (showGif ? "" : " AND " + MediaStore.MediaColumns.MIME_TYPE + "!='image/gif'") +
                " AND " + MediaStore.MediaColumns.SIZE + ">0 OR " +
                "media_type" + "=? AND " + durationClause +
                " AND " + MediaStore.MediaColumns.SIZE + ">0 AND " +
                MediaStore.MediaColumns.SIZE + "<" + maxSize + ")";
    }

    /**
     * Returns the text after the last slash; a path with no slash yields an empty name.
     */
    private static String extractFileName(String path) {
        String fileName = "";
        int index = path.lastIndexOf("/");
        if (index != -1) {
            fileName = path.substring(index + 1);
        }
        return fileName;
    }

    /**
     * Matches on the parent directory's name, not its full path, so two directories with the same
     * name share one folder whose path is the first one seen. An unmatched name creates a folder
     * and appends it to the list passed in.
     */
    private static MediaFolder findOrCreateFolder(String imagePath, List<MediaFolder> folders) {
        File imageFile = new File(imagePath);
        File parentFile = imageFile.getParentFile();
        for (int i = 0; i < folders.size(); i++) {
            if (folders.get(i).name.equals(parentFile.getName())) {
                return folders.get(i);
            }
        }
        MediaFolder folder = new MediaFolder();
        folder.name = parentFile.getName();
        folder.path = parentFile.getAbsolutePath();
        folders.add(folder);
        return folder;
    }

    /**
     * 后台加载本地图片和视频，按所属文件夹分类
     */
    public static void loadMedia(Context context, MediaType queryType, boolean showGif,
                                 int maxDuration, long maxSize,
                                 Set<String> checkedPaths, ResultCallback callback) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String selection;
                String[] selectArg;
                // IMAGE ignores size and duration limits, VIDEO applies both, and any other type
                // combines the two with the shared two-value argument array.
                if (queryType == MediaType.IMAGE) {
                    selection = showGif ? MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " +
                            MediaStore.MediaColumns.SIZE + ">0"
                            : MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " +
                            MediaStore.MediaColumns.SIZE + ">0 AND " +
                            MediaStore.MediaColumns.MIME_TYPE + "!='image/gif'";
                    selectArg = makeArgs(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
                } else if (queryType == MediaType.VIDEO) {
                    String durationClause = durationClause(maxDuration, 0);
                    selection = sizeClause(maxSize, durationClause);
                    selectArg = makeArgs(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
                } else {
                    String durationClause = durationClause(maxDuration, 0);
                    selection = imageVideoClause(maxSize, durationClause, showGif);
                    selectArg = getMediaTypeArgs();
                }

                ArrayList<MediaFolder> folders = new ArrayList<>();
                MediaFolder allFolder = new MediaFolder();
                ArrayList<MediaInfo> allImages = new ArrayList<>();

                // Rows come highest _ID first, and each folder and the all-items list keep that
                // order because items are appended as read.
                String sortOrder = MediaStore.Files.FileColumns._ID + " DESC";
                Cursor cursor = context.getContentResolver().query(
                        getFilesUri(), getProjection(), selection, selectArg, sortOrder, null);

                if (cursor != null) {
                    try {
                        // The do-while reads the current row before advancing, so an empty cursor
                        // has to be excluded first.
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            do {
                                String path = cursor.getString(cursor.getColumnIndexOrThrow(getProjection()[1]));
                                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(getProjection()[2]));
                                int mediaWidth = cursor.getInt(cursor.getColumnIndexOrThrow(getProjection()[3]));
                                int mediaHeight = cursor.getInt(cursor.getColumnIndexOrThrow(getProjection()[4]));
                                int duration = cursor.getInt(cursor.getColumnIndexOrThrow(getProjection()[5]));
                                long size = cursor.getLong(cursor.getColumnIndexOrThrow(getProjection()[6]));
                                String name = getFileName(path);
                                // continue inside do-while still evaluates moveToNext, so a
                                // skipped row just moves on to the next one.
                                if (!new File(path).exists()) continue;
                                if (name.contains("#") || name.contains("@") || name.contains("%")
                                        || name.contains("{") || name.contains("[")
                                        || name.contains("$")) continue;
                                MediaInfo mediaInfo = new MediaInfo();
                                mediaInfo.path = path;
                                mediaInfo.duration = duration;
                                mediaInfo.mediaType = MediaType.ALL.isPictureType(mimeType).mediaType;
                                mediaInfo.isGif = "image/gif".equals(mimeType);
                                mediaInfo.width = mediaWidth;
                                mediaInfo.height = mediaHeight;
                                mediaInfo.fileSize = size;
                                MediaFolder folder = findOrCreateFolder(path, folders);
                                folder.images.add(mediaInfo);
                                allImages.add(mediaInfo);
                                // With a null set, isChecked stays at the MediaInfo default rather
                                // than being cleared.
                                if (checkedPaths != null) {
                                    mediaInfo.isChecked = checkedPaths.contains(path);
                                }
                            } while (cursor.moveToNext());
                            // Folders are sorted before the all-items folder is inserted at index
                            // 0, so it always stays first. When no row survived filtering, no
                            // all-items folder is added.
                            if (allImages.size() > 0) {
                                sortFolders(folders);
                                folders.add(0, allFolder);
                                allFolder.name = "全部";
                                allFolder.images = allImages;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        folders.clear();
                    } finally {
                        cursor.close();
                    }
                    // Both branches deliver exactly one callback; a null cursor reports an empty
                    // list.
                    callback.onFoldersLoaded(folders);
                } else {
                    callback.onFoldersLoaded(folders);
                }
            }
        });
    }

    /**
     * 后台处理用户选中的图片和视频
     */
    public static void processSelected(Context context, ArrayList<MediaInfo> input,
                                       long maxFileSize, TaskCallback callback) {
        // onStart runs on the caller's thread before the work is queued, while onFinished runs
        // from the executor task.
        callback.onStart();
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (MediaInfo mediaInfo : input) {
                    // Images qualify only when not GIF. Videos qualify when cropPath or, failing
                    // that, coverPath is non-empty; the nested ternary picks cropPath, then
                    // coverPath, then "" and tests the chosen value.
                    if (mediaInfo.isImage() && !mediaInfo.isGif ||
                            mediaInfo.isVideo() && !TextUtils.isEmpty(!TextUtils.isEmpty(mediaInfo.cropPath) ? mediaInfo.cropPath : !TextUtils.isEmpty(mediaInfo.coverPath) ? mediaInfo.coverPath : "")) {
                        MediaFileUtil.processMedia(context, mediaInfo, maxFileSize);
                    }
                }
                // The same input list is returned after processing, with no items filtered out.
                callback.onFinished(input);
            }
        });
    }

    public static void sortFolders(List<MediaFolder> folders) {
        sortByImageCount(folders);
    }

    public static String[] makeArgs(int mediaType) {
        return buildArgs(mediaType);
    }

    public static String durationClause(long maxDuration, long minDuration) {
        return buildDurationClause(maxDuration, minDuration);
    }

    public static String sizeClause(long maxSize, String durationClause) {
        return buildSizeClause(maxSize, durationClause);
    }

    public static String imageVideoClause(long maxSize, String durationClause, boolean showGif) {
        return buildImageVideoClause(maxSize, durationClause, showGif);
    }

    /**
     * Despite the name, this also creates and appends a folder when no name matches.
     */
    public static MediaFolder findFolder(String imagePath, List<MediaFolder> folders) {
        return findOrCreateFolder(imagePath, folders);
    }

    public static String getFileName(String path) {
        return extractFileName(path);
    }
}
