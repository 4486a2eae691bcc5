/*
 * Holds a raw JSON message, its parsed object and its funcname. Typed message classes extend it.
 * The string constructor parses the JSON and reads funcname. A parse error or a missing funcname
 * is only logged, which leaves later fields null. Subclasses start from a parsed instance through
 * the copy constructor, then run their own parseJson on the same JSONObject.
 */
package com.wellevia.activity.models;

import com.wellevia.activity.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseInfo {

    public static final String ADD_DEVICE_INFO = "1";
    public static final String DEVICE_INFO_KEY = "X-Client-Data";
    private String mFuncname;
    private JSONObject mJsonObject;
    private String mOriginalJson;

    /**
     * Takes the source's JSONObject reference, so the new object and its source read the same
     * parsed data.
     */
    public BaseInfo(BaseInfo baseInfo) {
        this.mFuncname = baseInfo.getFuncname();
        this.mJsonObject = baseInfo.getJsonObject();
        this.mOriginalJson = baseInfo.getOriginalJson();
    }

    public BaseInfo(String originalJson) {
        this.mOriginalJson = originalJson;
        try {
            mJsonObject = new JSONObject(this.mOriginalJson);
            readJson(mJsonObject);
        } catch (JSONException e) {
            Logger.e(e.toString());
        }
    }

    public boolean checkJsonObj() {
        return mJsonObject == null ? false : true;
    }

    /**
     * 检查json data 对象是不为空
     */
    public boolean checkJsonObjData() {
        // True only when parsing succeeded and data holds a nested JSON object. A data value that
        // is a string or an array gives false.
        return mJsonObject == null ? false : mJsonObject.optJSONObject("data") == null ? false : true;
    }


    public String getFuncname() {
        return mFuncname;
    }

    public JSONObject getJsonObject() {
        return mJsonObject;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    /**
     * Does nothing here. Subclasses override it and call it from their constructors.
     */
    public void parseJson() {
    }

    public void readJson(JSONObject jObj) throws JSONException {
        mFuncname = jObj.getString("funcname");
    }

    public void setFuncname(String funcname) {
        this.mFuncname = funcname;
    }

    @Override
    public String toString() {
        return "BaseInfo{" +
                "funcname='" + mFuncname + '\'' +
                '}';
    }
}
