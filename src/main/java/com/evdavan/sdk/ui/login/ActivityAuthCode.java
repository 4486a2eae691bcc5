/*
 * Hosts a caller-chosen fragment for the auth-code step, passing it a caller-supplied bundle and
 * reporting through isNormalLogin which login mode is active. The static starters pack the
 * fragment class and bundle into the intent. onIntentReceived unpacks them, and initView or
 * onNewIntent hands them to startFragment.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.ui.BaseFragmentActivity;
import com.brimemex.support.skin.annotation.Skinnable;

@Skinnable
public class ActivityAuthCode extends BaseFragmentActivity implements LoginManager.LoginActivityCallback {

    private Bundle bundle;

    /**
     * 记录当前是正常登录还是异常登录队列登录
     */
    private boolean isNormalLogin = true;

    @Override
    public boolean isNormalLogin() {
        return isNormalLogin;
    }

    public static void startAuthCode(final Context context, Class<? extends Fragment> fragmentClass, Bundle bundle) {

        final Intent intent = new Intent(context, ActivityAuthCode.class);
        // No mode flag is written here, so the receiving side falls back to true.
        intent.putExtra("fragmentClazz", fragmentClass);
        intent.putExtra("KEY_BUNDLE", bundle);
        // With single-top, a start while this activity is already on top reaches onNewIntent
        // instead of creating another instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);

    }

    public static void startAuthCodeWithMode(final Context context, Class<? extends Fragment> fragmentClass,
                                             Bundle bundle, boolean isNormalLogin) {

        final Intent intent = new Intent(context, ActivityAuthCode.class);
        intent.putExtra("fragmentClazz", fragmentClass);
        // The flag is written into the caller's bundle, so bundle must be non-null, and the
        // caller's object is changed.
        bundle.putBoolean("is_normal_login", isNormalLogin);
        intent.putExtra("KEY_BUNDLE", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onIntentReceived(final Intent intent) {

        fragmentClass = (Class) intent.getSerializableExtra("fragmentClazz");
        bundle = intent.getBundleExtra("KEY_BUNDLE");
        if (bundle != null) {
            // Defaults to true when the key is absent; a null bundle leaves the previous value in
            // place.
            isNormalLogin = bundle.getBoolean("is_normal_login", true);
        }
    }

    @Override
    public void initView() {

        startFragment(fragmentClass, bundle);

    }

    @Override
    public void onNewIntent(final Intent intent) {

        super.onNewIntent(intent);
        onIntentReceived(intent);
        // The fragment is started again with the newly received class and bundle.
        startFragment(fragmentClass, bundle);
    }

}
