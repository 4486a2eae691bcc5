/*
 * Collects a real name and an ID number, checks them locally and submits them for real-name
 * verification for the account passed in the fragment arguments. onInitData reads that account and
 * copies its id, overseas flag and source into fields, and onInitView wires the confirm button and
 * sends the "open" tracking events. A valid click stores the trimmed inputs in realName and
 * idNumber, and submitRealName reads them when the request runs. Those same two fields also carry
 * the inputs across configuration changes. RealNameCallback tracks the outcome, and on success it
 * either shows a follow-up dialog or reports the account to the AuthVerifyManager verify callback.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.api.AccountApi;
import com.evdavan.sdk.api.ApiRequest;
import com.evdavan.sdk.api.LoginHelper;
import com.evdavan.sdk.auth.AuthVerifyManager;
import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AccountTemp;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.bean.UserIdentification;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.common.CommonParams2;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.view.HiddenPopUp;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.StringUtil;
import com.evdavan.sdk.util.ToastUtil2;
import com.evdavan.sdk.util.ViewInjector;

import java.util.HashMap;

/**
 * Screen that collects the user's real name and ID number and submits them through AccountApi. The
 * outcome goes to the AuthVerifyManager callback, or to a follow-up dialog.
 */
public class RealNameTipsFragment extends BaseFragment {
    @ViewMapping(str_ID = "lib_real_name_tips")
    private TextView realNameTips;
    @ViewMapping(str_ID = "lib_real_name_input_edit_text")
    private EditText realNameInput;
    @ViewMapping(str_ID = "lib_ID_number_input_edit_text")
    private EditText idNumberInput;
    @ViewMapping(str_ID = "lib_real_name_authenticate_confirm_button")
    private Button confirmButton;

    /**
     * Read from the "account" argument in onInitData and may stay null, in which case the confirm
     * click validates the input but submits nothing.
     */
    private AccountTemp accountTemp;

    /**
     * Created in onInitData and dismissed whenever the configuration changes.
     */
    protected HiddenPopUp hiddenPopUp;

    /**
     *  保存状态前记录用户身份证是否具有焦点
     */
    private boolean idFocused;
    /**
     *  保存状态前记录用户真实姓名是否具有焦点
     */
    private boolean nameFocused;
    /**
     *  保存状态前记录用户输入的身份证号码
     */
    private String idNumber;
    /**
     * 保存状态前记录用户输入的真实姓名
     */
    private String realName;

    /**
     * Copied from accountTemp in onInitData; it stays 0, false and null when no account argument
     * was given, and tracking events then carry those defaults.
     */
    private long accountId;

    private boolean overseas;

    private String source;

    @Override
    public void onInitData() {
        super.onInitData();
        setIsSameLayoutBetweenLandAndPort(true);

        if (this.getArguments() != null) {
            this.accountTemp = this.getArguments().getParcelable("account");
        }
        this.hiddenPopUp = new HiddenPopUp(this.mContext);
        LogUtil2.info("RealNameTipsInput", "onInitData: accountTemp = " + this.accountTemp);
        if (this.accountTemp != null) {
            this.accountId = this.accountTemp.getUserId();
            this.overseas = this.accountTemp.isOverseas();
            this.source = this.accountTemp.getSource();
        }
    }

    @Override
    public void onInitTitle(boolean isLandscape) {
        super.onInitTitle(true);
        this.hideTitleLeftArrow();
        this.mTitleLayout.setTitle(getResString("lib_real_name"));
    }

    @Override
    public View onInitView(View pRoot) {
        // bindConfirmButton runs here and reads accountId, overseas and source, so onInitData must
        // already have filled them for the tracking events to be correct.
        View root = LayoutInflater.from(this.mContext).inflate(this.getResLayoutId("lib_fragment_real_name_tips_input"), null);
        ViewInjector.inject(this, root);
        this.bindConfirmButton();
        return root;
    }

    @Override
    public void onInitViewData() {
        if (overseas) {
            idNumberInput.setHint(getResString("lib_ID_number_input_oversea"));
        } else {
            idNumberInput.setHint(getResString("lib_ID_number_input"));
        }
        // The tips text keeps its layout default when the real-name config has no tips.
        if (LoginManager.getInstance().getRealNameConfig(mContext).getTips() != null) {
            realNameTips.setText(LoginManager.getInstance().getRealNameConfig(mContext).getTips());
        }
    }

