/*
 * Shows what is bound to the current account, or linked to it, and offers the next action. The
 * kind of binding is one of four types plus a fallback, read from the arguments in onInitData.
 * That type picks both the title and the view setup, so the two switch statements must stay in
 * step. The bindInfoState flag picks the button. When it is true, the button confirms and leaves.
 * When it is false, it starts unlinking, or for a phone, the rebind flow. That flow sends an SMS
 * code through SendEmailCodeTask and then opens CancelBindAuthFragment.
 */
package com.evdavan.sdk.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.api.ResultCallback;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.bean.RebindTimesInfo;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.common.CommonParams2;
import com.evdavan.sdk.auth.LoginManager.LoginActivityCallback;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.BaseRequestCallback;
import com.evdavan.sdk.ui.setting.tasks.CellphoneAuthTasks;
import com.evdavan.sdk.ui.setting.tasks.WmPassportTasks;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.StringUtil;
import com.evdavan.sdk.util.ViewInjector;

public class CancelBindFragment extends BaseFragment {

    /**
     * 当前绑定的是手机号
     */
    private static final int TYPE_PHONE = 0;

    /**
     * 已经关联手机号
     */
    private static final int TYPE_LINK_PHONE = 1;
    /**
     * 已经关联外网账号
     */
    private static final int TYPE_LINK_WANMEI = 2;
    /**
     * 当前绑定的是邮箱
     */
    private static final int TYPE_EMAIL = 3;

    /**
     * The four view fields are filled by ViewInjector.inject in onInitView and stay null until
     * then.
     */
    @ViewMapping(str_ID = "lib_bind_tips")
    private TextView tipsTextView;
    
    @ViewMapping(str_ID = "lib_bind_account")
    private TextView accountTextView;
    
    @ViewMapping(str_ID = "lib_bind_times_tips_warn")
    private TextView rebindTimesTextView;
    
    @ViewMapping(str_ID = "lib_change_bind")
    private Button changeButton;
    
    /**
     * 当前账户信息
     */
    private Account accountInfo;

    /**
     * 当前绑定的邮箱账号
     */
    private String email;

    /**
     * 当前绑定账户状态是否有效(true: 已经绑定成功， false: 更换账户时候的状态)
     */
    private boolean bindInfoState;

    /**
     * 解除绑定的类型
     */
    private int cancelBindType;

    /**
     * 要显示的账号
     */
    private String showAccount;

    /**
     * 外网登录时候是从哪个页面跳转过来的
     */
    private short wmPassportFrom;

    @Override
    public void goBack() {
        switchFragment(AccountManagerFragment.class, null, 2);
    }

    @Override
    public void onInitData() {
        setIsSameLayoutBetweenLandAndPort(false);
        accountInfo = mCorePlatform.getAccount(mContext);
        // Without arguments every field keeps its Java default. cancelBindType is then 0, so the
        // phone view is used, bindInfoState is false, and wmPassportFrom is 0 rather than 1.
        if (getArguments() != null) {
            email = getArguments().getString("account");
            bindInfoState = getArguments().getBoolean("bindInfoState");
            // The short is widened into an int. A missing key reads as 0, which is TYPE_PHONE.
            cancelBindType = getArguments().getShort("extra_cancel_bind_type");
            showAccount = getArguments().getString("show_account");
            // Defaults to 1 when the key is absent. Only the value 2 makes the confirm and unlink
            // actions close the whole activity instead of calling goBack.
            wmPassportFrom = getArguments().getShort("wm_passport_from", (short) 1);
        }
    }

