// Part of the local stand-in backend (see LocalBackend): the cloud-game SDK's config and collect
// hosts (WLCGSDKUrlConstant: /sdkwhite/<sign>.html, /sdk-update-task/<tenant>/<sign>.html,
// /collect/mb/*, /sdk/api/*, /sdk_api/getIsp, /speedtest/download) and report uploads (/report/*).
package localserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The device decode white list is one JSON file per tenant sign; no plug-in update task is
 * published (404, as for a tenant without tasks). Collect and report posts are stored as
 * "event" records, decompressed.
 */
final class CloudSdkFiles extends Backend {
    CloudSdkFiles(Store store) {
        super(store);
    }

    @Override
    void handle(Req r) throws IOException {
        String p = r.path;
        if (p.startsWith("/sdkwhite/") && p.endsWith(".html")) {
            String sign = p.substring("/sdkwhite/".length(), p.length() - ".html".length());
            r.json(obj("sign", sign, "h265", arr(new ArrayList<JsonObject>()), "h264", arr(new ArrayList<JsonObject>()),
                    "updateTime", System.currentTimeMillis()));
        } else if (p.startsWith("/sdk-update-task/")) {
            r.text(404, "no update task for " + p.substring("/sdk-update-task/".length()));
        } else if (p.startsWith("/collect/") || p.startsWith("/report/")) {
            JsonObject rec = r.record();
            rec.addProperty("type", p.substring(1));
            rec.addProperty("sign", r.header("sign"));
            store.add("event", rec);
            r.json(obj("code", 0, "msg", "success"));
        } else if (p.startsWith("/speedtest/")) {
            int size = Math.min(r.intParam("size", 64 * 1024), 4 * 1024 * 1024);
            r.send(200, "application/octet-stream", new byte[size]);
        } else if (p.equals("/sdk_api/getIsp")) {
            r.json(obj("code", 0, "msg", "success", "data", obj("ip", r.remoteIp(), "isp", "loopback")));
        } else if (p.equals("/sdk/api/ping_node_list")) {
            r.json(obj("code", 0, "msg", "success", "data", arr(java.util.List.of(
                    obj("node", "local-1", "host", "127.0.0.1", "port", LocalBackend.port())))));
        } else {
            r.json(obj("code", 0, "msg", "success", "data", obj("tenantKey", r.param("tenantKey"),
                    "collectUrl", LocalBackend.baseUrl() + "/collect/mb/sdk")));
        }
    }
}
