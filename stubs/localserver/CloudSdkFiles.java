// Part of the local stand-in backend (see LocalBackend): the cloud-game SDK's config and collect
// hosts (WLCGSDKUrlConstant: /sdkwhite/<sign>.html, /sdk-update-task/<tenant>/<sign>.html,
// /collect/mb/*, /sdk/api/*, /sdk_api/getIsp, /speedtest/download) and report uploads (/report/*).
package localserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The device decode white list is one JSON file per tenant sign, naming no device; no plug-in
 * update task is published (an empty encrypted list). Collect and report posts are stored as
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
            r.json(obj("sign", sign, "H265", arr(new ArrayList<JsonObject>()), "H264", arr(new ArrayList<JsonObject>()),
                    "updateTime", System.currentTimeMillis()));
        } else if (p.startsWith("/sdk-update-task/") && p.lastIndexOf('/') > "/sdk-update-task".length()) {
            // An empty task list, encrypted as the SDK decrypts it: AES/ECB/PKCS5 with the MD5 of
            // the tenant key (the path's first part), Base64.
            String tenant = p.substring("/sdk-update-task/".length(), p.lastIndexOf('/'));
            try {
                javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(java.security.MessageDigest
                        .getInstance("MD5").digest(tenant.getBytes(java.nio.charset.StandardCharsets.UTF_8)), "AES"));
                r.text(200, java.util.Base64.getEncoder().encodeToString(c.doFinal("[]".getBytes(java.nio.charset.StandardCharsets.UTF_8))));
            } catch (java.security.GeneralSecurityException e) {
                throw new IOException(e);
            }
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