    @Override
    public void onInitTitle(boolean showTitleLayout) {
        // 重写显示title行
        super.onInitTitle(true);
        // Unknown type values are logged and fall back to the phone title, the same fallback
        // showViewForBindType uses for the body.
        switch (cancelBindType) {
        case TYPE_PHONE:
            mTitleLayout.setTitle(getResString("BindAuthFragment_2"));
            break;
        case TYPE_EMAIL:
            mTitleLayout.setTitle(getResString("BindAuthFragment_1"));
            break;
        case TYPE_LINK_PHONE:
            mTitleLayout.setTitle(getResString("lib_bind_link_phone"));
            break;
        case TYPE_LINK_WANMEI:
            mTitleLayout.setTitle(getResString("lib_bind_wanmei_account"));
            break;
        default:
            LogUtil2.warn("CancelBindFragment", "onInitTitle: " + cancelBindType);
            mTitleLayout.setTitle(getResString("BindAuthFragment_2"));
            break;
        }
        // The close icon ends the whole activity, unlike goBack, which only returns to
        // AccountManagerFragment.
        mTitleLayout.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    @Override
    public View onInitView(View contentView) {
        // The host activity must implement LoginActivityCallback, or this cast throws.
        if (!((LoginActivityCallback) getActivity()).isSameLayoutBetweenLandAndPort()) {
            // 切换竖屏时候设置背景为遮罩状态
            setBackgroundHalfTransparent();
        }
        View fragmentView = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_cancel_bind"), null);
        // Injection has to come before showViewForBindType, because every show method writes to
        // the injected views.
        ViewInjector.inject(this, fragmentView);
        showViewForBindType();
        return fragmentView;
    }

    private void showViewForBindType() {
        switch (cancelBindType) {
        case TYPE_PHONE:
            showBindPhoneView();
            break;
        case TYPE_EMAIL:
            showEmailView();
            break;
        case TYPE_LINK_PHONE:
            showLinkPhoneView();
            break;
        case TYPE_LINK_WANMEI:
            showLinkWanmeiView();
            break;
        default:
            LogUtil2.warn("CancelBindFragment", "setViewDataAndAction: " + cancelBindType);
            showBindPhoneView();
            break;
        }
    }

    private void showBindPhoneView() {
        EventTracker.getInstance().trackTypedEvent(mContext, 1, "openBindPhoneView", CommonParams.getParams(mContext));
        // With a settled binding the button only returns to account management. Otherwise
        // showRebindTimes decides the button from the remaining rebind count.
        if (bindInfoState) {
            changeButton.setText(getResString("lib_confirm"));
            changeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchFragment(AccountManagerFragment.class, null, 2);
                }
            });
        } else {
            showRebindTimes();
        }
        // Relies on accountInfo read in onInitData being non-null.
        accountTextView.setText(accountInfo.getShowCellphone());
        tipsTextView.setText(getResString("lib_bind_phone_tips"));
    }

    private void showEmailView() {
        // When bindInfoState is false, nothing here sets the button, so it keeps whatever the
        // layout defines.
        if (bindInfoState) {
            changeButton.setText(getResString("lib_confirm"));
            changeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchFragment(AccountManagerFragment.class, null, 2);
                }
            });
        }
        accountTextView.setText(StringUtil.getShowEmail(email));
        tipsTextView.setText(getResString("lib_bind_email_tips"));
    }

    private void showLinkPhoneView() {
        EventTracker.getInstance().trackEvent(mContext, "openLinkPhoneView", CommonParams2.getParams(mContext));
        if (bindInfoState) {
            changeButton.setText(getResString("lib_confirm"));
            changeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchFragment(AccountManagerFragment.class, null, 2);
                }
            });
        } else {
            changeButton.setText(getResString("lib_relieve_link"));
            changeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.getInstance().trackEvent(mContext, "clickUnlinkPhoneButton", CommonParams2.getParams(mContext));
                    showConfirmDialog(getResString("lib_tips_unbind_link_phone"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The unlink request is sent only when the network checker reports it
                            // available; otherwise the tap does nothing. onFail is empty, so a
                            // failed request leaves this screen as it is.
                            if (NetworkUtil.getChecker(mContext).isAvailable()) {
                                CellphoneAuthTasks.fetchAuthStatus(mContext, new ResultCallback<Void>() {
                                    @Override
                                    public void onFail(int errorCode, String errorMessage) {
                                    }

                                    @Override
                                    public void onSuccess(Void srcObj) {
                                        goBack();
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }

        accountTextView.setText(accountInfo.getShowContactInfo());
        tipsTextView.setText(getResString("lib_tips_bind_link_phone_success"));
    }

    private void showLinkWanmeiView() {
        EventTracker.getInstance().trackEvent(mContext, "openLinkWanmeiPassportView", CommonParams2.getParams(mContext));
        if (bindInfoState) {
            changeButton.setText(getResString("lib_confirm"));
            changeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the shown account once and is then cleared, so a later
                    // confirm will not report success again.
                    if (CorePlatform.getInstance().getBindWmPassportListener() != null) {
                        // 返回登录成功的回调
                        CorePlatform.getInstance().getBindWmPassportListener().onSuccess(showAccount);
                        CorePlatform.getInstance().setBindWmPassportListener(null);
                    }
                    // A value of 2 means the page should be closed outright. Any other value,
                    // including the default 1, returns to account management.
                    if (wmPassportFrom == 2) {
                        // 关闭页面
                        finishActivity();
                    } else {
                        goBack();
                    }
                }
            });
        } else {
            changeButton.setText(getResString("lib_relieve_link"));
            changeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.getInstance().trackEvent(mContext, "clickUnlinkWanmeiPassportButton", CommonParams2.getParams(mContext));
                    showConfirmDialog(getResString("lib_tips_unbind_wm_passport"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (NetworkUtil.getChecker(mContext).isAvailable()) {
                                WmPassportTasks.fetchEmptyResult(mContext, new ResultCallback<Void>() {
                                    @Override
                                    public void onFail(int errorCode, String errorMessage) {
                                    }

                                    @Override
                                    public void onSuccess(Void srcObj) {
                                        // Clears the session token that WanmeiPassportLinkFragment
                                        // set to the linked account when the link succeeded.
                                        CorePlatform.getInstance().setSessionToken((String) null); 
                                        if (wmPassportFrom == 2) {
                                            // 关闭页面
                                            finishActivity();
                                        } else {
                                            goBack();
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }
        
        accountTextView.setText(showAccount);
        tipsTextView.setText(getResString("lib_tips_link_wanmei_account_success"));
    }
    
    /**
     * 显示用户重新绑定的剩余次数
     */
    private void showRebindTimes() {
        // If there are no arguments or no rebind info, the count view keeps its layout visibility
        // and the button is left unset.
        if (getArguments() != null) {
            RebindTimesInfo rebindTimesInfo = getArguments().getParcelable("rebind_times_info");
            if (rebindTimesInfo != null) {
                rebindTimesTextView.setVisibility(View.VISIBLE);
                // Remaining = total − used. For total 3 and used 1, the remainder 2 is above 0, so
                // the remain text is formatted with total and used (3, 1) and the change-phone
                // button is set up. For total 3 and used 3, the remainder is 0, so the limit text
                // shows and the button only confirms.
                if (rebindTimesInfo.getTotalTimes() - rebindTimesInfo.getUsedTimes() > 0) { // 还有剩余次数
                    rebindTimesTextView.setText(String.format(getResString("lib_rebind_times_remain"), rebindTimesInfo.getTotalTimes(), rebindTimesInfo.getUsedTimes()));
                    setupChangePhoneButton();
                } else { // 返回账号管理界面
                    rebindTimesTextView.setText(String.format(getResString("lib_rebind_times_remain_limit"), rebindTimesInfo.getTotalTimes()));
                    changeButton.setText(getResString("lib_confirm"));
                    changeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switchFragment(AccountManagerFragment.class, null, 2);
                        }
                    });
                }
            }
        }
    }
    
    /**
     * 设置更改手机号按钮
     */
    private void setupChangePhoneButton() {
        changeButton.setText(getResString("lib_change_phone"));
        changeButton.setOnClickListener(new View.OnClickListener() { // 更改手机
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().trackTypedEvent(mContext, 1, "clickChangePhoneButton", CommonParams.getParams(mContext));
                if (NetworkUtil.getChecker(mContext).isAvailable()) {
                    // Sends to the raw phone from getPhone, not the masked getShowCellphone value
                    // shown on screen.
                    new SendEmailCodeTask(mContext, accountInfo.getPhone()).request();
                }
            }
        });
    }

    /**
     * Request callback that sends an SMS code to the stored phone. doInBackground delegates to
     * requestEmailCode. onSuccess3 then opens CancelBindAuthFragment with the phone and the code
     * type, so that screen verifies the code just sent.
     */
    public class SendEmailCodeTask extends BaseRequestCallback {

        final String phone;

        public SendEmailCodeTask(Context context, String value) {
            super(context, CancelBindFragment.this.getResString("BindEmailFragment_3"));
            phone = value;
        }

        @SuppressWarnings("rawtypes")
        @Override
        public Object doInBackground(Object[] params) {
            return requestEmailCode(params);
        }

        @SuppressWarnings({ "unchecked", "rawtypes" })
        @Override
        public void onSuccess3(ApiResponse<?> response) {
            Bundle bundle = new Bundle();
            bundle.putString("account", phone);
            // Uses the same type 13 that CancelBindAuthFragment later sends and checks, tagged
            // "13-1" for this first step.
            bundle.putInt("auth_code_type", 13);
            bundle.putString("dfgaAuthCodeType", "13-1");
            switchFragment(CancelBindAuthFragment.class, bundle);
        }

        public ApiResponse<?> requestEmailCode(Object... params) {
            // Uses the overload without an area code, passing the account object, the phone and
            // type 13.
            return new ApiClient(CancelBindFragment.this.mContext).sendSmsCode(CancelBindFragment.this.accountInfo, phone, 13);
        }
    }

}
