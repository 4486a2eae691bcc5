/*
 * Result of the pre-query: success receives the parsed UserActiveQualification, while failure gets
 * a code and message.
 */
package com.brimemex.fatigue.cdkey.open;

import com.brimemex.fatigue.cdkey.net.bean.UserActiveQualification;

public interface IPreQueryActCodeCallback {
    void onQuerySuccess(UserActiveQualification qualification);

    void onQueryFail(int code, String msg);
}
