/*
 * Builds hint events through a Builder and saves them to the local database instead of uploading
 * them at once. Builder collects context, task id, event key, priority, source type and hints.
 * build passes these through the Builder's static getters to the BaseEvent constructor. The event
 * reports type 1, so BaseEvent.complete suppresses it while interval reporting is disabled.
 * handleEvent drops events that EventDeduplicator flags as duplicates, recording the discard, and
 * saves the rest.
 */
package com.wellevia.dfga.sdk.core.event;

import android.content.Context;

import com.wellevia.dfga.sdk.bean.Event;
import com.wellevia.dfga.sdk.common.Constant;
import com.wellevia.dfga.sdk.core.event.base.BaseEvent;
import com.wellevia.dfga.sdk.manager.EventDeduplicator;
import com.wellevia.dfga.sdk.net.JsonUtils;
import com.wellevia.framework.base.device.DeviceUtilsExtra;

import java.util.HashMap;
import java.util.Map;

/**
 * Hint事件
 */
public final class HintEvent extends BaseEvent {

    private Map<String, String> hints;

    private HintEvent(Builder builder) {
        super(Builder.getContext(builder), Builder.getTaskId(builder), Builder.getEventKey(builder),
                Builder.getPriority(builder), Builder.getSourceType(builder));
        // A null hint map becomes an empty HashMap; a supplied map is not copied, so the
        // miitErrorCode entry below is written into the caller's map.
        this.hints =
                Builder.getHints(builder) == null ? new HashMap<String, String>() : Builder.getHints(builder);

        // 事件上增加miit的错误码
        if (!Constant.EventKey.GET_EMN.equals(Builder.getEventKey(builder))) {
            this.hints.put("miitErrorCode", DeviceUtilsExtra.getCoreMiitErrorCode(Builder.getContext(builder)));
        }
    }

    @Override
    public String getNetworkType(String appId) {
        return null;
    }

    @Override
    public void handleEvent(Event event) {
        // Duplicates are recorded through EventDeduplicator and not saved.
        if (EventDeduplicator.isDuplicateEvent(event)) {
            EventDeduplicator.recordDiscard(event);
            return;
        }
        saveEvent(event);
    }

    @Override
    public String getHint() {
        return JsonUtils.mapToJson(hints);
    }

    @Override
    public String getType() {
        return "1";
    }

    public static class Builder {

        private Context context;
        private int taskId;
        private String eventKey;
        /**
         * Starts at 0 unless setPriority is called, whereas the BaseEvent constructors that take
         * no priority use 2.
         */
        private int priority;
        private Map<String, String> hints;

        private int sourceType = Constant.SourceType.SOURCE_SDK;

        public Builder setSourceType(int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setEventKey(String eventKey) {
            this.eventKey = eventKey;
            return this;
        }

        public Builder setHints(Map<String, String> hints) {
            this.hints = hints;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setTaskId(int taskId) {
            this.taskId = taskId;
            return this;
        }

        /**
         * setContext must be called first: BaseEvent's constructor calls getApplicationContext on
         * the context, so a null context throws NullPointerException.
         */
        public HintEvent build() {
            return new HintEvent(this);
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static int getTaskId(Builder builder) {
            return builder.taskId;
        }

        public static String getEventKey(Builder builder) {
            return builder.eventKey;
        }

        public static int getPriority(Builder builder) {
            return builder.priority;
        }

        public static int getSourceType(Builder builder) {
            return builder.sourceType;
        }

        /**
         * Returns a raw Map, which the constructor assigns to the typed hints field unchecked.
         */
        public static Map getHints(Builder builder) {
            return builder.hints;
        }
    }
}