    /**
     * 重启Activity使用
     * <pre>
     *     已通过{@link #saveDataBeforeConfigurationChanged()}保存状态
     * </pre>
     */
    @Override
    public void restoreDataFromLastConfiguration() {
        // Empty saved values are skipped, so a field the user had cleared is not overwritten.
        if (!TextUtils.isEmpty(realName)) {
            this.realNameInput.setText(realName);
        }
        if (nameFocused) {
            realNameInput.requestFocus();
        }

        if (!TextUtils.isEmpty(idNumber)) {
            this.idNumberInput.setText(idNumber);
        }
        // The ID field is focused last, so if both flags were somehow set, the ID field would end
        // up holding focus.
        if (idFocused) {
            idNumberInput.requestFocus();
        }
    }

    /**
     * Activity重启先保存状态，重启后需要恢复
     * <pre>
     *     对真实姓名和身份证输入框输入内容先保存
     * </pre>
     */
    @Override
    public void saveDataBeforeConfigurationChanged() {
        // An empty field is stored as "" rather than null, so the TextUtils.isEmpty checks in
        // restoreDataFromLastConfiguration treat it the same as never having been saved.
        if (!TextUtils.isEmpty(realNameInput.getText())) {
            realName = realNameInput.getText().toString();
        } else {
            realName = "";
        }
        nameFocused = realNameInput.isFocused();

        if (!TextUtils.isEmpty(idNumberInput.getText())) {
            idNumber = idNumberInput.getText().toString();
        } else {
            idNumber = "";
        }
        idFocused = idNumberInput.isFocused();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (hiddenPopUp != null && hiddenPopUp.isShowing()) {
            hiddenPopUp.hidePopupWindow();
        }
    }

    @Override
    public void goBack() {

    }

    /**
     * Name rule: after trimming it must be non-empty and 2 to 15 characters long. For example,
     * "Li" passes and a single character fails. ID rule: after trimming it must be non-empty and
     * at most 20 characters, with no format check. Only the first failing rule shows a toast.
     */
    private boolean validateInput() {
        String input = realNameInput.getText().toString().trim();
        if (StringUtil.isEmpty(input)) {
            ToastUtil2.show(mContext, getResString("lib_real_name_input_name_not_null"));
            return false;
        } else if (input.length() < 2 || input.length() > 15) {
            ToastUtil2.show(mContext, getResString("lib_real_name_input_name_error"));
            return false;
        }

        input = idNumberInput.getText().toString().trim();
        if (StringUtil.isEmpty(input)) {
            ToastUtil2.show(mContext, getResString("lib_real_name_input_id_not_null"));
            return false;
        }
        if (input.length() > 20) {
            ToastUtil2.show(mContext, getResString("lib_real_name_input_id_error"));
            return false;
        }
        return true;
    }

