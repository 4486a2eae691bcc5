package pluginupdate;

import com.obrevo.http.HttpRequestFactory;
import com.obrevo.utils.log.WLLog;

public final class RequestVersionListTask implements Runnable {
    public final VersionListTask task;

    public RequestVersionListTask(VersionListTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        RequestState state = task.state;
        String url = state.versionUrl;
        WLLog.i(state.logTag, "start requestPluginVersionListInfo," + state.tryCounter.getCurrentTryCount());
        // The GET goes to requestUrl, while versionUrl is passed on to the VersionListTask that
        // handles the response.
        HttpRequestFactory.INSTANCE.getDefaultTimeoutHttpRequest().get(state.requestUrl, new VersionListTask(state, url));
    }

}
