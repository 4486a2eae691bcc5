// Part of the local stand-in backend (see LocalBackend): the activity SDK's hosts from
// manager/DomainManager (activity, storage /api/asset/* and /api/app/pathRule, voice /api/gme/*,
// moments /api/login and /api/moment/*, board material, licence).
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Envelope {"code","msg","result"} (BaseHttpResponse). Assets are remembered by uuid: put or
 * checkAndPut stores one, get and getBatch give back its URL (code 0 without a URL when unknown).
 * Activities are the ones a test published (LocalBackend.publishActivity).
 */
final class ActivityApi extends Backend {
    ActivityApi(Store store) {
        super(store);
    }

    @Override
    void handle(Req r) throws IOException {
        String p = r.path;
        String uid = r.param("uid", "userId");
        synchronized (store) {
            if (p.startsWith("/api/asset/file/")) {
                file(r, p.substring("/api/asset/file/".length()));
            } else if (p.startsWith("/activity/")) {
                activities(r, p);
            } else if (p.startsWith("/activities/")) {
                r.json(obj("enable", 0, "appId", r.param("appId"), "list", arr(new ArrayList<JsonObject>())));
            } else if (p.equals("/api/asset/put") || p.equals("/api/asset/checkAndPut")) {
                String uuid = r.param("uuid", "key", "path");
                if (Req.isEmpty(uuid)) {
                    fail(r, 1, "uuid missing");
                    return;
                }
                store.add("asset", obj("uuid", uuid, "uid", uid, "appId", r.param("appId"),
                        "url", r.paramOr("url", LocalBackend.baseUrl() + "/api/asset/file/" + uuid), "fields", r.record().get("query")));
                ok(r, obj("uuid", uuid));
            } else if (p.equals("/api/asset/get")) {
                JsonObject a = asset(r.param("uuid", "key"));
                ok(r, a == null ? obj("uuid", r.param("uuid", "key")) : obj("uuid", a.get("uuid"), "url", a.get("url")));
            } else if (p.equals("/api/asset/getBatch")) {
                List<JsonObject> l = new ArrayList<>();
                for (String uuid : r.paramOr("uuids", r.paramOr("uuid", "")).split(",")) {
                    JsonObject a = asset(uuid.trim());
                    if (a != null) l.add(obj("uuid", a.get("uuid"), "url", a.get("url")));
                }
                ok(r, arr(l));
            } else if (p.equals("/api/app/pathRule")) {
                String app = r.paramOr("appId", "0");
                // The SDK fills {appId} and {uid} for each upload; host and CDN host are this server (host:port).
                String host = LocalBackend.baseUrl().substring("http://".length());
                ok(r, obj("bucket", "local", "region", "loopback", "host", host, "cdnHost", host,
                        "path", "/api/asset/file/app/{appId}/{uid}/", "expire", 3600,
                        "logPath", "{\"android\":\"logs\"}"));
            } else if (p.startsWith("/api/gme/config")) {
                ok(r, obj("appId", r.param("appId"), "gmeAppId", "gme-" + r.paramOr("appId", "0"), "authKey", "",
                        "enable", 0, "version", p.endsWith("/v2") ? 2 : 1));
            } else if (p.equals("/api/gme/roomInfo")) {
                ok(r, obj("roomId", r.paramOr("roomId", "room-" + uid), "members", arr(new ArrayList<JsonObject>())));
            } else if (p.startsWith("/api/gme/check") || p.startsWith("/api/asr/")) {
                // Text and voice checks: everything passes; the text is echoed back.
                ok(r, obj("pass", true, "result", 0, "text", r.paramOr("text", r.paramOr("content", ""))));
            } else if (p.equals("/api/login")) {
                JsonObject u = caller(r);
                if (u == null) fail(r, 10004, "登录已过期，请重新登录");
                else ok(r, obj("userId", u.get("userId"), "uid", u.get("userId"), "nickName", u.get("nick"),
                        "avatar", u.get("avatar"), "token", Req.str(u, "token")));
            } else if (p.startsWith("/api/moment/")) {
                // MomentPublish: the stored moment as the moments page shows it (the author's role name when reported).
                JsonObject u = caller(r);
                String who = u != null ? Req.str(u, "userId") : uid != null && uid.matches("\\d{1,9}") ? uid : "0";
                String roleName = null;
                for (JsonObject role : store.rolesOf(who)) if (Req.str(role, "roleId").equals(r.param("roleId"))) roleName = Req.str(role, "roleName");
                JsonObject m = obj("id", store.nextId(), "userId", Integer.parseInt(who), "content", r.paramOr("content", ""),
                        "picList", r.paramOr("picList", ""), "publishLocation", r.param("publishLocation"), "date", System.currentTimeMillis(),
                        "roleName", roleName, "avatar", u == null ? null : u.get("avatar"), "status", 1, "visibility", 0,
                        "replyCount", 0, "upvoteCount", 0, "upvote", false, "topicList", new com.google.gson.JsonArray(),
                        "replyList", new com.google.gson.JsonArray(), "upvoteUserList", new com.google.gson.JsonArray());
                store.add("moment", m);
                ok(r, m);
            } else if (p.equals("/api/license/getLicense")) {
                // A stand-in for a licence server: it holds no licence and refuses.
                fail(r, 40301, "该应用未获授权");
            } else if (p.equals("/api/player/sign/check")) {
                ok(r, new com.google.gson.JsonPrimitive(!Req.isEmpty(r.param("sign"))));
            } else {
                fail(r, 404, "unknown path " + p);
            }
        }
    }

