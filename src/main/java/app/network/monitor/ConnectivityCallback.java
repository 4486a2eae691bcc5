/*
 * Turns system connectivity callbacks into NetworkTypeEnum changes for the owning NetworkMonitor.
 * onAvailable and onCapabilitiesChanged record the network in monitor.activeNetwork,
 * onCapabilitiesChanged also classifies its transport, and onLost reports NOT_CONNECTED for the
 * tracked network. A type goes out through monitor.listener, which must be a
 * NetworkChangeDispatcher, only when it differs from lastNetworkType. Repeated callbacks for the
 * same type therefore produce one dispatch.
 */
package app.network.monitor;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

import com.obrevo.solid.entity._enum.NetworkTypeEnum;
import com.obrevo.utils.log.WLLog;

public final class ConnectivityCallback  extends ConnectivityManager.NetworkCallback {

    public final NetworkMonitor monitor;

    public ConnectivityCallback(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    /**
     * The last type actually dispatched. It starts as null, so the first classified type always
     * goes out. It stays unchanged while the listener is null, so a later callback can still
     * deliver that type.
     */
    public NetworkTypeEnum lastNetworkType;

    @Override
    public final void onAvailable(Network network) {
        WLLog.d(NetworkMonitor.TAG,"onAvailable" + network);
        super.onAvailable(network);
        // No dispatch happens here; the type is reported once capabilities arrive.
        monitor.activeNetwork = network;
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
        monitor.activeNetwork = network;
        // 网络状态改变时回调
        boolean hasInternet =
                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        boolean hasValidatedCapability = false;
        // NET_CAPABILITY_VALIDATED needs API 23; below that only the internet capability decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasValidatedCapability =
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        WLLog.d(NetworkMonitor.TAG,"[" + network + "]onCapabilitiesChanged hasInternet->" + hasInternet
                + " hasValidatedCapability->" + hasValidatedCapability);
        // Capabilities with neither internet nor validation cause no dispatch and leave
        // lastNetworkType as it was.
        if (!hasInternet && !hasValidatedCapability) {
            return;
        }
        String tag = "[" + network + "]onCapabilitiesChanged";
        // Wi-Fi is tested first, so a network that reports both Wi-Fi and cellular counts as WIFI;
        // unknown transports fall through to CONNECTED.
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            if (lastNetworkType == NetworkTypeEnum.WIFI) {
                return;
            }
            if (monitor.listener == null) {
                return;
            }
            ((NetworkChangeDispatcher) monitor.listener).dispatch(NetworkTypeEnum.WIFI, tag);
            lastNetworkType = NetworkTypeEnum.WIFI;
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            if (lastNetworkType == NetworkTypeEnum.MOBILE) {
                return;
            }
            if (monitor.listener == null) {
                return;
            }
            ((NetworkChangeDispatcher) monitor.listener).dispatch(NetworkTypeEnum.MOBILE, tag);
            lastNetworkType = NetworkTypeEnum.MOBILE;
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            if (lastNetworkType == NetworkTypeEnum.ETHERNET) {
                return;
            }
            if (monitor.listener == null) {
                return;
            }
            ((NetworkChangeDispatcher) monitor.listener).dispatch(NetworkTypeEnum.ETHERNET, tag);
            lastNetworkType = NetworkTypeEnum.ETHERNET;
        } else {
            if (lastNetworkType == NetworkTypeEnum.CONNECTED) {
                return;
            }
            if (monitor.listener == null) {
                return;
            }
            ((NetworkChangeDispatcher) monitor.listener).dispatch(NetworkTypeEnum.CONNECTED, tag);
            lastNetworkType = NetworkTypeEnum.CONNECTED;
        }

    }

    @Override
    public final void onLost(Network network) {
        super.onLost(network);
        WLLog.d(NetworkMonitor.TAG,"onLost" + network + " activityNetwork:" + monitor.activeNetwork);
        // 网络丢失时回调
        if (monitor.activeNetwork == null) {
            return;
        }
        // Loss of any network other than the tracked one is ignored, and activeNetwork is not
        // cleared here.
        if (!network.equals(monitor.activeNetwork)) {
            return;
        }
        String tag = "[" + network + "]onLost";
        if (lastNetworkType == NetworkTypeEnum.NOT_CONNECTED) {
            return;
        }
        if (monitor.listener == null) {
            return;
        }
        ((NetworkChangeDispatcher) monitor.listener).dispatch(NetworkTypeEnum.NOT_CONNECTED, tag);
        lastNetworkType = NetworkTypeEnum.NOT_CONNECTED;
    }


}
