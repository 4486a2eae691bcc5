// Part of the local stand-in backend (see LocalBackend): the crash SDK's core host
// (net/NetCoreAPI: /crash/v4/start, /crash/v2/trace, /crash/v4/attach) and dump uploads (PUT).
package localserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Base64;

/**
 * Envelope {"code","message","data"} (ResponseJSON). Start turns reporting on for any app id and
 * key and names object storage type 1 (the S3 path) with this server as its endpoint; attach,
 * trace and dump bodies are stored as "crash" records. The switches (msw) are those last published
 * for the app id (test-only admin), else the checks this build of the SDK can run: 4, the block
 * (ANR) check. Switch 2 (Java, native and SIGQUIT catching) needs the native crash libraries,
 * which the build does not carry; with them missing the SDK ends its init at switch 2, before the
 * block check.
 */
final class CrashApi extends Backend {
    CrashApi(Store store) {
        super(store);
    }

    @Override
    void handle(Req r) throws IOException {
        String p = r.path;
        if ("PUT".equals(r.method)) {
            JsonObject rec = r.record();
            rec.addProperty("type", "dump");
            rec.addProperty("bodyBase64", Base64.getEncoder().encodeToString(r.body));
            store.add("crash", rec);
            r.send(200, "text/plain", new byte[0]);
            return;
        }
        String appId = r.param("appId");
        if (p.equals("/crash/v4/start")) {
            if (Req.isEmpty(appId) || Req.isEmpty(r.param("sign"))) {
                r.json(obj("code", 1001, "message", "appId or sign missing", "data", null));
                return;
            }
            store.add("crashInit", r.record());
            int msw = 4;
            for (JsonObject sw : store.list("crashSwitches")) {
                if (appId.equals(Req.str(sw, "appId"))) msw = sw.get("msw").getAsInt();
            }
            String aws = obj("bucket", "crash-" + appId, "region", "local", "endpoint", LocalBackend.baseUrl(),
                    "tmpSecretId", "local", "tmpSecretKey", "local", "sessionToken", "local").toString();
            r.json(obj("code", 0, "message", "success", "data", obj("status", true, "objectStorageType", 1,
                    "awsCredential", aws, "cosCredential", "", "storagePath", "crash/" + appId,
                    "bucketName", "crash-" + appId, "region", "local", "msw", msw,
                    "crashAppId", Math.abs((long) appId.hashCode()))));
        } else if (p.equals("/crash/v4/attach") || p.equals("/crash/v2/trace")) {
            JsonObject rec = r.record();
            rec.addProperty("type", p.endsWith("/trace") ? "trace" : "attach");
            store.add("crash", rec);
            r.json(obj("code", 0, "message", "success", "data", null));
        } else {
            r.json(obj("code", 404, "message", "unknown path " + p, "data", null));
        }
    }

    /** Test-only (admin): the switches of an app id, {"appId","msw"}. */
    boolean publish(Req r) {
        if (r.json == null || Req.isEmpty(Req.str(r.json, "appId")) || !r.json.has("msw")) return false;
        store.add("crashSwitches", r.json);
        return true;
    }
}
