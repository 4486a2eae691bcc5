/*
 * Hosts one fragment picked by the launching Intent, acting as a shell for account-centre pages.
 * The static builders put the fragment class under "fragmentClazz" and its arguments under
 * "KEY_BUNDLE". onIntentReceived copies them into fragmentClass and fragmentBundle, and initView
 * then starts that fragment. The bind-phone, user-terms and bind-account helpers fill in fixed
 * arguments before starting the activity. The "is_normal_login" extra sets the login mode reported
 * to LoginManager. onActivityResult passes selected request codes straight to the current
 * fragment.
 */
package com.evdavan.sdk.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.auth.LoginManager.LoginActivityCallback;
import com.evdavan.sdk.ui.BaseFragmentActivity;
import com.evdavan.sdk.ui.agreement.UserAgreementFragment;
import com.brimemex.support.skin.annotation.Skinnable;

/**
 * 个人中心页
 */

@Skinnable
public class ActivityPersonCenter extends BaseFragmentActivity implements LoginActivityCallback, LoginManager.FramePageHost {

    /**
     * Stays true unless the Intent carries "is_normal_login", which only startBindAccount sets.
     */
    private  boolean isNormalLogin = true;

    /**
     * @param context:用作参数的Context对象
     * @param clazz：Fragment类
     * @return Intent：启动目标Activity的意图
     */
    public static Intent start(Context context, Class<? extends Fragment> clazz) {
        Intent intent = new Intent(context, ActivityPersonCenter.class);
        // NEW_TASK lets callers start this activity from any Context, not just an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fragmentClazz", clazz);
        return intent;
    }

    public static Intent startWithBundle(Context context, Class<? extends Fragment> clazz, Bundle bundle) {
        Intent intent = new Intent(context, ActivityPersonCenter.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fragmentClazz", clazz);
        intent.putExtra("KEY_BUNDLE", bundle);
        return intent;
    }


    @Override
    public void onIntentReceived(Intent intent) {
        fragmentClass = (Class) intent.getSerializableExtra("fragmentClazz");
        // A missing extra reads as true, matching the field's default.
        isNormalLogin = intent.getBooleanExtra("is_normal_login", true);
        Bundle bundle = intent.getBundleExtra("KEY_BUNDLE");
        // A null bundle leaves fragmentBundle as it was instead of clearing it.
        if (bundle != null) {
            fragmentBundle = bundle;
        }

    }


    @Override
    public boolean isNormalLogin() {
        return isNormalLogin;
    }

    /** The account centre's pages never share the login page's screen. */
    @Override
    public boolean isFramePage() {
        return false;
    }

    @Override
    public void initView() {
        startFragment(fragmentClass, fragmentBundle);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Trace: code 9, 8 or 10 with RESULT_OK goes to the fragment, and the same codes with any
        // other result are dropped. Code 11 is forwarded whatever the result, and all other codes
        // go to the superclass only.
        if (requestCode == 9
                || requestCode == 8
                || requestCode == 10) {
            if (resultCode != RESULT_OK) {
                return;
            }
        }
        else if (requestCode != 11) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // This needs a current fragment whenever one of the four handled codes arrives.
        getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }


    public static void startBindPhone(Context activity) {
        Intent intent = ActivityPersonCenter.start(activity, BindPhoneFragment.class);
        Bundle extraBundle = new Bundle();
        // Bind type 2 here, against 3 in startBindAccount; each flow also sends its own
        // "dfgaAuthCodeType" value.
        extraBundle.putShort("extra_bind_phone_type", (short) 2);
        String source = CommonParams.SOURCE_BIND_PHONE;
        extraBundle.putString("source", source);
        extraBundle.putString("dfgaAuthCodeType", "12-3");
        // start() adds no bundle, so this is the only "KEY_BUNDLE" the fragment receives.
        intent.putExtra("KEY_BUNDLE", extraBundle);
        activity.startActivity(intent);
    }


    public static void startUserTerms(Context activity, int source) {
        Intent intent = ActivityPersonCenter.start(activity, UserAgreementFragment.class);
        Bundle extraBundle = new Bundle();
        extraBundle.putInt("user_terms_source", source);
        intent.putExtra("KEY_BUNDLE", extraBundle);
        activity.startActivity(intent);
    }

    /**
     * @param account      账号信息.
     * @param showRefuel   是否强制绑定.
     * @param isNomalLogin 是否普通登录
     */
    public static void startBindAccount(Context context, Account account, boolean showRefuel, boolean isNomalLogin) {
        Intent intent = ActivityPersonCenter.start(context, BindPhoneFragment.class);
        // This flag travels on the Intent itself, not in the bundle, because onIntentReceived
        // reads it from there.
        intent.putExtra("is_normal_login", isNomalLogin);
        Bundle args = new Bundle();
        args.putShort("extra_bind_phone_type", (short) 3);
        // showRefuel is passed on as the forced-binding flag.
        args.putBoolean("extra_bind_phone_forced", showRefuel);
        String source = CommonParams.SOURCE_BIND_ACCOUNT;
        args.putString("source", source);
        args.putString("dfgaAuthCodeType", "12-1");
        // The Account must be Serializable to ride in the bundle; the fragment receives it as a
        // deserialized object.
        args.putSerializable("extra_account_bind", account);
        intent.putExtra("KEY_BUNDLE", args);
        context.startActivity(intent);
    }

}
