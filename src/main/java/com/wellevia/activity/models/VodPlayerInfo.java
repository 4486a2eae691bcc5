/*
 * Parses a page's video-on-demand request: the placement rectangle, title, start index and three
 * string lists. parseJson runs from the constructor and fills the lists; setRect can later
 * overwrite the placement from a float array.
 */
package com.wellevia.activity.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Page message "VodPlayerInfo": the fields of its "data" object. */
public class VodPlayerInfo extends BaseInfo {
    public float x;
    public float y;
    public float width;
    public float height;
    public int index;
    public boolean hasLocation;
    public String title;
    /**
     * The lists start empty and readList only appends, so a second parseJson call adds the entries
     * again.
     */
    public List<String> urls = new ArrayList<>();
    public List<String> resolutions = new ArrayList<>();
    public List<String> videoList = new ArrayList<>();

    public VodPlayerInfo(BaseInfo baseInfo) {
        super(baseInfo);
        parseJson();
    }

    @Override
    public void parseJson() {
        if (checkJsonObjData()) {
            JSONObject data = getJsonObject().optJSONObject("data");
            title = data.optString("title");
            index = data.optInt("index");
            // hasLocation needs both keys, so an explicit x 0, y 0 counts as placed while missing
            // keys leave 0, 0 without a location.
            hasLocation = data.has("x") && data.has("y");
            x = (float) data.optDouble("x", 0);
            y = (float) data.optDouble("y", 0);
            width = (float) data.optDouble("width", 0);
            height = (float) data.optDouble("height", 0);
            readList(data.optJSONArray("urls"), urls);
            readList(data.optJSONArray("resolutions"), resolutions);
            readList(data.optJSONArray("videoList"), videoList);
        }
    }

    /**
     * A null array leaves the list as it is; absent entries become "", others their string form.
     */
    private static void readList(JSONArray arr, List<String> out) {
        if (arr == null) return;
        for (int i = 0; i < arr.length(); i++) out.add(arr.optString(i));
    }

    /** Sets x, y, width, height from a rect of at least four numbers. */
    public void setRect(float[] rect) {
        // A null or shorter rect changes nothing; extra values are ignored, e.g. {5, 10, 320, 180,
        // 1} sets x 5, y 10, width 320, height 180.
        if (rect != null && rect.length >= 4) {
            x = rect[0];
            y = rect[1];
            width = rect[2];
            height = rect[3];
            hasLocation = true;
        }
    }
}
