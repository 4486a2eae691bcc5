// Stand-in for the voice engine (GME) behind com.wellevia.voicesdk: recording, playback, voice
// file download, duration and speech-to-text. There is no microphone or speech engine here: a
// "recording" is a small file "VOICE:<durationMs>:<text>" written when recording stops, its
// duration and text are read back from it, playback completes at once, and a download is a plain
// HTTP GET of the address into the save path. Results come through the Listener on the main thread.
package com.wellevia.voicesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class OneVoiceSDK {
    public interface Listener {
        void onRecordComplete(int code, String path);

        void onPlayComplete(int code, String path);

        void onDownloadComplete(int code, String savePath, String url);

        void onSpeechToText(int code, String fileId, String text);
    }

    private static final OneVoiceSDK INSTANCE = new OneVoiceSDK();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Listener listener;
    private boolean init;
    private String appId;
    private boolean micEnabled;
    private String recordingPath;
    private long recordingStart;
    private String recordingText = "";

    public static OneVoiceSDK getInstance() {
        return INSTANCE;
    }

    public int init(Context context, String appId, String openId) {
        if (appId == null || appId.isEmpty()) return WPRTCErrorCode.InvalidParam;
        this.appId = appId;
        init = true;
        return WPRTCErrorCode.Success;
    }

    public boolean isInit() {
        return init;
    }

    public String getVersion() {
        return "standin-1.0";
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The auth buffer is ignored and any call after init succeeds; GME checks the buffer before
     * speech-to-text can run.
     */
    public int applyTranslationKeyPlatform(int platform, byte[] authBuffer) {
        return init ? WPRTCErrorCode.Success : WPRTCErrorCode.NotInit;
    }

    public int setupEnableMic(int platform, boolean enable) {
        if (!init) return WPRTCErrorCode.NotInit;
        micEnabled = enable;
        return WPRTCErrorCode.Success;
    }

    public boolean isMicEnabled() {
        return micEnabled;
    }

    /** The text the next recording will carry (what the stand-in "hears"). */
    public void setRecordingText(String text) {
        recordingText = text == null ? "" : text;
    }

    public int startRecordingPlatform(int platform, String path) {
        if (!init) return WPRTCErrorCode.NotInit;
        if (path == null || path.isEmpty()) return WPRTCErrorCode.InvalidParam;
        recordingPath = path;
        recordingStart = SystemClock.elapsedRealtime();
        return WPRTCErrorCode.Success;
    }

    public int stopRecordingPlatform(int platform) {
        final String path = recordingPath;
        if (path == null) return WPRTCErrorCode.Fail;
        recordingPath = null;
        long duration = Math.max(1, SystemClock.elapsedRealtime() - recordingStart);
        int code = WPRTCErrorCode.Success;
        try {
            File f = new File(path);
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(("VOICE:" + duration + ":" + recordingText).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            code = WPRTCErrorCode.Fail;
        }
        final int c = code;
        post(() -> {
            if (listener != null) listener.onRecordComplete(c, path);
        });
        return WPRTCErrorCode.Success;
    }

    public int cancelRecordingPlatform(int platform) {
        recordingPath = null;
        return WPRTCErrorCode.Success;
    }

    /**
     * Only files in this stub's VOICE format have a duration; a real audio file gives 0 here,
     * where GME reads its length.
     */
    public int getVoiceFileDuration(int platform, String path) {
        String[] parts = read(path);
        if (parts == null) return 0;
        try {
            return Integer.parseInt(parts[1]);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The language arguments are ignored, and an http file id is not fetched but yields empty text
     * with Success, where GME transcribes the uploaded file.
     */
    public int speechToTextPlatform(int platform, final String fileId, String srcLanguage, String dstLanguage, int timeout) {
        if (!init) return WPRTCErrorCode.NotInit;
        if (fileId == null || fileId.isEmpty()) return WPRTCErrorCode.InvalidParam;
        new Thread(() -> {
            String[] parts = fileId.startsWith("http") ? null : read(fileId);
            final String text = parts != null && parts.length > 2 ? parts[2] : "";
            post(() -> {
                if (listener != null) listener.onSpeechToText(WPRTCErrorCode.Success, fileId, text);
            });
        }).start();
        return WPRTCErrorCode.Success;
    }

    public int downloadRecordedFilePlatform(int platform, final String url, final String savePath, int timeout) {
        if (!init) return WPRTCErrorCode.NotInit;
        if (url == null || url.isEmpty() || savePath == null || savePath.isEmpty()) return WPRTCErrorCode.InvalidParam;
        new Thread(() -> {
            int code = WPRTCErrorCode.Success;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                if (conn.getResponseCode() / 100 != 2) {
                    code = WPRTCErrorCode.Fail;
                } else {
                    File f = new File(savePath);
                    if (f.getParentFile() != null) f.getParentFile().mkdirs();
                    try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(f)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                    }
                }
            } catch (Exception e) {
                code = WPRTCErrorCode.Fail;
            } finally {
                if (conn != null) conn.disconnect();
            }
            final int c = code;
            post(() -> {
                if (listener != null) listener.onDownloadComplete(c, savePath, url);
            });
        }).start();
        return WPRTCErrorCode.Success;
    }

    public int playRecordedFilePlatform(int platform, final String path) {
        if (!init) return WPRTCErrorCode.NotInit;
        // Success here means only that the path is a file; nothing is played, unlike GME, which
        // plays the file before reporting.
        final int code = path != null && new File(path).isFile() ? WPRTCErrorCode.Success : WPRTCErrorCode.Fail;
        post(() -> {
            if (listener != null) listener.onPlayComplete(code, path);
        });
        return WPRTCErrorCode.Success;
    }

    public int stopPlayFilePlatform(int platform) {
        return WPRTCErrorCode.Success;
    }

    private void post(Runnable r) {
        main.post(r);
    }

    private static String[] read(String path) {
        if (path == null) return null;
        File f = new File(path);
        if (!f.isFile()) return null;
        try (InputStream in = new FileInputStream(f)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            String s = new String(out.toByteArray(), StandardCharsets.UTF_8);
            if (!s.startsWith("VOICE:")) return null;
            return s.split(":", 3);
        } catch (Exception e) {
            return null;
        }
    }
}
