/*
 * Runs a quick-login screen for accounts stored on the device. It shows the last logged-in account
 * from AccountCache and offers a popup list built from AccountDatabase, with a placeholder "create
 * new" Account appended. Tapping login runs CheckTokenTask on the selected account's user id and
 * token. Success reports the login, while failure routes to another login screen chosen by the
 * account's platform. Deleting an entry goes through a confirm dialog, removes it from the
 * database and the shared accounts list, and sets needsReload so onResume rebuilds the list.
 */
package com.evdavan.sdk.ui.login;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanConfig;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.auth.AccountCache;
import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.bean.LoginInfo;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.common.CommonParams2;
import com.evdavan.sdk.db.AccountDatabase;
import com.evdavan.sdk.ui.ActivityTracker;
import com.evdavan.sdk.ui.login.onekey.LoginCallback;
import com.evdavan.sdk.ui.login.task.CheckTokenTask;
import com.evdavan.sdk.ui.view.HiddenPopUp;
import com.evdavan.sdk.util.AccountDisplayUtil;
import com.evdavan.sdk.util.ClickUtil;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.StringUtil;
import com.evdavan.sdk.util.ToastUtil2;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.dialog.AlertDialog;

import java.util.List;

/**
 * 一键登录页面
 */
public class FastLoginFragment extends BaseLoginPage {

    /**
     * Tag used with LogUtil2.debug in the other-login handler.
     */
    private static final String logTag = "com.evdavan.sdk.ui.login.o";

    protected HiddenPopUp accountPopup;

    @ViewMapping(str_ID = "login_logo")
    private View logoView;
    @ViewMapping(str_ID = "login_close")
    private View closeView;
    @ViewMapping(str_ID = "lib_selected_account_layout")
    private View selectedAccountLayout;
    @ViewMapping(str_ID = "lib_platform_tip")
    private ImageView platformTipView;
    @ViewMapping(str_ID = "lib_name")
    private TextView nameView;
    @ViewMapping(str_ID = "lib_login_nickname")
    private TextView nicknameView;
    @ViewMapping(str_ID = "lib_last_login_time")
    private TextView lastLoginView;
    @ViewMapping(str_ID = "lib_popup_window_anchor")
    private View popupAnchorView;
    @ViewMapping(str_ID = "lib_login_layout")
    private View loginLayout;
    @ViewMapping(str_ID = "lib_other_login_method_layout")
    private View otherLoginLayout;


    /**
     * After onResume loads it, this holds every stored account followed by one placeholder whose
     * isCreateNew is true; the adapter, popup clicks and deletion all read it.
     */
    private List<Account> accounts;
    private AccountListAdapter accountAdapter;

    /**
     * Starts as the last-login account and is replaced by a popup selection or, after deleting the
     * selected entry, by the first remaining entry.
     */
    private Account currentAccount;
    /**
     * Flipped on each tap of the selected-account row; the list-open event is tracked only when it
     * turns true, and the popup is shown in both cases.
     */
    private boolean accountListShown;
    /**
     * True at first and after each deletion; onResume clears it only once the database returns a
     * non-null list.
     */
    private boolean needsReload = true;


