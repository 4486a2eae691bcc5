/*
 * Wraps one voice engine behind a singleton that also serves as the engine's event listener. Each
 * engine event (record, speech-to-text, download or play finished) is routed to the app callback
 * stored when the matching request began, through fields and maps that requests and events share.
 * checkGMEConfig has to succeed before the engine is usable. Recording, recognising, downloading
 * and microphone requests are handed to worker tasks that are given this instance. Recording and
 * microphone requests continue in the permission-result methods here.
 */
package com.wellevia.activity.audio;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.wellevia.activity.bean.BaseHttpResponse;
import com.wellevia.activity.bean.open.GMEAudioConfig;
import com.wellevia.activity.dfga.DfgaManager;
import com.wellevia.activity.manager.DomainManager;
import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.models.GameUserInfo;
import com.wellevia.activity.models.GameUserInfoHolder;
import com.wellevia.activity.cache.FileCacheManager;
import com.wellevia.activity.net.DownloadHttpEngine;
import com.wellevia.activity.thread.ThreadUtils;
import com.wellevia.activity.utils.Logger;
import com.wellevia.voicesdk.OneVoiceSDK;
import com.wellevia.voicesdk.WPRTCErrorCode;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The voice API: records (with speech-to-text when asked), plays, downloads and recognises voice
 * files and switches the microphone, through the voice engine. The engine is set up once from the
 * voice config the server gives (/api/gme/config: app id, auth buffer).
 */
public class AudioOperationManager implements OneVoiceSDK.Listener {
    /**
     * Result of checkGMEConfig; onFail carries the server's code, the engine's init code, or -502
     * for a missing body and -503 for a failed request.
     */
    public interface IGMEInitCallback {
        void onSuccess();

        void onFail(int code, String msg);
    }

    /**
     * Built when the class initialises, so the engine listener is registered before any caller
     * gets the instance.
     */
    private static final AudioOperationManager INSTANCE = new AudioOperationManager();

    /**
     * Passed to the per-operation engine calls (record, play, duration, speech-to-text,
     * microphone); this class never reassigns it.
     */
    int mPlatformType = 0;
    /**
     * Taken from each config reply that has a result, before the engine init is tried; empty when
     * the server omits it.
     */
    String authBuffer = "";
    int mIsSpamUrl = 0;
    /**
     * Role of the current game user, or empty when there is none; it is the config request's
     * parameter, the fallback open id and the role in reports.
     */
    String mRoleId = "";
    /**
     * Not assigned in this class; isRoomEntered and the microphone report read it.
     */
    String mRoomId = "";
    /**
     * Pending downloads keyed by URL; the pair holds the value passed on to the download report
     * and the app callback, and the entry is removed when its event arrives.
     */
    final HashMap<String, Pair<String, IAudioDownloadCallback>> mDownloadCallback = new HashMap<>();
    /**
     * Pending speech-to-text callbacks keyed by the file id the engine reports back; recorded
     * files are registered under their path.
     */
    final HashMap<String, IAudioRecognizeCallback> mUploadRecognizeCallback = new HashMap<>();
    /**
     * Callback of the recording in progress, or null when there is none, which turns stopRecording
     * into a no-op.
     */
    IAudioRecordCallback mRecordingCallback;
    private boolean mRecordingTranslate;
    private boolean mRecordingCancelled;
    private IAudioPlayCallback mPlayCallback;
    private String mPlayingPath;
    /**
     * Volatile because the HTTP callback sets it while later callers of checkGMEConfig read it.
     */
    private volatile boolean mGmeInit;
    private boolean mMicEnabled;

    private AudioOperationManager() {
        // Registers the single instance as the engine's listener, so the on... methods below
        // receive its events.
        OneVoiceSDK.getInstance().setListener(this);
    }

    public static AudioOperationManager getInstance() {
        return INSTANCE;
    }

    // ---- engine set-up ----

