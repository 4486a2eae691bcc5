// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no Maven registry this build
// uses serves. Own code with only the members this project calls. There is no Alipay app or service
// here, so every payment ends unpaid: result status 4000 (payment failed).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Pays the signed order; answers "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={4000};memo={Alipay is not available};result={}";
    }
}
