/*
 * Uploads a channel user's profile (uid, sex, real-name status, adult flag, birthday, age, pi and
 * extra values) until a reply with code 0 saves it. The constructor keeps a copy of the info only
 * when the channel uid and needed info are present. start skips the request in three cases: there
 * is no copy, the same profile text is already saved in SharedPreferences, or no usable one uid
 * can be found. On code 0 the profile text is saved, so a later start with identical info sends
 * nothing. Failures are only logged.
 */
package com.brimemex.onesdk.onesdkcore.task;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.brimemex.onesdk.onesdkcore.bean.RequestChannelUserInfo;
import com.brimemex.onesdk.onesdkcore.bean.RequestCommon;
import com.brimemex.onesdk.onesdkcore.bean.ResponseCommon;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.net.DownloadParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKChannelUserInfo;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;
import com.brimemex.onesdk.onesdkcore.util.SdkInfoHelper;

import java.util.HashMap;
import java.util.Map;

public class ChannelUserInfoTask extends DialogRequestTask {
    private final static String TAG = ChannelUserInfoTask.class.getSimpleName();
    private OneSDKChannelUserInfo userInfo;

    public ChannelUserInfoTask(Activity activity, OneSDKChannelUserInfo channelUserInfo) {
        // A null loading message means this task runs without any dialog.
        super(activity, DownloadParams.getChannelUserInfoUrl(), ResponseCommon.class, null);
        if (channelUserInfo != null && !channelUserInfo.isChannelUidEmpty() && !channelUserInfo.isNeedInfoEmpty()) {
            // Otherwise userInfo stays null, and start ends without a request.
            userInfo = channelUserInfo.cloneSelf();
        }
    }

    private String loadSavedUserInfo(Context context) {
        SharedPreferences start_sp = context.getSharedPreferences("onesdk_user_info", Context.MODE_PRIVATE);
        // Returns null when nothing is saved yet. null never equals the profile text, so the first
        // run always sends.
        return start_sp.getString("realname", null);
    }

    private void saveUserInfo(Context context, OneSDKChannelUserInfo channelUserInfo) {
        if (channelUserInfo == null) {
            return;
        }
        SharedPreferences start_sp = context.getSharedPreferences("onesdk_user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = start_sp.edit();
        editor.putString("realname", channelUserInfo.userInfoToString());
        // commit writes synchronously, so the saved text is in place before deliverResponse
        // returns.
        editor.commit();
    }

    @Override
    public void onNetworkError(String message) {
        LogUtil.d(TAG, "onNetworkError：" + message);
    }

    @Override
    public void onError(VolleyError error) {
        LogUtil.d(TAG, "onError：" + error);
    }

    @Override
    public void onSuccess(Object response) {
        deliverResponse((ResponseCommon) response);
    }

    public void deliverResponse(ResponseCommon response) {
        // Only code 0 saves. Any other code leaves the old text in place, so the next start sends
        // again.
        if (response.getCode() == 0) {
            try {
                // The try keeps a storage failure from escaping into the network callback.
                saveUserInfo(activity, userInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void start() {
        if (userInfo == null) {
            finishRequest();
        } else if (userInfo.userInfoToString().equals(loadSavedUserInfo(activity))) {
            finishRequest();
        } else {
            String uid = userInfo.getOneUid();
            // An empty or "0" one uid counts as missing, so the core user id is tried next. If
            // that is missing too, nothing is sent.
            if (TextUtils.isEmpty(uid) || "0".equals(uid)) {
                uid = OneSDKCore.getInstance().getUserId();
                if (TextUtils.isEmpty(uid) || "0".equals(uid)) {
                    finishRequest();
                } else {
                    // The uid that was found is written into userInfo so that buildRequest sends
                    // it.
                    userInfo.setOneUid(uid);
                    super.start();
                }
            } else {
                super.start();
            }
        }

    }

    @Override
    public RequestCommon buildRequest() {
        RequestChannelUserInfo request = new RequestChannelUserInfo();
        request.setUid(userInfo.getOneUid());
        request.setT(System.currentTimeMillis());
        // Each optional field is set on the request only when it is non-empty, so absent values
        // are left unset rather than sent blank.
        if (!userInfo.isChannelUidEmpty())
            request.setChannelUid(userInfo.getChannelUid());
        if (!userInfo.isSexEmpty())
            request.setSex(userInfo.getSex());
        if (!userInfo.isRealNameAuthEmpty())
            request.setRealNameAuth(userInfo.getRealNameAuth());
        if (!userInfo.isAdultEmpty())
            request.setAdult(userInfo.getAdult());
        if (!userInfo.isBirthdayEmpty())
            request.setBirthday(userInfo.getBirthday());
        if (!userInfo.isAgeEmpty())
            request.setAge(userInfo.getAge());
        if (!userInfo.isPiEmpty())
            request.setPi(userInfo.getPi());

        // Copying the map keeps the additions below out of userInfo. channelVersion and uchannel
        // overwrite any keys of the same name from the extra JSON.
        Map<String, String> map = new HashMap<>(userInfo.getExtraJson());
        map.put("channelVersion", String.valueOf(OneSDKCore.getInstance().getChannelVersion()));

        map.put("uchannel", SdkInfoHelper.getUchannel());

        request.setExtra(map);
        return request;
    }
}
