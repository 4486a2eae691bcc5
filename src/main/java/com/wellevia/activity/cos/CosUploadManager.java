/*
 * Resolves where files for each business type go in a cloud object store, then starts the upload
 * or builds a download address. A CosUploadPathRule is taken from pathRuleCache or fetched with
 * DownloadHttpEngine and cached. The target is either a relative uploadUrl from the caller joined
 * to the rule's host, or the rule's placeholder template filled from GameUserInfo by
 * replaceParams. Private methods pass that target to CosManager. Results arrive only through
 * callbacks, and if the rule enables logging, through DfgaManager reports.
 */
package com.wellevia.activity.cos;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.wellevia.activity.bean.BaseHttpResponse;
import com.wellevia.activity.bean.open.CosDownloadBean;
import com.wellevia.activity.bean.open.CosUploadBean;
import com.wellevia.activity.bean.open.CosUploadPathRule;
import com.wellevia.activity.cos.callback.ICosGetUploadUrlCallback;
import com.wellevia.activity.cos.callback.ICosUploadCallback;
import com.wellevia.activity.cos.callback.ICosUploadVideoCallback;
import com.wellevia.activity.dfga.DfgaManager;
import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.models.GameUserInfo;
import com.wellevia.activity.models.GameUserInfoHolder;
import com.wellevia.activity.net.DownloadHttpEngine;
import com.wellevia.activity.utils.JsonUtil;
import com.wellevia.activity.utils.Logger;
import com.wellevia.cos.api.CosManager;
import com.wellevia.cos.api.CosTaskCallBack;
import com.wellevia.cos.api.result.UploadResult;
import com.wellevia.cos.api.result.UploadVideoResult;
import com.wellevia.cos.config.RuleConfig;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class CosUploadManager {

    /**
     * leftBrace and rightBrace build every placeholder below and also drive the check callers run
     * after replaceParams. A brace left in a resolved path means the template used a placeholder
     * not listed here, or a substituted value itself held a brace, and the path is refused.
     */
    private final String leftBrace = "{";
    private final String rightBrace = "}";
    private final String uidPlaceholder = leftBrace + "uid" + rightBrace;
    private final String appIdPlaceholder = leftBrace + "appId" + rightBrace;
    private final String tokenPlaceholder = leftBrace + "token" + rightBrace;
    private final String serviceIdPlaceholder = leftBrace + "serviceId" + rightBrace;
    private final String serviceNamePlaceholder = leftBrace + "serviceName" + rightBrace;
    private final String roleIdPlaceholder = leftBrace + "roleId" + rightBrace;
    private final String roleNamePlaceholder = leftBrace + "roleName" + rightBrace;
    private final String roleLevelPlaceholder = leftBrace + "roleLevel" + rightBrace;
    private final String roleVipPlaceholder = leftBrace + "roleVip" + rightBrace;
    private final String genderPlaceholder = leftBrace + "gender" + rightBrace;
    private final String occupationPlaceholder = leftBrace + "occupation" + rightBrace;
    private final String userChargePlaceholder = leftBrace + "userCharge" + rightBrace;
    private final String offlineDurationPlaceholder = leftBrace + "offlineDuration" + rightBrace;
    private final String sectPlaceholder = leftBrace + "sect" + rightBrace;
    /**
     * {time} becomes the current epoch milliseconds, so two resolutions of the same template give
     * different paths; {date} becomes the local day as yyyyMMdd.
     */
    private final String timePlaceholder = leftBrace + "time" + rightBrace;
    private final String datePlaceholder = leftBrace + "date" + rightBrace;
    /**
     * {businessType} is filled from the argument passed to replaceParams, not from GameUserInfo.
     */
    private final String businessTypePlaceholder = leftBrace + "businessType" + rightBrace;
    /**
     * Empty or null user fields are written as this literal text rather than left blank, so
     * "/{roleId}/x" still yields two segments, e.g. "/null/x".
     */
    private final String nullString = "null";
    /**
     * Raw map from SDK app id concatenated with business type (app id "7" plus "avatar" gives key
     * "7avatar") to a CosUploadPathRule. It belongs to this instance, is written after successful
     * rule fetches, and nothing here ever removes entries, so a cached rule stays in use for the
     * life of the instance.
     */
    private HashMap pathRuleCache = new HashMap();

    /**
     * Forces a leading slash and strips one trailing slash so the result can be appended straight
     * to a host. Traces: "a/b/" gives "/a/b", "/" gives "", "a//" gives "/a/" because only one
     * slash is removed, and null or "" give "".
     */
    private String normalizePath(String customPathRule) {
        String pathRule = "";
        if (!TextUtils.isEmpty(customPathRule)) {
            pathRule = customPathRule;

            if (!pathRule.startsWith("/")) {
                pathRule = "/" + pathRule;
            }
            if (pathRule.endsWith("/")) {
                pathRule = pathRule.substring(0, pathRule.length() - 1);
            }
        }
        return pathRule;
    }

    /**
     * Fills the template by plain text replacement of each known placeholder in a fixed order.
     * Example: "/{appId}/{uid}/{roleName}/" with uid "42", empty user app id and empty role name
     * takes the SDK app id, say "7", giving "/7/42/null/", and then the trailing slash is dropped
     * to "/7/42/null". Unknown placeholders survive untouched for the callers' brace check. An
     * empty template returns "".
     */
    private String replaceParams(String path, GameUserInfo gameUserInfo, String businessType) {

        Logger.d("replaceParams target = " + path);

        String result = "";
        if (TextUtils.isEmpty(path)) {
            return result;
        }

        // String.replace substitutes every occurrence, so a placeholder used twice in one template
        // is filled twice with the same value.
        result = path.replace(uidPlaceholder, TextUtils.isEmpty(gameUserInfo.getUid()) ? nullString : gameUserInfo.getUid());
                 String originalAppId = gameUserInfo.getAppId();
                 // The user's own app id wins; the SDK-wide app id is only the fallback, and
                 // "null" is written when both are empty.
                 originalAppId = TextUtils.isEmpty(originalAppId) ? SdkEnvironment.getInstance().getAppId() : originalAppId;
                 result = result.replace(appIdPlaceholder, TextUtils.isEmpty(originalAppId) ? nullString : originalAppId);
                 result = result.replace(tokenPlaceholder, TextUtils.isEmpty(gameUserInfo.getToken()) ? nullString : gameUserInfo.getToken());
                 result = result.replace(serviceIdPlaceholder, TextUtils.isEmpty(gameUserInfo.getServiceId()) ? nullString : gameUserInfo.getServiceId());
                 result = result.replace(serviceNamePlaceholder, TextUtils.isEmpty(gameUserInfo.getServiceName()) ? nullString : gameUserInfo.getServiceName());
                 result = result.replace(roleIdPlaceholder, TextUtils.isEmpty(gameUserInfo.getRoleId()) ? nullString : gameUserInfo.getRoleId());
                 result = result.replace(roleNamePlaceholder, TextUtils.isEmpty(gameUserInfo.getRoleName()) ? nullString : gameUserInfo.getRoleName());
                 result = result.replace(roleLevelPlaceholder, TextUtils.isEmpty(gameUserInfo.getRoleLevel()) ? nullString : gameUserInfo.getRoleLevel());
                 result = result.replace(roleVipPlaceholder, TextUtils.isEmpty(gameUserInfo.getRoleVip()) ? nullString : gameUserInfo.getRoleVip());
                 result = result.replace(genderPlaceholder, TextUtils.isEmpty(gameUserInfo.getGender()) ? nullString : gameUserInfo.getGender());
                 result = result.replace(occupationPlaceholder, TextUtils.isEmpty(gameUserInfo.getOccupation()) ? nullString : gameUserInfo.getOccupation());
                 result = result.replace(userChargePlaceholder, TextUtils.isEmpty(gameUserInfo.getUserCharge()) ? nullString : gameUserInfo.getUserCharge());
                 result = result.replace(offlineDurationPlaceholder, TextUtils.isEmpty(gameUserInfo.getOfflineDuration()) ? nullString : gameUserInfo.getOfflineDuration());
                 result = result.replace(sectPlaceholder, !TextUtils.isEmpty(gameUserInfo.getSect()) ? gameUserInfo.getSect() : nullString);
                 result = result.replace(timePlaceholder, String.valueOf(System.currentTimeMillis()));
                 // The formatter is built only when the template asks for a date; it uses the
                 // device's default locale and time zone, so the day can differ from the server's.
                 if (result.contains(datePlaceholder)) {
                     SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                     result = result.replace(datePlaceholder, sdf.format(new Date()));
                 }
                 result = result.replace(businessTypePlaceholder, businessType);
        Logger.d("replaceParams finalResult = " + result);

        // Only a result longer than one character loses its trailing slash, so a template
        // resolving to "/" stays "/", whereas normalizePath would turn "/" into "".
        if (result.length() > 1 && result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }

    /**
     * Uploads an image to an already resolved target. The user info is read again here, so
     * generateUploadParam sees the values current at upload time. On success the caller gets the
     * uuid and accessUrl. Failures pass CosManager's code through. When isEnableLog is 1, both
     * outcomes are reported with asset type 1.
     */
    private void uploadImageByPrimaryKey(final Context context, final String signature, final String target, final CosUploadBean bean, final String businessType, final long fileSize, final int cloudType, final int isEnableLog, RuleConfig ruleConfig, final ICosUploadCallback uploadCallback) {

        final GameUserInfo gameUserInfo = GameUserInfoHolder.getInstance().getGameUserInfoBean(context);

        // The source is chosen by filePath alone: an empty path sends the in-memory bean.data, and
        // a bean carrying both bytes and a path uploads the file.
        if (TextUtils.isEmpty(bean.filePath)) {
            Logger.d("UploadBySignature cosUploadVideo uploadImage bytes start.");
            // generateUploadParam receives the bean, user info, signature, resolved target,
            // business type, size, cloud type and rule config, and its output goes straight to
            // CosManager.
            CosManager.getInstance().uploadImage(context, UploadAndDownloadManager.getInstance().generateUploadParam(bean, gameUserInfo, signature, target, businessType, fileSize, cloudType, ruleConfig), bean.data, new CosTaskCallBack<UploadResult>() {
                @Override
                public void onSuccess(UploadResult uploadResult) {
                    String url = "";
                    // A missing result or accessUrl still counts as success; the caller receives
                    // an empty URL rather than a failure.
                    if (uploadResult != null && !TextUtils.isEmpty(uploadResult.accessUrl)) {
                        url = uploadResult.accessUrl;
                        Logger.d("UploadBySignature uploadImage uploadImageByPrimaryKey.accessUrl = " + uploadResult.accessUrl);
                    }
                    Logger.d("UploadBySignature CosManager uploadImageByPrimaryKey tempUrl" + uploadResult + ", uuid = " + bean.uuid);
                    if (uploadCallback != null) {
                        uploadCallback.onSuccess(bean.uuid, url);
                    }

                    // Only the value 1 enables reporting; any other value from the rule skips both
                    // the success and the failure report.
                    if (isEnableLog == 1) {
                        reportUpload(bean, url, 1, true);
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    // The error code from CosManager is forwarded unchanged; only the message is
                    // prefixed so the origin shows in the text.
                    Logger.e("UploadBySignature CosManager uploadImageByPrimaryKey onFail i = " + code + ", s = " + msg);
                    if (uploadCallback != null) {
                        uploadCallback.onFail(bean.uuid, code, "uploadImageByPrimaryKey onFail. s = " + msg);
                    }

                    if (isEnableLog == 1) {
                        reportUploadError(bean, 1, true, code, msg);
                    }
                }

                // Progress is only logged and never forwarded to uploadCallback; here target is
                // the transfer total, shadowing the method's target parameter.
                @Override
                public void onProgress(long complete, long target) {
                    Logger.d("UploadBySignature cosUploadImage onProgress complete= " + complete + ", target = " + target + ", uuid = " + bean.uuid);
                }
            });
        } else {
            // File-path branch: the callbacks match the byte branch exactly, only the source
            // argument differs.
            Logger.d("UploadBySignature cosUploadVideo uploadImage filePath start.");
            CosManager.getInstance().uploadImage(context, UploadAndDownloadManager.getInstance().generateUploadParam(bean, gameUserInfo, signature, target, businessType, fileSize, cloudType, ruleConfig), bean.filePath, new CosTaskCallBack<UploadResult>() {
                @Override
                public void onSuccess(UploadResult uploadResult) {
                    String url = "";
                    if (uploadResult != null && !TextUtils.isEmpty(uploadResult.accessUrl)) {
                        url = uploadResult.accessUrl;
                        Logger.d("UploadBySignature uploadImage uploadImageByPrimaryKey.accessUrl = " + uploadResult.accessUrl);
                    }
                    Logger.d("UploadBySignature CosManager uploadImageByPrimaryKey uploadResult = " + uploadResult + ", uuid = " + bean.uuid);
                    if (uploadCallback != null) {
                        uploadCallback.onSuccess(bean.uuid, url);
                    }

                    if (isEnableLog == 1) {
                        reportUpload(bean, url, 1, true);
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    Logger.e("UploadBySignature CosManager uploadImageByPrimaryKey onFail i = " + code + ", s = " + msg);
                    if (uploadCallback != null) {
                        uploadCallback.onFail(bean.uuid, code, "uploadImageByPrimaryKey onFail. s = " + msg);
                    }

                    if (isEnableLog == 1) {
                        reportUploadError(bean, 1, true, code, msg);
                    }
                }

                @Override
                public void onProgress(long complete, long target) {
                    Logger.d("UploadBySignature cosUploadImage onProgress complete= " + complete + ", target = " + target + ", uuid = " + bean.uuid);
                }
            });
        }
    }

    /**
     * Works like uploadImageByPrimaryKey but sends through uploadFile, and reports as asset type 3.
     */
    private void uploadFileByPrimaryKey(final Context context, final String signature, final String target, final CosUploadBean bean, final String businessType, final long fileSize, final int cloudType, final int isEnableLog, RuleConfig ruleConfig, final ICosUploadCallback uploadCallback) {

        final GameUserInfo gameUserInfo = GameUserInfoHolder.getInstance().getGameUserInfoBean(context);

        // Same byte-or-file choice as for images: an empty filePath sends bean.data.
        if (TextUtils.isEmpty(bean.filePath)) {
            Logger.d("UploadBySignature cosUploadVideo uploadFile bytes start.");
            // Bytes go to CosManager.uploadFile instead of uploadImage, but the result type is
            // still UploadResult with accessUrl.
            CosManager.getInstance().uploadFile(context, UploadAndDownloadManager.getInstance().generateUploadParam(bean, gameUserInfo, signature, target, businessType, fileSize, cloudType, ruleConfig), bean.data, new CosTaskCallBack<UploadResult>() {
                @Override
                public void onSuccess(UploadResult uploadResult) {
                    String url = "";
                    if (uploadResult != null && !TextUtils.isEmpty(uploadResult.accessUrl)) {
                        url = uploadResult.accessUrl;
                        Logger.d("UploadBySignature uploadImage uploadFileByPrimaryKey.accessUrl = " + uploadResult.accessUrl);
                    }
                    Logger.d("UploadBySignature CosManager uploadFileByPrimaryKey tempUrl" + uploadResult + ", uuid = " + bean.uuid);
                    if (uploadCallback != null) {
                        uploadCallback.onSuccess(bean.uuid, url);
                    }

                    // Reports here use asset type 3; the image upload passes 1 and the video
                    // upload passes 2.
                    if (isEnableLog == 1) {
                        reportUpload(bean, url, 3, true);
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    Logger.e("UploadBySignature CosManager uploadFileByPrimaryKey onFail i = " + code + ", s = " + msg);
                    if (uploadCallback != null) {
                        uploadCallback.onFail(bean.uuid, code, "uploadFileByPrimaryKey onFail. s = " + msg);
                    }

                    if (isEnableLog == 1) {
                        reportUploadError(bean, 3, true, code, msg);
                    }
                }

                @Override
                public void onProgress(long complete, long target) {
                    Logger.d("UploadBySignature cosUploadFile onProgress complete= " + complete + ", target = " + target + ", uuid = " + bean.uuid);
                }
            });
        } else {
            Logger.d("UploadBySignature cosUploadVideo uploadFile filePath start.");
            CosManager.getInstance().uploadFile(context, UploadAndDownloadManager.getInstance().generateUploadParam(bean, gameUserInfo, signature, target, businessType, fileSize, cloudType, ruleConfig), bean.filePath, new CosTaskCallBack<UploadResult>() {
                @Override
                public void onSuccess(UploadResult uploadResult) {
                    String url = "";
                    if (uploadResult != null && !TextUtils.isEmpty(uploadResult.accessUrl)) {
                        url = uploadResult.accessUrl;
                        Logger.d("UploadBySignature uploadImage uploadFileByPrimaryKey.accessUrl = " + uploadResult.accessUrl);
                    }
                    Logger.d("UploadBySignature CosManager uploadFileByPrimaryKey tempUrl" + uploadResult + ", uuid = " + bean.uuid);
                    if (uploadCallback != null) {
                        uploadCallback.onSuccess(bean.uuid, url);
                    }

                    if (isEnableLog == 1) {
                        reportUpload(bean, url, 3, true);
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    Logger.e("UploadBySignature CosManager uploadFileByPrimaryKey onFail i = " + code + ", s = " + msg);
                    if (uploadCallback != null) {
                        uploadCallback.onFail(bean.uuid, code, "uploadFileByPrimaryKey onFail. s = " + msg);
                    }

                    if (isEnableLog == 1) {
                        reportUploadError(bean, 3, true, code, msg);
                    }
                }

                @Override
                public void onProgress(long complete, long target) {
                    Logger.d("UploadBySignature cosUploadFile onProgress complete= " + complete + ", target = " + target + ", uuid = " + bean.uuid);
                }
            });
        }
    }

    //================================================Signature start====================================================

    public void uploadImageBySignature(final Context context, final String signature, final CosUploadBean bean, final String businessType, final long fileSize, final ICosUploadCallback uploadCallback) {
        // Resolves a target for an image and delegates to uploadImageByPrimaryKey. A cache hit
        // works synchronously; only a miss starts a rule request. Problems found before uploading
        // report -501 for a bad uploadUrl or an unresolved template, and -502 for a failed or
        // empty rule response.
        Logger.d("UploadBySignature CosManager uploadImageByPrimaryKey businessType = " + bean.businessType + ", customFileName = " + bean.customFileName + ", uploadUrl = " + bean.uploadUrl);
        // uuid falls back to customFileName so every callback can name the upload. If both are
        // empty, callbacks receive that empty or null value.
        bean.uuid = TextUtils.isEmpty(bean.uuid) ? bean.customFileName : bean.uuid;
        // The cache key uses the SDK app id, not bean.appId, even though bean.appId is what the
        // rule request sends; every cache read and write in this class builds its key the same
        // way.
        String key = SdkEnvironment.getInstance().getAppId() + bean.businessType;
        CosUploadPathRule cosUploadPathRule = (CosUploadPathRule) pathRuleCache.get(key);
        // Read once here and captured by the response callback for template filling.
        GameUserInfo gameUserInfo = GameUserInfoHolder.getInstance().getGameUserInfoBean(context);
        if (cosUploadPathRule != null) {

            //检测是否需要上传uploadUrl
            if (!TextUtils.isEmpty(bean.uploadUrl)) {
                Logger.d("UploadBySignature uploadImageBySignature check upload url.");
                // A caller-supplied uploadUrl must be a path relative to the rule's host; absolute
                // http or https addresses are refused with -501 before any upload starts.
                if (bean.uploadUrl.startsWith("https://") || bean.uploadUrl.startsWith("http://")) {
                    if (uploadCallback != null) {
                        uploadCallback.onFail(bean.uuid, -501, "uploadImageBySignature uploadUrl params error.");
                    }
                    return;
                }
                // The relative uploadUrl is used as given apart from slash normalization in
                // buildUrl. It skips replaceParams, so any placeholders in it stay literal.
                String target = buildUrl(cosUploadPathRule.getHost(), bean.uploadUrl);
                Logger.d("UploadBySignature uploadImageBySignature target = " + target);

                uploadImageByPrimaryKey(context, signature, target, bean, businessType, fileSize, cosUploadPathRule.getCloudType(), cosUploadPathRule.isEnableLog(), toRuleConfig(cosUploadPathRule), uploadCallback);
                return;
            } else {
                // Without an uploadUrl the target comes from the rule's template; a brace left
                // after substitution aborts with -501.
                String pathRule = replaceParams(cosUploadPathRule.getPath(), gameUserInfo, bean.businessType);
                Logger.d("UploadBySignature uploadImageBySignature check upload url. pathRule = " + pathRule);
                if (pathRule.contains(leftBrace) || pathRule.contains(rightBrace)) {
                    Logger.e("UploadBySignature uploadImageBySignature fail. pathRule = " + pathRule);
                    if (uploadCallback != null) {
                        uploadCallback.onFail(bean.uuid, -501, "uploadImageBySignature fail. bracket error.");
                    }
                    return;
                }
                Logger.d("UploadBySignature uploadImageBySignature rule pass. filePath = " + bean.filePath);
                String target = buildUrl(cosUploadPathRule.getHost(), pathRule);
                Logger.d("UploadBySignature uploadImageBySignature rule pass. target = " + target);
                uploadImageByPrimaryKey(context, signature, target, bean, businessType, fileSize, cosUploadPathRule.getCloudType(), cosUploadPathRule.isEnableLog(), toRuleConfig(cosUploadPathRule), uploadCallback);
                return;
            }
        }

        //获取路径规则
        Logger.d("UploadBySignature uploadImageBySignature getUploadUrlHttpEngine.");
        // Cache miss: the rule is requested asynchronously and everything below runs in the
        // Retrofit callback, so this method returns before any outcome is known.
        DownloadHttpEngine.getUploadPathRule(bean.businessType, bean.appId).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable throwable) {
                // A transport failure reports -502 with the throwable's message.
                Logger.e("UploadBySignature CosManager uploadImageByPrimaryKey onResponse throwable = " + throwable.getMessage());
                if (uploadCallback != null) {
                    uploadCallback.onFail(bean.uuid, -502, "uploadImageByPrimaryKey fail. throwable = " + throwable.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                Logger.d("UploadBySignature CosManager uploadImageByPrimaryKey onResponse = " + response);
                // Retrofit leaves body() null for non-2xx statuses, so HTTP errors end in the -502
                // branch at the bottom.
                if (response != null && response.body() != null) {
                    Logger.d("UploadBySignature getPrimaryKeyUploadHttpEngine SUCCESS uploadUrl = " + bean.uploadUrl);
                    // gameUserInfo here is the instance read when the method was called, not when
                    // the response arrives. uploadImageByPrimaryKey reads the user info again for the upload
                    // parameters.
                    Logger.d("UploadBySignature getPrimaryKeyUploadHttpEngine response.body() = " + response.body() + ", gameUserInfo = " + gameUserInfo);
                    // Success needs code 0 and a non-null result. The rule is cached at once,
                    // before the uploadUrl check, so a later call reuses it even if this call is
                    // then refused.
                    if (((BaseHttpResponse) response.body()).getCode() == 0 && ((BaseHttpResponse) response.body()).getResult() != null) {
                        pathRuleCache.put(SdkEnvironment.getInstance().getAppId() + bean.businessType, ((BaseHttpResponse) response.body()).getResult());
                        //检测是否需要上传uploadUrl
                        if (!TextUtils.isEmpty(bean.uploadUrl)) {
                            if (bean.uploadUrl.startsWith("https://") || bean.uploadUrl.startsWith("http://")) {
                                if (uploadCallback != null) {
                                    uploadCallback.onFail(bean.uuid, -501, "uploadImageBySignature uploadUrl params error.");
                                }
                                return;
                            }
                            // The fetched rule is read from the response body each time rather
                            // than from the cache just written.
                            String target = buildUrl(((CosUploadPathRule) ((BaseHttpResponse) response.body()).getResult()).getHost(), bean.uploadUrl);
                            Logger.d("UploadBySignature target = " + target);
                            uploadImageByPrimaryKey(context, signature, target, bean, businessType, fileSize, ((CosUploadPathRule) ((BaseHttpResponse) response.body()).getResult()).getCloudType(), ((CosUploadPathRule) ((BaseHttpResponse) response.body()).getResult()).isEnableLog(), toRuleConfig((CosUploadPathRule) ((BaseHttpResponse) response.body()).getResult()), uploadCallback);
                            return;
                        } else {
                            String pathRule = replaceParams(((CosUploadPathRule) ((BaseHttpResponse) response.body()).getResult()).getPath(), gameUserInfo, bean.businessType);
                            Logger.d("UploadBySignature getPrimaryKeyUploadHttpEngine pathRule = " + pathRule);
                            // When braces remain, this branch does nothing and control reaches the
                            // failure callback after the outer if, which carries the server's
                            // code, message and result.
                            if (pathRule.contains(leftBrace) || pathRule.contains(rightBrace)) {

                            } else {
                                Logger.d("UploadBySignature getPrimaryKeyUploadHttpEngine rule pass. filePath = " + bean.filePath);
                                String target = buildUrl(((CosUploadPathRule) ((BaseHttpResponse) response.body()).getResult()).getHost(), pathRule);
                                Logger.d("UploadBySignature getPrimaryKeyUploadHttpEngine rule pass. target = " + target);
                                uploadImageByPrimaryKey(context, signature, target, bean, businessType, fileSize, ((CosUploadPathRule) ((BaseHttpResponse) response.body()).getResult()).getCloudType(), ((CosUploadPathRule) ((BaseHttpResponse) response.body()).getResult()).isEnableLog(), toRuleConfig((CosUploadPathRule) ((BaseHttpResponse) response.body()).getResult()), uploadCallback);
                                return;
                            }
                        }
                    }

                    // Reached for a non-zero code, a null result or an unresolved template.
                    if (uploadCallback != null) {
                        uploadCallback.onFail(bean.uuid, ((BaseHttpResponse) response.body()).getCode(), "uploadImageByPrimaryKey fail. message = " + ((BaseHttpResponse) response.body()).getMessage() + ", result = " + ((BaseHttpResponse) response.body()).getResult());
                    }
                    return;
                }
                // A null response or body ends with -502.
                Logger.e("UploadBySignature CosManager uploadImageByPrimaryKey onResponse is wrong.");
                if (uploadCallback != null) {
                    uploadCallback.onFail(bean.uuid, -502, "uploadImageByPrimaryKey fail.");
                }
            }
        });
    }

    /**
     * Follows the same flow as uploadImageBySignature, ending in uploadFileByPrimaryKey.
     */
    public void uploadFileBySignature(final Context context, final String signature, final CosUploadBean bean, final String businessType, final long fileSize, final ICosUploadCallback uploadCallback) {
        Logger.d("UploadBySignature CosManager uploadFileByPrimaryKey businessType = " + bean.businessType + ", customFileName = " + bean.customFileName + ", uploadUrl = " + bean.uploadUrl);
        bean.uuid = TextUtils.isEmpty(bean.uuid) ? bean.customFileName : bean.uuid;
        String key = SdkEnvironment.getInstance().getAppId() + bean.businessType;
        CosUploadPathRule cosUploadPathRule = (CosUploadPathRule) pathRuleCache.get(key);
        GameUserInfo gameUserInfo = GameUserInfoHolder.getInstance().getGameUserInfoBean(context);
        if (cosUploadPathRule != null) {

            //检测是否需要上传uploadUrl
            if (!TextUtils.isEmpty(bean.uploadUrl)) {
                Logger.d("UploadBySignature uploadFileBySignature check upload url.");
                // The same relative-only rule for uploadUrl applies as for images, refused with
                // -501.
                if (bean.uploadUrl.startsWith("https://") || bean.uploadUrl.startsWith("http://")) {
                    if (uploadCallback != null) {
                        uploadCallback.onFail(bean.uuid, -501, "uploadImageBySignature uploadUrl params error.");
                    }
                    return;
                }
                String target = buildUrl(cosUploadPathRule.getHost(), bean.uploadUrl);
                Logger.d("UploadBySignature uploadFileBySignature target = " + target);
                uploadFileByPrimaryKey(context, signature, target, bean, businessType, fileSize, cosUploadPathRule.getCloudType(), cosUploadPathRule.isEnableLog(), toRuleConfig(cosUploadPathRule), uploadCallback);
                return;
            } else {
                String pathRule = replaceParams(cosUploadPathRule.getPath(), gameUserInfo, bean.businessType);
                Logger.d("UploadBySignature uploadFileBySignature check upload url. pathRule = " + pathRule);
                // An unresolved template is refused with -501 here, while on the fetch path below
                // the same case reaches the generic failure callback.
                if (pathRule.contains(leftBrace) || pathRule.contains(rightBrace)) {
                    Logger.e("UploadBySignature uploadImageBySignature fail. pathRule = " + pathRule);
                    if (uploadCallback != null) {
                        uploadCallback.onFail(bean.uuid, -501, "uploadImageBySignature fail.");
                    }
                    return;
                }
                Logger.d("UploadBySignature uploadImageBySignature rule pass. filePath = " + bean.filePath);
                String target = buildUrl(cosUploadPathRule.getHost(), pathRule);
                Logger.d("UploadBySignature uploadFileBySignature target = " + target);
                uploadFileByPrimaryKey(context, signature, target, bean, businessType, fileSize, cosUploadPathRule.getCloudType(), cosUploadPathRule.isEnableLog(), toRuleConfig(cosUploadPathRule), uploadCallback);
                return;
            }
        }

        //获取路径规则
        Logger.d("UploadBySignature uploadFileBySignature getUploadUrlHttpEngine.");
        // The request sends bean.appId, while the cache entry written from the response is keyed
        // by the SDK app id.
        DownloadHttpEngine.getUploadPathRule(bean.businessType, bean.appId).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable throwable) {
                Logger.e("UploadBySignature CosManager uploadFileByPrimaryKey onResponse throwable = " + throwable.getMessage());
                if (uploadCallback != null) {
                    uploadCallback.onFail(bean.uuid, -502, "CosManager uploadFileByPrimaryKey onResponse throwable = " + throwable.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                Logger.d("UploadBySignature getPrimaryKeyUploadHttpEngine response = " + response);
                if (response != null && response.body() != null) {
                    Logger.d("UploadBySignature getPrimaryKeyUploadHttpEngine SUCCESS ");
                    if (((BaseHttpResponse) response.body()).getCode() == 0 && ((BaseHttpResponse) response.body()).getResult() != null) {
                        // Because the key form is shared, a rule cached here also serves the image
                        // and video uploads, getPathRule, getCosUploadUrl and getDownloadUrl for
                        // the same business type.
                        pathRuleCache.put(SdkEnvironment.getInstance().getAppId() + bean.businessType, ((BaseHttpResponse) response.body()).getResult());
                        //检测是否需要上传uploadUrl
                        if (!TextUtils.isEmpty(bean.uploadUrl)) {
                            if (bean.uploadUrl.startsWith("https://") || bean.uploadUrl.startsWith("http://")) {
                                if (uploadCallback != null) {
                                    uploadCallback.onFail(bean.uuid, -501, "uploadImageBySignature uploadUrl params error.");
                                }
                                return;
                            }
                            String target = buildUrl(((CosUploadPathRule) ((BaseHttpResponse) response.body()).getResult()).getHost(), bean.uploadUrl);
                            Logger.d("UploadBySignature target = " + target);
                            uploadFileByPrimaryKey(context, signature, target, bean, businessType, fileSize, ((CosUploadPathRule) ((BaseHttpResponse) response.body()).getResult()).getCloudType(), ((CosUploadPathRule) ((BaseHttpResponse) response.body()).getResult()).isEnableLog(), toRuleConfig((CosUploadPathRule) ((BaseHttpResponse) response.body()).getResult()), uploadCallback);
                            return;
                        } else {
                            String pathRule = replaceParams(((CosUploadPathRule) ((BaseHttpResponse) response.body()).getResult()).getPath(), gameUserInfo, bean.businessType);
                            Logger.d("UploadBySignature getPrimaryKeyUploadHttpEngine pathRule = " + pathRule);
                            // An unresolved template falls through to the failure callback below,
                            // as in the image variant.
                            if (pathRule.contains(leftBrace) || pathRule.contains(rightBrace)) {

                            } else {
                                Logger.d("UploadBySignature getPrimaryKeyUploadHttpEngine rule pass. filePath = " + bean.filePath);
                                String target = buildUrl(((CosUploadPathRule) ((BaseHttpResponse) response.body()).getResult()).getHost(), pathRule);
                                Logger.d("UploadBySignature uploadFileBySignature target = " + target);
                                uploadFileByPrimaryKey(context, signature, target, bean, businessType, fileSize, ((CosUploadPathRule) ((BaseHttpResponse) response.body()).getResult()).getCloudType(), ((CosUploadPathRule) ((BaseHttpResponse) response.body()).getResult()).isEnableLog(), toRuleConfig((CosUploadPathRule) ((BaseHttpResponse) response.body()).getResult()), uploadCallback);
                                return;
                            }
                        }
                    }

                    if (uploadCallback != null) {
                        uploadCallback.onFail(bean.uuid, ((BaseHttpResponse) response.body()).getCode(), "uploadImageByPrimaryKey fail. message = " + ((BaseHttpResponse) response.body()).getMessage() + ", result = " + ((BaseHttpResponse) response.body()).getResult());
                    }
                    return;
                }
                Logger.e("UploadBySignature CosManager uploadFileByPrimaryKey onResponse is wrong.");
                if (uploadCallback != null) {
                    // -502 when the response or its body is null.
                    uploadCallback.onFail(bean.uuid, -502, "uploadFileByPrimaryKey error.");
                }
            }
        });
    }

    /**
     * Follows the same flow as uploadImageBySignature, ending in uploadVideoByPrimaryKey with a video
     * callback.
     */
    public void uploadVideoBySignature(final Context context, final String signature, final CosUploadBean bean, final String businessType, final long fileSize, final ICosUploadVideoCallback uploadCallback) {
        Logger.d("UploadBySignature CosManager uploadVideoBySignature businessType = " + bean.businessType + ", customFileName = " + bean.customFileName + ", uploadUrl = " + bean.uploadUrl);
        bean.uuid = TextUtils.isEmpty(bean.uuid) ? bean.customFileName : bean.uuid;
        String key = SdkEnvironment.getInstance().getAppId() + bean.businessType;
        CosUploadPathRule cosUploadPathRule = (CosUploadPathRule) pathRuleCache.get(key);
        GameUserInfo gameUserInfo = GameUserInfoHolder.getInstance().getGameUserInfoBean(context);
        if (cosUploadPathRule != null) {

            //检测是否需要上传uploadUrl
            if (!TextUtils.isEmpty(bean.uploadUrl)) {
                Logger.d("UploadBySignature uploadVideoBySignature check upload url.");
                if (bean.uploadUrl.startsWith("https://") || bean.uploadUrl.startsWith("http://")) {
                    if (uploadCallback != null) {
                        uploadCallback.onFail(bean.uuid, -501, "uploadImageBySignature uploadUrl params error.");
                    }
                    return;
                }
                String target = buildUrl(cosUploadPathRule.getHost(), bean.uploadUrl);
                Logger.d("UploadBySignature uploadVideoBySignature target = " + target);
                // Videos go to uploadVideoByPrimaryKey, whose success callback adds a cover
                // address.
                uploadVideoByPrimaryKey(context, signature, target, bean, businessType, fileSize, cosUploadPathRule.getCloudType(), cosUploadPathRule.isEnableLog(), toRuleConfig(cosUploadPathRule), uploadCallback);
                return;
            } else {
                String pathRule = replaceParams(cosUploadPathRule.getPath(), gameUserInfo, bean.businessType);
                Logger.d("UploadBySignature uploadVideoBySignature check upload url. pathRule = " + pathRule);
                if (pathRule.contains(leftBrace) || pathRule.contains(rightBrace)) {
                    Logger.e("UploadBySignature uploadVideoBySignature fail. pathRule = " + pathRule);
                    if (uploadCallback != null) {
                        uploadCallback.onFail(bean.uuid, -501, "uploadVideoBySignature fail.");
                    }
                    return;
                }
                Logger.d("UploadBySignature uploadVideoBySignature rule pass. filePath = " + bean.filePath);
                String target = buildUrl(cosUploadPathRule.getHost(), pathRule);
                Logger.d("UploadBySignature uploadVideoBySignature target = " + target);
                uploadVideoByPrimaryKey(context, signature, target, bean, businessType, fileSize, cosUploadPathRule.getCloudType(), cosUploadPathRule.isEnableLog(), toRuleConfig(cosUploadPathRule), uploadCallback);
                return;
            }
        }

        //获取路径规则
        Logger.d("UploadBySignature uploadVideoBySignature getUploadUrlHttpEngine.");
        // The rule fetch and caching match the image and file variants; only the final upload and
        // the callback type differ.
        DownloadHttpEngine.getUploadPathRule(bean.businessType, bean.appId).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable throwable) {
                Logger.e("UploadBySignature CosManager uploadVideoByPrimaryKey onResponse throwable = " + throwable.getMessage());
                if (uploadCallback != null) {
                    uploadCallback.onFail(bean.uuid, -502, "CosManager uploadVideoByPrimaryKey onResponse throwable = " + throwable.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                Logger.d("UploadBySignature getPrimaryKeyUploadHttpEngine response = " + response);
                if (response != null && response.body() != null) {
                    Logger.d("UploadBySignature getPrimaryKeyUploadHttpEngine SUCCESS ");
                    if (((BaseHttpResponse) response.body()).getCode() == 0 && ((BaseHttpResponse) response.body()).getResult() != null) {
                        pathRuleCache.put(SdkEnvironment.getInstance().getAppId() + bean.businessType, ((BaseHttpResponse) response.body()).getResult());
                        //检测是否需要上传uploadUrl
                        if (!TextUtils.isEmpty(bean.uploadUrl)) {
                            if (bean.uploadUrl.startsWith("https://") || bean.uploadUrl.startsWith("http://")) {
                                if (uploadCallback != null) {
                                    uploadCallback.onFail(bean.uuid, -501, "uploadImageBySignature uploadUrl params error.");
                                }
                                return;
                            }
                            String target = buildUrl(((CosUploadPathRule) ((BaseHttpResponse) response.body()).getResult()).getHost(), bean.uploadUrl);
                            Logger.d("UploadBySignature target = " + target);
                            uploadVideoByPrimaryKey(context, signature, target, bean, businessType, fileSize, ((CosUploadPathRule) ((BaseHttpResponse) response.body()).getResult()).getCloudType(), ((CosUploadPathRule) ((BaseHttpResponse) response.body()).getResult()).isEnableLog(), toRuleConfig((CosUploadPathRule) ((BaseHttpResponse) response.body()).getResult()), uploadCallback);
                            return;
                        } else {
                            String pathRule = replaceParams(((CosUploadPathRule) ((BaseHttpResponse) response.body()).getResult()).getPath(), gameUserInfo, bean.businessType);
                            Logger.d("UploadBySignature getPrimaryKeyUploadHttpEngine pathRule = " + pathRule);
                            // Left braces after substitution fall through to the failure callback
                            // below, carrying the server's code.
                            if (pathRule.contains(leftBrace) || pathRule.contains(rightBrace)) {

                            } else {
                                Logger.d("UploadBySignature getPrimaryKeyUploadHttpEngine rule pass. filePath = " + bean.filePath);
                                String target = buildUrl(((CosUploadPathRule) ((BaseHttpResponse) response.body()).getResult()).getHost(), pathRule);
                                Logger.d("UploadBySignature getPrimaryKeyUploadHttpEngine rule pass. target = " + target);
                                uploadVideoByPrimaryKey(context, signature, target, bean, businessType, fileSize, ((CosUploadPathRule) ((BaseHttpResponse) response.body()).getResult()).getCloudType(), ((CosUploadPathRule) ((BaseHttpResponse) response.body()).getResult()).isEnableLog(), toRuleConfig((CosUploadPathRule) ((BaseHttpResponse) response.body()).getResult()), uploadCallback);
                                return;
                            }
                        }
                    }

                    if (uploadCallback != null) {
                        uploadCallback.onFail(bean.uuid, ((BaseHttpResponse) response.body()).getCode(), "uploadImageByPrimaryKey fail. message = " + ((BaseHttpResponse) response.body()).getMessage() + ", result = " + ((BaseHttpResponse) response.body()).getResult());
                    }
                    return;
                }
                Logger.e("UploadBySignature CosManager uploadVideoBySignature onResponse is wrong.");
                if (uploadCallback != null) {
                    uploadCallback.onFail(bean.uuid, -502, "uploadVideoBySignature fail.");
                }
            }
        });
    }

    /**
     * Uploads a video from bean.filePath only. Unlike the image and file paths there is no
     * byte-array branch, so bean.data plays no part. On success the caller receives uuid,
     * videoCover and accessUrl. When isEnableLog is 1, outcomes are reported with asset type 2.
     */
    private void uploadVideoByPrimaryKey(final Context context, final String signature, final String target, final CosUploadBean bean, final String businessType, final long fileSize, final int cloudType, final int isEnableLog, RuleConfig ruleConfig, final ICosUploadVideoCallback uploadCallback) {
        final GameUserInfo gameUserInfo = GameUserInfoHolder.getInstance().getGameUserInfoBean(context);

        Logger.d("UploadBySignature cosUploadVideo uploadVideo start.");
        CosManager.getInstance().uploadVideo(context, UploadAndDownloadManager.getInstance().generateUploadParam(bean, gameUserInfo, signature, target, businessType, fileSize, cloudType, ruleConfig), bean.filePath, new CosTaskCallBack<UploadVideoResult>() {
            @Override
            public void onSuccess(UploadVideoResult uploadResult) {
                String videoCover = "";
                String url = "";
                Logger.d("UploadBySignature uploadImage uploadVideoByPrimaryKey.uploadResult = " + uploadResult);
                // Cover and URL are checked separately, so a result with only one of them still
                // counts as success, with the other passed as "".
                if (uploadResult != null && !TextUtils.isEmpty(uploadResult.videoCover)) {
                    videoCover = uploadResult.videoCover;
                }
                if (uploadResult != null && !TextUtils.isEmpty(uploadResult.accessUrl)) {
                    url = uploadResult.accessUrl;
                }
                if (uploadCallback != null) {
                    Logger.d("UploadBySignature CosManager uploadVideoByPrimaryKey videoCover = " + videoCover + ", videoUrl = " + url + ", uuid = " + bean.uuid);
                    uploadCallback.onSuccess(bean.uuid, videoCover, url);
                }

                if (isEnableLog == 1) {
                    reportUpload(bean, url, 2, true);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                Logger.e("UploadBySignature CosManager uploadVideoByPrimaryKey onFail i = " + code + ", s = " + msg);
                if (uploadCallback != null) {
                    uploadCallback.onFail(bean.uuid, code, "uploadVideoByPrimaryKey onFail. s = " + msg);
                }

                // The failure report carries CosManager's code and message unchanged.
                if (isEnableLog == 1) {
                    reportUploadError(bean, 2, true, code, msg);
                }
            }

            @Override
            public void onProgress(long complete, long target) {
                Logger.d("UploadBySignature cosUploadVideo onProgress complete= " + complete + ", target = " + target + ", uuid = " + bean.uuid);
            }
        });
    }
    //================================================Signature end=======================================================

    //================================================Shared start=======================================================

    public CosUploadPathRule getPathRule(String businessType) {
        // Returns the cached rule without fetching. It stays null until another entry point has
        // fetched a rule for this business type under the current SDK app id.
        String key = SdkEnvironment.getInstance().getAppId() + businessType;
        return (CosUploadPathRule) pathRuleCache.get(key);
    }

    /**
     * Resolves only the path part of an upload location, with no host added, and returns it
     * through the callback. Unlike the upload methods it refuses an empty businessType or missing
     * user info up front with -501.
     */
    public void getCosUploadUrl(final Context context, final String businessType, String appId, final ICosGetUploadUrlCallback uploadUrlCallback) {
        Logger.d("getCosUploadUrl businessType = " + businessType);
        if (TextUtils.isEmpty(businessType)) {
            if (uploadUrlCallback != null) {
                uploadUrlCallback.onFail(-501, "businessType is null.");
            }
            return;
        }
        final GameUserInfo gameUserInfo = GameUserInfoHolder.getInstance().getGameUserInfoBean(context);
        // Checked here because replaceParams reads a field of the user info for every placeholder.
        if (gameUserInfo == null) {
            if (uploadUrlCallback != null) {
                uploadUrlCallback.onFail(-501, "gameUserInfo is null.");
            }
            return;
        }

        String cacheKey = SdkEnvironment.getInstance().getAppId() + businessType;
        CosUploadPathRule cosUploadPathRule = (CosUploadPathRule) pathRuleCache.get(cacheKey);
        // A cached rule whose template still leaves braces does not fail here; control falls
        // through and the rule is fetched again from the server.
        if (cosUploadPathRule != null) {
            Logger.d("cosUploadPathRule start.");
            String pathRule = replaceParams(cosUploadPathRule.getPath(), gameUserInfo, businessType);
            if (!pathRule.contains(leftBrace) && !pathRule.contains(rightBrace)) {
                if (uploadUrlCallback != null) {
                    uploadUrlCallback.onSuccess(pathRule);
                }
                return;
            }
        }

        Logger.d("getUploadUrlHttpEngine start.");
        // This request uses the caller's appId argument, while the cache key still uses the SDK
        // app id.
        DownloadHttpEngine.getUploadPathRule(businessType, appId).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Logger.d("getCosUploadUrl response = " + response);
                if (response != null && response.body() != null) {
                    if (((BaseHttpResponse) response.body()).getCode() == 0) {
                        Logger.d("getCosUploadUrl SUCCESS ");
                        Logger.d("getCosUploadUrl response.getResult() = " + JsonUtil.toJson((CosUploadPathRule) ((BaseHttpResponse) response.body()).getResult()));
                        // A fetched rule is cached only when its template resolves to a non-empty,
                        // brace-free path. The signature uploads, by contrast, cache any non-null
                        // result that comes with code 0.
                        if (((BaseHttpResponse) response.body()).getResult() != null && !TextUtils.isEmpty(((CosUploadPathRule) ((BaseHttpResponse) response.body()).getResult()).getPath())) {
                            CosUploadPathRule cosUploadPathRule = ((CosUploadPathRule) ((BaseHttpResponse) response.body()).getResult());
                            String pathRule = replaceParams(cosUploadPathRule.getPath(), gameUserInfo, businessType);
                            Logger.d("getCosUploadUrl pathRule = " + pathRule);
                            // Example: "/{uid}/{foo}" resolves to "/42/{foo}" and fails this test,
                            // so nothing is cached and the caller gets onFail with the server's
                            // code.
                            if (!TextUtils.isEmpty(pathRule) && !pathRule.contains(leftBrace) && !pathRule.contains(rightBrace)) {
                                String key = SdkEnvironment.getInstance().getAppId() + businessType;
                                pathRuleCache.put(key, cosUploadPathRule);

                                if (uploadUrlCallback != null) {
                                    uploadUrlCallback.onSuccess(pathRule);
                                }
                                return;
                            }
                        }
                    }

                    // Reached for a non-zero code, a null result, an empty template or an
                    // unresolved path.
                    if (uploadUrlCallback != null) {
                        uploadUrlCallback.onFail(((BaseHttpResponse) response.body()).getCode(), "uploadImageByPrimaryKey fail. message = " + ((BaseHttpResponse) response.body()).getMessage() + ", result = " + ((BaseHttpResponse) response.body()).getResult());
                    }
                    return;
                }
                // -502 when the response or body is null, and also for the transport failure
                // handled below.
                if (uploadUrlCallback != null) {
                    uploadUrlCallback.onFail(-502, "getCosUploadUrl content error.");
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                Logger.e("getCosUploadUrl getUploadUrlHttpEngine onError. throwable = " + throwable.getMessage());

                if (uploadUrlCallback != null) {
                    uploadUrlCallback.onFail(-502, "throwable = " + throwable.getMessage());
                }
            }
        });
    }

    /**
     * Builds a full download address: CDN host, then either the caller's pathPrefix or the rule's
     * resolved template, then "/" and customFileName. A non-empty pathPrefix takes precedence and
     * is used without placeholder substitution.
     */
    public void getDownloadUrl(final Context context, final String businessType, final String customFileName, String pathPrefix, final DownloadUrlCallback downloadUrlCallback) {

        String key = SdkEnvironment.getInstance().getAppId() + businessType;
        CosUploadPathRule cosUploadPathRule = (CosUploadPathRule) pathRuleCache.get(key);
        // The user info matters only when pathPrefix is empty and the template has to be filled.
        final GameUserInfo gameUserInfo = GameUserInfoHolder.getInstance().getGameUserInfoBean(context);
        Logger.d("getDownloadUrl cosUploadPathRule = " + cosUploadPathRule + ", pathPrefix = " + pathPrefix + ", customFileName = " + customFileName + ", businessType = " + businessType);
        if (cosUploadPathRule == null) {
            // Copied into a final local so the anonymous callback can read it; the parameter
            // itself is not final.
            final String finalPathPrefix = pathPrefix;
            // The rule request here always sends the SDK app id.
            DownloadHttpEngine.getUploadPathRule(businessType, SdkEnvironment.getInstance().getAppId()).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    Logger.d("getDownloadUrl response = " + response);
                    if (response != null && response.body() != null) {
                        Logger.d("getDownloadUrl SUCCESS ");
                        Logger.d("getDownloadUrl response.getResult() = " + ((BaseHttpResponse) response.body()).getResult() + ", gameUserInfo = " + gameUserInfo);
                        if (((BaseHttpResponse) response.body()).getCode() == 0 && ((BaseHttpResponse) response.body()).getResult() != null) {
                            CosUploadPathRule cosUploadPathRule = ((CosUploadPathRule) ((BaseHttpResponse) response.body()).getResult());
                            String key = SdkEnvironment.getInstance().getAppId() + businessType;
                            // The fetched rule is cached before the path is checked, so a later
                            // call takes the cached branch even if this call fails.
                            pathRuleCache.put(key, cosUploadPathRule);
                            String pathRule = "";

                            Logger.d("getDownloadUrl pathPrefix = " + finalPathPrefix);
                            // This inline normalization matches normalizePath: "img/" becomes
                            // "/img".
                            if (!TextUtils.isEmpty(finalPathPrefix)) {
                                pathRule = finalPathPrefix;
                                if (!pathRule.startsWith("/")) {
                                    pathRule = "/" + pathRule;
                                }

                                if (pathRule.endsWith("/")) {
                                    pathRule = pathRule.substring(0, pathRule.length() - 1);
                                }
                            } else {
                                pathRule = replaceParams(cosUploadPathRule.getPath(), gameUserInfo, businessType);
                            }

                            Logger.d("getDownloadUrl pathRule = " + pathRule);
                            // A prefix of "/" normalizes to "" and fails this test, so the caller
                            // gets onFail with the server's code.
                            if (!TextUtils.isEmpty(pathRule) && !pathRule.contains(leftBrace) && !pathRule.contains(rightBrace)) {
                                String url = buildUrl(cosUploadPathRule.getCdnHost(), pathRule + "/" + customFileName);
                                Logger.d("downloadImage getDownloadUrl url = " + url);
                                if (downloadUrlCallback != null) {
                                    downloadUrlCallback.onResult(url);
                                }
                                return;
                            }
                        }

                        // Reached for a non-zero code, a null result, or an empty or unresolved
                        // path.
                        if (downloadUrlCallback != null) {
                            downloadUrlCallback.onFail(((BaseHttpResponse) response.body()).getCode(), "getDownloadUrl onFail. response = " + response);
                        }
                        return;
                    }

                    if (downloadUrlCallback != null) {
                        downloadUrlCallback.onFail(-502, "getDownloadUrl onFail. response is empty.");
                    }
                }

                @Override
                public void onFailure(Call call, Throwable throwable) {
                    Logger.e("getDownloadUrl getUploadUrlHttpEngine onError.");

                    if (downloadUrlCallback != null) {
                        // -503 marks a transport failure here, whereas the upload methods use -502
                        // for that case.
                        downloadUrlCallback.onFail(-503, "getDownloadUrl onFail. message = " + throwable.getMessage());
                    }
                }
            });
        } else {
            String pathRule = "";

            Logger.d("UploadBySignature getDownloadUrl pathPrefix = " + pathPrefix);
            if (!TextUtils.isEmpty(pathPrefix)) {
                // An empty normalized prefix is not rejected in this branch: "/" becomes "" and
                // the file is addressed at the host root as "/a.png".
                pathRule = normalizePath(pathPrefix);
            } else {
                pathRule = replaceParams(cosUploadPathRule.getPath(), gameUserInfo, businessType);
                // Only the template result is checked here, failing with -501 when it is empty or
                // still holds a brace.
                if (TextUtils.isEmpty(pathRule) || pathRule.contains(leftBrace) || pathRule.contains(rightBrace)) {
                    if (downloadUrlCallback != null) {
                        downloadUrlCallback.onFail(-501, "getDownloadUrl onFail. pathRule = " + pathRule);
                    }
                    return;
                }
            }

            String url = buildUrl(cosUploadPathRule.getCdnHost(), pathRule + "/" + customFileName);
            Logger.d("UploadBySignature downloadImage getDownloadUrl url = " + url);
            if (downloadUrlCallback != null) {
                downloadUrlCallback.onResult(url);
            }
        }
    }

    /**
     * Copies the rule's delivery settings into CosManager's RuleConfig for one upload. The rule
     * must be non-null, and each caller here passes one it has already checked.
     */
    public RuleConfig toRuleConfig(CosUploadPathRule cosUploadPathRule) {
        RuleConfig ruleConfig = new RuleConfig();
        ruleConfig.setCndHost(cosUploadPathRule.getCdnHost());
        ruleConfig.setIsSpam(cosUploadPathRule.getIsSpam());
        ruleConfig.setBucket(cosUploadPathRule.getBucket());
        ruleConfig.setRegion(cosUploadPathRule.getRegion());
        ruleConfig.setCutRule(cosUploadPathRule.getCutRule());
        ruleConfig.setDefaultPicture(cosUploadPathRule.getDefaultPicture());
        ruleConfig.setSpamPicture(cosUploadPathRule.getSpamPicture());
        // The upload host goes into the config as well as into the target that buildUrl builds
        // from it.
        ruleConfig.setUploadHost(cosUploadPathRule.getHost());
        return ruleConfig;
    }

    public String buildUrl(String host, String path) {
        // The meta-data is read again on every call; nothing is cached.
        String uploadHost = uploadHostSetting();
        return (TextUtils.isEmpty(uploadHost) ? "https://" + host : uploadHost) + normalizePath(path);
    }

    /**
     * The application's meta-data "wp_act_cos_upload_host" (scheme and host), when set, replaces
     * "https://" + the rule's host in uploads and the rule's cdnHost in downloads (buildUrl).
     */
    private static String uploadHostSetting() {
        // Any failure, such as an unknown package name or a missing app context, yields null and
        // keeps the default https host.
        try {
            Context context = SdkEnvironment.getInstance().getAppContext();
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing key and an empty value both lead to the default, since buildUrl tests the
            // result with TextUtils.isEmpty.
            return metaData == null ? null : metaData.getString("wp_act_cos_upload_host");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Hands the outcome to DfgaManager's singleton. The upload methods here pass asset type 1 from
     * the image upload, 2 from the video upload and 3 from the file upload.
     */
    public void reportUpload(CosUploadBean cosUploadBean, String url, int assetType, boolean isSuccess) {
        DfgaManager.getInstance().reportCosUploadSuccess(cosUploadBean, url, assetType, isSuccess);
    }

    /**
     * Failure counterpart; the upload methods forward CosManager's error code and message
     * unchanged.
     */
    public void reportUploadError(CosUploadBean cosUploadBean, int assetType, boolean isSuccess, int errorCode, String errorMsg) {
        DfgaManager.getInstance().reportCosUploadResult(cosUploadBean, assetType, isSuccess, errorCode, errorMsg);
    }

    /**
     * Download outcomes go to DfgaManager in the same way.
     */
    public void reportDownload(CosDownloadBean cosDownloadBean, int assetType, boolean isSuccess) {
        DfgaManager.getInstance().reportCosDownload(cosDownloadBean, assetType, isSuccess);
    }

    public void reportDownloadError(CosDownloadBean cosDownloadBean, int assetType, boolean isSuccess, int errorCode, String errorMsg) {
        DfgaManager.getInstance().reportCosDownloadResult(cosDownloadBean, assetType, isSuccess, errorCode, errorMsg);
    }

    /**
     * Result channel for getDownloadUrl; each request calls exactly one of these, when the
     * callback is non-null. onResult gets the full address. onFail codes are -501 for an
     * unresolved template, -502 for an empty response, -503 for a transport failure, or the
     * server's own code.
     */
    public interface DownloadUrlCallback {
        void onResult(String url);

        void onFail(int code, String msg);
    }
}
