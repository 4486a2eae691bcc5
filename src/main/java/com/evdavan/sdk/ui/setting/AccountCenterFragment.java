/*
 * Drives an account-center screen. It shows the signed-in account, a grid of menu actions and a
 * version label, and keeps them current while the account changes. onInitData registers for
 * account changes, loads the current account and builds the menu list. onInitView inflates and
 * injects the views, fills them, wires the listeners and scrolls to the top. Account changes
 * arrive through onAccountChanged, which redraws the header and the terms item's red dot. onDetach
 * unregisters the listener.
 */
package com.evdavan.sdk.ui.setting;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdavan.pay.util.DeviceUtil;
import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanConfig;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.api.AccountApi;
import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.api.ApiRequest;
import com.evdavan.sdk.api.ImageLoader;
import com.evdavan.sdk.api.LoginHelper;
import com.evdavan.sdk.api.ResultCallback;
import com.evdavan.sdk.auth.AccountCache;
import com.evdavan.sdk.auth.AppPreferences;
import com.evdavan.sdk.auth.LogUploadHelper;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.bean.HomeMenuItem;
import com.evdavan.sdk.bean.OnlineDevice;
import com.evdavan.sdk.bean.ServerConfig;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.common.CommonParams2;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.ActivityTracker;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.login.task.AccountInfoApi;
import com.evdavan.sdk.ui.view.CircleImageView;
import com.evdavan.sdk.util.ClickCounter;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.StringUtil;
import com.evdavan.sdk.util.ToastUtil2;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.WindowTypeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself with AccountCache as a listener in onInitData and unregisters in onDetach, so
 * updates saved elsewhere (including by fetchPrivacyState here) reach onAccountChanged.
 */
public class AccountCenterFragment extends BaseFragment implements AccountCache.AccountChangeListener {

    private ScrollView scrollView;

    @ViewMapping(str_ID = "lib_account_avatar")
    private CircleImageView avatarView;

    @ViewMapping(str_ID = "lib_account_avatar_gm")
    private View gmBadgeView;

    @ViewMapping(str_ID = "lib_account")
    private TextView accountText;

    @ViewMapping(str_ID = "lib_account_nick")
    private TextView nickText;

    @ViewMapping(str_ID = "lib_account_uid")
    private TextView uidText;

    @ViewMapping(str_ID = "lib_account_uid_copy")
    private ImageView uidCopyButton;

    @ViewMapping(str_ID = "lib_change_account")
    private Button changeAccountButton;

    @ViewMapping(str_ID = "lib_menu_list")
    private GridView menuGrid;

    @ViewMapping(str_ID = "lib_tv_sdk_version")
    private TextView sdkVersionText;

    @ViewMapping(str_ID = "lib_log_general")
    private ImageView logUploadView;

    /**
     * Null means no one is signed in. Every view update and menu action branches on this.
     */
    private Account currentAccount;
    /**
     * Filled asynchronously by loadDevices and handed to the device screen as a parcelable list.
     * If the request has not finished, the device screen gets the empty starting list.
     */
    private ArrayList<OnlineDevice> onlineDevices = new ArrayList<>();
    private PersonHomeMenuAdapter menuAdapter;
    private List<HomeMenuItem> menuItems;
    /**
     * Built with 10 and 10000. Each tap on the version label calls click(), and onTriggered runs
     * whenever ClickCounter decides the taps qualify.
     */
    private final ClickCounter refreshLimiter = new ClickCounter(10, 10000);