    private void initEventListeners() {
        EventTracker.getInstance().trackEvent(mContext, 1, "openFastLoginView", CommonParams.getParams());
        // update account info
        showCurrentAccountOrNewLogin();

        // init account select popup
        setupAccountPopup();

        bindDebugTrigger(logoView);

        // close fast login page
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the cancelled login, then finishes every activity ActivityTracker holds.
                CorePlatform.getInstance().monitorLoginCancel();
                ActivityTracker.getInstance().finishAll();
            }
        });
        // show account popup
        selectedAccountLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (accountListShown) {
                    accountListShown = false;
                } else {
                    EventTracker.getInstance().trackEvent(mContext, 1, "openFastLoginListView", CommonParams.getParams());
                    accountListShown = true;
                }
                showAccountPopup();
            }
        });
        // fast login
        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFastLogin();
            }
        });
        // start a new login view
        otherLoginLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.getInstance().trackEvent(mContext, 1, "clickFastOtherLoginButton", CommonParams.getParams());
                // With fast login enabled, one-click login is tried and its onFallback switches to
                // PhoneLoginFragment. Otherwise the switch happens directly. Both paths pass
                // "login_translucent" only when translucent, else a null bundle.
                boolean showFastLogin = EvdavanConfig.getInstance().isFastLoginEnabled(mContext);
                LogUtil2.debug(logTag, "restore: showFastLogin = " + showFastLogin);
                Bundle bundle;
                if (showFastLogin) {
                    // This cast needs the host activity to implement
                    // LoginManager.LoginActivityCallback; otherwise it throws ClassCastException.
                    boolean newTheme = ((LoginManager.LoginActivityCallback) getActivity()).isNewTheme();
                    LoginManager.getInstance().startOneClickLogin(mActivity, newTheme, 2, new LoginCallback() {
                        @Override
                        public void onFallback() {
                            Bundle bundle;
                            if (isTranslucent) {
                                bundle = new Bundle();
                                bundle.putBoolean("login_translucent", isTranslucent);
                            } else {
                                bundle = null;
                            }
                            switchFragment(PhoneLoginFragment.class, bundle, 1);
                        }
                    });
                } else {
                    if (isTranslucent) {
                        bundle = new Bundle();
                        bundle.putBoolean("login_translucent", isTranslucent);
                    } else {
                        bundle = null;
                    }
                    switchFragment(PhoneLoginFragment.class, bundle, 1);
                }
            }
        });
    }


    /**
     * A null account shows the select-account prompt and hides the login time. A null nickname
     * hides only the nickname view.
     */
    private void updateSelectedAccount(Account account) {
        if (account != null) {
            platformTipView.setImageResource(AccountDisplayUtil.getPlatformIconId(mContext, account));
            nameView.setText(AccountDisplayUtil.getDisplayName(account));
            String nickname = AccountDisplayUtil.getNickname(account);
            if (nickname == null) {
                nicknameView.setVisibility(View.GONE);
            } else {
                nicknameView.setVisibility(View.VISIBLE);
                nicknameView.setText(nickname);
            }
            lastLoginView.setText(AccountDisplayUtil.getLoginTime(account));
            lastLoginView.setVisibility(View.VISIBLE);
        } else {
            nameView.setText(getResString("lib_select_account"));
            lastLoginView.setVisibility(View.GONE);
        }
    }


    /**
     * 显示当前用户 或者新建一个用户登录界面
     */
    private void showCurrentAccountOrNewLogin() {
        // Choosing the placeholder entry leaves this page for PhoneLoginFragment without updating
        // the selected row.
        if (currentAccount != null && currentAccount.isCreateNew()) {
            EventTracker.getInstance().trackEvent(mContext, 1, "clickNewLoginButton", CommonParams.getParams());
            switchFragment(PhoneLoginFragment.class, null);
            return;
        }
        updateSelectedAccount(currentAccount);
    }

    /**
     * 显示账号弹窗
     */
    private void showAccountPopup() {
        // With no entries there is nothing to list, so no popup appears.
        if (accounts == null || accounts.isEmpty()) {
            return;
        }
        accountPopup.setPopupWindowWidth(selectedAccountLayout.getWidth() + DisplayUtil.dip2px(mContext, 0));

        // Four rows are visible in portrait and three otherwise. The height, row height times that
        // count, is fixed only when the list has at least that many entries. For example, portrait
        // with 5 entries and 60px rows gives 240px. With fewer entries, the height is not set
        // here.
        boolean isPortrait = mOrientation == Configuration.ORIENTATION_PORTRAIT;
        int visibleCount = 3;
        if (isPortrait) {
            visibleCount = 4;
        }
        int height = ResourceUtil.getDimensionPixelSize(mContext, "evdavan_item_account_info_height") * visibleCount;
        if (accounts != null && accounts.size() >= visibleCount) {
            accountPopup.setPopupWindowHeight(height);
        }

        accountPopup.showAndHideInMiddle(popupAnchorView);
    }

    /**
     * 初始化账号弹窗
     */
    private void setupAccountPopup() {
        // The item click uses position directly as an index into accounts, so it relies on the
        // adapter rows following that list's order.
        accountPopup.setListView(getResLayoutId("lib_listview_select_account"));
        accountPopup.setBackground(getResDrawableId("evdavan_account_manage_bg"));
        accountPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (accounts != null) {
                    currentAccount = accounts.get(position);
                    showCurrentAccountOrNewLogin();
                    accountPopup.hidePopupWindow();
                }
            }
        });
        accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Resetting the height on every dismiss makes the next showAccountPopup recompute
                // it from the current list size.
                accountPopup.setPopupWindowHeight(0);
            }
        });
    }

    private void setupAccountAdapter() {
        // The adapter is built and attached to the popup only once; later reloads only pass the
        // list again through setAccounts.
        if (accountAdapter == null) {
            accountAdapter = new AccountListAdapter(mContext, accounts);
            accountAdapter.setDeleteListener(new AccountListAdapter.OnDeleteListener() {

                @Override
                public void onDelete(final Account account) {
                    // Repeated quick taps on delete are ignored so that only one dialog opens.
                    if (ClickUtil.isFastClick()) {
                        return;
                    }
                    showConfirmDialog(getResString("lib_AccountAdapter_dialog_alert1") + AccountDisplayUtil.getDisplayName(account) + getResString("lib_AccountAdapter_dialog_alert2"), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            EventTracker.getInstance().trackEvent(mContext, 1, "deleteAccount", CommonParams.getParams());
                            // This local hides the field: it is the account the platform currently
                            // holds, and when it is the one being deleted a soft logout runs
                            // before the database row is removed.
                            Account currentAccount = mCorePlatform.getAccount(mContext);
                            if (currentAccount != null && currentAccount.getUserId() == account.getUserId()) {
                                CorePlatform.getInstance().softLogout(mContext);
                            }
                            AccountDatabase.getInstance(mContext).deleteAccount(account.getUserId());
                            accounts.remove(account);
                            accountAdapter.notifyDataSetChanged();
                            onAccountDeleted(account);
                            // Forces the next onResume to rebuild the list from the database.
                            needsReload = true;
                        }
                    });
                }
            });
            accountPopup.setAdapter(accountAdapter);
        } else {
            accountAdapter.setAccounts(accounts);
        }
    }

    /**
     * 处理用户选列表
     */
    private void onAccountDeleted(Account deletedAccount) {
        // When the selected account was deleted, the first remaining entry is selected; this is
        // the placeholder if it is all that is left.
        if (currentAccount != null && currentAccount.getUserId() == deletedAccount.getUserId() && !accounts.isEmpty()) {
            // 选择删除当前账号
            currentAccount = accounts.get(0);
            updateSelectedAccount(currentAccount);
        }
        showAccountPopup();
        if (!accountPopup.isShowing()) {
            // 更新用户弹窗列表
            showAccountPopup();
        }

        // A size of 1 means only the placeholder remains. For example, 2 stored accounts plus the
        // placeholder is 3 entries, and two deletions leave 1, which closes the popup and goes to
        // phone login with "login_go_back" set.
        if (accounts == null || accounts.size() == 1) {
            // 删除用户之后，只剩下一个"creatNewAccount"账号
            accountPopup.hidePopupWindow();
            Bundle bundle = new Bundle();
            bundle.putBoolean("login_go_back", true);
            switchFragment(PhoneLoginFragment.class, bundle);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // An open popup is closed on rotation, since its size and anchor were computed for the old
        // layout.
        if (accountPopup != null && accountPopup.isShowing()) {
            accountPopup.hidePopupWindow();
        }
    }

    @Override
    public void onInitData() {
        super.onInitData();
        setIsSameLayoutBetweenLandAndPort(false);
        setFragmentSize(3);
        // accountPopup is created only here, and setupAccountPopup and the click handlers
        // dereference it.
        accountPopup = new HiddenPopUp(mContext);
        currentAccount = AccountCache.getInstance().getLastLoginAccount(mContext);
        accountListShown = false;
    }

    @Override
    public View onInitView(View rootView) {
        rootView = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_select_account"), null);
        ViewInjector.injectWithMode(this, rootView, 2);
        initEventListeners();
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (needsReload) {
            // A null result keeps needsReload true, so the next resume tries again. Otherwise the
            // existing list object is refilled rather than replaced, and the placeholder is
            // appended last.
            List<Account> accountList = AccountDatabase.getInstance(mContext).getAllAccounts();
            if (accountList != null) {
                if (accounts == null) {
                    accounts = accountList;
                } else {
                    accounts.clear();
                    accounts.addAll(accountList);
                }
                Account account = new Account();
                account.setIsCreateNew(true);
                accounts.add(account);
                setupAccountAdapter();

                needsReload = false;
            }
        }
    }

    /**
     * 确认对话框
     */
    @Override
    public void showConfirmDialog(String hintContent, final View.OnClickListener onClickListener) {
        // The confirm button runs the given listener and the cancel button does nothing extra; the
        // built dialog is kept in mConfirmDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, getResStyleId("LibDialog"));
        builder.setMessage(hintContent);
        builder.setPositiveButton(getResString("lib_dialog_confirm"), onClickListener);
        builder.setNegativeButton(getResString("lib_dialog_cancel"), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        mConfirmDialog = builder.build();
        DisplayUtil.adjustDialogWindow(mConfirmDialog.getWindow());
        mConfirmDialog.show();
    }

    /**
     * 快速登录
     */
    private void startFastLogin() {
        EventTracker.getInstance().trackSimpleEvent(mContext, "clickFastLoginButton", CommonParams.getParams());
        // Without a selected account only a prompt toast is shown, and no request is sent.
        if (currentAccount == null) {
            ToastUtil2.show(mContext, getResString("lib_select_account"));
            return;
        }
        if (!NetworkUtil.getInstance(mContext).checkNetwork()) {
            return;
        }

        CheckTokenTask loginTask = new CheckTokenTask(mContext, currentAccount.getUserId(), currentAccount.getToken(), true, true, new CheckTokenTask.CheckTokenListener() {
            @Override
            public void onCheckSuccess() {

                // On a valid token the login is reported with CommonParams.LOGIN_TYPE, then the
                // account is refreshed under the new theme or cleared under the old one; this is
                // skipped when the fragment has no activity.
                reportAccount(CommonParams.LOGIN_TYPE);
            }

            private void reportAccount(String session) {

                LoginManager.getInstance().reportLoginSuccessForAccount(mContext, session);
                if (getActivity() != null) {
                    boolean newTheme = ((LoginManager.LoginActivityCallback) getActivity()).isNewTheme();
                    if (newTheme) {
                        LoginManager.getInstance().refreshAccount(mContext);
                    } else {
                        LoginManager.getInstance().clearAccount(mContext);
                    }
                }
            }


            @Override
            public void onCheckFail(ApiResponse<LoginInfo> response) {
                if (!StringUtil.isEmpty(response.getMessage())) {
                    ToastUtil2.show(mContext, response.getMessage());
                }

                // Code 9 sends the user to phone login with "login_go_back" set. Any other code is
                // reported as a failure and then routed by platform value: -1 toasts, 1 and 2, 13
                // or 19 call login, 3 opens PassportLoginFragment, and other values open password
                // login when a phone is stored, otherwise email login with the user name.
                if (response.getCode() == 9) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("login_go_back", true);
                    switchFragment(PhoneLoginFragment.class, bundle);

                } else {
                    LoginManager.getInstance().reportLoginFailure(mContext, CommonParams2.fromAccount(currentAccount), CommonParams.LOGIN_TYPE, response);
                    if (getActivity() == null)
                        return;
                    // This branch needs the host activity to be an ActivityStartAccount for the
                    // cast to succeed.
                    boolean newTheme = ((ActivityStartAccount) getActivity()).isNewTheme();
                    if (currentAccount.getPlatform() == -1) {
                        ToastUtil2.show(mContext, getResString("lib_login_failed"));
                    } else if (currentAccount.getPlatform() == 1) {
                        login((short) 1);
                    } else if (currentAccount.getPlatform() == 2 || currentAccount.getPlatform() == 13 || currentAccount.getPlatform() == 19) {
                        login(currentAccount.getPlatform());
                    } else if (currentAccount.getPlatform() == 3) {
                        ActivityLogin.launchWithPlatform(mContext, PassportLoginFragment.class, (short) 93);
                    } else {
                        if (!StringUtil.isEmpty(currentAccount.getPhone())) {
                            ActivityLogin.startWithPlatform(mContext, PasswordLoginFragment.class, currentAccount.getPlatform(), currentAccount.getPhone(), newTheme);
                        } else {
                            ActivityLogin.startWithPlatform(mContext, EmailLoginFragment.class, currentAccount.getPlatform(), currentAccount.getUserName(), newTheme);
                        }
                    }
                }
            }
        });
        // The retry-dialog setting follows the theme only when the activity implements
        // LoginActivityCallback; otherwise the task keeps its own default.
        if (getActivity() instanceof LoginManager.LoginActivityCallback) {
            loginTask.setShowRetryDialog(((LoginManager.LoginActivityCallback) getActivity()).isNewTheme());
        }
        loginTask.execute();
    }

}
