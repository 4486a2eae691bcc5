/*
 * Runs the WeChat gamepad session for the host app. start marks the session open and asks the
 * socket server for any free port, passing handlers for client events and for the start result.
 * Frames from local clients arrive through handleClientMsg and frames from the proxy through
 * handleWechatClientMsg. Both go to handleMessage, which turns them into IWechatMsgCallback calls
 * and refreshes the sender's last-seen time. Joined players live in mWechatInfo and their gamepad
 * indexes in the bit mask mUsedUserIndexValue, and exitGame resets timers, proxy, server, client
 * map and mask.
 */
package com.obrevo.wechat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obrevo.solid.abs.IWeChatFactor;
import com.obrevo.solid.callback.IWechatMsgCallback;
import com.obrevo.solid.callback.SdkDotCallback;
import com.obrevo.solid.entity.WebSocketClienEntity;
import com.obrevo.solid.entity.WechatUserInfoEntity;
import com.obrevo.solid.entity._enum.UserIndexEnum;
import com.obrevo.utils.WLCGAsyncTask;
import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.WLCGTimeLogger;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.network.NetworkFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cgwec.SocketServerProtocol;
import cgwec.SocketServerProtocolImpl;

/**
 * The WeChat virtual gamepad: phones scan a QR code and send gamepad input as JSON text frames,
 * either to a WebSocket server on this device (type 1) or through the remote proxy (type 4) when
 * the local server cannot start. Up to four players get a gamepad index each.
 * <p>Frames (JSON, "type" first): "login" {nick, avatar} joins a player; "key" {keycode, state};
 * "axis" {keycode, x, y}; "touch" {x, y}; any frame of a joined player keeps it alive, and a player
 * silent for 5 s is dropped. Proxy frames name the player by "userIndex". The host sends "match"
 * {userIndex, ssid} to a new client and "gsInfo" {host, port, gsType, token, openId}.
 */
public class ObreVoWechatFactor implements IWeChatFactor {
    public static final String TAG = WLCGTAGUtils.INSTANCE.buildLogTAG("WechatFactor");

    /**
     * A main-looper handler for the ping and timeout tasks; exitGame drops every task pending on
     * it with removeCallbacksAndMessages(null).
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    public Context mContext;
    public SdkDotCallback mSdkDotCallback;
    public IWechatMsgCallback mIWechatMsgCallback;
    /** One bit per gamepad index in use (UserIndexEnum values). */
    public int mUsedUserIndexValue;
    /**
     * Maps each local client to its gamepad index. Only frames from clients in this map reach
     * handleMessage, and onClientDisconnect frees the index when it removes the client.
     */
    public final Map<WebSocketClienEntity, Integer> WebSocketClienEntityMap = new ConcurrentHashMap<>();
    /** Joined players by WechatUserInfoEntity.getKey(). */
    public final Map<String, WechatUserInfoEntity> mWechatInfo = new ConcurrentHashMap<>();
    /**
     * Starts and stops the local server; sendMessage casts it to SocketServerProtocolImpl to reach
     * the server it broadcasts on.
     */
    public SocketServerProtocol mSocketServerProtocol = new SocketServerProtocolImpl();
    /** 1 local server, 4 remote proxy. */
    public int userWebSocketType;
    /**
     * URL-encoded into the type 4 QR URL; null or empty gives an empty proxy parameter.
     */
    public String mProxyAddr;
    public String mWsPlatcallbackUrl;
    public long mReconnectTime;
    public final WLCGTimeLogger mWLCGTimeLogger = new WLCGTimeLogger("obreVoWechatFactor");
    /**
     * getQrUrl prefers the IPv4 address and falls back to IPv6.
     */
    public InetAddress ipv4;
    public InetAddress ipv6;
    /**
     * Starts at -1 and goes into the type 1 QR URL as it is.
     */
    public int port = -1;
    public String mWifiSSID = "";
    /**
     * Game server details stored by updateGsInfo and sent by SendGSInfoMsg; while gsHost is null,
     * nothing is sent.
     */
    private String gsHost;
    private int gsPort;
    private int gsType;
    private String gsToken;
    private String unityOpenId;
    /**
     * volatile so that a change made by start or exitGame is seen at once by callers of
     * isOpenWechatGamepad on other threads.
     */
    private volatile boolean open;

    @Override
    public void initWithContext(Context context, SdkDotCallback dotCallback) {
        // Keeps the application context when there is one, so no Activity is held for the life of
        // this object.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mSdkDotCallback = dotCallback;
        // Both handlers receive this object, and they are registered before the SSID lookup starts
        // in the background.
        NetworkFactory.getInstance().addNetworkChangeCallback(new NetworkChangeHandler(this));
        ObrevoWebSocket.getInstances().setIObrevoSocketCallback(new ObrevoSocketCallbackProxy(this));
        getWifiSSID();
    }

    /** Starts the local server (any free port); the result picks the transport. */
    @Override
    public void start(String params) {
        open = true;
        mWLCGTimeLogger.addSplit("start " + params, false);
        // Port 0 lets the system pick a free port.
        mSocketServerProtocol.startServer(0, new ClientSocketEventHandler(this),
                new ServerStartObserver(this, new ServerStartResultHandler(this)));
    }