    /** Sets the engine up from the server's voice config once (again when forced). */
    public void checkGMEConfig(boolean force, final IGMEInitCallback callback) {
        // Once the engine is up, the fetch is skipped; force fetches and re-initialises even then.
        if (mGmeInit && !force) {
            callback.onSuccess();
            return;
        }
        GameUserInfo user = GameUserInfoHolder.getInstance().getGameUserInfoBean(SdkEnvironment.getInstance().getAppContext());
        // The role id is refreshed on every fetch.
        mRoleId = user == null || user.getRoleId() == null ? "" : user.getRoleId();
        DownloadHttpEngine.getGMEConfig(mRoleId).enqueue(new Callback<BaseHttpResponse<GMEAudioConfig>>() {
            @Override
            public void onResponse(Call<BaseHttpResponse<GMEAudioConfig>> call, Response<BaseHttpResponse<GMEAudioConfig>> response) {
                BaseHttpResponse<GMEAudioConfig> body = response == null ? null : response.body();
                // A non-zero code or a missing result fails with the server's code; a null body
                // fails with -502, and mGmeInit is left unchanged.
                if (body == null || body.getCode() != 0 || body.getResult() == null) {
                    callback.onFail(body == null ? -502 : body.getCode(), "get voice config failed.");
                    return;
                }
                GMEAudioConfig config = body.getResult();
                authBuffer = config.getAuthBuffer() == null ? "" : config.getAuthBuffer();
                // The server's open id is used when present; null or empty falls back to the role
                // id.
                String openId = TextUtils.isEmpty(config.getOpenId()) ? mRoleId : config.getOpenId();
                int code = OneVoiceSDK.getInstance().init(SdkEnvironment.getInstance().getAppContext(), config.getAppId(), openId);
                if (code != WPRTCErrorCode.Success) {
                    callback.onFail(code, "voice engine init failed.");
                    return;
                }
                // Set only after a successful init; a failed forced re-init leaves an earlier true
                // in place.
                mGmeInit = true;
                callback.onSuccess();
            }

            @Override
            public void onFailure(Call<BaseHttpResponse<GMEAudioConfig>> call, Throwable t) {
                callback.onFail(-503, "get voice config failed: " + t.getMessage());
            }
        });
    }

    public boolean isRoomEntered() {
        // A room id of "" or null counts as not entered.
        return !TextUtils.isEmpty(mRoomId);
    }

    public String getGMEVersion() {
        return OneVoiceSDK.getInstance().getVersion();
    }

    /**
     * Fixed values fed into the microphone report; the engine is not queried.
     */
    public int getEnableSpeaker() {
        return 1;
    }

    public int getSpeakerVolume() {
        return 100;
    }

    public int getMicVolume() {
        // 100 after the last microphone switch succeeded, otherwise 0.
        return mMicEnabled ? 100 : 0;
    }

    // ---- recording ----

    public void startRecording(Activity activity, boolean isTranslate, IAudioRecordCallback callback) {
        // The task runs off the caller's thread; the result arrives later through callback.
        ThreadUtils.execute(new StartRecordingTask(this, isTranslate, callback, activity));
    }

    /** After the microphone permission: starts recording into savePath when it was granted. */
    void askBlueConnectPermissionWhenStartRecording(Activity activity, List<String> granted, List<String> denied,
                                                    List<String> neverAsk, final IAudioRecordCallback callback,
                                                    final boolean isTranslate, final String savePath) {
        // A null or empty granted list fails with -504 before the engine is touched.
        if (granted == null || granted.isEmpty()) {
            if (callback != null) callback.onFail(-504, "microphone permission denied.");
            return;
        }
        int code = OneVoiceSDK.getInstance().startRecordingPlatform(mPlatformType, savePath);
        if (code != WPRTCErrorCode.Success) {
            if (callback != null) callback.onFail(code, "start recording failed.");
            return;
        }
        // Stored only once the engine accepted the start; onRecordComplete reads all three.
        mRecordingCallback = callback;
        mRecordingTranslate = isTranslate;
        mRecordingCancelled = false;
        if (callback instanceof IAudioStartRecordingCallback) {
            ((IAudioStartRecordingCallback) callback).onStartRecording();
        }
    }

    /** Ends the recording; a cancelled one reports -5 instead of its file. */
    public void stopRecording(boolean cancel) {
        if (mRecordingCallback == null) {
            return;
        }
        // Only a flag is set here; the outcome is decided when the engine reports completion.
        mRecordingCancelled = cancel;
        OneVoiceSDK.getInstance().stopRecordingPlatform(mPlatformType);
    }

    @Override
    public void onRecordComplete(int code, String path) {
        IAudioRecordCallback callback = mRecordingCallback;
        // Taking and clearing the callback first makes a second completion event for the same
        // recording return early.
        mRecordingCallback = null;
        if (callback == null) return;
        if (mRecordingCancelled) {
            callback.onFail(-5, "recording cancelled.");
            return;
        }
        if (code != WPRTCErrorCode.Success) {
            callback.onFail(code, "recording failed.");
            return;
        }
        // With translation, the speech-to-text request is only queued: onComplete fires at once,
        // and the text arrives later through onProgress.
        int duration = OneVoiceSDK.getInstance().getVoiceFileDuration(mPlatformType, path);
        if (mRecordingTranslate) {
            recognizePath(path, callback);
        }
        DfgaManager.getInstance().reportUploadGMEVoice(mRoleId, "ptt", path, duration, 0, getGMEVersion());
        callback.onComplete(0, path, duration);
    }

    private void recognizePath(final String path, final IAudioRecordCallback callback) {
        // Registered under the path before the request so that onSpeechToText, keyed by the
        // reported id, finds it; success forwards the text as progress and failure as onFail.
        mUploadRecognizeCallback.put(path, new IAudioRecognizeCallback() {
            @Override
            public void onSuccess(String url, String text) {
                callback.onProgress(path, text);
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }
        });
        // Simplified Chinese is both the source and the target language.
        OneVoiceSDK.getInstance().speechToTextPlatform(mPlatformType, path, com.wellevia.voicesdk.LanguageType.CHINESE_SIMPLE,
                com.wellevia.voicesdk.LanguageType.CHINESE_SIMPLE, -1);
    }