    private void bindConfirmButton() {
        final Context context = this.mContext;

        HashMap<String, String> eventBodyMap = CommonParams2.userParams(accountId);
        eventBodyMap.put("type", overseas ? CommonParams.TYPE_OVERSEAS : CommonParams.TYPE_DEFAULT);
        eventBodyMap.put("source", source);
        EventTracker.getInstance().track(context, "openRealNameView", eventBodyMap);

        if (CommonParams.SOURCE_LOGIN.equals(source)) {
            // Only the login source gets the extra begin event; every other source only records
            // openRealNameView.
            EventTracker.getInstance().track(context, "loginRealNameBegin", CommonParams2.userParams(accountId));
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.getInstance().track(mContext, "clickRealNameButton", CommonParams2.userParams(accountId));

                if (!validateInput()) {
                    return;
                }

                // These fields are the values fetchResult sends, so they have to be refreshed on
                // each click before submitRealName is called.
                realName = realNameInput.getText().toString().trim();
                idNumber = idNumberInput.getText().toString().trim();

                if (accountTemp != null) {
                    // This local value shadows the accountId field; here it is read fresh from
                    // accountTemp and sent as a string.
                    long accountId = accountTemp.getUserId();
                    String userName = accountTemp.getUserName();
                    submitRealName(mContext, String.valueOf(accountId), userName);
                }
            }
        });
    }

    private void submitRealName(Context context, final String accountId, final String username) {
        final Context appContext = context;
        // The ApiRequest pairs a loading tip with two listeners. RealNameCallback is registered
        // through setErrorListener and receives the results. The provider registered through
        // setSuccessListener performs the commitRealName call itself, which LoginHelper.startTask
        // then runs.
        ApiRequest request = new ApiRequest.Builder()
                .setLoadingTip(getResString("lib_real_name_committing_card_info"))
                .setErrorListener(new RealNameCallback(context))
                .setSuccessListener(new LoginHelper.ResultProvider<Account>() {
                    @Override
                    public ApiResponse<Account> fetchResult() {
                        // idNumber and realName are read from the fragment fields when the request
                        // executes, not when it is built.
                        return new AccountApi(appContext).commitRealName(accountId, username, idNumber, realName, "1");
                    }
                })
                .build();
         LoginHelper.getInstance().startTask(context, request);
    }

    /**
     * An inner class that uses the fragment's source and accountId fields for tracking and the
     * fragment's helpers for dialogs, toasts and closing the activity.
     */
    public class RealNameCallback extends LoginHelper.DefaultCallback<Account> {
        private final Context appContext;

        public RealNameCallback(Context context) {
            this.appContext = context;
        }

        @Override
        public void onSuccess(ApiResponse<Account> response) {
            super.onSuccess(response);
            if (CommonParams.SOURCE_LOGIN.equals(source)) {
                EventTracker.getInstance().track(appContext, "loginRealNameSuccess", CommonParams2.userParams(accountId));
            }

            handleIdentification(response.getResult());
        }

        @Override
        public void onFailure(ApiResponse<Account> response) {
            super.onFailure(response);
            if (CommonParams.SOURCE_LOGIN.equals(source)) {
                EventTracker.getInstance().track(appContext, "loginRealNameFail", CommonParams2.userParams(accountId));
            }


            // Either of these two response codes closes the hosting activity. The verify callback
            // below is still notified afterwards.
            if (response.getCode() == 12104 || response.getCode() == 12103) {
                finishActivity();
            }
            if (AuthVerifyManager.getInstance().getVerifyCallback() != null) {
                AuthVerifyManager.getInstance().getVerifyCallback().onFailure(response);
            }
        }

        @Override
        public void onNetworkError() {
            // A network error is only tracked. The AuthVerifyManager callback is not notified
            // here.
            super.onNetworkError();
            if (CommonParams.SOURCE_LOGIN.equals(source)) {
                EventTracker.getInstance().track(appContext, "loginRealNameFail", CommonParams2.userParams(accountId));
            }
        }

        /**
         * Nothing happens when the account has no identification: no dialog, no toast and no
         * callback. Button value 2 shows the under-review dialog and reports success only after
         * its confirm is clicked. Value 1 shows the review-failed dialog with no listener, so
         * nothing is reported. Value 0 and any other value report success straight away.
         */
        public void handleIdentification(final Account account) {
            UserIdentification identification = account.getIdentification();
            if (identification != null) {
                switch (identification.getButton()) {
                    case 2:
                        showAlertDialog(
                                Html.fromHtml(getResString("lib_real_name_under_review")),
                                getResString("lib_real_name_confirm"),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showSuccess(account);
                                    }
                                });
                        break;

                    case 1:
                        showAlertDialog(
                                Html.fromHtml(getResString("lib_real_name_review_failed")),
                                getResString("lib_real_name_modify"),
                                null);
                        break;

                    case 0:
                    default:
                        showSuccess(account);
                        break;
                }
            }
        }

        private void showSuccess(Account account) {
            // The toast appears only while the fragment is attached to an activity; otherwise a
            // warning is logged instead. The verify callback below is notified in both cases.
            if (getActivity() != null) {
                ToastUtil2.show(appContext, getResString("lib_real_name_commit_card_info_success"));
            } else {
                Log.w("RealNameTipsInput", "finishRealName: activity is null");
            }

            if (AuthVerifyManager.getInstance().getVerifyCallback() != null) {
                AuthVerifyManager.getInstance().getVerifyCallback().onSuccess(account);
            }
        }
    }

}