    @Override
    public void updateGsInfo(String host, int port, int type, String token, String unityopenId) {
        gsHost = host;
        gsPort = port;
        gsType = type;
        gsToken = token;
        unityOpenId = unityopenId;
        // Each update is pushed to the clients at once; values that arrive with a null host are
        // stored but not sent.
        SendGSInfoMsg();
    }

    @Override
    public void setWechatCallback(IWechatMsgCallback callback) {
        mIWechatMsgCallback = callback;
    }

    @Override
    public void sendMessage(String msg) {
        // Type 1 broadcasts to every local client on the shared background pool and is skipped
        // while the server object is null. Type 4 goes through the proxy socket, and any other
        // type drops the message.
        if (userWebSocketType == 1) {
            cgwec.LocalSocketServer server = ((SocketServerProtocolImpl) mSocketServerProtocol).server;
            if (server != null) {
                WLCGAsyncTask.run(new cgwec.BroadcastMessageTask(server, msg), 0);
            }
        } else if (userWebSocketType == 4) {
            ObrevoWebSocket.getInstances().sendMessage(msg);
        }
    }

    @Override
    public void setProxyAddrWechatUrl(String proxyAddr, String wsPlatcallbackUrl) {
        mProxyAddr = proxyAddr;
        mWsPlatcallbackUrl = wsPlatcallbackUrl;
    }

    @Override
    public boolean isLocalWebSocketServer() {
        return userWebSocketType == 1;
    }

    @Override
    public void exitGame() {
        // Teardown order: close the session, drop pending main-thread tasks, disconnect and report
        // the players, stop the server off the calling thread, then reset the client map and index
        // mask.
        open = false;
        mHandler.removeCallbacksAndMessages(null);
        webSocketDisConnect();
        WLCGAsyncTask.run(new cgwec.StopServerTask(mSocketServerProtocol), 0);
        WebSocketClienEntityMap.clear();
        mUsedUserIndexValue = 0;
    }

    public boolean isOpenWechatGamepad() {
        return open;
    }

    /** Starts the 3 s ping and the 5 s silence check. */
    public void checkWechatHearbet() {
        mHandler.postDelayed(new PingTask(this), 3000);
        mHandler.postDelayed(new WechatUserTimeoutChecker(this), 5000);
    }

    public void addUseUserIndex(int index, int type) {
        Integer value = UserIndexEnum.findUserIndexValue(index);
        if (value != null) {
            // Sets the bit of the index's UserIndexEnum value; an index with no value leaves the
            // mask unchanged.
            mUsedUserIndexValue |= value;
        }
    }

    public void delUsedUserIndex(int index, int type) {
        Integer value = UserIndexEnum.findUserIndexValue(index);
        if (value != null) {
            // Clears that bit with AND NOT: a mask of 6 and a value of 2 give 4. Clearing a bit
            // that is already clear changes nothing, so releasing an index twice is harmless.
            mUsedUserIndexValue &= ~value;
        }
    }

