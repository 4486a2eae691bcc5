/*
 * Shows the signed-in account's settings screen and sends each row tap to another fragment, a
 * background task or a web page. onInitData registers with AccountCache and keeps an account
 * snapshot. onInitView inflates and injects the views and wires the listeners. onResume redraws
 * from the cached account, then refreshes user info and the passport in the background.
 * bindAccountInfo writes account fields into the views and is reused by refreshSettings, the cache
 * listener and the user-info callback. The passport text is shared through the CorePlatform
 * session token, which queryWmPassport writes and bindAccountInfo reads back.
 */
package com.evdavan.sdk.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanConfig;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.api.AccountApi;
import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.api.ApiRequest;
import com.evdavan.sdk.api.ImageLoader;
import com.evdavan.sdk.api.LoginHelper;
import com.evdavan.sdk.api.ResultCallback;
import com.evdavan.sdk.auth.AccountCache;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ActivityWmPassport;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.bean.RebindTimesInfo;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.common.CommonParams2;
import com.evdavan.sdk.floatwindow.FloatView;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.login.task.AccountInfoApi;
import com.evdavan.sdk.ui.setting.tasks.ChangePasswordTask;
import com.evdavan.sdk.ui.setting.tasks.WmPassportTasks;
import com.evdavan.sdk.ui.view.CircleImageView;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.StringUtil;
import com.evdavan.sdk.util.ToastUtil2;
import com.evdavan.sdk.util.ViewInjector;

import java.util.HashMap;

/**
 * Desc:账号管理模块
 * <p>
 */
public class AccountManagerFragment extends BaseFragment implements AccountCache.AccountChangeListener {
    private final static String TAG = "AccountManagerFragment";

    /**
     * These fields are filled when onInitView calls ViewInjector.inject on the inflated layout,
     * using each str_ID resource name, so the listeners and refresh methods can only run after
     * that point.
     */
    @ViewMapping(str_ID = "lib_rl_nickname")
    private RelativeLayout nicknameLayout;
    @ViewMapping(str_ID = "lib_nickname")
    private TextView nicknameText;
    @ViewMapping(str_ID = "lib_rl_avatar")
    private RelativeLayout avatarLayout;
    @ViewMapping(str_ID = "lib_account_avatar")
    private CircleImageView avatarImage;
    @ViewMapping(str_ID = "lib_rl_email")
    private RelativeLayout emailLayout;
    @ViewMapping(str_ID = "lib_rl_phone_number")
    private RelativeLayout phoneLayout;
    @ViewMapping(str_ID = "lib_rl_wanmei_pass")
    private RelativeLayout wmPassportLayout;
    @ViewMapping(str_ID = "lib_phone_num_textview")
    private TextView phoneLabel;
    @ViewMapping(str_ID = "lib_phone_number")
    private TextView phoneNumberText;
    @ViewMapping(str_ID = "lib_email")
    private TextView emailText;
    @ViewMapping(str_ID = "lib_wm_passport")
    private TextView wmPassportText;

    @ViewMapping(str_ID = "lib_rl_modify_pwd")
    private RelativeLayout modifyPwdLayout;
    @ViewMapping(str_ID = "lib_set_or_modify_pwd")
    private TextView modifyPwdText;
    @ViewMapping(str_ID = "lib_rl_close_account")
    private RelativeLayout closeAccountLayout;
    @ViewMapping(str_ID = "lib_phone_number_arrow_right")
    private ImageView phoneArrow;
    @ViewMapping(str_ID = "lib_email_arrow_right")
    private ImageView emailArrow;

    /**
     * Root of the inflated layout, returned by onInitView and scrolled back to the top by
     * scrollToTop2.
     */
    private ScrollView scrollView;

    /**
     * Snapshot taken once in onInitData. onAccountChanged and fetchUserInfo only redraw views and
     * never reassign it, so onInitViewData and requestRebindTimes keep using this first value.
     */
    private Account account;
    /**
     * Set only in queryWmPassport's success callback. It starts false, so a passport tap made
     * before that query returns opens the link screen rather than the unbind screen.
     */
    private boolean wmBound;

    /**
     * Called after the view is built and on every configuration change, so the list always reopens
     * at its top.
     */
    private void scrollToTop2() {
        scrollView.smoothScrollTo(0, 0);
    }

