// Part of the local stand-in backend (see LocalBackend): one request as the handlers see it.
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Method, path, query and form fields, the body (gzip bodies decompressed) and, for JSON bodies,
 * the parsed object; plus the answer writers.
 */
final class Req {
    final HttpExchange ex;
    final String method;
    final String path;
    final Map<String, String> query = new LinkedHashMap<>();
    final Map<String, String> form = new LinkedHashMap<>();
    final byte[] body;
    final boolean gzipped;
    final String text;
    final JsonObject json;

    Req(HttpExchange ex) throws IOException {
        this.ex = ex;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getRawPath();
        parseForm(ex.getRequestURI().getRawQuery(), query);
        byte[] raw = readAll(ex.getRequestBody());
        String enc = ex.getRequestHeaders().getFirst("Content-Encoding");
        gzipped = raw.length > 2 && ((raw[0] & 0xff) == 0x1f && (raw[1] & 0xff) == 0x8b
                || "gzip".equalsIgnoreCase(enc));
        body = gzipped ? readAll(new GZIPInputStream(new ByteArrayInputStream(raw))) : raw;
        String type = header("Content-Type");
        boolean binary = type != null && (type.contains("octet-stream") || type.contains("multipart"));
        text = binary ? "" : new String(body, StandardCharsets.UTF_8);
        JsonObject parsed = null;
        String t = text.trim();
        if (t.startsWith("{")) {
            try {
                parsed = JsonParser.parseString(t).getAsJsonObject();
            } catch (RuntimeException ignored) {
                // not JSON after all: kept as text
            }
        } else if (!binary && !t.startsWith("[") && t.contains("=") && !t.contains("\n")) {
            parseForm(t, form);
        } else if (type != null && type.contains("multipart")) {
            // Text fields of a multipart form (file parts are left in the body).
            java.util.regex.Matcher m = java.util.regex.Pattern
                    .compile("name=\"([^\"]+)\"\r\n(?:Content-Type:[^\r]*\r\n)?\r\n([^\r]*)\r\n")
                    .matcher(new String(body, StandardCharsets.ISO_8859_1));
            while (m.find()) {
                form.put(m.group(1), new String(m.group(2).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        json = parsed;
    }

    String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    String remoteIp() {
        return ex.getRemoteAddress().getAddress().getHostAddress();
    }

    /** First non-empty value among the names, looked up in query, form, JSON body and its extraJson. */
    String param(String... names) {
        for (String n : names) {
            String v = query.get(n);
            if (isEmpty(v)) v = form.get(n);
            if (isEmpty(v) && json != null) v = str(json, n);
            if (isEmpty(v) && json != null && json.has("extraJson") && json.get("extraJson").isJsonObject()) {
                v = str(json.getAsJsonObject("extraJson"), n);
            }
            if (!isEmpty(v)) return v;
        }
        return null;
    }

    String paramOr(String name, String fallback) {
        String v = param(name);
        return v == null ? fallback : v;
    }

    int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The request as a stored record. */
    JsonObject record() {
        JsonObject r = new JsonObject();
        r.addProperty("time", System.currentTimeMillis());
        r.addProperty("method", method);
        r.addProperty("path", path);
        JsonObject q = new JsonObject();
        query.forEach(q::addProperty);
        form.forEach(q::addProperty);
        r.add("query", q);
        r.addProperty("contentEncoding", gzipped ? "gzip" : "identity");
        r.addProperty("length", body.length);
        r.addProperty("body", text);
        if (json != null) r.add("json", json);
        else if (text.trim().startsWith("[")) {
            try {
                r.add("json", JsonParser.parseString(text));
            } catch (RuntimeException ignored) {
                // kept as text
            }
        }
        return r;
    }

    void send(int status, String contentType, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    void json(JsonElement e) throws IOException {
        send(200, "application/json;charset=UTF-8", e.toString().getBytes(StandardCharsets.UTF_8));
    }

    void text(int status, String s) throws IOException {
        send(status, "text/plain;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (isEmpty(s)) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                into.put(k, v);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
