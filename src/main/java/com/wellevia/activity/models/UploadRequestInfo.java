package com.wellevia.activity.models;

import org.json.JSONObject;

/**
 * Page upload request (uploadImg, imgPicker): the image file or a new photo, its target size and
 * quality, the upload URL, the form key of the file, extra params (JSON), the key name of the
 * signature, the app id and whether to add the X-Client-Data header ("1").
 */
public class UploadRequestInfo extends BaseInfo {
    private String img;
    private String width;
    private String height;
    private String quality;
    private String url;
    private String fileKey;
    private String params;
    private String signKey;
    private String appId;
    private String clientDataFlag;

    public UploadRequestInfo(BaseInfo baseInfo) {
        super(baseInfo);
        parseJson();
    }

    @Override
    public void parseJson() {
        if (checkJsonObjData()) {
            JSONObject data = getJsonObject().optJSONObject("data");
            img = data.optString("img");
            width = data.optString("width");
            height = data.optString("height");
            quality = data.optString("quality");
            url = data.optString("url");
            fileKey = data.optString("fileKey");
            params = data.optString("params");
            signKey = data.optString("signKey");
            appId = data.optString("appId");
            clientDataFlag = data.optString("clientDataFlag");
        }
    }

    public String getImg() { return img; }
    public String getWidth() { return width; }
    public String getHeight() { return height; }
    public String getQuality() { return quality; }
    public String getUrl() { return url; }
    public String getFileKey() { return fileKey; }
    public String getParams() { return params; }
    public String getSignKey() { return signKey; }
    public String getAppId() { return appId; }
    public String getClientDataFlag() { return clientDataFlag; }
}
