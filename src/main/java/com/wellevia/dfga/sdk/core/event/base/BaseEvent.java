/*
 * Defines the life of one SDK event. A subclass supplies hint, type and network type, complete
 * builds an Event from the SDK config and this object's fields, and handleEvent then saves it
 * through DatabaseManager or uploads it through UploadEventManager. Events are ordered by priority
 * and then by a sequence number set through setSequence, and finish removes the event from its
 * EventScheduler. buildEvent also keeps the current scene id in SdkConfigManager: enter-scenario
 * events set it, exit-scenario events clear it, and every other event is stamped with the scene in
 * effect.
 */
package com.wellevia.dfga.sdk.core.event.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.wellevia.dfga.sdk.DfgaConfig;
import com.wellevia.dfga.sdk.bean.Event;
import com.wellevia.dfga.sdk.common.Constant;
import com.wellevia.dfga.sdk.core.generate.EventScheduler;
import com.wellevia.dfga.sdk.core.upload.processor.UploadEventManager;
import com.wellevia.dfga.sdk.db.DatabaseManager;
import com.wellevia.dfga.sdk.manager.ForegroundHelper;
import com.wellevia.dfga.sdk.manager.SdkConfigManager;
import com.wellevia.dfga.sdk.manager.SdkSettings;
import com.wellevia.dfga.sdk.manager.cache.EventCounterStore;
import com.wellevia.dfga.sdk.net.JsonUtils;
import com.wellevia.dfga.sdk.utils.AppUtils;
import com.wellevia.dfga.sdk.utils.DeviceInfoUtils;
import com.wellevia.dfga.sdk.utils.DigestUtils;
import com.wellevia.dfga.sdk.utils.Logger;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 事件基类
 */
public abstract class BaseEvent<T> implements Comparable<BaseEvent<T>> {

    private static final String LOG_TAG = "---BaseEvent---";

    public static final String TAG_REQUEST = "tag_request";

    private static final String DEFAULT_URL = "default_url";

    public static final int MODE_DEFAULT = 0;

    public static final int MODE_EXTRA = 1;

    public static final int MAX_PAYLOAD_SIZE = 1024 * 100;

    /**
     * Boxed so an unset sequence stays null; getSequence throws in that case, and compareTo needs
     * it set on both events when their priorities match, because unboxing null throws.
     */
    private Integer sequence;

    private EventScheduler requestQueue;

    /**
     * Holds the application context taken in the main constructor, so an event does not keep an
     * Activity alive.
     */
    @SuppressLint("StaticFieldLeak") protected Context context;

    private int taskId;

    protected String eventKey;

    private Object tag;

    /**
     * Set by cancel and read through isCanceled; complete itself does not check it.
     */
    private volatile boolean canceled = false;

    protected int priority = 2;

    protected int sourceType = Constant.SourceType.SOURCE_SDK;

    public BaseEvent(Context context, int taskId, String eventKey) {
        this(context, taskId, eventKey, 2);
    }

    public BaseEvent(Context context, int taskId, String eventKey, int priority) {
        this(context, taskId, eventKey, priority, Constant.SourceType.SOURCE_SDK);
    }

    public BaseEvent(Context context, int taskId, String eventKey, int priority, int sourceType) {
        // The context must be non-null, since getApplicationContext is called on it.
        this.context = context.getApplicationContext();
        this.taskId = taskId;
        this.eventKey = eventKey;
        this.priority = priority;
        this.sourceType = sourceType;
    }

    @Override
    public int compareTo(BaseEvent<T> another) {
        int left = this.getPriority();
        int right = another.getPriority();
        Logger.d(TAG_REQUEST, "compareTo() this: " + this + ", other: " + another);
        // A smaller priority value sorts first, and equal priorities fall back to ascending
        // sequence. For example priority 1 against 2 gives -1, and two priority-2 events with
        // sequences 5 and 3 give 2, so the second comes first.
        return left == right ? this.sequence - another.sequence : left - right;
    }

    public BaseEvent setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public BaseEvent setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void cancel() {
        this.canceled = true;
    }

    public void deleteEvent(Event event) {
        boolean deleteResult = DatabaseManager.getInstance().saveEvent(context, event);
        Logger.d("delete result: " + deleteResult);
        if (!deleteResult) {
            DatabaseManager.getInstance().saveEvent(context, event);
        }
    }


    // Associates this request with the given queue. The request queue will be notified when
    // this request has finished.

    public void setRequestQueue(EventScheduler requestQueue) {
        this.requestQueue = requestQueue;
    }

    /**
     * Notifies the request queue that this event has finished.
     */
    public void finish(String tag) {
        // Does nothing when no queue was set through setRequestQueue.
        if (requestQueue != null) {
            requestQueue.removeEvent(this);
        }
    }

