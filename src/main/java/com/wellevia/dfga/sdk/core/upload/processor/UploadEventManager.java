/*
 * Single entry point for uploads. Each public method first requires that initialization has
 * started and data collection is enabled, and most also skip while the app is in the background or
 * the database is being cleaned. Stored-log types go through the processor chain: uploadClientLog
 * and uploadNetCorrectLog hand it to AsyncExecutor, while uploadEvent runs it on the caller's
 * thread. Realtime errors send a single event or a raw JSON body, with one retry after
 * DomainManager.forceSwitch.
 */
package com.wellevia.dfga.sdk.core.upload.processor;

import android.content.Context;

import com.wellevia.dfga.sdk.bean.Event;
import com.wellevia.dfga.sdk.bean.ServerResult;
import com.wellevia.dfga.sdk.db.DatabaseManager;
import com.wellevia.dfga.sdk.manager.DataCollectSettings;
import com.wellevia.dfga.sdk.manager.DomainManager;
import com.wellevia.dfga.sdk.manager.InitManager;
import com.wellevia.dfga.sdk.manager.LifeCycleCallbackManager;
import com.wellevia.dfga.sdk.net.UploadClient;
import com.wellevia.dfga.sdk.utils.AsyncExecutor;
import com.wellevia.dfga.sdk.utils.Logger;

import java.util.Collections;

public class UploadEventManager {

    private static final String LOG_TAG = "--UploadEventManager---";

    /**
     * Chain order: the client-log processor handles "1" and passes the rest to the net-correct
     * processor, which handles "2". Its next link is null, so any other type ends at the base
     * class warning.
     */
    private UploadProcessor uploadProcessor = new ClientLogUploadProcessor(new NetCorrectUploadProcessor(null));

    private UploadEventManager() {
    }

    public enum UploadEventType {
        DB_CLIENT_LOG,
        DB_NET_CORRECT_LOG,
        REALTIME_SDK_ERROR,
        REALTIME_NET_ERROR,
        REALTIME_GAME_ERROR
    }

    /**
     * Holder idiom: INSTANCE is built when the holder class is first initialized, and JVM class
     * initialization runs that only once even across threads.
     */
    public static class UploadEventManagerHolder {
        public static final UploadEventManager INSTANCE = new UploadEventManager();

        public static UploadEventManager getInstance() {
            return INSTANCE;
        }
    }

    public static UploadEventManager getInstance() {
        return UploadEventManagerHolder.getInstance();
    }

    /**
     * With no domains it returns without sending. Otherwise it makes one attempt, and on a null or
     * unsuccessful result switches to the next domain and tries exactly once more. The final
     * outcome is only logged.
     */
    private void uploadRealTimeErrorEvent(Context context, Event event, UploadEventType type) {
        if (DomainManager.getDomains().isEmpty()) {
            Logger.w(LOG_TAG + "uploadRealTimeErrorEvent() logx domains is empty!!!");
            return;
        }

        ServerResult result = UploadClient.upload(context, type, Collections.singletonList(event));
        if (result != null && result.isSuccessful()) {
            Logger.d(LOG_TAG + "result = upload realtime error success. key = " + event.getEventKey() + ", value = " + event.getHint().toString());
            return;
        }
        // 切换到下一个（容灾）
        DomainManager.forceSwitch();
        // This second attempt goes to whatever domain forceSwitch selected.
        ServerResult result2 = UploadClient.upload(context, type, Collections.singletonList(event));
        if (result2 != null && result2.isSuccessful()) {
            Logger.d(LOG_TAG + "result = upload again realtime error success. key = " + event.getEventKey() + ", value = " + event.getHint().toString());
            return;
        }
        Logger.d(LOG_TAG + "result = upload again realtime error failed. key = " + event.getEventKey() + ", value = " + event.getHint().toString());
    }

    /**
     * Same one-retry-after-switch pattern as realtime events, but it posts jsonBody unchanged
     * through postRawJson.
     */
    private void uploadSDKErrorEvent(final Context context, String jsonBody) {
        if (DomainManager.getDomains().isEmpty()) {
            Logger.w(LOG_TAG + "uploadSDKErrorEvent() logx domains is empty!!!");
            return;
        }

        ServerResult result = UploadClient.postRawJson(context, jsonBody);
        if (result != null && result.isSuccessful()) {
            Logger.d("result = upload sdk error success");
            return;
        }

        // 切换到下一个（容灾）
        DomainManager.forceSwitch();
        ServerResult result2 = UploadClient.postRawJson(context, jsonBody);
        if (result2 != null && result2.isSuccessful()) {
            Logger.d("result = upload again sdk error success.");
            return;
        }
        Logger.d("result = upload again sdk error failed.");
    }

