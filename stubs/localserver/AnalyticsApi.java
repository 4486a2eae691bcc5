// Part of the local stand-in backend (see LocalBackend): the analytics SDK's client and log hosts
// (dfga net/ApiUrls: /initConfig, /getconfig, /rc, /rcwarn, /sdklog, /newapi/emulator/verification).
package localserver;

import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * Envelope {"result","message","data"} (ServerResult; result 0 = accepted). Uploads are stored as
 * "event" records with the body decompressed and the ts/key/CL-Eve headers kept; an upload
 * without the ts and key headers is refused.
 */
final class AnalyticsApi extends Backend {
    AnalyticsApi(Store store) {
        super(store);
    }

    @Override
    void handle(Req r) throws IOException {
        String p = r.path;
        String appId = r.param("appId", "aid");
        if (p.equals("/initConfig")) {
            r.json(obj("result", 0, "message", "success", "data", obj("appId", appId,
                    "sendinterval", 30, "piecesize", 50, "devicesendinterval", 3600, "storagelimit", 5000,
                    "collatesdkversion", 0)));
        } else if (p.equals("/getconfig")) {
            r.json(obj("result", 0, "message", "success", "data", obj("aid", appId, "tid", r.param("tid"),
                    "sendinterval", 30, "piecesize", 50)));
        } else if (p.startsWith("/newapi/emulator/")) {
            if (Req.isEmpty(r.param("sign")) || Req.isEmpty(r.param("ndid"))) {
                r.json(obj("code", 1, "msg", "sign or ndid missing", "result", null));
                return;
            }
            r.json(obj("code", 0, "msg", "success", "result", obj("ndid", r.param("ndid"), "isEmulator", 0, "emulator", 0)));
        } else {
            JsonObject rec = r.record();
            for (String h : new String[]{"ts", "key", "CL-Eve"}) rec.addProperty(h, r.header(h));
            rec.addProperty("type", p.substring(1));
            if (!p.equals("/sdklog") && (Req.isEmpty(r.header("ts")) || Req.isEmpty(r.header("key")))) {
                r.json(obj("result", 1, "message", "ts or key header missing"));
                return;
            }
            store.add("event", rec);
            r.json(obj("result", 0, "message", "success"));
        }
    }
}
