package com.brimemex.fatigue.redeem.net.bean;

import com.brimemex.fatigue.bean.BaseResponseCommon;

/**
 * Answer of the redeem-code check: code 0 means the code is valid.
 */
public class RedeemVerifyBean extends BaseResponseCommon {
}
