/*
 * Connects recording requests from the web page to the SDK voice API and sends the results back as
 * JSON. startRecord saves the message id and starts recording. Its listener answers the given
 * callback when recording starts, and pushes longer and longer recognized text to JS through
 * nativeToJs. When the session completes or fails, one result goes to exactly one of three
 * targets. stopRecord saves a replacement callback and then asks the voice API to stop. The single
 * shared instance keeps all session state in its fields, so calls from different sessions see the
 * same values.
 */
package com.wellevia.activity.audio;

import android.app.Activity;
import android.text.TextUtils;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.utils.Logger;
import com.wellevia.jsbridge.JsCallback;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 录音相关的业务管理类
 */
public class AudioRecord4Web {
    /**
     * Set true only in onStartRecording and reset at the end of onComplete and onFail. It is
     * volatile because the listener's callbacks read it. Its value decides where the final result
     * goes.
     */
    private volatile boolean mIsRecording = false; // 是否正在进行语音识别 true 是
    /**
     * The listener reads this field when each callback fires, rather than capturing it at start.
     * So every report carries the id from the most recent startRecord call.
     */
    private String mMessageId = ""; // 每次识别都分配一次id
    /**
     * Length of the longest recognized text sent to JS in the current session. Reset to 0 when
     * recording starts.
     */
    private int mRecognitionLength = 0; // 已经识别过的文字的长度
    /**
     * Filled by stopRecord. Used and cleared by the first onComplete or onFail that runs while
     * mIsRecording is true.
     */
    private JsCallback mStopCallBackFunction = null; // stopRecord 时替换的回调

    /**
     * Holder idiom: the JVM creates INSTANCE once, when Holder is first used, which happens in the
     * first getInstance call.
     */
    public static class Holder {
        private static final AudioRecord4Web INSTANCE = new AudioRecord4Web();

        private Holder() {
        }
    }

    public static AudioRecord4Web getInstance() {
        return AudioRecord4Web.Holder.INSTANCE;
    }

