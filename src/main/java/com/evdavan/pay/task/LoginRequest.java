package com.evdavan.pay.task;

import android.content.Context;

import com.evdavan.pay.PayConfigHelper;
import com.evdavan.pay.api.PayServerUrls;
import com.evdavan.pay.bean.ApiResponse;
import com.evdavan.pay.bean.EvdavanCoinsOrder;
import com.evdavan.pay.bean.EvdavanOrder;
import com.evdavan.pay.bean.GenerateOrderInfo;
import com.evdavan.pay.bean.IapOrderInfo;
import com.evdavan.pay.bean.LoginResult;
import com.evdavan.pay.bean.PayTypeItem;
import com.evdavan.pay.bean.QrCodeInfo;
import com.evdavan.sdk.api.HttpConfig;
import com.evdavan.sdk.api.JsonHelper;
import com.evdavan.sdk.api.RequestHelper;
import com.evdavan.sdk.util.LogUtil2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/**
 * The pay service's calls on the pay host (PayServerUrls). Each call blocks (the request tasks run
 * it off the main thread), posts the paying user's id and token and the game's order (product, order
 * and amount, as createOrder's caller passes them) with its own fields, and answers
 * the service's envelope, or null when no answer came (the tasks treat that as a network error).
 */
public class LoginRequest {
    private static final String TAG = "LoginRequest";

    private final Context context;

    public LoginRequest(Context context) {
        this.context = context;
    }

    /** Pay types the cashier offers on a platform ("2" the native cashier, "4" the checkout). */
    public ApiResponse<List<PayTypeItem>> fetchPayTypes(String platform) {
        return post("/m/newApi/pay/payTypes", params("platform", platform),
                new TypeToken<ApiResponse<List<PayTypeItem>>>() {
                });
    }

    public ApiResponse<List<PayTypeItem>> fetchPayTypeList(String platform) {
        return fetchPayTypes(platform);
    }

    /** Creates the server order for the game's order, paid with a third-party pay type. */
    public ApiResponse<GenerateOrderInfo> createOrder(String platform, String appOrder, String productId, int amount,
                                                      int payType) {
        return post("/m/newApi/pay/createOrder", params("platform", platform, "appOrder", appOrder,
                        "productId", productId, "amount", String.valueOf(amount), "payType", String.valueOf(payType)),
                new TypeToken<ApiResponse<GenerateOrderInfo>>() {
                });
    }

    /** Creates the order paid with the SDK's coins. */
    public ApiResponse<EvdavanCoinsOrder> createCoinsOrder(String platform, int payType, String productId) {
        return post("/m/newApi/pay/createCoinsOrder", params("platform", platform, "payType", String.valueOf(payType),
                        "productId", productId),
                new TypeToken<ApiResponse<EvdavanCoinsOrder>>() {
                });
    }

    /** Creates the order paid in-app on the phone bound to the account. */
    public ApiResponse<IapOrderInfo> fetchIapOrder() {
        return post("/m/newApi/pay/createIapOrder", params("payType", "8"),
                new TypeToken<ApiResponse<IapOrderInfo>>() {
                });
    }

    /** Creates the order paid by scanning a QR code; alternate asks for the other code form. */
    public ApiResponse<QrCodeInfo> createQrCodeOrder(int payType, boolean alternate, String openId) {
        return post("/m/newApi/pay/createScanOrder", params("payType", String.valueOf(payType),
                        "alternate", String.valueOf(alternate), "openId", openId),
                new TypeToken<ApiResponse<QrCodeInfo>>() {
                });
    }

    /** The image of a pay QR code, Base64, drawn by the server at the given size. */
    public ApiResponse<String> requestQrCode(String content, long orderId, int height, int width) {
        return post("/m/newApi/pay/scanCodeImage", params("content", content, "orderId", String.valueOf(orderId),
                        "height", String.valueOf(height), "width", String.valueOf(width)),
                new TypeToken<ApiResponse<String>>() {
                });
    }

    /** Code 0 when the order is paid. */
    public ApiResponse<Void> queryOrder(long orderId) {
        ApiResponse<Object> answer = post("/m/newApi/pay/queryOrder", params("orderId", String.valueOf(orderId)),
                new TypeToken<ApiResponse<Object>>() {
                });
        if (answer == null) {
            return null;
        }
        // The order's state comes with the answer; only its code is read.
        ApiResponse<Void> result = new ApiResponse<>();
        result.setCode(answer.getCode());
        result.setMessage(answer.getMessage());
        return result;
    }

    /** Code 0 when the order is paid (the checkout's poll). */
    public ApiResponse<Void> queryOrderStatus(long orderId) {
        return queryOrder(orderId);
    }

    /** Code 0 when the web cashier's order is paid. */
    public ApiResponse<Void> requestPayment(long orderId) {
        return queryOrder(orderId);
    }

    /** State of a login or pay QR code shown on this device. */
    public ApiResponse<LoginResult> send(String uuid) {
        return post("/m/newApi/qrCode/status", params("uuid", uuid),
                new TypeToken<ApiResponse<LoginResult>>() {
                });
    }

    private HashMap<String, String> params(String... keysAndValues) {
        HashMap<String, String> params = new HashMap<>();
        PayConfigHelper config = PayConfigHelper.getInstance(context);
        if (config.getUserId() != null) {
            params.put("userId", config.getUserId());
        }
        if (config.getToken() != null) {
            params.put("token", config.getToken());
        }
        EvdavanOrder order = config.getOrder();
        if (order != null && order.getGoodId() != null) {
            params.put("productId", order.getGoodId());
        }
        if (order != null) {
            params.put("appOrder", new Gson().toJson(order));
            params.put("amount", String.valueOf(order.getPrice()));
        }
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                params.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return params;
    }

    private <T> ApiResponse<T> post(String path, HashMap<String, String> params, TypeToken<ApiResponse<T>> type) {
        String url = PayServerUrls.getCurrentHost() + path;
        String body = new RequestHelper(context).send(new HttpConfig(context, url, (short) 1, params));
        if (body == null) {
            return null;
        }
        try {
            return JsonHelper.fromJson(body, type);
        } catch (Exception e) {
            LogUtil2.error(TAG, "bad answer from " + path, e);
            return null;
        }
    }
}
