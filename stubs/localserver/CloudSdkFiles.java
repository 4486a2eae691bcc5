// Part of the local stand-in backend (see LocalBackend): the cloud-game SDK's config and collect
// hosts (WLCGSDKUrlConstant: /sdkwhite/<sign>.html, /sdk-update-task/<tenant>/<sign>.html,
// /collect/mb/*, /sdk/api/*, /sdk_api/getIsp, /speedtest/download), report uploads (/report/*) and
// the published plug-in packages (/sdk-update-package/<task id>).
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;

/**
 * The device decode white list is one JSON file per tenant sign: the one last published for that
 * sign, else one naming no device. The plug-in update task list of a tenant holds the tasks
 * published for it (tenantId), each naming its package here with the package's length and MD5.
 * Publishing is the test-only admin part (/_local/publish/*). Collect and report posts are stored
 * as "event" records, decompressed.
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
            JsonObject list = obj("sign", sign, "H265", arr(new ArrayList<JsonObject>()), "H264", arr(new ArrayList<JsonObject>()),
                    "updateTime", System.currentTimeMillis());
            for (JsonObject w : store.list("whiteList")) {
                if (sign.equals(Req.str(w, "sign"))) list = w;
            }
            r.json(list);
        } else if (p.startsWith("/sdk-update-task/") && p.lastIndexOf('/') > "/sdk-update-task".length()) {
            // The tenant's task list, encrypted as the SDK decrypts it: AES/ECB/PKCS5 with the MD5
            // of the tenant key (the path's first part), Base64.
            String tenant = p.substring("/sdk-update-task/".length(), p.lastIndexOf('/'));
            JsonArray tasks = new JsonArray();
            for (JsonObject t : store.list("updateTask")) {
                if (tenant.equals(Req.str(t, "tenantId"))) {
                    JsonObject task = t.deepCopy();
                    task.remove("packageBase64");
                    tasks.add(task);
                }
            }
            try {
                javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(java.security.MessageDigest
                        .getInstance("MD5").digest(tenant.getBytes(java.nio.charset.StandardCharsets.UTF_8)), "AES"));
                r.text(200, java.util.Base64.getEncoder().encodeToString(c.doFinal(tasks.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8))));
            } catch (java.security.GeneralSecurityException e) {
                throw new IOException(e);
            }
        } else if (p.startsWith("/sdk-update-package/")) {
            for (JsonObject t : store.list("updateTask")) {
                if (p.equals("/sdk-update-package/" + Req.str(t, "id"))) {
                    r.send(200, "application/octet-stream", Base64.getDecoder().decode(Req.str(t, "packageBase64")));
                    return;
                }
            }
            r.text(404, "no such package");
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

    /**
     * Test-only publishing (admin): "updateTask" takes a task as the SDK reads it (PluginUpdateBean)
     * with its whole package as "packageBase64"; the server names the package's URL and length, and
     * its MD5 unless the task gives one. "whiteList" takes the white list of the query's sign.
     */
    boolean publish(String kind, Req r) throws GeneralSecurityException {
        JsonObject item = r.json == null ? null : r.json.deepCopy();
        if (item == null) return false;
        if ("whiteList".equals(kind)) {
            item.addProperty("sign", r.param("sign"));
        } else if ("updateTask".equals(kind) && !Req.isEmpty(Req.str(item, "id")) && item.has("packageBase64")) {
            byte[] pkg = Base64.getDecoder().decode(Req.str(item, "packageBase64"));
            if (!item.has("sdkUpdatePackage")) item.add("sdkUpdatePackage", new JsonObject());
            JsonObject p = item.getAsJsonObject("sdkUpdatePackage");
            p.addProperty("fullPackageUrl", LocalBackend.baseUrl() + "/sdk-update-package/" + Req.str(item, "id"));
            p.addProperty("fullPackageLen", pkg.length);
            if (!p.has("fullPackageMd5")) {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(pkg)) hex.append(String.format("%02x", b));
                p.addProperty("fullPackageMd5", hex.toString());
            }
        } else {
            return false;
        }
        store.add(kind, item);
        return true;
    }
}
