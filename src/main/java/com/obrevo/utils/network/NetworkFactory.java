/*
 * Singleton that records whether the device has a connected active network and holds a list of
 * change callbacks. init reads the current state from ConnectivityManager, then hands a
 * NetworkChangeDispatcher built on this instance to a NetworkMonitor. If that setup throws, it
 * falls back to registering a connectivity broadcast receiver. unInit undoes whichever of the two
 * was registered, as recorded in forceUseNetStateBroadcast. The isInit flag makes repeated init or
 * unInit calls log a warning and return. The callback list and the network type are public fields
 * that code outside this class can reach.
 */
package com.obrevo.utils.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.Keep;

import app.network.monitor.NetworkChangeDispatcher;
import app.network.monitor.NetworkListener;
import app.network.monitor.NetworkMonitor;
import app.network.monitor.NetworkStateReceiver;

import com.obrevo.solid.entity._enum.NetworkTypeEnum;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络监听工厂类，用于网络状态监听，提供网络状态变化回调 {@link NetworkChangeCallback}
 * <p>网络监听方式有两种：</p>
 * <p>1.{@link NetworkStateReceiver} 广播的方式，在 callback 方式初始化失败时使用</p>
 * <p>2.{@link NetworkMonitor} callback 的方式</p>
 * <p>通过 {@link #addNetworkChangeCallback} 添加回调到 {@link #mNetworkChangeCallbackList}</p>
 */

@Keep
public class NetworkFactory {

    public static final String TAG = WLCGTAGUtils.INSTANCE.buildLogTAG(NetworkFactory.class.getSimpleName());

    /**
     * 网络状态消息广播
     */
    private NetworkStateReceiver mNetStateBroadcast;
    /**
     * Set at the start of init and cleared at the start of unInit, so the two calls must alternate
     * for either to do work.
     */
    private boolean isInit = false;
    private NetworkMonitor mNetworkCallback;
    private Context mContext;
    /**
     * Holds CONNECTED until init reads the real state; isNetworkConnected treats any value other
     * than NOT_CONNECTED as connected.
     */
    public NetworkTypeEnum mActivityNetworkType;
    public List<NetworkChangeCallback> mNetworkChangeCallbackList;

    /**
     * 强制使用广播监听网络状态
     */
    private boolean forceUseNetStateBroadcast;


    private NetworkFactory() {
        forceUseNetStateBroadcast = false;
        isInit = false;
        mActivityNetworkType = NetworkTypeEnum.CONNECTED;
        mNetworkChangeCallbackList = new ArrayList<>();
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this nested class, and
     * class initialization runs only once, so there is exactly one instance.
     */
    private static class NetworkFactoryHolder {
        private static final NetworkFactory factory = new NetworkFactory();
    }

    public static NetworkFactory getInstance() {
        return NetworkFactoryHolder.factory;
    }

    public void init(Context context) {
        if (context == null) {
            WLLog.e(TAG, "init: context is null");
            return;
        }

        if (isInit) {
            WLLog.w(TAG, "already has init!!!!");
            return;
        }

        WLLog.d(TAG, "start init");
        isInit = true;
        mContext = context;

        // If ConnectivityManager is unavailable, this default stays and the network is assumed
        // connected.
        mActivityNetworkType = NetworkTypeEnum.CONNECTED;
        final ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != connManager) {
            final NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            // Having no active network and having one that is not connected both map to
            // NOT_CONNECTED.
            if (null == networkInfo) {
                mActivityNetworkType = NetworkTypeEnum.NOT_CONNECTED;
            } else if (!networkInfo.isConnected()) {
                mActivityNetworkType = NetworkTypeEnum.NOT_CONNECTED;
            } else {
                mActivityNetworkType = NetworkTypeEnum.CONNECTED;
            }
        }
        WLLog.d(TAG, "init mActivityNetworkType：" + mActivityNetworkType);
        // The same dispatcher is passed to whichever mechanism ends up registered.
        NetworkChangeDispatcher networkChangeDispatcher = new NetworkChangeDispatcher(this);
        if (useNetworkCallback()) {
            try {
                mNetworkCallback = new NetworkMonitor();
                mNetworkCallback.init(context, networkChangeDispatcher);
                forceUseNetStateBroadcast = false;
            } catch (Exception e) {
                e.printStackTrace();
                forceUseNetStateBroadcast = true;
            }
        } else {
            forceUseNetStateBroadcast = true;
        }

        if (forceUseNetStateBroadcast) {
            initNetStateBroadcast(context, networkChangeDispatcher);
        }
    }

    /**
     * 网络广播监听方式
     */
    private void initNetStateBroadcast(Context context, NetworkListener dispatcher) {
        mNetStateBroadcast = new NetworkStateReceiver(dispatcher);
        final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Android 13 (TIRAMISU) added the registerReceiver overload that takes an export flag;
        // older releases only have the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mNetStateBroadcast, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(mNetStateBroadcast, filter);
        }
    }

    /**
     * 是否使用 NetworkCallback方式来监听网络状态
     *
     * @return true:是 ; false:否
     */
    private boolean useNetworkCallback() {
        // This is always true, so the broadcast path runs only when NetworkMonitor.init throws.
        return true;
    }

    /**
     * 添加特定的回调接口
     *
     * @param networkChangeCallback 网络变化的回调接口
     */
    public void addNetworkChangeCallback(NetworkChangeCallback networkChangeCallback) {
        // Null is rejected, but duplicates are not, so a callback added twice appears in the list
        // twice.
        if (networkChangeCallback == null) {
            WLLog.w(TAG, "addNetworkChangeCallback: networkChangeCallback is null");
            return;
        }

        mNetworkChangeCallbackList.add(networkChangeCallback);

    }


    public NetworkTypeEnum getActivityNetworkType() {
        return mActivityNetworkType;
    }

    /**
     * 判断网络是否连接 {@link #mActivityNetworkType}
     *
     * @return true:已经连接; false:未连接
     */
    public boolean isNetworkConnected() {
        return mActivityNetworkType != NetworkTypeEnum.NOT_CONNECTED;
    }

    /**
     * 删除Listener
     *
     * @param networkChangeCallback 网络状态回调
     */
    public void removeNetworkChangeCallback(NetworkChangeCallback networkChangeCallback) {
        // List.remove drops only the first matching entry and returns false when none is found, so
        // a callback that was added twice needs two removals.
        boolean remove = mNetworkChangeCallbackList.remove(networkChangeCallback);
        WLLog.debug_d(TAG, "remove:" + remove);
    }

    /**
     * 解绑网络状态监听
     *
     * @param context 用于解绑的Context
     */
    public void unInit(Context context) {
        if (context == null) {
            WLLog.e(TAG, "unInit: context is null");
            return;
        }
        if (!isInit) {
            WLLog.w(TAG, "already has unInit!!!!");
            return;
        }
        WLLog.d(TAG, "start unInit");
        isInit = false;
        // Mirrors the choice made in init: if the broadcast fallback was used, the receiver is
        // unregistered; otherwise the monitor is released.
        if (!useNetworkCallback() || forceUseNetStateBroadcast) {
            /// 使用广播的需解绑监听
            if (null != mNetStateBroadcast) {
                context.unregisterReceiver(mNetStateBroadcast);
            }
        } else {
            if (null != mNetworkCallback) {
                mNetworkCallback.unUnit(context);
            }
        }
    }

}
