/*
 * Hosts the real-name step, opening either a tips fragment or a phone-binding fragment with the
 * pending AccountTemp passed as a parcelable argument. The static starters write the fragment
 * class, the mode flag and the bundle to the intent. onIntentReceived reads them back, and
 * initView starts the fragment.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.bean.AccountTemp;
import com.evdavan.sdk.ui.BaseFragmentActivity;
import com.brimemex.support.skin.annotation.Skinnable;

@Skinnable
public class ActivityRealName extends BaseFragmentActivity implements LoginManager.LoginActivityCallback {

    /**
     * Starts false but is overwritten from the intent, where a missing extra yields true.
     */
    private boolean isNormalLogin;
    private Bundle bundle;

    /**
     * Does no null check on context; the two wrappers below check it first and throw
     * IllegalArgumentException.
     */
    public static void startRealName(final Context context, Class<? extends Fragment> fragmentClass, boolean isNormalLogin, AccountTemp account) {
        final Intent intent = new Intent(context, ActivityRealName.class);
        intent.putExtra("fragmentClazz", fragmentClass);
        intent.putExtra("is_normal_login", isNormalLogin);
        Bundle bundle = new Bundle();
        // Stored under the account key inside KEY_BUNDLE, which initView passes to the fragment
        // unchanged.
        bundle.putParcelable("account", account);
        intent.putExtra("KEY_BUNDLE", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void startRealNameMain(final Context context, boolean isNormalLogin, AccountTemp account) {
        if(context == null) {
            throw new IllegalArgumentException("context can't be null!");
        }
        // The main entry opens RealNameTipsFragment, while startRealNameOther opens
        // BindPhoneFragment with the same arguments.
        startRealName(context, RealNameTipsFragment.class, isNormalLogin, account);
    }

    public static void startRealNameOther(final Context context, boolean isNormalLogin, AccountTemp account) {
        if(context == null) {
            throw new IllegalArgumentException("context can't be null!");
        }
        startRealName(context, BindPhoneFragment.class, isNormalLogin, account);
    }

    @Override
    public void onIntentReceived(Intent intent) {
        fragmentClass = (Class) intent.getSerializableExtra("fragmentClazz");
        bundle = intent.getBundleExtra("KEY_BUNDLE");
        isNormalLogin = intent.getBooleanExtra("is_normal_login", true);
    }

    @Override
    public void initView() {
        startFragment(fragmentClass, bundle);
    }

    @Override
    public boolean isNormalLogin() {
        return isNormalLogin;
    }
}
