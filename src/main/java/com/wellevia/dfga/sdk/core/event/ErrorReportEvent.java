/*
 * Reports an SDK error straight to the server instead of queuing it in the database. The
 * constructor stores the message and hint map and adds the MIIT error code to the hints.
 * handleEvent takes the Event built by BaseEvent.buildEvent, nests a device map and an event map
 * under the keys device and event, and serializes them to JSON. It passes that text to
 * UploadEventManager.uploadSDKError as a real-time SDK error. getHint and getType return null, so
 * the built Event carries no hint and the report switches in BaseEvent.complete never hold it
 * back.
 */
package com.wellevia.dfga.sdk.core.event;

import android.content.Context;

import com.wellevia.dfga.sdk.bean.Event;
import com.wellevia.dfga.sdk.common.Constant;
import com.wellevia.dfga.sdk.core.event.base.BaseEvent;
import com.wellevia.dfga.sdk.core.upload.processor.UploadEventManager;
import com.wellevia.dfga.sdk.net.JsonUtils;
import com.wellevia.dfga.sdk.utils.AppUtils;
import com.wellevia.dfga.sdk.utils.DeviceInfoUtils;
import com.wellevia.dfga.sdk.utils.ExceptionUtils;
import com.wellevia.framework.base.device.DeviceUtilsExtra;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 错误上报事件
 */
public final class ErrorReportEvent extends BaseEvent {

    private String message;
    private Map<String, String> hints;

    public ErrorReportEvent(Context context, int taskId, String eventKey, String message,
                            Map<String, String> hints) {
        super(context, taskId, eventKey);
        this.message = message;
        // A passed map is kept and written to rather than copied, so the caller's own map gains
        // the miitErrorCode entry; null gets a fresh HashMap.
        this.hints = hints == null ? new HashMap<String, String>() : hints;

        this.hints.put("miitErrorCode", DeviceUtilsExtra.getCoreMiitErrorCode(context));
    }

    private Map<String, Object> buildEventMap(Event event) {
        Map<String, Object> event1 = new HashMap<>();
        event1.put("aid", event.getAppId());
        event1.put("chn", event.getChannel());
        event1.put("code", event.getEventKey());
        // Stores the map itself; it becomes a nested JSON object when handleEvent serializes the
        // whole payload.
        event1.put("hint", hints);
        event1.put("msg", message);
        event1.put("snid", event.getSessionId());
        event1.put("tid", event.getTaskId());
        event1.put("ts", event.getTimestamp());
        event1.put("tvn", event.getTaskVersion());
        event1.put("vc", AppUtils.getVersionTag(context));

        String oneAppId = event.getOneAppId();
        // The oaid key is left out entirely when the one-app id is empty, instead of being sent
        // with an empty value.
        if (!ExceptionUtils.isEmpty(oneAppId)) {
            event1.put("oaid", String.valueOf(oneAppId));
        }
        return event1;
    }

    private Map<String, String> buildDeviceMap() {
        Map<String, String> device = new HashMap<>();
        device.put("dmd", DeviceInfoUtils.getModel());
        device.put("dss", DeviceInfoUtils.getOsVersion());
        device.put("dtp", DeviceInfoUtils.getManufacturer());
        device.put("jb", Constant.DefaultValue.NULL);
        device.put("os", DeviceInfoUtils.getOsType());
        device.put("pn", context.getPackageName());
        device.put("sdk", Constant.sdkVersion);
        // The udid is derived from the ad id and the af id together.
        device.put("udid", DeviceInfoUtils.getDfgaUdid(context, DeviceInfoUtils.getAdId(context),
                DeviceInfoUtils.getAfId(context)));
        device.put("lag", Locale.getDefault().toString());
        return device;
    }

    @Override
    public String getNetworkType(String appId) {
        return null;
    }

    @Override
    public void handleEvent(Event event) {
        Map<String, Object> content = new HashMap<>();
        // 添加设备信息
        content.put("device", buildDeviceMap());
        // 添加事件信息
        content.put("event", buildEventMap(event));

        UploadEventManager.getInstance()
                .uploadSDKError(context, UploadEventManager.UploadEventType.REALTIME_SDK_ERROR,
                        JsonUtils.toJson(content));
    }

    /**
     * Returns null because the hints travel inside the payload built in handleEvent, not in
     * Event.hint.
     */
    @Override
    public String getHint() {
        return null;
    }

    @Override
    public String getType() {
        return null;
    }
}
