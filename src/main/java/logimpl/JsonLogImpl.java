/*
 * Pretty-prints JSON in debug output. Only d() passes its message through format, and every other
 * level is inherited unchanged from SimpleLogImpl.
 */
package logimpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Prints a JSON text indented; other text is printed as it is. */
public class JsonLogImpl extends SimpleLogImpl {

    private static String format(String msg) {
        if (msg == null) {
            return "null";
        }
        String text = msg.trim();
        try {
            if (text.startsWith("{")) {
                // Text that starts with { or [ but fails to parse lands in the catch below.
                return new JSONObject(text).toString(2);
            }
            if (text.startsWith("[")) {
                return new JSONArray(text).toString(2);
            }
        } catch (JSONException ignored) {
        }
        // Returns the original message, untrimmed.
        return msg;
    }

    @Override
    public void d(String tag, String msg) {
        super.d(tag, format(msg));
    }
}
