package com.evdavan.pay;

import android.content.Context;

import com.evdavan.pay.bean.EvdavanOrder;
import com.evdavan.pay.bean.PayParams;
import com.evdavan.sdk.auth.AppPreferences;
import com.evdavan.sdk.EvdavanConfig;

/**
 * State of the payment in progress, shared by the pay pages: who pays, the order, the role and
 * server, the result code the cashier ends with, and the game's callbacks for that result and for
 * an expired login.
 */
public class PayConfigHelper {
    private static PayConfigHelper instance;

    private final Context appContext;
    private EvdavanOrder order;
    private PayParams payParams;
    private PayManager.LogoutCallback logoutCallback;
    private PayManager.PayResultCallback resultCallback;
    private String roleId;
    private String roleName;
    private int serverId;
    private String serverName;
    private int resultCode = -1;
    private int payState;
    private boolean paying;
    private boolean charging;

    private PayConfigHelper(Context context) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PayConfigHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PayConfigHelper(context);
        }
        return instance;
    }

    public static PayManager getPayManager(Context context) {
        return PayManager.getInstance(context);
    }

    public Context getApplicationContext() {
        return appContext;
    }

    /** A new payment starts: what it is for, who pays, and whom to tell. */
    public synchronized void start(EvdavanOrder order, PayParams payParams, PayManager.LogoutCallback logoutCallback,
                                   PayManager.PayResultCallback resultCallback) {
        this.order = order;
        this.payParams = payParams;
        this.logoutCallback = logoutCallback;
        this.resultCallback = resultCallback;
        this.resultCode = -1;
        this.payState = 0;
        this.paying = false;
        this.charging = false;
    }

    /** The cashier pages start: nothing about the result is known yet. */
    public synchronized void init() {
        resultCode = -1;
    }

    /** The pay activity ended: a game still waiting hears the pay state saved last. */
    public void reset() {
        PayManager.PayResultCallback callback;
        int state;
        synchronized (this) {
            callback = resultCallback;
            state = payState;
            clear();
        }
        if (callback != null) {
            callback.onPayResult(state);
        }
    }

    private void clear() {
        order = null;
        payParams = null;
        logoutCallback = null;
        resultCallback = null;
        resultCode = -1;
        payState = 0;
        paying = false;
        charging = false;
    }

    public void setRoleAndServer(String roleId, String roleName, int serverId, String serverName) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public EvdavanOrder getOrder() {
        return order;
    }

    public String getUserId() {
        return payParams == null ? null : String.valueOf(payParams.getUserId());
    }

    public String getToken() {
        return payParams == null ? null : payParams.getToken();
    }

    public UserInfo getUserInfo() {
        return payParams == null ? null : new UserInfo(String.valueOf(payParams.getUserId()), payParams.getToken());
    }

    /** A guest account is asked to complete itself after paying. */
    public boolean needsAccountCompletion() {
        return payParams != null && payParams.isTempAccount();
    }

    /** The guest chose to complete the account: the game's logout callback takes it to login. */
    public void completeAccount() {
        onTokenInvalid();
    }

    /** The pay service refused the login token: the game is told to log out. */
    public void onTokenInvalid() {
        PayManager.LogoutCallback callback = logoutCallback;
        if (callback != null) {
            callback.onLogout();
        }
    }

    /** Forgets the login the pay pages used. */
    public synchronized void clearSession() {
        if (payParams != null) {
            payParams.setToken(null);
        }
    }

    public int getAmount() {
        return order == null ? 0 : order.getPrice();
    }

    public int getMoney() {
        return getAmount();
    }

    public String getBindPhone() {
        return null;
    }

    public String getWxAppId() {
        return AppPreferences.getInstance().getWeixinAppId(appContext);
    }

    public boolean isFullScreen() {
        return EvdavanConfig.getInstance().isFullScreen(appContext);
    }

    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }

    /** The web cashier's order state (2 paid) after its page is gone. */
    public void savePayState(int payState) {
        this.payState = payState;
    }

    public int getPayState() {
        return payState;
    }

    /**
     * The cashier closed with this code (-1 or 0 cancelled, 1 order failed, 2 paid, 3 payment
     * failed): the game hears it once.
     */
    public void setResultCode(int resultCode) {
        PayManager.PayResultCallback callback;
        synchronized (this) {
            this.resultCode = resultCode;
            callback = this.resultCallback;
            this.resultCallback = null;
        }
        if (callback != null) {
            callback.onPayResult(resultCode);
        }
    }

    public int getResultCode() {
        return resultCode;
    }
}
