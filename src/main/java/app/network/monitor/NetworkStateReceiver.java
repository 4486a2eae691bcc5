/*
 * Recomputes the current network type from ConnectivityManager on every broadcast it receives and
 * hands it to the listener, which must be a NetworkChangeDispatcher. It keeps no previous type, so
 * each broadcast dispatches even when the type has not changed. The type stays NOT_CONNECTED when
 * the manager is missing, when no capabilities are returned, or when the older API reports the
 * network neither connected nor connecting.
 */
package app.network.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.obrevo.solid.entity._enum.NetworkTypeEnum;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;

public final class NetworkStateReceiver  extends BroadcastReceiver {
    public final NetworkListener listener;
    public static final String TAG = WLCGTAGUtils.INSTANCE.buildLogTAG("NetStateBroadcast");

    public NetworkStateReceiver(NetworkListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // 检查最新的网络状态
        NetworkTypeEnum type = NetworkTypeEnum.NOT_CONNECTED;
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager is only logged; NOT_CONNECTED is still dispatched below.
        if (connectivityManager == null) {
            WLLog.e(TAG,"ConnectivityManager is null");
        }else {
            // On API 23 and up the active network's capabilities are tested for Wi-Fi, then
            // cellular, then Ethernet, and any other transport counts as CONNECTED; no internet
            // capability check is made here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetworkCapabilities activeNetwork = connectivityManager
                        .getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if (activeNetwork != null) {
                    if (activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        type = NetworkTypeEnum.WIFI;
                    } else if (activeNetwork
                            .hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        type = NetworkTypeEnum.MOBILE;
                    } else if (activeNetwork
                            .hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        type = NetworkTypeEnum.ETHERNET;
                    } else {
                        type = NetworkTypeEnum.CONNECTED;
                    }
                }
            } else {
                // Older versions use NetworkInfo, where a network that is still connecting already
                // counts by its type.
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                    switch (activeNetworkInfo.getType()) {
                        case ConnectivityManager.TYPE_WIFI:
                            type = NetworkTypeEnum.WIFI;
                            break;
                        case ConnectivityManager.TYPE_MOBILE:
                            type = NetworkTypeEnum.MOBILE;
                            break;
                        case ConnectivityManager.TYPE_ETHERNET:
                            type = NetworkTypeEnum.ETHERNET;
                            break;
                        default:
                            type = NetworkTypeEnum.CONNECTED;
                    }
                }
            }
        }

        // With a null listener the computed type is dropped.
        if (listener != null) {
            ((NetworkChangeDispatcher) listener).dispatch(type, "analysisNetworkInfo");
        }
    }

}
