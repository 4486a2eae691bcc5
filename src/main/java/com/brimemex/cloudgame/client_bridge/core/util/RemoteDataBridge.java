/*
 * Moves data between this app and a remote peer by broadcasts whose action names contain the
 * Android user id: outgoing bytes go out on the UP action and incoming bytes arrive on the DOWN
 * action. Construction wires both directions at once, giving BridgeManager a Sender that calls
 * sendToRemote and registering a receiver for the DOWN action. Incoming payloads are decrypted
 * with the channel key passed to install, and the resulting string goes to
 * BridgeManager.notifyRemoteData. Outgoing bytes are broadcast exactly as given.
 */
package com.brimemex.cloudgame.client_bridge.core.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.brimemex.cloudgame.client_bridge.BridgeManager;
import com.brimemex.cloudgame.client_bridge.Sender;
import com.brimemex.cloudgame.common.util.AesHelper;
import com.brimemex.cloudgame.common.util.Logger2;

/**
 * 远程数据发送和接收
 */
public class RemoteDataBridge {

    private final static String LOG_TAG = RemoteDataBridge.class.getSimpleName();

    /**
     * Intent extra key used for the byte payload in both directions.
     */
    private static final String EXTRA_DATA = "data";
    /**
     * %d takes the user id from getUserId, so user 10 sends on com.acg.remotedata.10.UP and
     * listens on com.acg.remotedata.10.DOWN.
     */
    private static final String UP_ACTION_FORMAT = "com.acg.remotedata.%d.UP";
    private static final String DOWN_ACTION_FORMAT = "com.acg.remotedata.%d.DOWN";

    private final Context context;
    private final String channelKey;

    private RemoteDataReceiver receiver;

    /**
     * Uses the application context so no Activity is held; the instance is not stored here, but
     * the Sender handed to BridgeManager and the registered receiver both reference it.
     */
    static public void install(Context context, String channelKey) {
        new RemoteDataBridge(context.getApplicationContext(), channelKey);
    }

    private RemoteDataBridge(Context context, String channelKey) {
        this.context = context;
        this.channelKey = channelKey;
        BridgeManager.setSender(new Sender() {
            @Override
            public void sendClientData(byte[] data) {
                sendToRemote(data);
            }
        });
        registerReceiver();
    }

    private int getUserId(Context context) {
        int myUserId = 0;
        try {
            ApplicationInfo applicationInfo = context
                .getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            // Android gives each user a block of 100000 uids, so integer division yields the user
            // id, e.g. uid 1010123 gives 10; if the lookup throws, 0 is returned.
            myUserId = applicationInfo.uid / 100000;
            Logger2.logInfo(LOG_TAG, "cur userid is " + myUserId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myUserId;
    }

    private void registerReceiver() {
        if (receiver == null) {
            // The null check keeps a single receiver per instance.
            String action = String.format(DOWN_ACTION_FORMAT, getUserId(context));
            IntentFilter intentFilter = new IntentFilter(action);
            receiver = new RemoteDataReceiver();
            context.registerReceiver(receiver, intentFilter);
        }
    }

    private static String getLogTag() {
        return LOG_TAG;
    }

    private class RemoteDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String paramJsonStr = null;
            byte[] remoteData = intent.getByteArrayExtra(EXTRA_DATA);
            Logger2.logInfo(getLogTag(), "onReceiver: remoteData ");
            if (null != remoteData) {
                Logger2.logWarn(getLogTag(), "onReceiver: data len = " + remoteData.length);
                // Decrypts with the same channel key given at install; when the extra is missing,
                // paramJsonStr stays null.
                paramJsonStr = AesHelper.decryptString(channelKey, remoteData);
                Logger2.logInfo(getLogTag(), "onReceiver: paramJsonStr " + paramJsonStr);
            }
            // Runs even without a data extra, so listeners can receive null.
            BridgeManager.notifyRemoteData(paramJsonStr);
        }
    }

    private void sendToRemote(byte[] data) {
        Intent up = new Intent();
        // Limits delivery to components of this app's own package.
        up.setPackage(context.getPackageName());
        String action = String.format(UP_ACTION_FORMAT, getUserId(context));
        up.setAction(action);
        up.putExtra(EXTRA_DATA, data);
        context.sendBroadcast(up);
    }
}
