/*
 * Turns a finished screen recording into its final video file and a RecordScreenResult.
 * mixVideoAndAudio checks its inputs and then takes one of two paths. With audio disabled, it
 * moves the recorded video to the configured path. Otherwise it copies every track of the video
 * file and the audio file into a new MP4 with MediaMuxer. Either way it can save the result to the
 * album and then reports to the listener, using -501 for missing or empty inputs and -502 for
 * processing or album failures. generateRecordScreenResult fills in the file size, the frame rate
 * (from getVideoFrameRate, or from the config when that gives 0), the start time and two keyframe
 * JPEGs. getCacheDirPath supplies the directory ScreenRecorder writes its temporary video into.
 */
package com.wellevia.activity.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Environment;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.utils.AlbumSaver;
import com.wellevia.activity.utils.BitmapSaver;
import com.wellevia.activity.utils.FileNameUtils;
import com.wellevia.activity.utils.FileUtils;
import com.wellevia.activity.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * Holds only static helpers and keeps no instance state.
 */
public class RecordFileProcessor {

    /**
     * 获取视频文件的帧率
     * 
     * @param videoPath 视频文件路径
     * @return 帧率值，如果获取失败返回0
     */
    private static int getVideoFrameRate(String videoPath) {
        // Returns the KEY_FRAME_RATE of the first video track that declares it. It returns 0 when
        // no video track has the key or when opening or reading the file throws, and callers treat
        // 0 as unknown.
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(videoPath);

            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // The "video/" MIME prefix skips audio and other tracks, so a file whose only
                // track is audio yields 0.
                if (mime != null && mime.startsWith("video/")) {
                    // 尝试获取帧率信息
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        int frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                        // The extractor is released on each of the three exits: this early return,
                        // after the loop, and in the catch.
                        extractor.release();
                        return frameRate;
                    }
                }
            }
            extractor.release();
        } catch (Exception e) {
            Logger.e("getVideoFrameRate failed: " + e.getMessage());
            extractor.release();
        }
        return 0;
    }

    /**
     * 生成录屏结果信息
     * 
     * @param context Android Context
     * @param videoPath 视频文件路径
     * @param recordScreenConfig 录屏配置
     * @return 录屏结果信息
     */
    private static RecordScreenResult generateRecordScreenResult(Context context, String videoPath,
            RecordScreenConfig recordScreenConfig) {
        // The result starts with only the path set. Every other field keeps its default when the
        // config is null or the video file does not exist.
        RecordScreenResult recordScreenResult = new RecordScreenResult(videoPath);

        // Validate input parameters
        if (recordScreenConfig == null) {
            return recordScreenResult;
        }

        // Get video file size
        File videoFile = new File(videoPath);
        // Only an existing file gets a size, frame rate, start time and keyframes.
        if (videoFile.exists()) {
            long fileSize = videoFile.length();
            recordScreenResult.setFileSize(fileSize);

            int frameRate = getVideoFrameRate(videoPath);
            // For example, if the container has no frame-rate key, getVideoFrameRate returns 0 and
            // the config's frame rate is stored instead. The log below still prints the 0.
            if (frameRate > 0) {
                recordScreenResult.setFrameRate(frameRate);
            } else {
                // 如果无法获取实际帧率，使用配置中的帧率
                recordScreenResult.setFrameRate(recordScreenConfig.getFrameRate());
            }
            recordScreenResult.setStartTime(recordScreenConfig.getStartTime());

            // Bytes are divided by 1024 twice to give megabytes, so 5242880 bytes logs as 5.0.
            Logger.d(
                "[generateRecordScreenResult] fileSizeMB = " + (float)fileSize / 1024.0f / 1024.0f + ", frameRate = "
                    + frameRate + ", startTime = " + recordScreenConfig.getStartTime());

            // Extract video information using MediaMetadataRetriever
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoFile.getAbsolutePath());

                // Get the first sync frame for thumbnail
                Bitmap thumbnailBitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                // getFrameAtTime(0, OPTION_CLOSEST_SYNC) gives the sync frame nearest the start.
                // When it returns null, no thumbnail field is set.
                if (thumbnailBitmap != null) {
                    String thumbnailFile;
                    // When both localPath and fileName are non-empty, the name is localPath +
                    // fileName + suffix, with a separator added only if localPath lacks one. So
                    // "/sdcard/rec" and "/sdcard/rec/" with "clip" both give
                    // "/sdcard/rec/clip_KeyFrame.jpg". Otherwise the base comes from
                    // FileNameUtils.getFileNameByTime with the config's start time.
                    if (!TextUtils.isEmpty(recordScreenConfig.getLocalPath())
                        && !TextUtils.isEmpty(recordScreenConfig.getFileName())) {
                        if (recordScreenConfig.getLocalPath().endsWith(File.separator)) {
                            thumbnailFile = recordScreenConfig.getLocalPath() + recordScreenConfig.getFileName()
                                + "_KeyFrame.jpg";
                        } else {
                            thumbnailFile = recordScreenConfig.getLocalPath() + File.separator
                                + recordScreenConfig.getFileName() + "_KeyFrame.jpg";
                        }
                    } else {
                        thumbnailFile =
                            FileNameUtils.getFileNameByTime(context, recordScreenConfig.getStartTime()) + "_KeyFrame.jpg";
                    }

                    // The stored path and the measured size come from the path saveBitmap returns,
                    // not from thumbnailFile.
                    String savedPath =
                        BitmapSaver.saveBitmap(context, thumbnailBitmap, 0, 0, 0, thumbnailFile, false);
                    recordScreenResult.setThumbnailFile(savedPath);

                    File thumbnailJpgFile = new File(savedPath);
                    long thumbnailfileSize = FileUtils.getFileSize(thumbnailJpgFile);
                    recordScreenResult.setThumbnailFileSize(thumbnailfileSize);
                    // The width and height come from the decoded bitmap, so they describe the
                    // source frame rather than either saved JPEG.
                    recordScreenResult.setThumbnailWidth(thumbnailBitmap.getWidth());
                    recordScreenResult.setThumbnailHeight(thumbnailBitmap.getHeight());

                    // Uses the same naming rule as the full keyframe, with the suffix
                    // "_KeyFrameSmall.jpg".
                    String thumbnailSmallFile;
                    if (!TextUtils.isEmpty(recordScreenConfig.getLocalPath())
                        && !TextUtils.isEmpty(recordScreenConfig.getFileName())) {
                        if (recordScreenConfig.getLocalPath().endsWith(File.separator)) {
                            thumbnailSmallFile = recordScreenConfig.getLocalPath() + recordScreenConfig.getFileName()
                                + "_KeyFrameSmall.jpg";
                        } else {
                            thumbnailSmallFile = recordScreenConfig.getLocalPath() + File.separator
                                + recordScreenConfig.getFileName() + "_KeyFrameSmall.jpg";
                        }
                    } else {
                        thumbnailSmallFile =
                            FileNameUtils.getFileNameByTime(context, recordScreenConfig.getStartTime())
                                + "_KeyFrameSmall.jpg";
                    }
                    // Saves the same bitmap a second time, this time passing the config's frame
                    // width, height and compression and true. savedPath is reused and now holds
                    // the small file's path.
                    savedPath =
                        BitmapSaver.saveBitmap(context, thumbnailBitmap, recordScreenConfig.getFrameWidth(),
                            recordScreenConfig.getFrameHeight(), recordScreenConfig.getFrameCompression(),
                            thumbnailSmallFile, true);
                    recordScreenResult.setThumbnailSmallFile(savedPath);
                    thumbnailfileSize = FileUtils.getFileSize(new File(savedPath));
                    recordScreenResult.setThumbnailSmallFileSize(thumbnailfileSize);
                }

                // The retriever is released on success here. The catch releases it inside its own
                // try, so a failing release cannot escape.
                retriever.release();
            } catch (Exception e) {
                // Any failure while decoding or saving is logged and swallowed, and the fields
                // already set stay in the returned result.
                Logger.e("[generateRecordScreenResult] Failed to retrieve video info: " + e.getMessage());
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }

        return recordScreenResult;
    }

    /**
     * Uses the external cache when storage is mounted or not removable and getExternalCacheDir is
     * non-null, and the internal cache otherwise. It returns the directory path without creating
     * anything.
     */
    public static String getCacheDirPath(Context context) {
        File result;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            // getExternalCacheDir returns null when shared storage is not available, so the
            // internal cache is used even when the state check passed.
            if (context.getExternalCacheDir() == null) {
                result = context.getCacheDir();
            } else {
                result = context.getExternalCacheDir();
            }

        } else {
            result = context.getCacheDir();
        }
        return result.getPath();
    }

    /**
     * Mixing audio file and video file
     *
     * @throws IOException
     */
    public static void mixVideoAndAudio(Context context, String inputVideoFile, String inputAudioFile,
            String outputMixFile, boolean saveAlbum, final RecordScreenConfig recordScreenConfig,
            ActivitySDK.IRecordingScreenListener listener) throws IOException {
        // Checks run in this order: video path, video file, audio-disabled branch, audio path,
        // audio file, output path. Each failed check reports -501 and returns without throwing.
        // recordScreenConfig must be non-null because it is dereferenced before the audio checks.
        // IOException and RuntimeException from extracting or muxing propagate to the caller.
        Logger.d("[mixVideoAndAudio] outputMixFile = " + outputMixFile);
        // Holds where the video ends up in the no-audio branch. It changes only when the rename
        // succeeds.
        String resultVideoFile = inputVideoFile;
        if (TextUtils.isEmpty(inputVideoFile)) {
            Logger.d("param->inputVideoFile is empty.");
            if (listener != null) {
                listener.onFail(-501, "param->inputVideoFile is empty.");
            }
            return;
        }

        File videoFile = new File(inputVideoFile);
        // A zero-length file is treated the same as a missing one.
        if (!videoFile.exists() || videoFile.length() <= 0) {
            Logger.d("inputVideoFile file not exist.");
            if (listener != null) {
                listener.onFail(-501, "inputVideoFile file not exist.");
            }
            return;
        }

        // With audio disabled, no muxing happens, and inputAudioFile and outputMixFile are
        // ignored.
        if (!recordScreenConfig.isAudioEnabled()) {
            File recordedFile = new File(inputVideoFile);
            if (recordedFile.exists() && recordedFile.length() > 0) {
                String targetPath = recordScreenConfig.getFilePath(context);
                if (!TextUtils.isEmpty(targetPath)) {
                    // The target path comes from the config. If the rename fails, the video stays
                    // at inputVideoFile and the result points there.
                    boolean renameSuccess = recordedFile.renameTo(new File(targetPath));
                    if (renameSuccess) {
                        resultVideoFile = targetPath;
                        Logger.d("[mixVideoAndAudio] renameSuccess inputVideoFile = " + resultVideoFile);
                    }
                }
                // In both branches a result is built only when a listener exists. An album save
                // failure reports -502 and builds no result.
                if (!saveAlbum) {
                    Logger.d(" onSuccess listener = " + listener);
                    if (listener != null) {
                        RecordScreenResult recordScreenResult =
                            generateRecordScreenResult(context, resultVideoFile, recordScreenConfig);
                        listener.onSuccess(recordScreenResult);
                    }
                } else {
                    boolean saveSuccess = AlbumSaver.saveVideoToAlbum(context, resultVideoFile);
                    if (saveSuccess) {
                        Logger.d(" saveAlbum listener = " + listener);
                        if (listener != null) {
                            RecordScreenResult recordScreenResult =
                                generateRecordScreenResult(context, resultVideoFile, recordScreenConfig);
                            listener.onSuccess(recordScreenResult);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFail(-502, "save video album error.");
                        }
                    }
                }
            } else {
                if (listener != null) {
                    listener.onFail(-502, "output file is null");
                }
            }
            return;
        }

        if (TextUtils.isEmpty(inputAudioFile)) {
            Logger.d("param->inputAudioFile is empty.");
            if (listener != null) {
                listener.onFail(-501, "param->inputAudioFile is empty.");
            }
            return;
        }
        File audioFile = new File(inputAudioFile);
        if (!audioFile.exists() || audioFile.length() <= 0) {
            Logger.d("inputAudioFile file not exist.");
            if (listener != null) {
                listener.onFail(-501, "inputAudioFile file not exist.");
            }
            return;
        }

        if (TextUtils.isEmpty(outputMixFile)) {
            Logger.d("param->outputMixFile is empty.");
            if (listener != null) {
                listener.onFail(-501, "param->outputMixFile is empty.");
            }
            return;
        }
        File outputFile = new File(outputMixFile);
        // Parent directories are created and any old output is deleted, so the muxer writes to a
        // fresh file.
        FileUtils.createParentDirs(outputFile);
        FileUtils.deleteFile(outputFile);

        // Maps each (extractor, source track index) pair to the muxer track index that addTrack
        // returned. All tracks must be added this way before mediaMuxer.start.
        final Map<Pair<MediaExtractor, Integer>, Integer> indexMap = new ArrayMap<>();
        // This constructor sits outside the try below, so an IOException from it propagates
        // without the release step.
        final MediaMuxer mediaMuxer = new MediaMuxer(outputMixFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

        // VIDEO
        MediaExtractor videoExtractor = new MediaExtractor();
        MediaExtractor audioExtractor = new MediaExtractor();
        // On any IOException or RuntimeException, both extractors and the muxer are released and
        // the exception is rethrown. The input files are kept because deleting them comes after
        // this block.
        try {
        // An open failure is logged here and passed on to the caller.
        try {
            videoExtractor.setDataSource(inputVideoFile);
        } catch (IOException e) {
            Logger.e("error creating video extractor: " + e.getMessage());
            e.printStackTrace();
            throw e;
        }
        Logger.d(inputVideoFile + " track count: " + videoExtractor.getTrackCount());
        for (int i = 0; i < videoExtractor.getTrackCount(); i++) {
            final MediaFormat format = videoExtractor.getTrackFormat(i);
            // Every track of the video file is added, not only video tracks.
            int muxId = mediaMuxer.addTrack(format);
            indexMap.put(Pair.create(videoExtractor, i), muxId);
            Logger.d("created video extractor format" + format.toString() + ", muxId = " + muxId);
        }

        // AUDIO
        try {
            audioExtractor.setDataSource(inputAudioFile);
        } catch (IOException e) {
            Logger.e("error creating audio extractor: " + e.getMessage());
            e.printStackTrace();
            throw e;
        }
        Logger.d(inputAudioFile + " audio track count: " + audioExtractor.getTrackCount());
        for (int i = 0; i < audioExtractor.getTrackCount(); i++) {
            final MediaFormat format = audioExtractor.getTrackFormat(i);
            int muxId = mediaMuxer.addTrack(format);
            indexMap.put(Pair.create(audioExtractor, i), muxId);
            Logger.d("created audio extractor format" + format.toString() + ", muxId = " + muxId);
        }

        // run mix
        mediaMuxer.start();
        // For each registered pair, the loop selects the source track, rewinds it to the start and
        // copies all its samples before moving to the next pair.
        for (Pair<MediaExtractor, Integer> e : indexMap.keySet()) {
            final MediaExtractor mediaExtractor = e.first;
            mediaExtractor.selectTrack(e.second);
            final int muxIndex = indexMap.get(e);
            final MediaFormat selected = mediaExtractor.getTrackFormat(e.second);

            Logger.d("track format: " + selected);
            mediaExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            // A 4 MiB heap buffer (1024 * 1024 * 4 = 4194304 bytes) is allocated for each track,
            // and each sample is read into it.
            final ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024 * 4);
            final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            int chunkSize;
            // readSampleData returns a negative value at the end of the track, which ends the
            // loop. Size, timestamp and flags are copied for each sample so the muxer keeps the
            // source timing and sync flags.
            while ((chunkSize = mediaExtractor.readSampleData(buffer, buffer.arrayOffset())) >= 0) {
                bufferInfo.size = chunkSize;
                bufferInfo.presentationTimeUs = mediaExtractor.getSampleTime();
                bufferInfo.flags = mediaExtractor.getSampleFlags();
                mediaMuxer.writeSampleData(muxIndex, buffer, bufferInfo);
                mediaExtractor.advance();
            }
        }
        // Extractors are released only after all tracks are copied. mediaMuxer.stop then finalizes
        // the MP4 before release.
        for (Pair<MediaExtractor, Integer> e : indexMap.keySet()) {
            e.first.release();
        }
        mediaMuxer.stop();
        mediaMuxer.release();
        } catch (IOException | RuntimeException e) {
            videoExtractor.release();
            audioExtractor.release();
            mediaMuxer.release();
            throw e;
        }
        // Both input files are deleted once muxing completes, before the output is checked.
        File outputFileMix = new File(outputMixFile);
        File inputVideoFileToDelete = new File(inputVideoFile);
        inputVideoFileToDelete.delete();
        audioFile.delete();

        Logger.d(" MediaMuxer Complete. saveAlbum = " + saveAlbum);
        // The output must exist and be non-empty. Otherwise -502 "output file is null" is
        // reported.
        if (outputFileMix.exists() && outputFileMix.length() > 0) {
            if (!saveAlbum) {
                Logger.d(" onSuccess listener = " + listener);
                if (listener == null) {
                    return;
                }
                RecordScreenResult recordScreenResult =
                    generateRecordScreenResult(context, outputMixFile, recordScreenConfig);
                listener.onSuccess(recordScreenResult);
            } else {
                // The album copy is given the absolute output path, but the result is still built
                // from outputMixFile as it was passed in.
                boolean saveSuccess = AlbumSaver.saveVideoToAlbum(context, outputFileMix.getAbsolutePath());
                if (saveSuccess) {
                    Logger.d(" saveAlbum listener = " + listener);
                    if (listener == null) {
                        return;
                    }
                    RecordScreenResult recordScreenResult =
                        generateRecordScreenResult(context, outputMixFile, recordScreenConfig);
                    listener.onSuccess(recordScreenResult);
                } else {
                    if (listener == null) {
                        return;
                    }
                    listener.onFail(-502, "save video album error.");
                }
            }
        } else {
            if (listener == null) {
                return;
            }
            listener.onFail(-502, "output file is null");
        }
    }

}
