/*
 * Asks the user to set a password for the account named in the arguments, sends it to the server,
 * and then returns to the login flow or finishes the activity. onInitData reads the account and
 * full-screen flag, and onInitView inflates and injects the layout and wires the listeners. The
 * confirm button checks the password and the network before running PasswordSubmitTask. On success
 * the cached account is marked as having a password. Success, a non-empty server message and the
 * skip link each end in showMessage, which branches on whether the host activity reports a login
 * process. The password text and its focus are kept across configuration changes.
 */
package com.evdavan.sdk.ui.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.auth.AccountCache;
import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.BaseRequestCallback;
import com.evdavan.sdk.ui.view.PasswordEditText;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.StringUtil;
import com.evdavan.sdk.util.ToastUtil2;
import com.evdavan.sdk.util.ViewInjector;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**@noinspection ALL*/
public class SetPasswordFragment extends BaseFragment
{

    /**
     * 是否需要全屏显示
     */
    private boolean fullScreen = false;

    /**
     * Injected in onInitView together with the three views below; they are null before injection.
     */
    @ViewMapping(str_ID = "lib_account")
    private TextView accountText;

    @ViewMapping(str_ID = "lib_skip")
    private TextView skipText;

    @ViewMapping(str_ID = "lib_password")
    private PasswordEditText passwordInput;

    @ViewMapping(str_ID = "lib_confirm")
    private Button confirmButton;

    /**
     * Raw account from the "account" argument; it is shown through StringUtil.formatAccount.
     */
    private String accountName;

    /**
     * Together with passwordFocused, holds the input state from saveDataBeforeConfigurationChanged
     * until restoreDataFromLastConfiguration.
     */
    private String savedPassword;

    /**
     * Set in setupListeners and passed to the request callback's constructor, so a
     * PasswordSubmitTask built before setupListeners has run would get null.
     */
    private String titleText;

    private boolean passwordFocused;

    private boolean unusedFlag = false;

    @Override
    public void onInitData()
    {
        // fullScreen keeps its default false when there are no arguments or the key is missing.
        if(getArguments()!=null){
            accountName = getArguments().getString("account");
            fullScreen = getArguments().getBoolean("extra_is_full_screen", false);
        }
        if(fullScreen){
            setFragmentSize(2);
        }
    }

    @Override
    public View onInitView(View parent)
    {
        // The host activity must implement LoginManager.LoginActivityCallback, or this cast
        // throws; outside a login process the background is made opaque.
        if(!((LoginManager.LoginActivityCallback) getActivity()).isLoginProcess()) {
            setBackgroundNotTransparent();
        }
        applyFullScreen();

        View contentLayout = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_set_password"), null);
        // Injection must come before setupListeners, which uses every injected view.
        ViewInjector.inject(this, contentLayout);
        setupListeners();
        return contentLayout;
    }

