/*
 * Shows an account-and-password login screen and passes the trimmed credentials to the login
 * handler registry when the button is tapped. onInitData reads the fragment arguments into
 * fullScreen and account. onInitView then uses those values to choose the status bar mode and to
 * prefill the email field. saveDataBeforeConfigurationChanged and restoreDataFromLastConfiguration
 * carry the typed text and the focus across a configuration change through the account, password
 * and focus fields. Analytics events are sent when the listeners are bound and on each tap.
 */
package com.evdavan.sdk.ui.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.common.CommonParams2;
import com.evdavan.sdk.lite.LoginHandlerRegistry;
import com.evdavan.sdk.ui.view.EditTextWithClearButton;
import com.evdavan.sdk.ui.view.PasswordEditText;
import com.evdavan.sdk.util.AppUtil;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.StringUtil;
import com.evdavan.sdk.util.ToastUtil2;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.statusbar.StatusBarHelper;

public class PassportLoginFragment extends TranslucentLoginFragment {
    /**
     * Set from the "extra_is_full_screen" argument, default false. When true, the fragment size
     * becomes 2 instead of 4 and the status bar is made immersive instead of the background being
     * made transparent.
     */
    private boolean fullScreen;

    /**
     * Holds the "account" argument for prefilling. It is later reused to hold the email text saved
     * across a configuration change.
     */
    private String account;
    private String password;
    /**
     * Focus flags saved before a configuration change. On restore, email focus is requested first,
     * so if both were set the password field ends up focused.
     */
    private boolean emailFocused;
    private boolean passwordFocused;

    @ViewMapping(str_ID = "lib_email")
    private EditTextWithClearButton emailField;
    @ViewMapping(str_ID = "lib_password")
    private PasswordEditText passwordField;
    @ViewMapping(str_ID = "lib_login_button")
    private Button loginButton;
    @ViewMapping(str_ID = "lib_forget_password")
    private TextView forgetPasswordView;

    @Override
    public void onInitData() {
        super.onInitData();
        setIsSameLayoutBetweenLandAndPort(false);
        setFragmentSize(4);
        if (getArguments() != null) {
            account = getArguments().getString("account");
            fullScreen = getArguments().getBoolean("extra_is_full_screen", false);
        }
        if (fullScreen) {
            // Overrides the size 4 set just above. The non-full-screen size stays 4.
            setFragmentSize(2);
        }
    }

    @Override
    public void onInitTitle(boolean ignoreFullScreen) {
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("lib_wanmei_native_login_title"));
    }

    @Override
    public View onInitView(View parent) {
        // Reads fullScreen, which onInitData sets from the arguments.
        setupStatusBar();
        View ret = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_wanmei_native_login"), null);
        // Fills the @ViewMapping fields from the inflated view. bindListeners must run after this
        // because it dereferences those fields.
        ViewInjector.inject(this, ret);
        bindListeners();
        return ret;
    }

    @Override
    public void onInitViewData() {
        super.onInitViewData();
        // Gives the password keyboard a Done action and keeps the keyboard from switching to its
        // full-screen extract editor.
        passwordField.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        passwordField.setKeyListener(TextKeyListener.getInstance());
    }

    private void setupStatusBar() {
        if (fullScreen) {
            StatusBarHelper.enableImmersive(mActivity);
            setSupportFullScreenStatusBar();
        } else {
            setBackgroundTransparent();
        }
    }

    private void bindListeners() {
        // Sent each time the view is built, not each time it is shown.
        EventTracker.getInstance().onEvent(mContext, "openNativeWanmeiLoginView", CommonParams2.newParams());
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().onEvent(mContext, "clickNativeWanmeiViewLoginButton", CommonParams2.newParams());
                String account = emailField.getText().toString().trim();
                String unencryptedPwd = passwordField.getPassword().trim();
                // Both values are trimmed first, so input made only of spaces counts as empty: a
                // toast is shown and no login starts.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(unencryptedPwd)) {
                    ToastUtil2.show(mContext, getResString("lib_account_or_password_not_null"));
                    return;
                }
                // With no network available the tap does nothing further and shows no message.
                if (NetworkUtil.getInstance(mContext).isNetworkAvailable()) {
                    LoginHandlerRegistry.getInstance().loginWithUsername(mActivity, account, unencryptedPwd,
                            false, true);
                }
            }
        });

        forgetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().onEvent(mContext, "clickNativeWanmeiFindPwdButton", CommonParams2.newParams());
                // Opens a fixed password-recovery address.
                AppUtil.openUrl(mContext, "https://passport.account.example/password/");
            }
        });

        // With a prefilled account, focus moves to the password field so only the password is left
        // to type.
        if (!StringUtil.isEmpty(account)) {
            emailField.setText(account);
            passwordField.requestFocus();
        }
        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Drop the space typed between the dot and "com"
                if (editable.toString().contains(". com")) {
                    int position = editable.toString().indexOf(". com");
                    editable.delete(position + 1, position + 2);
                }
            }
        });
    }

    @Override
    public void saveDataBeforeConfigurationChanged() {
        // An empty field is stored as "", and the restore step then skips setText for it.
        if (!TextUtils.isEmpty(emailField.getText())) {
            account = emailField.getText().toString();
        } else {
            account = "";
        }
        emailFocused = emailField.isFocused();
        if (!TextUtils.isEmpty(passwordField.getPassword())) {
            password = passwordField.getPassword();
        } else {
            password = "";
        }
        passwordFocused = passwordField.isFocused();
    }

    @Override
    public void restoreDataFromLastConfiguration() {
        // Restores text before focus so the field being focused already holds its text.
        if (!TextUtils.isEmpty(account)) {
            emailField.setText(account);
        }
        if (emailFocused) {
            emailField.requestFocus();
        }
        if (!TextUtils.isEmpty(password)) {
            passwordField.setText(password);
        }
        if (passwordFocused) {
            passwordField.requestFocus();
        }
    }
}
