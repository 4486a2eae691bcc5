/*
 * Lets the user edit the account nickname. onInitData reads the current nick from the core
 * platform, onInitView fills the input with it, and the confirm button sends the trimmed text
 * through AccountTasks only when it differs from the stored nick. The nick field also holds
 * unsaved text across configuration changes: saveDataBeforeConfigurationChanged writes it and
 * restoreDataFromLastConfiguration reads it back.
 */
package com.evdavan.sdk.ui.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.setting.tasks.AccountTasks;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.ViewInjector;

public class ModifyNickFragment extends BaseFragment {
    private String nick;
    private Account account;
    @ViewMapping(str_ID = "lib_nick")
    private EditText nickInput;
    @ViewMapping(str_ID = "lib_confirm")
    private Button confirmButton;

    @Override
    public void onInitData() {
        // With no account, nick stays null, the input starts empty and the confirm handler returns
        // at once.
        account = mCorePlatform.getAccount(mContext);
        if (account != null) {
            nick = account.getNick();
        }
    }

    @Override
    public void onInitTitle(boolean hasSeparatorBar) {
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("evdavan_modify_nick_title"));
        mTitleLayout.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity(ModifyNickFragment.this);
            }
        });
    }

    @Override
    public View onInitView(View root) {
        View mView = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_modify_nick"), null);
        ViewInjector.inject(this, mView);
        if (!TextUtils.isEmpty(nick)) {
            nickInput.setText(nick);
            // Requesting focus and setting the selection at nick.length() places the cursor after
            // the existing text.
            nickInput.requestFocus();
            nickInput.setSelection(nick.length());
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAccount(ModifyNickFragment.this) == null) {
                    return;
                }
                String text = getNickInput(ModifyNickFragment.this).getText().toString().trim();
                // If the trimmed text equals the current nick, the screen goes back without a
                // request. A stored nick of null never equals the text, so that case always sends.
                // The screen leaves only when onComplete reports 0; any other code keeps it open.
                if (text.equals(getAccount(ModifyNickFragment.this).getNick())) {
                    navigateBack(ModifyNickFragment.this);
                } else {
                    updateNick(getHostContext(ModifyNickFragment.this), text, new EvdavanPlatform.OnAccountInfoUpdateListener() {
                        @Override
                        public void onComplete(int errorCode) {
                            if (errorCode == 0) {
                                navigateBackAfterSave(ModifyNickFragment.this);
                            }
                        }
                    });
                }
            }
        });
        return mView;
    }

    @Override
    public void saveDataBeforeConfigurationChanged() {
        // Empty input is saved as an empty string. restoreDataFromLastConfiguration skips empty
        // values, so the rebuilt field is not overwritten.
        nick = !TextUtils.isEmpty(nickInput.getText()) ? nickInput.getText().toString() : "";
    }

    @Override
    public void restoreDataFromLastConfiguration() {
        if (!TextUtils.isEmpty(nick)) {
            nickInput.setText(nick);
        }
        nickInput.requestFocus();
    }

    /**
     * Fetches the account again rather than using the field. Without an account or a network
     * nothing is sent, the listener is never called and the screen stays open.
     */
    public void updateNick(Context context, String nick, final EvdavanPlatform.OnAccountInfoUpdateListener l) {
        Account account = CorePlatform.getInstance().getAccount(context);
        if (account != null && NetworkUtil.getInstance(context).isNetworkAvailable()) {
            new AccountTasks(context).updateNickname(account, nick, true, l);
        }
    }

    /**
     * Used by the title close button and calls finishActivity, whereas both confirm paths call
     * goBack.
     */
    public static void closeActivity(ModifyNickFragment modifyNickFragment) {

        modifyNickFragment.finishActivity();
    }


    public static Account getAccount(ModifyNickFragment modifyNickFragment) {
        return modifyNickFragment.account;
    }

    public static EditText getNickInput(ModifyNickFragment modifyNickFragment) {
        return modifyNickFragment.nickInput;
    }

    public static void navigateBack(ModifyNickFragment modifyNickFragment) {

        modifyNickFragment.goBack();
    }

    public static Context getHostContext(ModifyNickFragment modifyNickFragment) {
        return modifyNickFragment.mContext;
    }

    public static void navigateBackAfterSave(ModifyNickFragment modifyNickFragment) {

        modifyNickFragment.goBack();
    }
}
