/*
 * Singleton gate in front of the customer-service chat calls. reset sets a local flag from whether
 * a context was passed. Every other method checks that flag first and then the initialised state
 * of ActivitySDK. When either check fails, a method given a plain callback reports -500 "Init
 * fail." directly, and a bridge method reports it through CallbackUtils. The remaining methods
 * return without any signal. reset must run with a non-null context before any call can get past
 * the first check.
 */
package com.wellevia.activity.chat;

import android.content.Context;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.annotation.Keep;
import com.wellevia.activity.chat.callback.ICustomerServiceJsonInfoCallback;
import com.wellevia.activity.chat.callback.ICustomerServiceOnlineListener;
import com.wellevia.activity.chat.callback.ICustomerServiceReceiveMsgListener;
import com.wellevia.activity.chat.callback.ICustomerServiceSendMsgCallback;
import com.wellevia.activity.utils.CallbackUtils;
import com.wellevia.activity.utils.Logger;
import com.wellevia.jsbridge.JsCallback;

/**
 * SDK客服api
 */
public class ChatApi {

    /**
     * The private constructor means the only instance is the one created in SingletonHolder.
     */
    private ChatApi() {}

    /**
     * Only reset writes this flag, and every public method reads it as its first gate.
     */
    private boolean mIsInit = false;

    /**
     * 单例获取
     */
    public static ChatApi getInstance() {
        // Holder-class idiom: the JVM creates the instance once, when SingletonHolder is first
        // initialised, so no locking is needed here.
        return SingletonHolder.instance;
    }

    /**
     * Sets the API up for the given context (a null context leaves it off). Before this, every
     * call below returns early and fails its callback where one is given.
     */
    public void reset(Context context) {
        try {
            // A later call with null turns the gate back off.
            mIsInit = context != null;
        } catch (Exception e) {
            mIsInit = false;
        }
    }

    /**
     * Both gates report the same code and message, so the caller cannot tell which one failed.
     */
    public void queryJsonInfo(ICustomerServiceJsonInfoCallback callback) {
        if (!mIsInit) {
            if (callback != null) {
                callback.onFail(-500, "Init fail.");
            }
            return;
        }
        // Second gate: the SDK must also be initialised, and it is checked only after the local
        // flag has passed.
        if (!ActivitySDK.getInstance().isInit()) {
            if (callback != null) {
                callback.onFail(-500, "Init fail.");
            }
            return;
        }
    }

    /**
     * 处理会话
     */
    public void handleSession(String arg) {
        // No callback is taken, so a failed gate returns silently.
        if (!mIsInit) {
            return;
        }
        if (!ActivitySDK.getInstance().isInit()) {
            return;
        }
    }

    /**
     * 发送消息（客户端发给服务端）
     *
     * @param text 消息内容
     * @param callback 回调
     */
    public void sendMessage(String text, int type, ICustomerServiceSendMsgCallback callback) {
        // A null callback is allowed: failure is reported only when one is given.
        if (!mIsInit) {
            if (callback != null) {
                callback.onFail(-500, "Init fail.");
            }
            return;
        }
        if (!ActivitySDK.getInstance().isInit()) {
            if (callback != null) {
                callback.onFail(-500, "Init fail.");
            }
            return;
        }
    }

    public void sendMessageWithBridge(String text, int type, JsCallback callback) {
        if (!mIsInit) {
            // Bridge variant: failure goes through CallbackUtils with the same -500 code instead
            // of calling onFail directly.
            CallbackUtils.callbackFail(-500, "Init fail.", callback);
            return;
        }
        if (!ActivitySDK.getInstance().isInit()) {
            CallbackUtils.callbackFail(-500, "Init fail.", callback);
            return;
        }
    }

    /**
     * 发送文本消息
     *
     * @param text 消息内容
     * @param callback 回调
     */
    public void sendTextMessage(String text, ICustomerServiceSendMsgCallback callback) {
        // Unlike sendMessage, a failed gate here returns without calling the callback.
        if (!mIsInit) {
            return;
        }
        if (!ActivitySDK.getInstance().isInit()) {
            return;
        }
    }

