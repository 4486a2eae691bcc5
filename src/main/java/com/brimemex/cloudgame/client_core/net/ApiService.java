/*
 * Declares the Retrofit endpoints the client calls, each one taking its full path through @Url, so
 * the caller picks the address on every call. The parameter maps come from the RequestParams
 * builders. They travel as query strings for GET and as form fields for the @FormUrlEncoded POSTs.
 * Except for loadUpdateConfig, every reply is wrapped in ResponseCommon, so the Call can be
 * enqueued with an ApiCallback that checks the HTTP status first and then the body's result code.
 */
package com.brimemex.cloudgame.client_core.net;

import com.belnofen.networksdk.annotations.CallTimeout;
import com.belnofen.networksdk.annotations.DNSTimeout;
import com.belnofen.networksdk.annotations.Interceptors;
import com.belnofen.networksdk.annotations.PreferIpv4;
import com.belnofen.networksdk.annotations.Timeout;
import com.brimemex.cloudgame.client_core.bean.ConsumeBillingInfo;
import com.brimemex.cloudgame.client_core.bean.EarnBillingInfo;
import com.brimemex.cloudgame.client_core.bean.GameProductInfo;
import com.brimemex.cloudgame.client_core.bean.GiveDurationResult;
import com.brimemex.cloudgame.client_core.bean.InitConfig;
import com.brimemex.cloudgame.client_core.bean.NodeItem;
import com.brimemex.cloudgame.client_core.bean.OrderInfo;
import com.brimemex.cloudgame.client_core.bean.PayTypeInfo;
import com.brimemex.cloudgame.client_core.bean.ProductInfo;
import com.brimemex.cloudgame.client_core.bean.ResponseCommon;
import com.brimemex.cloudgame.client_core.bean.StartGameInfo;
import com.brimemex.cloudgame.client_core.bean.UntreatedCountInfo;
import com.brimemex.cloudgame.client_core.bean.UpdateInfo;
import com.brimemex.cloudgame.client_core.bean.UserInfo;
import com.brimemex.cloudgame.common.Keep;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.List;
import java.util.Map;

/**
 * The networking SDK annotations on the interface hold the timeout settings, interceptor list and
 * IPv4 preference shared by every method below.
 */
@Keep
@DNSTimeout(10000)
@CallTimeout(50000)
@Timeout(value = {20000, 20000, 20000})
@Interceptors({UserAgentInterceptor.class})
@PreferIpv4(true)
public interface ApiService {

    @GET
    Call<ResponseCommon<EarnBillingInfo>> earnBilling(@Url String path, @QueryMap Map<String, String> params);

    @GET
    Call<ResponseCommon<ConsumeBillingInfo>> consumeBilling(@Url String path, @QueryMap Map<String, String> params);

    @GET
    Call<ResponseCommon<UntreatedCountInfo>> untreatedCount(@Url String path, @QueryMap Map<String, String> params);

    @GET
    Call<ResponseCommon<GiveDurationResult>> giveDurationList(@Url String path, @QueryMap Map<String, String> params);

    // Unlike the other POSTs this one is not form-encoded, so its map goes into the query string.
    // With a Void payload only the code and message of ResponseCommon matter.
    @POST
    Call<ResponseCommon<Void>> receiveGiveDuration(@Url String path, @QueryMap Map<String, String> params);

    @GET
    Call<ResponseCommon<List<GameProductInfo>>> gameProduceList(@Url String path, @QueryMap Map<String, String> params);

    @GET
    Call<ResponseCommon<InitConfig>> initConfig(@Url String path, @QueryMap Map<String, String> params);

    // @FieldMap needs @FormUrlEncoded, so these params are sent in the request body.
    @FormUrlEncoded
    @POST
    Call<ResponseCommon<UserInfo>> getUserInfo(@Url String path, @FieldMap Map<String, String> params);

    @GET
    Call<ResponseCommon<List<ProductInfo>>> productInfo(@Url String path, @QueryMap Map<String, String> params);

    @GET
    Call<ResponseCommon<List<PayTypeInfo>>> paymentOptionConfig(@Url String path, @QueryMap Map<String, String> params);

    @GET
    Call<ResponseCommon<List<NodeItem>>> nodeList(@Url String path, @QueryMap Map<String, String> params);

    @GET
    Call<ResponseCommon<OrderInfo>> recharge(@Url String path, @QueryMap Map<String, String> params);

    @GET
    Call<ResponseCommon<Void>> orderQuery(@Url String path, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<ResponseCommon<StartGameInfo>> start(@Url String path, @FieldMap Map<String, String> params);

    @GET
    Call<ResponseCommon<Void>> quitQueue(@Url String path, @QueryMap Map<String, String> params);

    // Returns UpdateInfo directly rather than inside ResponseCommon, so it cannot be handled by
    // ApiCallback, and it takes no parameter map.
    @GET
    Call<UpdateInfo> loadUpdateConfig(@Url String path);
}
