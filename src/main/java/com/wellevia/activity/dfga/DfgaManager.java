/*
 * Builds flat string-to-string event maps for web page, resource download and upload,
 * pre-download, voice and custom events, and hands each map to uploadEvent. uploadEvent forwards
 * the map to a single delegate chosen by init. The manager is one process-wide instance reached
 * through getInstance, and the delegate field is the only state its report methods share. init
 * must run before any report: until a delegate is set, initAppInfo and uploadEvent return without
 * doing anything, so earlier events are dropped silently. Most web and voice events also carry a
 * hard-coded sdkVersion value, and the resource events carry a millisecond duration computed from
 * a start timestamp.
 */
package com.wellevia.activity.dfga;

import android.content.Context;

import com.wellevia.activity.annotation.Keep;
import com.wellevia.activity.bean.open.CosDownloadBean;
import com.wellevia.activity.bean.open.CosUploadBean;
import com.wellevia.activity.models.GameUserInfo;
import com.wellevia.activity.models.GameUserInfoHolder;
import com.wellevia.activity.utils.Logger;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class DfgaManager implements IDfgaInterface {
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile DfgaManager instance;
    /**
     * Receives every uploadEvent and initAppInfo call and stays null until init runs. It is a
     * plain field, so a later init call replaces it for all callers.
     */
    private IDfgaInterface delegate;

    /**
     * Private so instances come only from getInstance.
     */
    private DfgaManager() {

    }

    @Keep
    public static DfgaManager getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (DfgaManager.class) {
                if (instance == null) {
                    instance = new DfgaManager();
                }
            }
        }
        return instance;
    }

    /**
     * Installs the delegate, and passing null selects DfgaPlatformBridge, so after any init call
     * the delegate is never null. Calling init again swaps the delegate for every later report.
     */
    @Keep
    public void init(IDfgaInterface dfgaInterface) {
        if (null == dfgaInterface) {
            this.delegate = new DfgaPlatformBridge();
        } else {
            this.delegate = dfgaInterface;
        }
    }

    /**
     * 统计打开链接事件
     */
    public void reportStartOpenWebUrl(Context context, String url, String type) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("url", url);
        hashMap.put("type", type);
        try {
            // A null context, missing holder data or a failing getter lands in the catch below.
            // The event is still sent with url, type and sdkVersion, but without uid, roleid and
            // serverid, or with only those put before the failure.
            GameUserInfo gameUserInfo = GameUserInfoHolder.getInstance()
                    .getGameUserInfoBean(context.getApplicationContext());
            hashMap.put("uid", gameUserInfo.getUid());
            hashMap.put("roleid", gameUserInfo.getRoleId());
            hashMap.put("serverid", gameUserInfo.getServiceId());
        } catch (Exception e) {
            Logger.e("[startOpenWebUrlASDK] exception=" + e.getMessage());
        }
        // Put after the try so the key is present whether or not the user lookup succeeded.
        hashMap.put("sdkVersion", "1.47.1");
        uploadEvent("startOpenWebUrlASDK", hashMap);
    }

    /**
     * 上报COS下载事件，code固定为0
     */
    public void reportCosDownload(CosDownloadBean cosDownloadBean, int type, boolean isSignature) {
        // cosDownloadBean must be non-null, because its fields are read outside any try. code is
        // always 0 here, while reportCosDownloadResult carries the real code and msg under the
        // same event name.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("businessType", cosDownloadBean.businessType);
        hashMap.put("url", cosDownloadBean.url);
        hashMap.put("customFileName", cosDownloadBean.customFileName);
        hashMap.put("uuid", cosDownloadBean.uuid);
        hashMap.put("isSignature", String.valueOf(isSignature));
        hashMap.put("type", String.valueOf(type));
        hashMap.put("code", String.valueOf(0));
        // A startTime of -1 means no start was recorded, and -1 is then reported as the duration.
        // Otherwise startTime is treated as a System.nanoTime() reading, and the elapsed
        // nanoseconds are divided down to whole milliseconds. For example, a start of
        // 2,000,000,000 and a current reading of 2,350,000,000 give 350.
        long duration = -1;
        if (cosDownloadBean.startTime != -1) {
            duration = (System.nanoTime() - cosDownloadBean.startTime) / 1000000;
        }
        hashMap.put("duration", String.valueOf(duration));
        uploadEvent("ActivityCosDownloadResource", hashMap);
    }

    /**
     * 下载结果
     *
     * @param cosDownloadBean 下载时传入数据
     * @param type            类型
     * @param isSignature     url是否加签
     * @param code            下载结果码
     * @param msg             错误信息
     */
    public void reportCosDownloadResult(CosDownloadBean cosDownloadBean,
                                        int type, boolean isSignature, int code, String msg) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("businessType", cosDownloadBean.businessType);
        hashMap.put("url", cosDownloadBean.url);
        hashMap.put("customFileName", cosDownloadBean.customFileName);
        hashMap.put("uuid", cosDownloadBean.uuid);
        hashMap.put("isSignature", String.valueOf(isSignature));
        hashMap.put("type", String.valueOf(type));
        hashMap.put("code", String.valueOf(code));
        hashMap.put("msg", msg);
        // Same millisecond duration rule as reportCosDownload, with -1 kept when no start time was
        // set.
        long duration = -1;
        if (cosDownloadBean.startTime != -1) {
            duration = (System.nanoTime() - cosDownloadBean.startTime) / 1000000;
        }
        hashMap.put("duration", String.valueOf(duration));
        uploadEvent("ActivityCosDownloadResource", hashMap);
    }

    /**
     * 上传结果
     *
     * @param cosUploadBean 上传时传入的数据
     * @param type          类型
     * @param isSignature   url是否加签
     * @param code          上传结果码
     * @param msg           错误信息
     */
    public void reportCosUploadResult(CosUploadBean cosUploadBean, int type, boolean isSignature,
                                      int code, String msg) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("businessType", cosUploadBean.businessType);
        // The bean supplies no url here, so result reports send an empty string.
        // reportCosUploadSuccess sends the resulting file url instead.
        hashMap.put("url", "");
        hashMap.put("customFileName", cosUploadBean.customFileName);
        hashMap.put("uuid", cosUploadBean.uuid);
        hashMap.put("isSignature", String.valueOf(isSignature));
        hashMap.put("type", String.valueOf(type));
        hashMap.put("code", String.valueOf(code));
        hashMap.put("msg", msg);
        long duration = -1;
        if (cosUploadBean.startTime != -1) {
            duration = (System.nanoTime() - cosUploadBean.startTime) / 1000000;
        }
        hashMap.put("duration", String.valueOf(duration));
        uploadEvent("ActivityCosUploadResource", hashMap);
    }

    /**
     * 上传事件，带上文件url，code固定为0
     */
    public void reportCosUploadSuccess(CosUploadBean cosUploadBean, String url, int type, boolean isSignature) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("businessType", cosUploadBean.businessType);
        hashMap.put("url", url);
        hashMap.put("customFileName", cosUploadBean.customFileName);
        hashMap.put("uuid", cosUploadBean.uuid);
        hashMap.put("isSignature", String.valueOf(isSignature));
        hashMap.put("type", String.valueOf(type));
        hashMap.put("code", String.valueOf(0));
        // Unlike the other resource reports, a missing start time (-1) leaves the duration key out
        // rather than sending -1.
        if (cosUploadBean.startTime != -1) {
            long duration = (System.nanoTime() - cosUploadBean.startTime) / 1000000;
            hashMap.put("duration", String.valueOf(duration));
        }
        uploadEvent("ActivityCosUploadResource", hashMap);
    }

    /**
     * 预下载结果
     *
     * @param downloadUrl 资源路径
     * @param duration    下载持续时间  单位 纳秒
     * @param code        预下载结果码
     * @param msg         预下载错误描述
     */
    public void reportPreDownloadResource(String downloadUrl, long duration, int code, String msg) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("url", downloadUrl);
        /*NanoToMilli*/
        duration = duration / 1000000;
        hashMap.put("duration", String.valueOf(duration));
        hashMap.put("code", String.valueOf(code));
        hashMap.put("msg", msg);
        uploadEvent("ActivityPreDownloadResource", hashMap);
    }

    /**
     * 显示web页面
     */
    public void reportActWebShow(String reportUrl, String type) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("url", reportUrl);
        hashMap.put("type", type);
        hashMap.put("sdkVersion", "1.47.1");
        uploadEvent("actWebShowUrlASDK", hashMap);
    }

    /**
     * 打开web页面失败
     */
    public void reportOpenWebUrlError(String reportUrl, String type, String error) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("url", reportUrl);
        hashMap.put("type", type);
        hashMap.put("error", error);
        hashMap.put("sdkVersion", "1.47.1");
        uploadEvent("errorOpenWebUrlASDK", hashMap);
    }

    /**
     * 下载GME语音文件
     */
    public void reportDownloadGMEVoice(String name, String url, String path, int time,
                                       int errorCode, String version) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("openId", name);
        hashMap.put("voiceFix", url);
        hashMap.put("voiceURL", path);
        hashMap.put("voiceTime", String.valueOf(time));
        hashMap.put("errorCode", String.valueOf(errorCode));
        hashMap.put("GMEsdkVision", version);
        hashMap.put("sdkVersion", "1.47.1");
        uploadEvent("DownloadGMEVoice", hashMap);
    }

    /**
     * 自定义Web端事件
     */
    public void reportCustomizeWebUrl(String url, JSONObject object) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("event", url);
        hashMap.put("sdkVersion", "1.47.1");
        // A null object leaves out the value key. Otherwise the whole object is sent as one JSON
        // text string.
        if (object != null) {
            hashMap.put("value", object.toString());
        }
        uploadEvent("customizeWebUrlASDK", hashMap);
    }

    /**
     * 自定义事件
     */
    public void reportCustomEvent(String key, JSONObject jsonObject) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        try {
            // Writes sdkVersion into the caller's own JSONObject, so the caller sees it afterwards
            // and the loop below copies it into the map. A null jsonObject throws here and is
            // caught, so an event with an empty map is still uploaded under key.
            jsonObject.put("sdkVersion", "1.47.1");
            Iterator<String> ite = jsonObject.keys();
            while (ite.hasNext()) {
                String jsonKey = ite.next();
                // Nested JSON objects are flattened to their JSON text. Every other value goes
                // through optString, so numbers and booleans arrive in their string form.
                String value = jsonObject.opt(jsonKey) instanceof JSONObject ? jsonObject.optJSONObject(jsonKey).toString() : jsonObject.optString(jsonKey);
                hashMap.put(jsonKey, value);
            }
        } catch (Exception e) {
            Logger.d("dfga customReportASDK e = " + e.getMessage());
        }
        // Runs even after an exception, sending whatever entries were copied before the failure.
        uploadEvent(key, hashMap);
    }

    /**
     * 上传GME语音文件
     */
    public void reportUploadGMEVoice(String name, String url, String path, int time,
                                     int errorCode, String version) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("openId", name);
        hashMap.put("voiceFix", url);
        hashMap.put("voiceURL", path);
        hashMap.put("voiceTime", String.valueOf(time));
        hashMap.put("errorCode", String.valueOf(errorCode));
        hashMap.put("GMEsdkVision", version);
        hashMap.put("sdkVersion", "1.47.1");
        uploadEvent("UploadGMEVoice", hashMap);
    }

    /**
     * 开启麦克风
     */
    public void reportOpenMicrophone(String openId, int openType, int roleType,
                                     int permission, int needShowRecord,
                                     int speakerVolume, int microphoneVolume,
                                     int code, String version) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("roomId", openId);
        // Parameter names differ from the keys they fill: openType goes to hasSpeaker, roleType to
        // hasMicrophone, permission to speakerStatus and needShowRecord to microphoneStatus. The
        // other microphone, speaker and voice room reports below use the same mapping.
        hashMap.put("hasSpeaker", String.valueOf(openType));
        hashMap.put("hasMicrophone", String.valueOf(roleType));
        hashMap.put("speakerStatus", String.valueOf(permission));
        hashMap.put("microphoneStatus", String.valueOf(needShowRecord));
        hashMap.put("speakerVolume", String.valueOf(speakerVolume));
        hashMap.put("microphoneVolume", String.valueOf(microphoneVolume));
        hashMap.put("errorCode", String.valueOf(code));
        hashMap.put("GMEsdkVision", version);
        hashMap.put("sdkVersion", "1.47.1");
        uploadEvent("OpenMicrophone", hashMap);
    }

    /**
     * 关闭麦克风
     */
    public void reportCloseMicrophone(String openId, int openType, int roleType,
                                      int permission, int needShowRecord,
                                      int speakerVolume, int microphoneVolume,
                                      int code, String version) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("roomId", openId);
        hashMap.put("hasSpeaker", String.valueOf(openType));
        hashMap.put("hasMicrophone", String.valueOf(roleType));
        hashMap.put("speakerStatus", String.valueOf(permission));
        hashMap.put("microphoneStatus", String.valueOf(needShowRecord));
        hashMap.put("speakerVolume", String.valueOf(speakerVolume));
        hashMap.put("microphoneVolume", String.valueOf(microphoneVolume));
        hashMap.put("errorCode", String.valueOf(code));
        hashMap.put("GMEsdkVision", version);
        hashMap.put("sdkVersion", "1.47.1");
        uploadEvent("CloseMicrophone", hashMap);
    }

    /**
     * 开启扬声器
     */
    public void reportOpenSpeaker(String openId, int openType, int roleType,
                                  int permission, int needShowRecord,
                                  int speakerVolume, int microphoneVolume,
                                  int code, String version) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("roomId", openId);
        hashMap.put("hasSpeaker", String.valueOf(openType));
        hashMap.put("hasMicrophone", String.valueOf(roleType));
        hashMap.put("speakerStatus", String.valueOf(permission));
        hashMap.put("microphoneStatus", String.valueOf(needShowRecord));
        hashMap.put("speakerVolume", String.valueOf(speakerVolume));
        hashMap.put("microphoneVolume", String.valueOf(microphoneVolume));
        hashMap.put("errorCode", String.valueOf(code));
        hashMap.put("GMEsdkVision", version);
        hashMap.put("sdkVersion", "1.47.1");
        uploadEvent("OpenSpeaker", hashMap);
    }

    /**
     * 关闭扬声器
     */
    public void reportCloseSpeaker(String openId, int openType, int roleType,
                                   int permission, int needShowRecord,
                                   int speakerVolume, int microphoneVolume,
                                   int code, String version) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("roomId", openId);
        hashMap.put("hasSpeaker", String.valueOf(openType));
        hashMap.put("hasMicrophone", String.valueOf(roleType));
        hashMap.put("speakerStatus", String.valueOf(permission));
        hashMap.put("microphoneStatus", String.valueOf(needShowRecord));
        hashMap.put("speakerVolume", String.valueOf(speakerVolume));
        hashMap.put("microphoneVolume", String.valueOf(microphoneVolume));
        hashMap.put("errorCode", String.valueOf(code));
        hashMap.put("GMEsdkVision", version);
        hashMap.put("sdkVersion", "1.47.1");
        uploadEvent("CloseSpeaker", hashMap);
    }

    /**
     * 进入语音房间
     */
    public void reportEnterVoiceRoom(String openId, int openType, int roleType,
                                     int code, String version) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("roomId", openId);
        hashMap.put("hasSpeaker", String.valueOf(openType));
        hashMap.put("hasMicrophone", String.valueOf(roleType));
        hashMap.put("errorCode", String.valueOf(code));
        hashMap.put("GMEsdkVision", version);
        hashMap.put("sdkVersion", "1.47.1");
        uploadEvent("EnterVoiceRoom", hashMap);
    }

    /**
     * 退出语音房间
     */
    public void reportQuitVoiceRoom(String openId, int openType, int roleType,
                                    int code, String version) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("roomId", openId);
        hashMap.put("hasSpeaker", String.valueOf(openType));
        hashMap.put("hasMicrophone", String.valueOf(roleType));
        hashMap.put("errorCode", String.valueOf(code));
        hashMap.put("GMEsdkVision", version);
        hashMap.put("sdkVersion", "1.47.1");
        uploadEvent("QuitVoiceRoom", hashMap);
    }

    /**
     * 预下载zip结果
     *
     * @param downloadUrl 资源路径
     * @param duration    下载持续时间  单位 纳秒
     * @param code        预下载结果码
     * @param msg         预下载错误描述
     */
    public void reportPreDownloadZip(String downloadUrl, long duration, int code, String msg) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("url", downloadUrl);
        /*NanoToMilli*/
        duration = duration / 1000000;
        hashMap.put("duration", String.valueOf(duration));
        hashMap.put("code", String.valueOf(code));
        hashMap.put("msg", msg);
        uploadEvent("ActivityPreDownloadZip", hashMap);
    }

    /**
     * 关闭页面
     */
    public void reportFinishOpenWebUrl(String reportUrl, String type) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("url", reportUrl);
        hashMap.put("type", type);
        hashMap.put("sdkVersion", "1.47.1");
        uploadEvent("finishOpenWebUrlASDK", hashMap);
    }

    /**
     * 初始化统计
     *
     * @param context     context
     * @param taskVersion 任务版本
     */
    @Override
    public void initAppInfo(Context context, String taskVersion) {
        // Without init the call is ignored, so the delegate never receives the context or task
        // version.
        if (this.delegate == null) {
            return;
        }
        this.delegate.initAppInfo(context, taskVersion);
        Logger.i("dfga taskVersion = " + taskVersion);
    }

    /**
     * 上传统计数据
     *
     * @param key        事件类型
     * @param conditions 上传数据
     */
    @Override
    public void uploadEvent(String key, HashMap conditions) {
        // Events reported before init are dropped here without any log line.
        if (this.delegate == null) {
            return;
        }
        this.delegate.uploadEvent(key, conditions);
        Logger.d("dfga eventKey = " + key);
        // Each entry is logged at verbose level only after the delegate call returns, so events
        // that never reached a delegate are not logged.
        for (Object eKey : conditions.keySet()) {
            Logger.v("key = " + eKey.toString() + ", value = " + conditions.get(eKey));
        }
    }
}
