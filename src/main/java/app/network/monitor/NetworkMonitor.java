/*
 * Owns the ConnectivityCallback registration: init wires up the listener and callback and
 * registers with ConnectivityManager, and unUnit reverses this. The callback reads listener and
 * writes activeNetwork on this object, so the two classes share these fields.
 */
package app.network.monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;

public final class NetworkMonitor {

    public NetworkListener listener;
    public ConnectivityCallback callback;
    public Network activeNetwork;
    public ConnectivityManager connectivityManager;
    public static final String TAG = WLCGTAGUtils.INSTANCE.buildLogTAG("NetworkCallback");


    public final void init(Context context, NetworkChangeDispatcher listener) {
        WLLog.d(TAG,"init");
        this.listener = listener;
        this.callback = new ConnectivityCallback(this);
        this.connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // Throws IllegalArgumentException only after listener and callback have already been set.
        if (connectivityManager == null) {
            WLLog.e(TAG,"init:ConnectivityManager is null");
            throw new IllegalArgumentException("ConnectivityManager is null");
        }

        // From API 24 the callback follows the system default network; earlier versions register a
        // request that matches any of the listed transports.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(callback);
        } else {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_BLUETOOTH);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_VPN);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET);
            NetworkRequest request = builder.build();
            connectivityManager.registerNetworkCallback(request, callback);
        }
    }

    public final void unUnit(Context context) {
        // Cleared before unregistering, so callbacks that arrive in the meantime return without
        // dispatching.
        this.listener = null;
        this.activeNetwork = null;
        WLLog.d(TAG,"unUnit");
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // If callback is already null, as after a previous unUnit, nothing is unregistered; a
        // second init replaces callback, and only the callback held in the field gets
        // unregistered.
        if (connectivityManager == null || callback == null) {
            WLLog.e(TAG,"init:ConnectivityManager is null");
            return;
        }
        connectivityManager.unregisterNetworkCallback(callback);
        this.callback = null;
    }
}