    /**
     * 发送文本消息
     *
     * @param text 消息内容
     * @param callback 回调
     */
    public void sendTextMessageWithBridge(String text, JsCallback callback) {
        if (!mIsInit) {
            CallbackUtils.callbackFail(-500, "Init fail.", callback);
            return;
        }
        if (!ActivitySDK.getInstance().isInit()) {
            CallbackUtils.callbackFail(-500, "Init fail.", callback);
            return;
        }
    }


    /**
     * 发送媒体消息
     */
    public void sendMediaMessage(String description, String dataStream, int type,
            int height, int width, String fileName,
            ICustomerServiceSendMsgCallback callback) {
        // As with sendTextMessage, the callback is not told when a gate fails.
        if (!mIsInit) {
            return;
        }
        if (!ActivitySDK.getInstance().isInit()) {
            return;
        }
    }

    /**
     * 查询会话历史消息
     */
    public void queryHistory(String sessionId, String id,
            ICustomerServiceJsonInfoCallback callback) {
        // Fails the callback on either gate, like queryJsonInfo.
        if (!mIsInit) {
            if (callback != null) {
                callback.onFail(-500, "Init fail.");
            }
            return;
        }
        if (!ActivitySDK.getInstance().isInit()) {
            if (callback != null) {
                callback.onFail(-500, "Init fail.");
            }
            return;
        }
    }

    /**
     * 发送已读回执
     */
    public void sendReadReceipt(String arg) {
        if (!mIsInit) {
            return;
        }
        if (!ActivitySDK.getInstance().isInit()) {
            return;
        }
    }

    /**
     * The JsCallback gets -500 through CallbackUtils on either gate.
     */
    public void sendFileMessage(String arg, int type, JsCallback callback) {
        if (!mIsInit) {
            CallbackUtils.callbackFail(-500, "Init fail.", callback);
            return;
        }
        if (!ActivitySDK.getInstance().isInit()) {
            CallbackUtils.callbackFail(-500, "Init fail.", callback);
            return;
        }
    }

    /**
     * Fails the callback on either gate, like sendMessage.
     */
    public void sendImageMessage(String arg, ICustomerServiceSendMsgCallback callback) {
        if (!mIsInit) {
            if (callback != null) {
                callback.onFail(-500, "Init fail.");
            }
            return;
        }
        if (!ActivitySDK.getInstance().isInit()) {
            if (callback != null) {
                callback.onFail(-500, "Init fail.");
            }
            return;
        }
    }

    /**
     * 取消排队
     */
    public void cancelSession(String arg) {
        // No callback is taken, so a failed gate is silent.
        if (!mIsInit) {
            return;
        }
        if (!ActivitySDK.getInstance().isInit()) {
            return;
        }
    }

    /**
     * 单例模式
     */
    public static abstract class SingletonHolder {
        public static final ChatApi instance = new ChatApi();
    }

    /**
     * 监听服务器推送消息
     */
    @Keep
    public void receiveServiceSingleMessage(ICustomerServiceReceiveMsgListener<Object> listener) {
        // Logs the flag before checking it, so a blocked listener registration still leaves a
        // trace.
        Logger.d("receiveServiceSingleMessage mIsInit = " + mIsInit);
        if (!mIsInit) {
            return;
        }
        if (!ActivitySDK.getInstance().isInit()) {
            return;
        }
    }

    /**
     * 服务状态变更监听设置
     */
    @Keep
    public void serviceOnlineStatusUpdateHandler(ICustomerServiceOnlineListener listener) {
        // Same logging-before-gate pattern as receiveServiceSingleMessage.
        Logger.d("serviceOnlineStatusUpdateHandler mIsInit = " + mIsInit);
        if (!mIsInit) {
            return;
        }
        if (!ActivitySDK.getInstance().isInit()) {
            return;
        }
    }
}