    /**
     * Builds the event and hands it to handleEvent unless its report switch is off. The built
     * Event is returned either way, and it is null when eventKey is empty or no config is set.
     */
    public Event complete() {
        Logger.d(TAG_REQUEST, "completeEvent() this: " + this);
        Event event = null;
        // With an empty or null key no Event is built, so buildEvent never gets a null eventKey
        // from here.
        if (!TextUtils.isEmpty(eventKey)) {
            event = buildEvent();

        }

        if (sourceType == 0) {
            EventCounterStore.incrementGeneratedEvents(context);
        }


        // && binds tighter than ||, so this reads (type 1 and interval reporting disabled) or
        // (type 2 and monitor reporting disabled); a null type never matches. When suppressed,
        // nothing is saved or uploaded and the saved counter is not incremented, yet the Event is
        // still returned.
        if ("1".equals(getType()) && SdkSettings.isIntervalTimeDisabled(context) || "2".equals(getType())
                && SdkSettings.isMonitorIntervalDisabled(context)) {
            // 1、正式事件间隔禁止上报, 2、监测事件禁止上报. SP关闭事件上报

        } else {

            if (event != null) {
                handleEvent(event);
            }
            if (sourceType == 0) {
                EventCounterStore.incrementSavedToDb(context);
            }


            // Runs after handleEvent, so a loginSDK event has been handed on before the NetCorrect
            // log upload is requested.
            if (event != null && event.getEventKey().equals("loginSDK")) {
                // 主动上报netCorrect
                UploadEventManager.getInstance().uploadNetCorrectLog(context);
            }
        }

        return event;
    }

    public abstract String getNetworkType(String channel);


    public final void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public abstract void handleEvent(Event event);

    // 生成事件
    public Event buildEvent() {
        DfgaConfig config = SdkConfigManager.getInstance().getConfig();
        if (config == null) {
            Logger.w(LOG_TAG + "MemoryCache dfgaConfig is null");
            return null;
        }
        String appId = SdkConfigManager.getInstance().getAppId();
        // The same timestamp string goes into both the token and setTimestamp, so the two always
        // match.
        String tt = String.valueOf(System.currentTimeMillis());
        // The token input is the plain concatenation of taskId, appId, eventKey, timestamp and
        // secretKey; a taskId of 7 and an appId of a1 start the string with 7a1.
        String token = DigestUtils.digest(taskId + appId + eventKey + tt + Constant.secretKey);

        String value = ForegroundHelper.getInstance().getCachedValue(context);

        Event target = new Event().setAppId(appId).setOneAppId(String.valueOf(config.oneAppId))
                .setPlatform(TextUtils.isEmpty(config.platform) ? Constant.DefaultValue.NULL : config.platform)
                .setMediaId(String.valueOf(config.mediaId)).setBattery(Constant.DefaultValue.NULL)
                .setChannel(String.valueOf(config.channelId)).setEventKey(eventKey).setHint(getHint())
                .setLocation(Constant.DefaultValue.NULL)
                .setNetw(getNetworkType(appId)).setSessionId(DeviceInfoUtils.getUniqueId(context))
                .setTaskId(String.valueOf(taskId)).setTaskVersion(Constant.DefaultValue.NULL).setTimestamp(tt)
                .setToken(token).setType(getType()).setVersionCode(AppUtils.getVersionTag(context))
                .setWriteEvent(value).setEventUrl(getEventUrl()).setPriority(priority)
                .setSourceType(String.valueOf(sourceType))
                .setClientLang(SdkConfigManager.getInstance().getOaid())
                .setServerTimeZone(SdkConfigManager.getInstance().getSecondaryId())
                .setServerId(SdkConfigManager.getInstance().getPrimaryId());
        // eventKey must be non-null here; complete guarantees this, a direct call does not.
        if (eventKey.equals(Constant.EventKey.EXIT_SCENARIO_PERFORMANCE)) {
            target.setScene(SdkConfigManager.getInstance().getUuid());
            // Reset after stamping, so this exit event carries the scene and later events carry
            // the literal NULL.
            SdkConfigManager.getInstance().setUuid(Constant.DefaultValue.NULL);
            return target;
        } else if (eventKey.equals(Constant.EventKey.ENTER_SCENARIO_PERFORMANCE)) {
            Map<String, String> hints = JsonUtils.fromJsonWithType(getHint(), new TypeToken<Map<String, String>>() {
            });
            // For example a hint of {scene: s1, a: b} stores s1 as the current scene, rewrites the
            // hint to {a: b} and stamps s1; a hint without scene keeps the previous scene.
            if (hints != null && hints.containsKey("scene")) {
                SdkConfigManager.getInstance().setUuid(hints.get("scene"));
                hints.remove("scene");
                target.setHint(JsonUtils.mapToJson(hints));
            }
            target.setScene(SdkConfigManager.getInstance().getUuid());
            return target;
        } else {
            target.setScene(SdkConfigManager.getInstance().getUuid());
            return target;
        }
    }

    public BaseEvent setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public void saveEvent(Event event) {
        Logger.d(LOG_TAG + "DfgaSDK save event begin:" + event);

        // On failure the update is tried once more, and the second result is ignored, so a second
        // failure leaves only the one warning.
        boolean updateResult = DatabaseManager.getInstance().updateEvent(context, event);
        if (!updateResult) {
            Logger.w("DfgaSDK save event error! try again");
            DatabaseManager.getInstance().updateEvent(context, event);
        }
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getEventUrl() {
        // Overridable; the base returns the constant text default_url.
        return DEFAULT_URL;
    }

    public abstract String getHint();

    public int getPriority() {
        return priority;
    }

    public final int getSequence() {
        if (sequence == null) {
            throw new IllegalStateException("getSequence called before setSequence");
        }
        return sequence;
    }

    public Object getTag() {
        return tag;
    }

    public abstract String getType();

    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public String toString() {
        return "BaseEvent{" + ", mTaskId=" + taskId + ", mEventKey='" + eventKey + '\'' + ", mSequence="
                + sequence + ", mRequestQueue=" + requestQueue + ", mCanceled=" + canceled
                + ", mPriority=" + priority + '}';
    }
}