    public String createSendMatchMsg(Integer userIndex) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", "match");
            object.put("userIndex", userIndex == null ? -1 : userIndex);
            object.put("ssid", mWifiSSID);
        } catch (JSONException ignored) {
        }
        return object.toString();
    }

    public void clientDot(int code, String message) {
        WLLog.d(TAG, "dot " + code + " " + message);
        // Every dot is logged, but it reaches the SDK callback only after initWithContext has set
        // one.
        if (mSdkDotCallback != null) {
            mSdkDotCallback.dot(code, message);
        }
    }

    public void clientErrorOrCloseDot(String message, int code, String error, Throwable throwable) {
        // Builds "message,error=error" and adds the stack trace when there is a throwable, so
        // ("close", 3, "eof", null) sends dot 3 with "close,error=eof".
        String text = message + ",error=" + error;
        if (throwable != null) {
            text += "," + WLCGCommonUtils.getStackFromException(throwable);
        }
        clientDot(code, text);
    }

    /** A local client left: its gamepad index is freed and its player leaves. */
    public void onClientDisconnect(WebSocketClienEntity client, String reason) {
        // The index is freed only if this client was mapped, so a second disconnect for the same
        // client frees nothing.
        Integer index = WebSocketClienEntityMap.remove(client);
        if (index != null) {
            delUsedUserIndex(index, 4);
        }
        // Removes through the entry iterator while walking the map; every player who joined
        // through this client is removed and reported.
        Iterator<Map.Entry<String, WechatUserInfoEntity>> iterator = mWechatInfo.entrySet().iterator();
        while (iterator.hasNext()) {
            WechatUserInfoEntity user = iterator.next().getValue();
            if (client.equals(user.getWebSocketClienEntity())) {
                iterator.remove();
                if (mIWechatMsgCallback != null) {
                    mIWechatMsgCallback.onWechatVirtualDisConnect(user.getUserIndex(), user.getAvatar(), user.getNick());
                }
            }
        }
        WLLog.d(TAG, client + " disconnect: " + reason);
    }

    public void handleClientMsg(WebSocketClienEntity client, String message) {
        Integer index = WebSocketClienEntityMap.get(client);
        if (index != null) {
            handleMessage(index, client, message);
        }
    }

    public void handleWechatClientMsg(String message) {
        try {
            // Proxy frames name the player themselves, and a frame without userIndex counts as
            // index 0. Text that is not JSON is only logged and refreshes no player.
            handleMessage(new JSONObject(message).optInt("userIndex", 0), null, message);
        } catch (JSONException e) {
            WLLog.d(TAG, "proxy frame: " + message);
        }
    }

    private void handleMessage(int index, WebSocketClienEntity client, String message) {
        JSONObject frame;
        try {
            frame = new JSONObject(message);
        } catch (JSONException e) {
            // "ping"/"pong" and other plain text only keep the player alive.
            touch(index);
            return;
        }
        // Read once into a local, so a callback replaced through setWechatCallback in the middle
        // of a frame does not change which listener gets this frame.
        IWechatMsgCallback callback = mIWechatMsgCallback;
        switch (frame.optString("type")) {
            case "login": {
                // A login replaces any player stored under the same getKey() value, marks the
                // index as used and starts the last-seen time now.
                WechatUserInfoEntity user = new WechatUserInfoEntity(index, frame.optString("nick"), frame.optString("avatar"), System.currentTimeMillis());
                // Null for proxy players, so onClientDisconnect never matches them, and they leave
                // only through webSocketDisConnect.
                user.setWebSocketClienEntity(client);
                mWechatInfo.put(user.getKey(), user);
                addUseUserIndex(index, 4);
                if (callback != null) {
                    callback.onWechatVirtualConnect(index, user.getAvatar(), user.getNick());
                }
                break;
            }
            case "key":
                if (callback != null) {
                    callback.onWechatGamePadOnkKey(index, frame.optInt("keycode"), frame.optInt("state"));
                }
                break;
            case "axis":
                if (callback != null) {
                    callback.onWechatGamePadAxisEvent(index, frame.optInt("keycode"), frame.optInt("x"), frame.optInt("y"));
                }
                break;
            case "touch":
                if (callback != null) {
                    callback.onWechatTouch(index, frame.optInt("x"), frame.optInt("y"));
                }
                break;
            // Unknown types, and frames without a type (optString gives ""), trigger no callback
            // but still refresh the player below.
            default:
                break;
        }
        touch(index);
    }

    private void touch(int index) {
        // Every player holding this index is refreshed; an index with no joined player changes
        // nothing.
        for (WechatUserInfoEntity user : mWechatInfo.values()) {
            if (user.getUserIndex() == index) {
                user.setLastTime(System.currentTimeMillis());
            }
        }
    }

    /** Reads the Wi-Fi name off the caller's thread. */
    public void getWifiSSID() {
        WLCGAsyncTask.run(new WifiSsidTask(this), 0);
    }

    /** The proxy socket closed: every player leaves. */
    public void webSocketDisConnect() {
        ObrevoWebSocket.getInstances().closeWebSocket();
        // Each player's index is freed and reported before the map is cleared, including players
        // who joined through local clients.
        for (WechatUserInfoEntity user : mWechatInfo.values()) {
            delUsedUserIndex(user.getUserIndex(), 4);
            if (mIWechatMsgCallback != null) {
                mIWechatMsgCallback.onWechatVirtualDisConnect(user.getUserIndex(), user.getAvatar(), user.getNick());
            }
        }
        mWechatInfo.clear();
    }

    /** What the QR code holds: the page URL with the local address, or with the proxy. */
    public String getQrUrl() {
        // A null callback URL becomes empty, so the QR text begins with the query string.
        String base = mWsPlatcallbackUrl == null ? "" : mWsPlatcallbackUrl;
        try {
            if (userWebSocketType == 1) {
                // With neither address known, getHostAddress on null throws inside the try, and
                // only the bare base is returned.
                InetAddress address = ipv4 != null ? ipv4 : ipv6;
                // An IPv6 host is put in brackets before encoding, and the encoder turns the
                // brackets and colons into %5B, %5D and %3A.
                String host = address instanceof Inet6Address ? "[" + address.getHostAddress() + "]" : address.getHostAddress();
                return base + "?type=1&ip=" + URLEncoder.encode(host, "UTF-8") + "&port=" + port + "&ssid=" + mWifiSSID;
            }
            return base + "?type=4&proxy=" + URLEncoder.encode(TextUtils.isEmpty(mProxyAddr) ? "" : mProxyAddr, "UTF-8");
        } catch (Exception e) {
            return base;
        }
    }

    public void SendGSInfoMsg() {
        if (gsHost == null) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("type", "gsInfo");
            object.put("host", gsHost);
            object.put("port", gsPort);
            object.put("gsType", gsType);
            object.put("token", gsToken);
            object.put("openId", unityOpenId);
        } catch (JSONException ignored) {
        }
        // Uses the same transport rule as sendMessage, so the message is dropped while no
        // transport type is set.
        sendMessage(object.toString());
    }
}
