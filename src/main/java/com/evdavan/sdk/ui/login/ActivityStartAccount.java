/*
 * Chooses and hosts the first login screen. startAccountLogin checks the local account database.
 * With no saved accounts it tries one-click login when the config enables it and the context is an
 * Activity, falling back to the phone-login fragment. Otherwise it opens the account-selection
 * fragment. Each path ends in an intent carrying the fragment class, the mode flag and an optional
 * KEY_BUNDLE, which onIntentReceived reads and initView passes to startFragment.
 */
package com.evdavan.sdk.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evdavan.sdk.EvdavanConfig;
import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.db.AccountDatabase;
import com.evdavan.sdk.ui.ActivityTracker;
import com.evdavan.sdk.ui.BaseFragmentActivity;
import com.evdavan.sdk.ui.login.onekey.LoginCallback;
import com.evdavan.sdk.util.LogUtil;
import com.brimemex.support.skin.annotation.Skinnable;

import java.util.List;

@Skinnable
public class ActivityStartAccount extends BaseFragmentActivity implements LoginManager.LoginActivityCallback {

    private boolean isNormalLogin = true;
    /**
     * Stays null when an intent carries no KEY_BUNDLE, for example from startAccountSelect without
     * translucency.
     */
    private Bundle bundle = null;

    public static void startWithFragment(Context context, Class<? extends Fragment> fragmentClass) {
        // Clears every tracked activity before showing the requested fragment. No mode extra is
        // set, so isNormalLogin reads true.
        ActivityTracker.getInstance().finishAll();
        final Intent intent = new Intent(context, ActivityStartAccount.class);
        intent.putExtra("fragmentClazz", fragmentClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * start with restore or login.
     */
    public static void start(Context context, boolean isNormalLogin) {
        // The isNormalLogin value arrives at startAccountLogin as its isFromLogout parameter, so
        // true also finishes all tracked activities first.
        startAccountLogin(context, isNormalLogin, false);
    }

    /**
     * start restore or login. like start, but can set isTranslucent
     *
     * @param context
     * @param isFromLogout  is from logout
     * @param isTranslucent start ui is translucent
     */
    public static void startAccountLogin(Context context, boolean isFromLogout, boolean isTranslucent) {
        if (isFromLogout) {
            ActivityTracker.getInstance().finishAll();
        }
        //本地token数为零时，直接执行登陆
        List<Account> accountList = AccountDatabase.getInstance(context).getAccounts();
        // Null and empty results both count as no saved accounts.
        if (accountList == null || accountList.size() == 0) {
            startWithFastLoginCheck(context, isFromLogout, isTranslucent);
        } else {
            startAccountSelect(context, isFromLogout, isTranslucent);
        }
    }

    /**
     * start restore or login.
     */
    public static void startWithOptions(Context context, boolean isNormalLogin, boolean isTranslucent, boolean isGoBack) {
        // Passes no source type, so the bundle stores null under source_type.
        startFastLoginWithSource(context, isNormalLogin, isTranslucent, isGoBack, null);
    }

    /**
     * 执行一键登录
     */
    public static void startWithFastLoginCheck(final Context context, final boolean isNormalLogin, final boolean isTranslucent) {
        boolean showFastLogin = EvdavanConfig.getInstance().isFastLoginEnabled(context);
        LogUtil.log("ActivityStartAccount", "restore: showFastLogin = " + showFastLogin);
        //如果设备不可以一键登录，直接切入快速登录界面
        if(context instanceof Activity && showFastLogin) {
            // The cast to Activity is why this branch requires the instanceof check above.
            LoginManager.getInstance().startOneClickLogin((Activity) context, isNormalLogin, 0, new LoginCallback() {
                @Override
                public void onFallback() {
                    // In the one-click branch, the phone login screen opens when one-click login
                    // fails.
                    startWithOptions(context, isNormalLogin, isTranslucent, true);
                }

            });
        } else {
            startWithOptions(context, isNormalLogin, isTranslucent, true);
        }
    }

    public static void startFastLoginWithSource(Context context, boolean isNormalLogin, boolean isTranslucent, boolean isGoBack, String sourceType) {
        final Intent intent = new Intent(context, ActivityStartAccount.class);
        Bundle bundle = new Bundle();
        // The translucent key is written only when true, so otherwise readers find it absent
        // rather than false.
        if (isTranslucent) {
            bundle.putBoolean("login_translucent", true);
        }
        // Go-back is always written, unlike translucency.
        bundle.putBoolean("login_go_back", isGoBack);

        // 后台打点来源类型参数
        bundle.putString("source_type", sourceType);

        intent.putExtra("KEY_BUNDLE", bundle);
        intent.putExtra("fragmentClazz", PhoneLoginFragment.class);
        intent.putExtra("is_normal_login", isNormalLogin);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startAccountSelect(final Context context, boolean isNormalLogin, boolean isTranslucent) {
        final Intent intent = new Intent(context, ActivityStartAccount.class);
        Bundle bundle = null;
        // A bundle is created only for the translucent case. Otherwise no KEY_BUNDLE extra is
        // sent, and initView passes a null bundle.
        if (isTranslucent) {
            bundle = new Bundle();
            bundle.putBoolean("login_translucent", true);
        }
        if (bundle != null) {
            intent.putExtra("KEY_BUNDLE", bundle);
        }
        intent.putExtra("fragmentClazz", FastLoginFragment.class);
        intent.putExtra("is_normal_login", isNormalLogin);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public void onIntentReceived(final Intent intent) {
        fragmentClass = (Class) intent.getSerializableExtra("fragmentClazz");
        // A missing extra means normal login.
        isNormalLogin = intent.getBooleanExtra("is_normal_login", true);
        LogUtil.log("ActivityStartAccount", "ActivityStartAccount mIsNormalLogin: " + isNormalLogin);
        bundle = intent.getBundleExtra("KEY_BUNDLE");
    }

    @Override
    public void initView() {
        startFragment(fragmentClass, bundle);
    }

    @Override
    public boolean isNormalLogin() {
        return isNormalLogin;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result is passed up to whoever started this activity, and then the current
        // fragment also receives the result.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
        getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }

}