    /**
     * Builds the menu in display order. For example, with an account and auto-login off the types
     * come out as 0, 2, 1, 3, plus 4 when log upload is enabled and has a URL. Without an account
     * only type 3, and possibly 4, remain.
     */
    private List<HomeMenuItem> buildMenuItems() {
        List<HomeMenuItem> list = new ArrayList<>();

        HomeMenuItem m1 = null;
        // The account, real-name and device entries need a signed-in user, so they are skipped
        // entirely when there is no account.
        if (currentAccount != null) {
            if (!CorePlatform.getInstance().isAutoLoginEnabled()) {
                m1 = new HomeMenuItem();
                m1.type = 0;
                m1.iconId = getResDrawableId("evdavan_account_manager_icon");
                m1.title = getResString("lib_account_manager");
                list.add(m1);
            }
            m1 = new HomeMenuItem();
            m1.type = 2;
            m1.iconId = getResDrawableId("evdavan_real_name_icon");
            m1.title = getResString("lib_real_name");
            list.add(m1);

            m1 = new HomeMenuItem();
            m1.type = 1;
            m1.iconId = getResDrawableId("evdavan_device_manager_icon");
            m1.title = getResString("lib_device_manager");
            list.add(m1);
        }

        m1 = new HomeMenuItem();
        m1.type = 3;
        m1.iconId = getResDrawableId("evdavan_user_help_icon");
        m1.title = getResString("lib_user_help");
        list.add(m1);

        // The user-facing upload item needs both the feature switch and a non-empty URL in the
        // login config, because openLogUpload posts to that URL.
        if (LogUploadHelper.isEnabled()) {
            ServerConfig serverConfig = EvdavanConfig.getInstance().getLoginConfig();
            if (serverConfig != null && !TextUtils.isEmpty(serverConfig.getLogUploadUrl())) {
                m1 = new HomeMenuItem();
                m1.type = 4;
                m1.iconId = getResDrawableId("evdavan_log_upload_custom");
                m1.title = getResString("lib_log_upload");
                list.add(m1);
            }
        }

        return list;
    }

    /**
     * Fills the header from the account, or switches it to a login prompt when the account is
     * null. Logged out, views become INVISIBLE rather than GONE, so the header keeps its layout
     * space.
     */
    private void updateAccountViews(TextView accountText, TextView nickText, TextView uidText, Account account) {
        // The nick text doubles as the login prompt: 20 dip when showing the prompt, 13 dip once
        // it shows a nickname.
        float textSize = 20f;
        if (account != null) {
            changeAccountButton.setVisibility(View.VISIBLE);

            accountText.setVisibility(View.VISIBLE);
            String text;
            // Phone takes priority over email, and each is masked before display. If an account
            // has neither, the account line is removed with GONE.
            if (!StringUtil.isEmpty(account.getPhone())) {
                text = String.format(getResString("lib_account_and_colon"), StringUtil.maskPhone(account.getPhone()));
                accountText.setText(text);
            } else if (!StringUtil.isEmpty(account.getEmail())) {
                text = String.format(getResString("lib_account_and_colon"), StringUtil.maskEmail(account.getEmail()));
                accountText.setText(text);
            } else {
                accountText.setVisibility(View.GONE);
            }

            nickText.setText(String.format(getResString("lib_account_nickname_colon"), account.getNick()));

            uidText.setVisibility(View.VISIBLE);
            uidCopyButton.setVisibility(View.VISIBLE);
            uidText.setText(String.format(getResString("lib_uid_and_colon"), account.getUserId()));
            textSize = 13;
        } else {
            changeAccountButton.setVisibility(View.GONE);

            accountText.setVisibility(View.INVISIBLE);

            uidText.setVisibility(View.INVISIBLE);
            uidCopyButton.setVisibility(View.INVISIBLE);

            nickText.setText(getResString("lib_please_login_account"));
        }
        nickText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    private void openActivity(String url) {
        mActivity.startActivity(ActivityContainer.createWebIntent(mActivity, url));
    }

    private void scrollToTop3() {
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Pairs the text update with the avatar load. A null account or an empty avatar URL leaves
     * whatever image is already shown.
     */
    private void updateAccountInfo(Account account) {
        updateAccountViews(accountText, nickText, uidText, account);
        loadAvatar(account);
    }

    /**
     * Draws the cached account immediately, then starts two background requests. The fetched
     * account only replaces currentAccount and does not redraw the header; the device list feeds
     * openDevices.
     */
    private void refreshAccount() {
        updateAccountInfo(currentAccount);

        if (currentAccount != null) {
            // 刷新最新账号信息
            AccountInfoApi.fetchAccountInfo(mContext, currentAccount.getUserId(), currentAccount.getToken(), new ResultCallback<Account>() {
                @Override
                public void onSuccess(Account result) {
                    currentAccount = result;
                }

                @Override
                public void onFail(int errorCode, String msg) {
                    LogUtil2.error("PersonHomeFragment", "onFail: " + errorCode + msg);
                }
            });

            // 查询在线设备
            loadDevices(currentAccount);
        }

        // The version label is fixed text. It also serves as the tap target for refreshLimiter.
        sdkVersionText.setText("4.327.4");
    }

    private void loadAvatar(Account account) {
        if (account != null && !TextUtils.isEmpty(account.getAvatar())) {
            ImageLoader.getInstance(getActivity()).displayHead(avatarView, account.getAvatar());
        }
    }

    private void logoutAndRefresh() {
        CorePlatform.getInstance().fullLogout(mContext);
        ActivityTracker.getInstance().finishAll();
    }

    /**
     * The ApiClient query runs inside the ResultProvider. The callback passed to setErrorListener
     * receives the response in onSuccess, and its data is cast to the device list.
     */
    private void loadDevices(final Account account) {
        ApiRequest req = new ApiRequest.Builder()
                .setErrorListener(new LoginHelper.DefaultCallback() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        super.onSuccess(response);
                        onlineDevices = (ArrayList<OnlineDevice>) response.getData();
                    }
                })
                .setSuccessListener(new LoginHelper.ResultProvider() {
                    @Override
                    public ApiResponse fetchResult() {
                        return new ApiClient(mContext).queryOnlineDevices(account);
                    }
                })
                .build();
        LoginHelper.getInstance().start(mContext, req);
    }

