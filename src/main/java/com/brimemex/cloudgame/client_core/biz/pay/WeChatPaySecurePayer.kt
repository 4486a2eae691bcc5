/*
 * Sends a WeChat payment request built from an order's `key=value&...` parameter string, and
 * reports the outcome to a PayStatusListener through a broadcast. The constructor creates the
 * IWXAPI with the app ID from EvdavanPlatformFacade and registers that ID; every later call goes
 * through this instance. registerOnPayStatusListener installs a receiver for an action derived
 * from the package name. startPay parses the string into a PayReq and hands it to WeChat. The
 * receiver only hears broadcasts sent after it is registered.
 */
package com.brimemex.cloudgame.client_core.biz.pay

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.evdavan.sdk.EvdavanPlatformFacade
import com.brimemex.cloudgame.common.util.Logger2
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WeChatPaySecurePayer(context: Context) {

    private val TAG = "WeChatPaySecurePayer"
    private var mAPI: IWXAPI

    init {
        /**
         * 初始化微信API及参数
         */
        val wxAppID = EvdavanPlatformFacade.getWeChatAppID()
        mAPI = WXAPIFactory.createWXAPI(context, wxAppID, true)
        mAPI.registerApp(wxAppID)
    }

    /**
     * For package `com.example` this yields `com.example.action.pay.result`; a result broadcast
     * must use exactly this action to reach the receiver.
     */
    private fun getPayResultAction(context: Context) =
        "${context.applicationInfo.packageName}.action.pay.result"

    fun isPaySupported(): Boolean {
        // Lowest WeChat SDK API level that supports payment
        return mAPI.wxAppSupportAPI >= 570425345
    }

    fun registerOnPayStatusListener(activity: Activity, onPayStatusListener: PayStatusListener) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The receiver removes itself on the first broadcast, so each registration
                // delivers one result; register again for the next payment.
                activity.unregisterReceiver(this)
                // A missing `pay_result_param` defaults to -1 and is reported as a failure; values
                // other than -1, 0 and 1 reach no callback.
                when (intent.getIntExtra("pay_result_param", -1)) {
                    -1 -> {
                        // Missing extras give errCode -1 and a null errMsg.
                        val errCode = intent.getIntExtra("pay_result_code", -1)
                        val errMsg = intent.getStringExtra("pay_result_msg")
                        onPayStatusListener.onFail(9, errCode, errMsg)
                    }

                    0 -> {
                        onPayStatusListener.onSuccess(9)
                    }

                    1 -> {
                        onPayStatusListener.onCancel(9)
                    }
                }
            }
        }
        val filter = IntentFilter(getPayResultAction(activity))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later the receiver is registered as not exported, so broadcasts
            // from other apps do not reach it.
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            activity.registerReceiver(receiver, filter)
        }
    }

    fun startPay(paramsStr: String) {
        // Parse or send errors are only printed; the caller gets no failure and the listener is
        // not called.
        try {
            /**
             * 解析订单返回的参数
             */
            val req = parsePayReq(paramsStr)

            Logger2.logDebug(TAG, "startWeChatPay: $req")
            mAPI.sendReq(req)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun parsePayReq(paramsStr: String) = PayReq().apply {
        // Each pair is split at its first `=`, so values may contain `=`. Values are used as is,
        // with no URL decoding. For example, `appid=wx1&sign=&x&` gives appId "wx1" and an empty
        // sign, skips `x` and drops the trailing empty piece. Unknown keys are ignored.
        paramsStr.split("&".toRegex()).dropLastWhile { it.isEmpty() }.forEach {
            val pos = it.indexOf("=")
            if (pos >= 0) {
                val key = it.substring(0, pos)
                val value =
                    if (pos + 1 < it.length) it.substring(pos + 1, it.length) else ""
                when (key) {
                    "appid" -> appId = value
                    "partnerId" -> partnerId = value
                    "prepayId" -> prepayId = value
                    "nonceStr" -> nonceStr = value
                    "timeStamp" -> timeStamp = value
                    "sign" -> sign = value
                    "package" -> packageValue = value
                    else -> {
                    }
                }
            }
        }
        // This is set after parsing, so extData is always this fixed text whatever the input
        // holds.
        extData = "app data"
    }

}
