package plugin.update;

import com.obrevo.http.HttpRequestFactory;
import com.obrevo.utils.log.WLLog;

/** Asks the backup host for the version list after the first request failed. */
public final class RetryRequestTask implements Runnable {
    public final PluginVersionListCallback task;

    public RetryRequestTask(PluginVersionListCallback task) {
        this.task = task;
    }

    @Override
    public final void run() {
        PluginVersionListRequest state = task.request;
        String url = state.backupPingUrl;
        WLLog.i(state.logTag, "start requestPluginVersionListInfo," + state.retryUtils.getCurrentTryCount());
        // The new callback names the backup URL in its failure message.
        HttpRequestFactory.INSTANCE.getDefaultTimeoutHttpRequest().get(url, new PluginVersionListCallback(state, url));
    }

}
