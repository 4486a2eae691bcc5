// Part of the local stand-in backend (see LocalBackend): what the backend handlers share.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.List;

abstract class Backend {
    final Store store;

    Backend(Store store) {
        this.store = store;
    }

    abstract void handle(Req r) throws IOException;

    /** obj("a", 1, "b", "x") → {"a":1,"b":"x"}; values may be JsonElements, numbers, booleans or strings. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], el(kv[i + 1]));
        }
        return o;
    }

    static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(String.valueOf(v));
    }

    /** The user of the request's token, looked up under the names the SDKs send it. */
    JsonObject caller(Req r) {
        return store.checked(r.param("userId", "uid", "user_id"), r.param("token", "oneToken", "accessToken", "channelToken"));
    }

    /** The role fields of a request, stored as a "role" record when a role id is present. */
    void rememberRole(Req r, String userId) {
        String roleId = r.param("roleId", "role_id", "gameRoleId");
        if (Req.isEmpty(roleId) || Req.isEmpty(userId)) return;
        store.add("role", obj("userId", userId, "roleId", roleId,
                "roleName", r.param("roleName", "role_name"),
                "serverId", r.param("serverId", "server_id", "zoneId"),
                "serverName", r.param("serverName", "server_name", "zoneName"),
                "roleLevel", r.param("roleLevel", "level"),
                "vipLevel", r.param("roleVipLevel", "vipLevel"),
                "time", System.currentTimeMillis()));
    }

    /** Age in whole years from an 18-digit identity number, or -1 when it has none or its birth date is impossible. */
    static int ageOf(String idNumber) {
        if (idNumber == null || !idNumber.matches("\\d{17}[\\dXx]")) return -1;
        try {
            java.time.LocalDate born = java.time.LocalDate.of(Integer.parseInt(idNumber.substring(6, 10)),
                    Integer.parseInt(idNumber.substring(10, 12)), Integer.parseInt(idNumber.substring(12, 14)));
            return born.isAfter(java.time.LocalDate.now()) ? -1 : java.time.Period.between(born, java.time.LocalDate.now()).getYears();
        } catch (java.time.DateTimeException e) {
            return -1;
        }
    }
}
