/*
 * Declares the activity service's HTTP endpoints as a Retrofit interface, one path per method,
 * each returning a Call that yields a typed body. getConfigJsonRequest is the only GET: it takes a
 * full address through @Url and streams the body. It is also the only result not wrapped in
 * BaseHttpResponse. Every other method is a form-encoded POST that takes a header map and a field
 * map built by its caller. The class-level annotations name ActServiceInterceptor and a set of
 * timeout values for the network library that builds this interface.
 */
package com.wellevia.activity.net;

import com.belnofen.networksdk.annotations.Interceptors;
import com.belnofen.networksdk.annotations.Timeout;
import com.wellevia.activity.bean.ActivityListMainBean;
import com.wellevia.activity.bean.ActivityMaterialConfigBean;
import com.wellevia.activity.bean.BaseHttpResponse;
import com.wellevia.activity.bean.open.AlbumLicenseResult;
import com.wellevia.activity.bean.open.AudioRecognizedResult;
import com.wellevia.activity.bean.open.CosUploadPathRule;
import com.wellevia.activity.bean.open.DebugLogUploadPathRule;
import com.wellevia.activity.bean.open.DownloadListResult;
import com.wellevia.activity.bean.open.DownloadResult;
import com.wellevia.activity.bean.open.GMEAudioConfig;
import com.wellevia.activity.bean.open.GMEAudioRoomInfo;
import com.wellevia.activity.bean.open.GMECheckTextResult;
import com.wellevia.activity.bean.open.MomentPublish;
import com.wellevia.activity.bean.open.MomentUserInfo;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import java.util.List;
import java.util.Map;

@Interceptors(ActServiceInterceptor.class)
@Timeout({10000, 10000, 10000})
public interface IActServiceInterface {

    /**
     * 获取配置表
     *
     * @param url 配置表的地址
     * @return 返回请求结果
     */
    @Streaming
    @GET()
    Call<ActivityMaterialConfigBean> getConfigJsonRequest(@Url String url);

    /**
     * 获取活动列表
     *
     * @param headers 请求头
     * @param param   请求参数
     * @return 返回请求结果
     */
    @FormUrlEncoded
    @POST("/activity/mobile/getActListByTypeAndScene")
    Call<BaseHttpResponse<List<ActivityListMainBean.ActivityByTypeBean>>> showActivityListByTypesAndExtend(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> param);

    /**
     * 发布动态
     *
     * @param headers 请求头
     * @param param   请求参数
     * @return 返回请求结果
     */
    @FormUrlEncoded
    @POST("/api/moment/publish")
    Call<BaseHttpResponse<MomentPublish>> momentPublish(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> param);

    /**
     * 动态用户登录验证
     */
    @FormUrlEncoded
    @POST("/api/login")
    Call<BaseHttpResponse<MomentUserInfo>> momentLogin(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> param);

    /**
     * 获取相册license
     *
     * @param headers 请求头
     * @param param   请求参数
     * @return 返回请求结果
     */
    @FormUrlEncoded
    @POST("/api/license/getLicense")
    Call<BaseHttpResponse<AlbumLicenseResult>> tencentLicense(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> param);

    // Same path that CosRequestQueue uses when it has no https download address, decoding into the
    // same DownloadResult wrapper.
    @FormUrlEncoded
    @POST("/api/asset/get")
    Call<BaseHttpResponse<DownloadResult>> uploadAssetGet(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> param);

    // The recognition and spam check result comes back as AudioRecognizedResult inside the
    // wrapper.
    @FormUrlEncoded
    @POST("/api/asr/checkAndSpam")
    Call<BaseHttpResponse<AudioRecognizedResult>> checkVoiceAsr(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> param);

    // Both this endpoint and initGMEConfig below decode into GMEAudioConfig, so callers can switch
    // paths without changing the result type.
    @FormUrlEncoded
    @POST("/api/gme/config/v2")
    Call<BaseHttpResponse<GMEAudioConfig>> initGMEConfigV2(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("/api/gme/config")
    Call<BaseHttpResponse<GMEAudioConfig>> initGMEConfig(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> param);

    // Shares GMECheckTextResult with checkGMEText even though the two post to different paths.
    @FormUrlEncoded
    @POST("/api/gme/checkVoice")
    Call<BaseHttpResponse<GMECheckTextResult>> checkGMEUrl(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> param);

    // Room details come back as GMEAudioRoomInfo.
    @FormUrlEncoded
    @POST("/api/gme/roomInfo")
    Call<BaseHttpResponse<GMEAudioRoomInfo>> getGMERoomInfo(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("/api/gme/checkText")
    Call<BaseHttpResponse<GMECheckTextResult>> checkGMEText(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> param);

    // The result is declared as Object, so only the wrapper's own fields are typed and the payload
    // is left untyped.
    @FormUrlEncoded
    @POST("/api/asset/put")
    Call<BaseHttpResponse<Object>> uploadAssetPut(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> param);

    // Batch form of asset/get: the result is a list of DownloadListResult rather than one
    // DownloadResult.
    @FormUrlEncoded
    @POST("/api/asset/getBatch")
    Call<BaseHttpResponse<List<DownloadListResult>>> assetGetBath(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> param);

    // The check outcome is a Boolean inside the wrapper.
    @FormUrlEncoded
    @POST("/api/player/sign/check")
    Call<BaseHttpResponse<Boolean>> checkFileIdSign(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> param);

    // Like uploadAssetPut, the payload is left as Object.
    @FormUrlEncoded
    @POST("/api/asset/checkAndPut")
    Call<BaseHttpResponse<Object>> putAndCheck(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> param);

    // Shares its path with debugPathRule below; the two differ only in the declared result type,
    // here CosUploadPathRule.
    @FormUrlEncoded
    @POST("/api/app/pathRule")
    Call<BaseHttpResponse<CosUploadPathRule>> cosPathRule(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> param);

    // Same path as cosPathRule, decoded as DebugLogUploadPathRule instead.
    @FormUrlEncoded
    @POST("/api/app/pathRule")
    Call<BaseHttpResponse<DebugLogUploadPathRule>> debugPathRule(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> param);

}