    /**
     * Relies on menuItems having been built by onInitData, because the adapter and the click
     * switch both index that same list.
     */
    private void initListeners() {
        EventTracker.getInstance().onEvent(mContext, "openUserSetView", CommonParams2.getCommonParams(mContext));

        // 切换账号
        changeAccountButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The same map goes to both events. "type" is put only after the first event call.
                HashMap params;
                params = CommonParams2.getCommonParams(mContext);
                EventTracker.getInstance().onEvent(mContext, "clickChangeAccountButton", params);
                params.put("type", "2");
                EventTracker.getInstance().onEvent(mContext, "logoutSDK", params);

                // A soft logout, unlike the full logout in logoutAndRefresh, is followed by
                // closing every tracked activity so the user returns to sign-in.
                CorePlatform.getInstance().softLogout(mContext);
                ActivityTracker.getInstance().finishAll();
            }
        });

        menuAdapter = new PersonHomeMenuAdapter(mContext, menuItems);
        menuGrid.setAdapter(menuAdapter);
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Dispatches on the item's type rather than its position, because buildMenuItems
                // drops entries conditionally and positions shift.
                switch (menuItems.get(arg2).type) {
                    case 0:
                        openAccount();
                        break;
                    case 1:
                        openDevices();
                        break;
                    case 2:
                        openRealName();
                        break;
                    case 3:
                        openTerms();
                        break;
                    case 4:
                        openLogUpload();
                        break;
                }
            }

            private void openLogUpload() {
                // 上传
                ServerConfig serverConfig = EvdavanConfig.getInstance().getLoginConfig();
                LogUploadHelper.upload(mActivity, serverConfig.getLogUploadUrl());
            }

            private void openTerms() {
                // 刷新协议内容
                if (currentAccount != null && currentAccount.getPrivacyAgreement() != 0) {
                    fetchPrivacyState();
                }
                EventTracker.getInstance().onEvent(mContext, "clickTermsButton", CommonParams2.getCommonParams(mContext));
                openActivity("https://www.sdk-vendor.example/safestatic/protocolList.html?appid=" + CorePlatform.getInstance().getPlatformId(mContext));
            }

            private void openRealName() {
                EventTracker.getInstance().onEvent(mContext, "clickRealNameSetButton", CommonParams2.getCommonParams(mContext));
                Bundle arg = new Bundle();
                arg.putString("source", CommonParams.REAL_NAME_SOURCE);
                // With no account, only the event is logged. Without an identification, the user
                // is fully logged out instead of being shown the real-name screen.
                if (currentAccount != null) {
                    if (currentAccount.getIdentification() != null) {
                        switchFragment(RealNameAuthenticatedFragment.class, arg);
                    } else {
                        logoutAndRefresh();
                    }
                }
            }

            private void openDevices() {
                EventTracker.getInstance().onEvent(mContext, "clickDeviceButton", CommonParams2.getCommonParams(mContext));
                Bundle arg = new Bundle();
                arg.putParcelableArrayList("onLineDevice", onlineDevices);
                switchFragment(OnlineDeviceManageFragment.class, arg);
            }

            private void openAccount() {
                EventTracker.getInstance().onEvent(mContext, "clickAccountButton", CommonParams2.getCommonParams(mContext));
                switchFragment(AccountManagerFragment.class, null);
            }
        });

        // 复制UID
        uidCopyButton.setOnClickListener(new View.OnClickListener() {
            // Recovers the UID from the displayed text by stripping the format prefix. For
            // example, if the resource were "UID:%d" and the label read "UID:12345", the prefix
            // "UID:" leaves "12345". Text not starting with the prefix yields an empty string.
            private String extractUid() {
                String uid = "";
                String uidText = AccountCenterFragment.this.uidText.getText().toString();
                String uidPrefix = ResourceUtil.getString(mContext, "lib_uid_and_colon").replace("%d", "");
                if (uidText.startsWith(uidPrefix)) {
                    uid = uidText.substring(uidPrefix.length());
                }
                return uid;
            }

            public void onClick(View view) {
                // Clipboard consent is asked once. Confirming copies the UID and stores the
                // consent, so later taps copy directly, while cancelling does nothing.
                if (AppPreferences.getInstance().isAgreeClipboard(mContext)) {
                    WindowTypeUtil.copyToClipboard(mContext, extractUid());
                    ToastUtil2.show(mContext, getResString("lib_copy_uid_success"));
                } else {
                    showConfirmDialog(getResString("lib_tips_copy_clipboard"), getResString("lib_dialog_confirm"), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WindowTypeUtil.copyToClipboard(mContext, extractUid());
                            ToastUtil2.show(mContext, getResString("lib_copy_uid_success"));
                            AppPreferences.getInstance().setAgreeClipboard(mContext, true);
                        }
                    }, getResString("lib_dialog_cancel"), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                }
            }
        });

        // 显示隐藏内部模式日志上传按钮
        logUploadView.setVisibility(View.GONE);
        // The trigger copies the device UUID and shows it in a toast. It reveals the hidden
        // internal upload button only if log upload is enabled and the internal URL is non-empty.
        refreshLimiter.setListener(new ClickCounter.Listener() {
            @Override
            public void onTriggered() {
                String ndid = DeviceUtil.getDeviceUUID(mContext);
                ToastUtil2.show(mContext, "ndid：" + ndid);
                WindowTypeUtil.copyToClipboard(mContext, ndid);

                if (LogUploadHelper.isEnabled()) {
                    ServerConfig serverConfig = EvdavanConfig.getInstance().getLoginConfig();
                    if (serverConfig != null && !TextUtils.isEmpty(serverConfig.getInternalLogUploadUrl())) {
                        logUploadView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        sdkVersionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLimiter.click();
            }
        });

        // 内部日志上传
        logUploadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServerConfig serverConfig = EvdavanConfig.getInstance().getLoginConfig();
                LogUploadHelper.upload(mActivity, serverConfig.getInternalLogUploadUrl());
            }
        });
    }

    /**
     * Sends updatePrivacyAgreement with value 2 in the background. On success it clears the local
     * flag, pushes the account to the platform and cache, and notifies listeners, so
     * onAccountChanged hides the red dot here.
     */
    private void fetchPrivacyState() {
        ApiRequest req = new ApiRequest.Builder()
                .setErrorListener(new LoginHelper.DefaultCallback() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        super.onSuccess(response);
                        // Must run before saveAccount and notifyAccountUpdate so that both store
                        // and broadcast the cleared flag.
                        currentAccount.setPrivacyAgreement(0);
                        mCorePlatform.setAccount(currentAccount);
                        AccountCache.getInstance().saveAccount(mContext, currentAccount);
                        AccountCache.getInstance().notifyAccountUpdate(currentAccount);
                    }
                })
                .setSuccessListener(new LoginHelper.ResultProvider() {
                    @Override
                    public ApiResponse fetchResult() {
                        return new AccountApi(mContext).updatePrivacyAgreement(currentAccount.getUserId(), currentAccount.getToken(), 2);
                    }
                })
                .build();
        LoginHelper.getInstance().start(mContext, req);
    }

    /**
     * Also invoked for this fragment's own saves through AccountCache. The header is redrawn for
     * null too, but the red dot is left alone when the account or adapter is missing.
     */
    @Override
    public void onAccountChanged(Account account) {
        currentAccount = account;
        updateAccountInfo(account);

        if (account != null && menuAdapter != null) {
            LogUtil2.info("PersonHomeFragment", "onAccountDataUpdate: " + account.getPrivacyAgreement());
            List<HomeMenuItem> items = menuAdapter.getMenuItems();
            for (HomeMenuItem item : items) {
                if (item.type == 3) {
                    // Only the terms item (type 3) carries the dot. The loop stops at the first
                    // match after notifying the adapter.
                    item.showRedDot = account.getPrivacyAgreement() != 0;
                    menuAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        scrollToTop3();
    }

    /**
     * Balances the addListener in onInitData, so the singleton cache stops calling into a detached
     * fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        LogUtil2.debug("PersonHomeFragment", "onDetach");
        AccountCache.getInstance().removeListener(this);
    }

    /**
     * Registers the listener and snapshots the account before the menu is built, because
     * buildMenuItems reads currentAccount.
     */
    @Override
    public void onInitData() {
        LogUtil2.debug("PersonHomeFragment", "onInitData");
        setIsSameLayoutBetweenLandAndPort(false);
        AccountCache.getInstance().addListener(this);
        currentAccount = mCorePlatform.getAccount(mContext);
        menuItems = buildMenuItems();
    }

    /**
     * Passes true to the base class whatever the landscape argument is. The close button finishes
     * the whole hosting activity.
     */
    @Override
    public void onInitTitle(boolean landscape) {
        super.onInitTitle(true);

        mTitleLayout.setTitle(getResString("lib_account_center"));
        mTitleLayout.setCloseListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finishActivity();
            }
        });
    }

    /**
     * Views must be injected before refreshAccount and initListeners, since both use the injected
     * fields.
     */
    @Override
    public View onInitView(View view) {
        LogUtil2.debug("PersonHomeFragment", "onInitView");
        scrollView = (ScrollView) mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_person_home"), null);
        ViewInjector.inject(this, scrollView);

        refreshAccount();

        initListeners();

        scrollToTop3();

        return scrollView;
    }

    /**
     * Only ever shows the GM badge. Nothing here hides it again.
     */
    @Override
    public void onInitViewData() {
        if (currentAccount != null && currentAccount.isGMAccount()) {
            gmBadgeView.setVisibility(View.VISIBLE);
        }
    }
}