    @Override
    public void onInitTitle(boolean isPortrait)
    {
        // The portrait flag is forced to true whatever value was passed in.
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("SetUserInfoFragment_5"));
    }

    private void setupListeners(){
        HashMap<String, String> tracKerMap = CommonParams.getTrackParams(mContext);
        // The source is added to the tracking parameters before the open event is sent.
        tracKerMap.put("source", CommonParams.trackSource);
        EventTracker.getInstance().track(mContext, 1, "openSetPwdView", tracKerMap);

        skipText.setVisibility(View.VISIBLE);
        accountText.setText(getResString("lib_is_setting_account")+ StringUtil.formatAccount(accountName)+ getResString("lib_is_setting_password"));
        titleText = getResString("SetUserInfoFragment_2");
        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EventTracker.getInstance().track(mContext, 1, "clickPwdOkButton", CommonParams.getTrackParams(mContext));
                // Trimmed before both the check and the submit, so leading and trailing spaces are
                // never sent.
                String password = passwordInput.getPassword().trim();
                // Submits only when the password passes checkPassword, which shows its own toast
                // on failure, and the network check passes; the account is read at click time.
                if(checkPassword(password) && NetworkUtil.getInstance(mContext).checkNetwork()){
                    Account acc = CorePlatform.getInstance().getAccount(mContext);
                    new PasswordSubmitTask(acc, password).execute();
                }
            }
        });
        skipText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EventTracker.getInstance().track(mContext, 1, "clickPwdJumpButton", CommonParams.getTrackParams(mContext));
                // Skip sends a non-empty message, so inside a login process showMessage calls
                // saveAccountWithTicket instead of refreshAccount.
                showMessage(getResString("SetUserInfoFragment_6"));
            }
        });
    }

    /**
     * Accepts a password whose GBK encoding is 6 to 16 bytes, e.g. "abc123" is 6 bytes and passes,
     * "abc12" is 5 and fails, and a common Chinese character counts two bytes; if GBK is not
     * supported, the stack trace is printed and the password is accepted.
     */
    private boolean checkPassword(String passwordStr)
    {
        if(StringUtil.isEmpty(passwordStr)){
            ToastUtil2.showToast(mContext, getResString("SetUserInfoFragment_3"));
            return false;
        }else{
            try
            {
                if (!(passwordStr.getBytes("GBK").length >= 6 && passwordStr.getBytes("GBK").length <= 16))
                {
                    ToastUtil2.showToast(mContext, getResString("SetUserInfoFragment_4"));
                    return false;
                }
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public void restoreDataFromLastConfiguration()
    {
        super.restoreDataFromLastConfiguration();
        // Only a non-empty saved password is written back, and focus is requested again only if
        // the field had it when saved.
        if(!TextUtils.isEmpty(savedPassword)){
            passwordInput.setText(savedPassword);
        }
        if(passwordFocused){
            passwordInput.requestFocus();
        }
    }

    @Override
    public void saveDataBeforeConfigurationChanged()
    {
        super.saveDataBeforeConfigurationChanged();

        // An empty input is stored as "", which the restore step then skips.
        if(!TextUtils.isEmpty(passwordInput.getPassword())){
            savedPassword = passwordInput.getPassword();
        }else{
            savedPassword = "";
        }
        passwordFocused = passwordInput.isFocused();
    }

    /**
     * Request callback whose doInBackground calls changePassword and returns the response, which
     * onSuccess3 and onComplete then handle.
     */
    public class PasswordSubmitTask extends BaseRequestCallback {

        private String password;
        private Account account;

        public PasswordSubmitTask(Account account, String password)
        {
            super(mContext, titleText);
            this.password = password;
            this.account = account;
        }

        @Override
        public Object doInBackground(Object... params)
        {
            return requestPassword(params);
        }

        @Override
        public void onSuccess3(ApiResponse response)
        {
            // Reads the current account again instead of using the one submitted, marks it as
            // having a password, and saves it through AccountCache; showMessage(null) then takes
            // the refreshAccount branch during a login process.
            Account account = CorePlatform.getInstance().getAccount(mContext);
            account.setHasPwd(true);
            AccountCache.getInstance().updateAccount(mContext, account);
            showMessage(null);
        }

        @Override
        public void onComplete(ApiResponse<?> response)
        {
            // The server message is used only when it is non-empty and the fragment still has an
            // activity, since showMessage casts getActivity().
            if(response != null && !TextUtils.isEmpty(response.getMessage())) {
                if (getActivity() != null){
                    showMessage(response.getMessage());
                }
            }
        }

        public ApiResponse requestPassword(Object... params) {
            // The params are ignored, and each request uses a new ApiClient.
            ApiClient client = new ApiClient(mContext);
            ApiResponse response = client.changePassword(account, password);
            return response;
        }
    }

    /**
     * During a login process an empty message refreshes the account and a non-empty one goes to
     * saveAccountWithTicket; otherwise the message is ignored, a login event is sent and the
     * activity finishes.
     */
    private void showMessage(String message)
    {
        LoginManager.LoginActivityCallback callback = (LoginManager.LoginActivityCallback) getActivity();
        if(callback.isLoginProcess()){
            if(TextUtils.isEmpty(message)){
                LoginManager.getInstance().refreshAccount(mContext);
            }else{
                LoginManager.getInstance().saveAccountWithTicket(mContext, message);
            }
        }else{
            LoginManager.getInstance().notifyLoginEvent(mContext);
            finishActivity();
        }
    }

    /**
     * 如果处于全屏模式
     */
    private void applyFullScreen()
    {
        if(fullScreen){
            setSupportFullScreenStatusBar();
        }
    }
}