    // ---- recognise, download, play ----

    public void recognizeAudioUrl(String url, IAudioRecognizeCallback callback) {
        ThreadUtils.execute(new RecognizeAudioUrlTask(this, url, callback));
    }

    @Override
    public void onSpeechToText(int code, String fileId, String text) {
        // remove makes each request answer once; events with unknown ids are dropped.
        IAudioRecognizeCallback callback = mUploadRecognizeCallback.remove(fileId);
        if (callback == null) return;
        if (code == WPRTCErrorCode.Success) callback.onSuccess(fileId, text);
        else callback.onFail(code, "speech to text failed.");
    }

    public void downloadAudioFile(String suffix, String downloadUrl, String savePath, IAudioDownloadCallback callback) {
        ThreadUtils.execute(new DownloadAudioTask(this, suffix, downloadUrl, savePath, callback));
    }

    @Override
    public void onDownloadComplete(int code, String savePath, String url) {
        Pair<String, IAudioDownloadCallback> entry = mDownloadCallback.remove(url);
        if (entry == null || entry.second == null) return;
        // Duration is read only on success and is 0 otherwise; the report is sent for both
        // outcomes, and a successful file is cached under its URL before the callback runs.
        int duration = code == WPRTCErrorCode.Success ? OneVoiceSDK.getInstance().getVoiceFileDuration(mPlatformType, savePath) : 0;
        DfgaManager.getInstance().reportDownloadGMEVoice(mRoleId, entry.first, url, duration, code, getGMEVersion());
        if (code == WPRTCErrorCode.Success) FileCacheManager.getInstance().saveToCache(url, savePath);
        if (code == WPRTCErrorCode.Success) entry.second.onSuccess(url, savePath, duration);
        else entry.second.onFail(code, "download voice failed.");
    }

    public void playAudioFile(String path, IAudioPlayCallback callback) {
        // A null or empty path fails with -501 without calling the engine.
        if (TextUtils.isEmpty(path)) {
            if (callback != null) callback.onFail(-501, "path is empty.");
            return;
        }
        mPlayCallback = callback;
        mPlayingPath = path;
        // A failed start clears the callback and reports the engine's code.
        int code = OneVoiceSDK.getInstance().playRecordedFilePlatform(mPlatformType, path);
        if (code != WPRTCErrorCode.Success) {
            mPlayCallback = null;
            if (callback != null) callback.onFail(code, "play failed.");
        }
    }

    public void stopPlayingAudioFile() {
        // Cleared before the stop, so onPlayComplete ignores the stopped file's event.
        mPlayCallback = null;
        mPlayingPath = null;
        OneVoiceSDK.getInstance().stopPlayFilePlatform(mPlatformType);
    }

    @Override
    public void onPlayComplete(int code, String path) {
        IAudioPlayCallback callback = mPlayCallback;
        // Only the event for the current path is delivered; e.g. after playing a.amr and then
        // b.amr, a late event for a.amr is dropped because mPlayingPath is b.amr.
        if (callback == null || path == null || !path.equals(mPlayingPath)) return;
        // Cleared so one playback answers once; mPlayingPath is kept.
        mPlayCallback = null;
        if (code == WPRTCErrorCode.Success) callback.onComplete(path);
        else callback.onFail(code, "play failed.");
    }

    // ---- microphone ----

    public void setMicEnable(boolean enable, Activity activity, IAudioMicCallback callback) {
        // The enable flag goes to the task; the permission-result method below only ever switches
        // the microphone on.
        ThreadUtils.execute(new SetMicEnableTask(this, enable, activity, callback));
    }

    /** After the microphone permission: switches the microphone on when it was granted. */
    void askBlueConnectPermissionWhenSetMic(Activity activity, List<String> granted, IAudioMicCallback callback) {
        if (granted == null || granted.isEmpty()) {
            if (callback != null) callback.onFail(-504, "microphone permission denied.");
            return;
        }
        // mMicEnabled records whether the engine accepted the switch, and getMicVolume derives
        // from it.
        int code = OneVoiceSDK.getInstance().setupEnableMic(mPlatformType, true);
        mMicEnabled = code == WPRTCErrorCode.Success;
        // Sent for success and failure alike, carrying the engine's code.
        DfgaManager.getInstance().reportOpenMicrophone(mRoomId, 1, 1, getEnableSpeaker(), 1, getSpeakerVolume(),
                getMicVolume(), code, getGMEVersion());
        if (callback == null) return;
        if (mMicEnabled) callback.onSuccess();
        else callback.onFail(code, "open mic failed.");
    }
}
