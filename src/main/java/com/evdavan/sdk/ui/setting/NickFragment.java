/*
 * Lets the logged-in user change their nickname: onInitData reads the current nick from the
 * account, onInitView fills the edit box with it, and the confirm button sends a changed nick
 * through updateNick. Unchanged input just goes back, and a successful update reports code 0 and
 * goes back. The typed text survives a configuration change through
 * saveDataBeforeConfigurationChanged and restoreDataFromLastConfiguration, which share the nick
 * field.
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
import com.evdavan.sdk.ui.setting.request.AccountInfoUpdater;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.ViewMappingUtil;

public class NickFragment extends BaseFragment {

    /**
     * 更改昵称
     */
    public void updateNick(Context context, String nickName,
                           EvdavanPlatform.OnAccountInfoUpdateListener callback) {
        // With no account or a failed network check nothing is sent and the callback is never
        // called, so the screen simply stays open.
        Account loginInfo = CorePlatform.getInstance().getAccount(context);
        if (loginInfo != null && NetworkUtil.getInstance(context).checkNetwork()) {
            new AccountInfoUpdater(context).updateNick(loginInfo,
                    nickName, true, callback);
        }
    }

    @ViewMapping(str_ID = "lib_nick")
    private EditText nickEdit;
    @ViewMapping(str_ID = "lib_confirm")
    private Button confirmButton;

    private Account account;
    private String nick;

    @Override
    protected void onInitData() {
        // Runs before onInitView, so nick is ready to prefill the edit box; with no account it
        // stays null and the box starts empty.
        account = mCorePlatform.getAccount(mContext);
        if (account != null) {
            nick = account.getNick();
        }
    }

    @Override
    protected void onInitTitle(boolean showCloseSign) {
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("evdavan_modify_nick_title"));
        mTitleLayout.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    @Override
    protected View onInitView(View view) {
        View mView = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_modify_nick"), null);
        ViewMappingUtil.inject(this, mView);
        if (!TextUtils.isEmpty(nick)) {
            nickEdit.setText(nick);
            nickEdit.requestFocus();
            // Putting the cursor at the end lets the user append to the current nick.
            nickEdit.setSelection(nick.length());
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (account == null) {
                    return;
                }
                // Trimmed first, so input differing only by outer spaces counts as unchanged.
                String newNick = nickEdit.getText().toString().trim();
                String oldNick = account.getNick();
                if (newNick.equals(oldNick)) {
                    goBack();
                    return;
                }
                updateNick(mContext, newNick, new EvdavanPlatform.OnAccountInfoUpdateListener() {
                    @Override
                    public void onComplete(int code) {
                        // Any code other than 0 keeps the user on this screen to retry.
                        if (code == 0) {
                            goBack();
                        }
                    }
                });
            }
        });
        return mView;
    }

    @Override
    protected void restoreDataFromLastConfiguration() {
        // Refills from the text saved before the change; focus is requested even when nothing was
        // saved.
        if (!TextUtils.isEmpty(nick)) {
            nickEdit.setText(nick);
        }
        nickEdit.requestFocus();
    }

    @Override
    protected void saveDataBeforeConfigurationChanged() {
        // An empty box is stored as "", which the restore step then skips.
        nick = TextUtils.isEmpty(nickEdit.getText()) ? "" : nickEdit.getText().toString();
    }
}