    public void uploadClientLog(final Context context) {
        // Unlike uploadEvent and uploadNetCorrectLog, this method does not check the background
        // state, so a client-log run can start while the app is in the background.
        if (!InitManager.isInitStarted()) {
            Logger.d(LOG_TAG + "Dfgasdk is not initialized yet");
            return;
        }
        if (!DataCollectSettings.getInstance().isDataCollectEnabled()) {
            Logger.d(LOG_TAG + "enableDataCollect is false");
            return;
        }
        if (DatabaseManager.getInstance().isCleaning()) {
            Logger.d(LOG_TAG + "deletingAllEvent is true");
            return;
        }

        // The method returns before any upload happens; the chain runs on AsyncExecutor.
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                uploadProcessor.process(context, "1");
            }
        });
    }

    /**
     * Synchronous: the chain or the realtime upload runs on the caller's thread, which is the
     * dispatcher thread when called from UploadEventDispatcher. event is read only by the realtime
     * cases; the stored-log cases ignore it.
     */
    public void uploadEvent(final Context ctx, UploadEventType uploadEventType, final Event event) {
        if (!InitManager.isInitStarted()) {
            Logger.w(LOG_TAG + "Dfgasdk is not initialized yet");
            return;
        }
        if (!DataCollectSettings.getInstance().isDataCollectEnabled()) {
            Logger.w(LOG_TAG + "enableDataCollect is false");
            return;
        }
        if (LifeCycleCallbackManager.getInstance().isInBackground()) {
            Logger.w(LOG_TAG + "uploadEvent: running in background");
            return;
        }
        if (DatabaseManager.getInstance().isCleaning()) {
            Logger.w(LOG_TAG + "deletingAllEvent is true");
            return;
        }

        // REALTIME_SDK_ERROR has no case here and does nothing; SDK errors are sent through
        // uploadSDKError instead.
        switch (uploadEventType) {
            case DB_CLIENT_LOG:
                uploadProcessor.process(ctx, "1");
                break;
            case DB_NET_CORRECT_LOG:
                uploadProcessor.process(ctx, "2");
                break;
            case REALTIME_NET_ERROR:
            case REALTIME_GAME_ERROR:
                uploadRealTimeErrorEvent(ctx, event, uploadEventType);
                break;
        }
    }

    /**
     * There is no cleaning check here because no stored events are touched. Only
     * REALTIME_SDK_ERROR is acted on; any other type returns silently.
     */
    public void uploadSDKError(Context ctx, UploadEventType uploadEventType, String jsonBody) {
        if (!InitManager.isInitStarted()) {
            Logger.w(LOG_TAG + "Dfgasdk is not initialized yet");
            return;
        }
        if (!DataCollectSettings.getInstance().isDataCollectEnabled()) {
            Logger.w(LOG_TAG + "enableDataCollect is false");
            return;
        }
        if (LifeCycleCallbackManager.getInstance().isInBackground()) {
            Logger.w(LOG_TAG + "uploadEvent: running in background");
            return;
        }
        if (uploadEventType == UploadEventType.REALTIME_SDK_ERROR) {
            uploadSDKErrorEvent(ctx, jsonBody);
        }
    }

    /**
     * Same guards as uploadEvent, after which the chain runs for "2" on AsyncExecutor.
     */
    public void uploadNetCorrectLog(final Context context) {
        if (!InitManager.isInitStarted()) {
            Logger.w(LOG_TAG + "Dfgasdk is not initialized yet");
            return;
        }
        if (!DataCollectSettings.getInstance().isDataCollectEnabled()) {
            Logger.w(LOG_TAG + "enableDataCollect is false");
            return;
        }
        if (LifeCycleCallbackManager.getInstance().isInBackground()) {
            Logger.w(LOG_TAG + "uploadEvent: running in background");
            return;
        }
        if (DatabaseManager.getInstance().isCleaning()) {
            Logger.w(LOG_TAG + "deletingAllEvent is true");
            return;
        }

        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                uploadProcessor.process(context, "2");
            }
        });
    }
}