    /**
     * Activities published by a test (/_local/activities): lists by type (and scene), detail by id,
     * material act ids by type. No awards are held.
     */
    private void activities(Req r, String p) throws IOException {
        List<String> types = java.util.Arrays.asList(r.paramOr("types", r.paramOr("type", "")).split(","));
        String scene = r.param("scene");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : store.list("activity")) {
            String app = Req.str(a, "appId");
            if (app != null && !app.equals(r.param("appId"))) continue;
            if (p.endsWith("/getActDetail")) {
                if (Req.str(a, "actId").equals(r.param("actId"))) l.add(a);
            } else if (p.endsWith("/getActList") || types.contains(Req.str(a, "type"))
                    && (scene == null || !p.endsWith("/getActListByTypeAndScene") || scene.equals(Req.str(a, "scene")))) {
                l.add(a);
            }
        }
        if (p.endsWith("/getActDetail")) {
            if (l.isEmpty()) fail(r, 1, "活动不存在");
            else ok(r, l.get(0));
        } else if (p.endsWith("/getMaterialActIdList")) {
            List<com.google.gson.JsonElement> ids = new ArrayList<>();
            for (JsonObject a : l) ids.add(a.get("actId"));
            ok(r, arr(ids));
        } else if (p.endsWith("/getActList") || p.endsWith("/getActListByType") || p.endsWith("/getActListByTypeAndScene")) {
            ok(r, arr(l));
        } else {
            ok(r, arr(new ArrayList<JsonObject>()));
        }
    }

    /** PUT stores the bytes under the uuid; GET gives them back. */
    private void file(Req r, String uuid) throws IOException {
        if ("PUT".equals(r.method) || "POST".equals(r.method)) {
            store.add("asset", obj("uuid", uuid, "url", LocalBackend.baseUrl() + r.path, "length", r.body.length,
                    "bodyBase64", java.util.Base64.getEncoder().encodeToString(r.body)));
            r.send(200, "text/plain", new byte[0]);
            return;
        }
        JsonObject a = asset(uuid);
        if (a == null || !a.has("bodyBase64")) r.text(404, "no such asset");
        else r.send(200, "application/octet-stream", java.util.Base64.getDecoder().decode(Req.str(a, "bodyBase64")));
    }

    private JsonObject asset(String uuid) {
        JsonObject found = null;
        for (JsonObject a : store.list("asset")) if (Req.str(a, "uuid").equals(uuid)) found = a;
        return found;
    }

    private static void ok(Req r, JsonElement result) throws IOException {
        r.json(obj("code", 0, "msg", "success", "result", result));
    }

    private static void fail(Req r, int code, String msg) throws IOException {
        r.json(obj("code", code, "msg", msg, "result", null));
    }
}
