/*
 * Hosts the login-related fragment named in each launch intent and tracks a platform code and the
 * normal-login mode for it. The static helpers build intents carrying the fragment class, an
 * optional platform code and a KEY_BUNDLE of arguments. onIntentReceived reads these back and
 * picks the enter animation from the platform. initView then starts the fragment with the stored
 * bundle, and finishActivity applies the matching exit animation.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.ui.ActivityTracker;
import com.evdavan.sdk.ui.BaseFragmentActivity;
import com.evdavan.sdk.ui.game.GameSupportWebviewFragment;
import com.evdavan.sdk.util.ResourceUtil;
import com.brimemex.support.skin.annotation.Skinnable;

@Skinnable
public class ActivityLogin extends BaseFragmentActivity implements LoginManager.LoginActivityCallback {

    private short platform;
    /**
     * Used as the platform when an intent carries no platform extra.
     */
    private short defaultPlatform = -1;
    private boolean isNormalLogin = true;

    public static Intent createIntent(Context context, Class<? extends Fragment> fragmentClass) {
        final Intent intent = new Intent(context, ActivityLogin.class);
        // Only this factory adds NEW_TASK; createIntentWithPlatform leaves the flags to its
        // callers.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fragmentClazz", fragmentClass);
        return intent;
    }

    public static Intent createIntentWithPlatform(Context context, Class<? extends Fragment> fragmentClass, short platform) {
        final Intent intent = new Intent(context, ActivityLogin.class);
        intent.putExtra("fragmentClazz", fragmentClass);
        intent.putExtra("platform", platform);
        return intent;
    }

    public static void startWithPlatform(Context context, Class<? extends Fragment> fragmentClass, short platform, String account, boolean isNormalLogin) {
        final Intent intent = createIntentWithPlatform(context, fragmentClass, platform);
        intent.putExtra("is_normal_login", isNormalLogin);
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        intent.putExtra("KEY_BUNDLE", bundle);
        context.startActivity(intent);
    }

    public static void launch(Context context, Class<? extends Fragment> fragmentClass) {
        // Opens the fragment with false stored as the full-screen bundle value.
        startFullScreen(context, fragmentClass,false);
    }

    public static void startFullScreen(Context context, Class<? extends Fragment> fragmentClass, boolean noRegister) {
        // Finishes every activity the tracker holds before opening the new login screen.
        ActivityTracker.getInstance().finishAll();
        // Platform 0 makes slideIn skip the slide animation.
        final Intent intent = createIntentWithPlatform(context, fragmentClass, (short) 0);
        Bundle bundle = new Bundle();
        // The noRegister argument is stored under the full-screen key.
        bundle.putBoolean("extra_is_full_screen", noRegister);
        intent.putExtra("KEY_BUNDLE", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startWebView(Context context, String loadUrl){
        // No platform extra is set, so onIntentReceived reads -1. That is neither 0 nor 93, so the
        // page slides up on entry.
        final Intent intent = createIntent(context, GameSupportWebviewFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("extra_url_to_load",loadUrl);
        bundle.putBoolean("extra_wether_show_refresh_button",false);
        bundle.putBoolean("extra_wether_show_next_previous_button",true);
        bundle.putBoolean("extra_wether_show_web_title",true);
        bundle.putBoolean("extra_is_full_screen", true);
        intent.putExtra("KEY_BUNDLE", bundle);
        context.startActivity(intent);
    }

    /**
     * 带了要登录的账户信息。
     * @param context 调用的app的当前app上下文
     * @param accountName 预先录入的账户名
     * @param isNormalLogin 是否正常登陆
     * @param noRegister 是否全屏显示
     */
    public static void startWithAccount(Context context, String accountName, boolean isNormalLogin, boolean noRegister) {
        if(context == null) {
            throw new IllegalArgumentException("context can't be null!");
        }
        final Intent intent = new Intent(context, ActivityLogin.class);
        // Always opens SetPasswordFragment, with the given account name placed in its arguments.
        intent.putExtra("fragmentClazz", SetPasswordFragment.class);
        intent.putExtra("is_normal_login", isNormalLogin);
        Bundle bundle = new Bundle();
        bundle.putString("account", accountName);
        bundle.putBoolean("extra_is_full_screen", noRegister);
        intent.putExtra("KEY_BUNDLE", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 启动带有平台标识的 LoginActivity。
     * @param context 当前上下文
     * @param platform 平台标识 状态码
     */
    public static void launchWithPlatform(Context context, Class<? extends Fragment> fragmentClass, short platform) {
        final Intent intent = createIntentWithPlatform(context, fragmentClass, platform);
        // An empty bundle still replaces earlier fragment arguments, because onIntentReceived
        // keeps the old bundle only when the extra is null.
        intent.putExtra("KEY_BUNDLE", new Bundle());
        context.startActivity(intent);
    }

    @Override
    public void onIntentReceived(Intent intent) {
        fragmentClass = (Class) intent.getSerializableExtra("fragmentClazz");
        platform = intent.getShortExtra("platform", defaultPlatform);
        // Defaults to true when the extra is missing.
        isNormalLogin = intent.getBooleanExtra("is_normal_login", true);
        Bundle bundle = intent.getBundleExtra("KEY_BUNDLE");
        // A missing bundle keeps whatever fragmentBundle already held.
        if (bundle != null) {
            fragmentBundle = bundle;
        }
        slideIn(this.platform);
    }

    public void slideIn(Short platform) {
        // Only codes other than 0 and 93 get the slide animation. For example, -1 from a missing
        // extra slides, while 0 from startFullScreen does not.
        if (platform != 0 && platform != 93) {
            setActivityTransition(ResourceUtil.getAnimId(this, "lib_slide_up_in"), 0);
        }
    }

    public void slideOut(Short platform) {
        if (platform != 0 && platform != 93) {
            setActivityTransition(ResourceUtil.getAnimId(this, "lib_slide_down_out"), 0);
        }
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
        // The exit animation is set after the base finish call, using the same platform check as
        // slideIn.
        slideOut(platform);
    }

    @Override
    public boolean isNormalLogin() {
        return isNormalLogin;
    }

    @Override
    public void initView() {
        startFragment(fragmentClass, fragmentBundle);
    }
}