    /**
     * function answers when recording starts. It also receives the final result if the session
     * ends before onStartRecording ran.
     */
    public void startRecord(Activity activity, String messageId, JsCallback function) {
        mMessageId = messageId;
        ActivitySDK.getInstance().voiceAPI().startRecording(activity, true, new IAudioStartRecordingCallback() {
            @Override
            public void onStartRecording() {
                Logger.d("AudioRecord4Web onStartRecording.");
                // The flag is set before replying, so later completions are routed to the stop
                // callback or the event instead of function.
                mIsRecording = true;
                mRecognitionLength = 0;
                if (null != function) {
                    JSONObject jsonOb = new JSONObject();
                    try {
                        jsonOb.put("code", 0);
                        jsonOb.put("message", "成功");
                        JSONObject resultOb = new JSONObject();
                        resultOb.put("audioMessageId", mMessageId);
                        jsonOb.put("result", resultOb);
                    } catch (Exception e) {
                        Logger.e("json catch :" + e.getMessage());
                    }
                    // Called even if building the JSON threw; the reply then holds only the fields
                    // added before the exception.
                    function.onCallBack(jsonOb.toString());
                }
            }

            @Override
            public void onProgress(String filePath, String content) {
                Logger.d("AudioRecord4Web onProgress filePath = " + filePath + ", text = " + content + ", mIsRecording = " + mIsRecording);
                // 如果识别结果为空, 则不回调给web
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                // 识别到的长度不变, 不走回调或者减少走回调的次数.
                final int length = content.length();
                // Only growth is forwarded. For example, "你好" (2) is sent, a repeat of "你好" (2) is
                // skipped, "你好吗" (3) is sent, and shorter text is ignored.
                if (length > mRecognitionLength) {
                    mRecognitionLength = length;
                    String msgId = mMessageId;
                    // 识别文本按 JSON 字符串转义后拼接
                    String result = "{\"type\":\"streamingRecognitionGME\",\"data\":{\"audioMessageId\":\"" + msgId + "\",\"text\":" + JSONObject.quote(content) + "}}";
                    ActivitySDK.getInstance().nativeToJs(result);
                }
            }

            @Override
            public void onComplete(int code, String filePath, int duration) {
                Logger.d("AudioRecord4Web onComplete code = " + code + ", filePath = " + filePath + ", duration = " + duration + ", mIsRecording = " + mIsRecording);
                // If mIsRecording is false, recording never started, so the start callback gets
                // the result. Otherwise a pending stop callback gets it. If there is none, a
                // recognitionCompleteGME event is pushed to JS.
                if (!mIsRecording) {
                    if (null != function) {
                        JSONObject jsonOb = new JSONObject();
                        try {
                            jsonOb.put("code", code);
                            jsonOb.put("message", "success");
                            JSONObject resultOb = new JSONObject();
                            resultOb.put("audioMessageId", mMessageId);
                            jsonOb.put("result", resultOb);
                        } catch (Exception e) {
                            Logger.e("json onComplete catch :" + e.getMessage());
                        }
                        function.onCallBack(jsonOb.toString());
                    }
                } else if (null != mStopCallBackFunction) {
                    JSONObject jsonOb = new JSONObject();
                    try {
                        jsonOb.put("code", code);
                        jsonOb.put("message", "success");
                        JSONObject resultOb = new JSONObject();
                        resultOb.put("audioMessageId", mMessageId);
                        jsonOb.put("result", resultOb);
                    } catch (Exception e) {
                        Logger.e("json onComplete catch :" + e.getMessage());
                    }
                    mStopCallBackFunction.onCallBack(jsonOb.toString());
                    // Cleared so that a later session that ends without stopRecord falls through
                    // to the event branch.
                    mStopCallBackFunction = null;
                } else {
                    HashMap<String, Object> map = new HashMap<>();
                    // The event always reports code 0 under the key "msg", whatever code the SDK
                    // passed in.
                    map.put("code", 0);
                    map.put("msg", "success");
                    map.put("audioMessageId", mMessageId);
                    ActivitySDK.getInstance().nativeToJsUseJSON("recognitionCompleteGME", map);
                }
                // Reset so the next session starts out routed to its own start callback.
                mIsRecording = false;
            }

            @Override
            public void onFail(int code, String msg) {
                Logger.d("AudioRecord4Web onFail code = " + code + ", msg = " + msg + ", mIsRecording = " + mIsRecording);
                // 未在录音时失败走开始录音的回调
                if (!mIsRecording) {
                    //执行JS回调
                    if (null != function) {
                        JSONObject jsonOb = new JSONObject();
                        try {
                            jsonOb.put("code", code);
                            jsonOb.put("message", msg);
                            JSONObject resultOb = new JSONObject();
                            resultOb.put("audioMessageId", mMessageId);
                            jsonOb.put("result", resultOb);
                        } catch (Exception e) {
                            Logger.e("json catch :" + e.getMessage());
                        }
                        function.onCallBack(jsonOb.toString());
                    }
                } else if (null != mStopCallBackFunction) {
                    JSONObject jsonOb = new JSONObject();
                    try {
                        jsonOb.put("code", code);
                        jsonOb.put("message", msg);
                        JSONObject resultOb = new JSONObject();
                        resultOb.put("audioMessageId", mMessageId);
                        jsonOb.put("result", resultOb);
                    } catch (Exception e) {
                        Logger.e("json catch :" + e.getMessage());
                    }
                    mStopCallBackFunction.onCallBack(jsonOb.toString());
                    mStopCallBackFunction = null;
                } else {
                    //执行JS回调
                    HashMap<String, Object> map = new HashMap<>();
                    // Unlike the event in onComplete, this one carries the SDK's real code and
                    // uses the key "message".
                    map.put("code", code);
                    map.put("message", msg);
                    map.put("audioMessageId", mMessageId);
                    ActivitySDK.getInstance().nativeToJsUseJSON("recognitionCompleteGME", map);
                }
                mIsRecording = false;
            }

            // Volume updates are received but not forwarded.
            @Override
            public void onMicVolume(int volume) {

            }
        });
    }

    /**
     * The callback is stored before stopping so that the completion caused by stopRecording can
     * find it. If no session is recording, the stored callback stays until a later session ends
     * while recording.
     */
    public void stopRecord(JsCallback jsCallback) {
        mStopCallBackFunction = jsCallback;
        ActivitySDK.getInstance().voiceAPI().stopRecording(false);
    }
}
