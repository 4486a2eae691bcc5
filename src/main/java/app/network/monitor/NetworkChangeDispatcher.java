/*
 * Sends a new network type to the callbacks held by NetworkFactory and records it as the factory's
 * current type.
 */
package app.network.monitor;

import com.obrevo.solid.entity._enum.NetworkTypeEnum;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.network.NetworkChangeCallback;
import com.obrevo.utils.network.NetworkFactory;

public final class NetworkChangeDispatcher implements NetworkListener {
    public final NetworkFactory factory;

    public NetworkChangeDispatcher(NetworkFactory factory) {
        this.factory = factory;
    }

    public final void dispatch(NetworkTypeEnum networkType, String tag) {
        WLLog.d(NetworkFactory.TAG, factory.mNetworkChangeCallbackList.size() + " onUpdate: " + networkType.toString() + " " + tag);
        for (NetworkChangeCallback item : factory.mNetworkChangeCallbackList) {
            if (item != null) {
                item.networkChange(factory.mActivityNetworkType, networkType);
            }
        }
        // Updated after the loop so each callback gets the previous type as its first argument;
        // null entries are skipped.
        factory.mActivityNetworkType = networkType;

    }

}
