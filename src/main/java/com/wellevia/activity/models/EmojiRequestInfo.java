/*
 * Turns the message's "data.items" array into a list of Detail entries. Each entry records where
 * to get one emoji pack's zip, its name and version, and the md5 given for it.
 */
package com.wellevia.activity.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Page message "getEmojiDataInfo": the emoji packs to have (zip URL, name, version, zip name, md5). */
public class EmojiRequestInfo extends BaseInfo {
    public static class Detail {
        public String url;
        public String name;
        public int version;
        public String zipName;
        public String md5;
    }

    public List<Detail> items = new ArrayList<>();

    public EmojiRequestInfo(BaseInfo baseInfo) {
        super(baseInfo);
        parseJson();
    }

    @Override
    public void parseJson() {
        if (checkJsonObjData()) {
            // The array is looked up under "data", then "items".
            JSONArray arr = getJsonObject().optJSONObject("data").optJSONArray("items");
            // Without an "items" array, the list stays empty.
            if (arr == null) return;
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so the list can be shorter than
                // the array.
                if (o == null) continue;
                Detail d = new Detail();
                d.url = o.optString("url");
                d.name = o.optString("name");
                // A missing or non-numeric version gives 0. Missing strings become empty strings.
                d.version = o.optInt("version");
                d.zipName = o.optString("zipName");
                d.md5 = o.optString("md5");
                items.add(d);
            }
        }
    }
}