    private void refreshSettings() {
        // Reads the current account from the platform rather than the snapshot field, so edits
        // made on other screens show up on resume.
        Account account = mCorePlatform.getAccount(mContext);

         /* 没有密码的账号显示设置密码选项,
            未绑定邮箱或手机时隐藏该选项*/
        if (account != null && !account.isHasPwd()) {
            modifyPwdText.setText(getResString("SettingFragment_set_pwd"));
            // Example: an account with no password and no bound email or phone hides the row,
            // while the same account with a bound phone shows it labelled as set password.
            if (!account.isHasBindEmailOrPhone()) {
                modifyPwdLayout.setVisibility(View.GONE);
            } else {
                modifyPwdLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // A null account also lands here, so the row stays visible with the modify label.
            modifyPwdLayout.setVisibility(View.VISIBLE);
            modifyPwdText.setText(getResString("SettingFragment_modify_pwd"));
        }

        if (account != null && !StringUtil.isEmpty(account.getEmail())) {
            // 若已绑定邮箱, 不能更新邮箱
            emailLayout.setEnabled(false);
            emailArrow.setBackground(getSkinResDrawable("evdavan_arrow_right_gray"));
            emailText.setTextColor(getSkinResColor("evdavan_person_center_disable_text_color"));
        }
        // Passing null is harmless because bindAccountInfo then leaves every view unchanged.
        bindAccountInfo(account);
    }

    /**
     * Does nothing for null, and it skips empty email and avatar values, so those views keep
     * whatever they showed before. The phone row uses the first non-empty value: the cellphone,
     * then the contact info, and otherwise a bind prompt.
     */
    private void bindAccountInfo(Account account) {
        if (account != null) {
            nicknameText.setText(account.getNick());
            if (!StringUtil.isEmpty(account.getEmail())) {
                // Only a masked form of the email is displayed.
                String hidden = StringUtil.hideEmail(account.getEmail());
                emailText.setText(hidden);
            }

            if (!StringUtil.isEmpty(account.getShowCellphone())) {
                phoneLabel.setText(getResString("lib_my_phone_number"));
                phoneNumberText.setText(account.getShowCellphone());
            } else if (!StringUtil.isEmpty(account.getShowContactInfo())) {
                phoneLabel.setText(getResString("lib_bind_contact_info"));
                phoneNumberText.setText(account.getShowContactInfo());
            } else {
                phoneLabel.setText(getResString("lib_my_phone_number"));
                phoneNumberText.setText(getResString("lib_bind_phone_num"));
            }

            if (!StringUtil.isEmpty(account.getAvatar())) {
                ImageLoader.getInstance(mContext).displayHead(avatarImage, account.getAvatar());
            }

            // Shows the passport stored by an earlier queryWmPassport, so on resume the old value
            // appears until the new query returns.
            if (!StringUtil.isEmpty(CorePlatform.getInstance().getSessionToken())) {
                wmPassportText.setText(CorePlatform.getInstance().getSessionToken());
            }
        }
    }

    private void initListeners() {
        // Runs once per onInitView, so the open event is tracked each time the view is built.
        EventTracker.getInstance().trackEventWithType(this.mContext, 1, "openAccountSetView",
                CommonParams.getEventParams(mContext));
        // The passport row is shown only when the config switch is on.
        wmPassportLayout.setVisibility(EvdavanConfig.getInstance().isPassportSwitchOn(mContext) ? View.VISIBLE : View.GONE);
        //更换头像按钮
        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().trackEvent(mContext, "clickUpdateIconButton",
                        CommonParams2.getEventParams(mContext));
                // Tapping the avatar only shows a tip toast and opens no picker.
                ToastUtil2.show(mContext, getResString("lib_tips_change_avatar"));
            }
        });
        //更改昵称
        nicknameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().trackEventWithType(mContext, 1, "pressName", CommonParams.getEventParams(mContext));
                if (mCorePlatform.getAccount(mContext) == null) {
                    return;
                }
                switchFragment(ModifyNickFragment.class, null);
            }
        });

        //绑定电话或添加第二联系方式
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three cases. A bound cellphone first checks how many rebinds are left.
                // Contact info alone opens the unbind screen with type 1. With neither, the
                // bind-phone screen opens.
                Account account = mCorePlatform.getAccount(mContext);
                if (account == null) {
                    return;
                }
                HashMap<String, String> params = CommonParams.getEventParams(mContext);
                if (!StringUtil.isEmpty(account.getShowCellphone())) {
                    // 跳转更换手机号
                    params.put("account", "1");
                    EventTracker.getInstance().trackEvent(mContext, "clickUpdatePhoneButton", params);
                    requestRebindTimes();
                } else {
                    if (!StringUtil.isEmpty(account.getShowContactInfo())) {
                        EventTracker.getInstance().trackEvent(mContext, "clickLinkPhoneButton", CommonParams2.getEventParams(mContext));
                        // 解绑第二联系方式
                        Bundle bundle = new Bundle();
                        bundle.putShort("extra_cancel_bind_type", (short) 1);
                        switchFragment(CancelBindFragment.class, bundle);
                    } else {
                        // 绑定手机或第二联系方式
                        params.put("account", "0");
                        EventTracker.getInstance().trackEvent(mContext, "clickUpdatePhoneButton", params);

                        Bundle bundle = new Bundle();
                        bundle.putString("source", CommonParams.SOURCE_ACCOUNT_MANAGER);
                        // The source and auth-code type tell BindPhoneFragment which flow it was
                        // opened from.
                        bundle.putString("dfgaAuthCodeType", "12-2");
                        switchFragment(BindPhoneFragment.class, bundle);
                    }
                }
            }
        });
        //绑定邮箱
        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().trackEventWithType(mContext, 1, "clickSetEmailButton",
                        CommonParams.getEventParams(mContext));
                Account account = mCorePlatform.getAccount(mContext);
                if (account == null) {
                    return;
                }
                // When an email is already bound, the tap does nothing, which matches the disabled
                // row from refreshSettings.
                if (StringUtil.isEmpty(account.getEmail())) {
                    switchFragment(BindEmailFragment.class, null);
                }
            }
        });

        //注销账号
        closeAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().trackEvent(mContext, "clickDeleteAccountButton",
                        CommonParams2.getEventParams(mContext));
                Account account = CorePlatform.getInstance().getAccount(mContext);
                if (account == null) {
                    return;
                }
                ApiClient client = new ApiClient(mContext);
                // The support page URL combines the user id and token with the role and server
                // fields held in FloatView.KEFUINFO, and it opens in a web activity.
                String url = client.buildRoleUrl(account.getUserId() + "",
                        account.getToken(), FloatView.KEFUINFO.getRoleId(),
                        FloatView.KEFUINFO.getRoleName(),
                        FloatView.KEFUINFO.getServerId(),
                        FloatView.KEFUINFO.getServerName());
                Intent intent = ActivityContainer.createWebIntent(mContext, url);
                mContext.startActivity(intent);
            }
        });

        // 修改密码
        modifyPwdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().trackEventWithType(mContext, 1, "clickAccountPwdButton",
                        CommonParams.getEventParams(mContext));
                Account account = mCorePlatform.getAccount(mContext);
                if (account == null) {
                    return;
                }
                // 设置 或者 修改密码
                new ChangePasswordTask(mContext, account).start(new Object[0]);
            }
        });

        // 绑定 或者解绑完美通行证
        wmPassportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().trackEvent(mContext, "clickLinkWanmeiPassportButton", CommonParams2.getEventParams(mContext));
                Bundle bundle = new Bundle();
                // When the passport is bound, this opens unbind type 2 and passes the text
                // currently shown as the account to display. Otherwise it opens the link screen,
                // marked as coming from here with value 1.
                if (wmBound) {
                    bundle.putShort("extra_cancel_bind_type", (short) 2);
                    bundle.putString("show_account", wmPassportText.getText().toString());
                    switchFragment(CancelBindFragment.class, bundle);
                } else {
                    bundle.putShort("wm_passport_from", (short) 1);
                    switchFragment(WanmeiPassportLinkFragment.class, bundle);
                }
            }
        });
    }

    /**
     * 请求换绑次数信息
     */
    private void requestRebindTimes() {
        // The result provider fetches the rebind counts for the snapshot account. Data that is not
        // null opens the unbind screen with type 0 and the info attached. Null data does nothing,
        // and a failure toasts the server message.
        ApiRequest.Builder builder = new ApiRequest.Builder()
                .setSuccessListener(new LoginHelper.ResultProvider() {
                    @Override
                    public ApiResponse<RebindTimesInfo> fetchResult() {
                        return new AccountApi(mActivity).getRebindTimes(account);
                    }
                })
                .setErrorListener(new LoginHelper.DefaultCallback<RebindTimesInfo>() {
                    @Override
                    public void onSuccess(ApiResponse<RebindTimesInfo> result) {
                        super.onSuccess(result);
                        RebindTimesInfo info = result.getData();
                        if (info != null) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("rebind_times_info", info);
                            bundle.putShort("extra_cancel_bind_type", (short) 0);
                            switchFragment(CancelBindFragment.class, bundle);
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse<RebindTimesInfo> result) {
                        super.onFailure(result);
                        ToastUtil2.show(mActivity, result.getMessage());
                    }
                })
                .setUrl(ResourceUtil.getString(mActivity, "lib_getting_info"));
        // The built request is passed to LoginHelper, which runs it and delivers the callbacks
        // above.
        LoginHelper.getInstance().startTask((Context) mActivity, (ApiRequest) builder.build());
    }

    private void fetchUserInfo() {
        // A missing account is only logged, and no request is sent.
        Account account = mCorePlatform.getAccount(mContext);
        if (account == null) {
            Log.e(TAG, "getUserInfo: current Account is null");
            return;
        }

        AccountInfoApi.getUserInfo(mContext, account.getUserId(), account.getToken(),
                new ResultCallback<Account>() {

                    @Override
                    public void onFail(int code, String message) {
                        LogUtil2.warn(TAG, "getUserInfo onFail: " + code + message);
                    }

                    @Override
                    public void onSuccess(Account ret) {
                        // The returned account is only drawn on screen; neither the snapshot field
                        // nor AccountCache is updated from it.
                        bindAccountInfo(ret);
                    }
                });
    }

    private void queryWmPassport() {
        WmPassportTasks.fetchPassport(mContext, new ResultCallback<ActivityWmPassport>() {
            @Override
            public void onFail(int code, String message) {
                LogUtil2.warn(TAG, "queryWmPassport onFail: " + code + message);
            }

            @Override
            public void onSuccess(ActivityWmPassport ret) {
                // Example: an empty account name with uid "42" shows "42" and marks the passport
                // bound. If both are empty, it returns early and leaves wmBound, the text and the
                // session token untouched.
                String passport = null;
                if (ret != null) {
                    passport = ret.getWmAccount();
                    if (TextUtils.isEmpty(passport)) {
                        passport = ret.getWmUid();
                    }

                    if (TextUtils.isEmpty(passport)) {
                        return;
                    }
                    wmBound = true;
                    wmPassportText.setText(passport);
                } else {
                    // A null result means not bound: it shows the bind prompt and stores null as
                    // the session token below.
                    wmBound = false;
                    wmPassportText.setText(getResString("lib_bind_wanmei_account"));
                }
                // save to CorePlatform
                CorePlatform.getInstance().setSessionToken(passport);
            }
        });
    }

    @Override
    public void onAccountChanged(Account account) {
        // Called through the AccountCache registration made in onInitData.
        bindAccountInfo(account);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        scrollToTop2();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil2.info(TAG, "onDetach");
        // Pairs with the register call in onInitData, so the cache stops calling back into a
        // detached fragment.
        AccountCache.getInstance().unregister(this);
    }

    @Override
    public void onInitData() {
        LogUtil2.info(TAG, "onInitData");
        setIsSameLayoutBetweenLandAndPort(false);
        AccountCache.getInstance().register(this);
        // This snapshot is taken before onInitViewData reads it.
        account = mCorePlatform.getAccount(mContext);
    }

    @Override
    public void onInitTitle(boolean isRight) {
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("lib_account_manager"));
        mTitleLayout.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();

            }
        });
    }

    @Override
    public View onInitView(View parentView) {
        LogUtil2.info(TAG, "onInitView");
        setBackgroundTransparent();
        // The layout is inflated without a parent, and injection must run before initListeners
        // because the listeners are attached to the injected fields.
        scrollView = (ScrollView) mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_account_manager"), null);
        ViewInjector.inject(this, scrollView);
        initListeners();
        scrollToTop2();
        return scrollView;
    }

    @Override
    public void onInitViewData() {
        // For GM accounts, the phone and email rows are disabled, so taps on them are not
        // delivered, and they are greyed like a bound email.
        if (account != null && account.isGMAccount()) {
            phoneLayout.setEnabled(false);
            emailLayout.setEnabled(false);
            phoneArrow.setBackground(getSkinResDrawable("evdavan_arrow_right_gray"));
            emailArrow.setBackground(getSkinResDrawable("evdavan_arrow_right_gray"));
            phoneNumberText.setTextColor(getSkinResColor("evdavan_person_center_disable_text_color"));
            emailText.setTextColor(getSkinResColor("evdavan_person_center_disable_text_color"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil2.debug(TAG, "onResume");
        // The cached values are drawn first, and then two requests run in the background and
        // overwrite the user info and the passport when they return.
        refreshSettings();
        fetchUserInfo();
        queryWmPassport();
    }

    @Override
    public void restoreDataFromLastConfiguration() {
        super.restoreDataFromLastConfiguration();
        LogUtil2.debug(TAG, "restoreDataFromLastConfiguration: ");
        // Only the cached account is redrawn here; no network refresh is made.
        refreshSettings();
    }
}
