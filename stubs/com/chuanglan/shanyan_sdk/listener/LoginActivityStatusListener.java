// Stand-in for the Chuanglan one-click login SDK (com.chuanglan.shanyan_sdk), which no Maven
// registry serves. Own code with only the members this project calls.
package com.chuanglan.shanyan_sdk.listener;

import android.app.Activity;

public interface LoginActivityStatusListener {
    void onActivityCreated(Activity activity);

    void onActivityDestroyed(Activity activity);
}
