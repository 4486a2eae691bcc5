/*
 * Variant of ActivityStartAccount that opens the phone-login fragment and turns off the activity
 * transition once the intent is read. startFastLogin builds the same extras as the parent's
 * startFastLoginWithSource but targets this class and starts it in a new task.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brimemex.support.skin.annotation.Skinnable;

@Skinnable
public class ActivityFastStartAccount extends ActivityStartAccount {

    public static void startFastLogin(final Context context, boolean isNormalLogin, boolean isTranslucent, boolean isGoBack, String sourceType) {
        final Intent intent = new Intent(context, ActivityFastStartAccount.class);
        Bundle bundle = new Bundle();
        if (isTranslucent) {
            bundle.putBoolean("login_translucent", true);
        }
        bundle.putBoolean("login_go_back", isGoBack);

        // 后台打点来源类型参数
        bundle.putString("source_type", sourceType);

        intent.putExtra("KEY_BUNDLE", bundle);
        intent.putExtra("fragmentClazz", PhoneLoginFragment.class);
        // The mode flag travels as an intent extra, where the inherited onIntentReceived reads it.
        intent.putExtra("is_normal_login", isNormalLogin);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        // Zero for both animations turns off the enter and exit transition for this activity.
        overridePendingTransition(0, 0);
    }
}
