/*
 * Builds the plugin log tag that HTTP request code logs under and holds it per instance.
 */
package plugin.update;

import com.obrevo.utils.WLCGTAGUtils;

/**
 * 提供http请求使用的logTag
 */
public final class HttpTagHolder {

    /**
     * http请求使用的日志tag
     */
    public final String logTag;

    public HttpTagHolder() {
        logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("HttpImpl");
    }
}
