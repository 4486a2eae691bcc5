/*
 * Reads upload settings and a list of file paths from the data object of a parsed BaseInfo, once,
 * in the constructor.
 */
package com.wellevia.activity.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadInfo extends BaseInfo {

    public ArrayList uploadFilePaths;
    public int uploadType;
    public int forceUpload;
    public String businessType;
    public String coverImage;
    public String defaultPicture;

    public UploadInfo(BaseInfo baseInfo) {
        super(baseInfo);
        uploadFilePaths = new ArrayList();
        parseJson();
    }

    @Override
    public void parseJson() {
        if (checkJsonObjData()) {
            JSONObject dataObj = getJsonObject().optJSONObject("data");
            if (dataObj != null) {
                // businessType and coverImage fall back to "", and defaultPicture falls back to
                // optString's own empty default. Without a data object all three stay null and
                // both ints stay 0.
                businessType = dataObj.optString("businessType", "");
                coverImage = dataObj.optString("coverImage", "");
                defaultPicture = dataObj.optString("defaultPicture");
                uploadType = dataObj.optInt("uploadType", 0);
                forceUpload = dataObj.optInt("forceUpload", 0);
                // Paths come from uploadArrayFilePath. Each element is stored as a string, so the
                // list has as many entries as the array.
                JSONArray array = dataObj.optJSONArray("uploadArrayFilePath");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        uploadFilePaths.add(array.optString(i, ""));
                    }
                }
            }
        }
    }
}
