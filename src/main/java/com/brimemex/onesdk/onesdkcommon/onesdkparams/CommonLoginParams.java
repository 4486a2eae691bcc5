/*
 * Holds the channel user id and token that the caller sets, and hands them to BaseLoginParams
 * through its init hooks. initExtraParams also copies them into the extra map under "UID" and
 * "platToken".
 */
package com.brimemex.onesdk.onesdkcommon.onesdkparams;

import com.brimemex.onesdk.onesdkcore.param.BaseLoginParams;

import java.util.HashMap;

/**
 * 登录参数
 * <p>
 * mChannelUid 渠道的用户Id
 * mChannelToken 渠道的Token
 *
 */
public class CommonLoginParams extends BaseLoginParams {

    private String mChannelToken;
    private String mChannelUid;

    @Override
    public String initChannelToken() {
        return mChannelToken;
    }

    @Override
    public String initChannelUid() {
        return mChannelUid;
    }

    @Override
    public HashMap<String, String> initExtraParams(HashMap<String, String> extParams) {
        // Reads through the inherited getters rather than the fields, and writes into the caller's
        // map, which is then returned.
        extParams.put("UID", getChannelUid());
        extParams.put("platToken", getChannelToken());
        return extParams;
    }

    public void setChannelToken(String channelToken) {
        mChannelToken = channelToken;
    }

    public void setChannelUid(String channelUid) {
        mChannelUid = channelUid;
    }

}
