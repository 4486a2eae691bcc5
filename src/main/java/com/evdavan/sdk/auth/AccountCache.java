package com.evdavan.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.db.AccountDatabase;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the stored accounts (AccountDatabase) and the platform's current account in step, and
 * tells the account pages when the current account's data changed.
 */
public class AccountCache {

    /** Told when the current account's data changed. */
    public interface AccountChangeListener {
        void onAccountChanged(Account account);
    }

    /** A floating-ball helper that lives as long as the current login. */
    public interface OrientationListener {
    }

    /** Login types this SDK has a login for: e-mail/password, QQ, Weibo, WeChat, TapTap, passport. */
    private static final List<Integer> LOGIN_TYPES = Arrays.asList(0, 1, 2, 13, 19, 93);
    private static final int MAX_NICKNAME_LENGTH = 20;

    private static final AccountCache INSTANCE = new AccountCache();

    private final List<AccountChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final List<OrientationListener> helpers = new CopyOnWriteArrayList<>();

    private AccountCache() {
    }

    public static AccountCache getInstance() {
        return INSTANCE;
    }

    public static Account copyAccount(Account account) {
        return Account.newAccount(account);
    }

    public static boolean isLoginTypeEnabled(int loginType) {
        return LOGIN_TYPES.contains(loginType);
    }

    /** An avatar must be an existing file. */
    public static boolean isValidAvatarPath(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /** A new nickname must be non-blank, at most 20 characters and differ from the old one. */
    public static boolean isValidNickname(Context context, String nickname, String oldNickname) {
        if (nickname == null || nickname.trim().length() == 0) {
            return false;
        }
        return nickname.length() <= MAX_NICKNAME_LENGTH && !nickname.equals(oldNickname);
    }

    public void register(AccountChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(AccountChangeListener listener) {
        listeners.remove(listener);
    }

    public void addListener(AccountChangeListener listener) {
        register(listener);
    }

    public void removeListener(AccountChangeListener listener) {
        unregister(listener);
    }

    public void registerListener(OrientationListener listener) {
        if (listener != null && !helpers.contains(listener)) {
            helpers.add(listener);
        }
    }

    public void unregisterListener(OrientationListener listener) {
        helpers.remove(listener);
    }

    /** Stores the account as the one logged in now and makes it the platform's current account. */
    public void saveAccount(Context context, Account account) {
        if (account == null) {
            return;
        }
        AccountDatabase.getInstance(context).setAccount(account);
        updateAccount(account);
    }

    public void save(Context context, Account account) {
        saveAccount(context, account);
    }

    public void persistAccount(Context context, Account account) {
        saveAccount(context, account);
    }

    /** Stores changed data of a known account and passes it on. */
    public void updateAccount(Context context, Account account) {
        if (account == null) {
            return;
        }
        AccountDatabase.getInstance(context).updateAccount(account);
        updateAccount(account);
    }

    /**
     * Makes the account the platform's current account and tells the listeners, on the main
     * thread (they update views; login tasks save accounts from their background thread).
     */
    public void updateAccount(final Account account) {
        if (account == null) {
            return;
        }
        CorePlatform.getInstance().setAccount(copyAccount(account));
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (AccountChangeListener listener : listeners) {
                        listener.onAccountChanged(copyAccount(account));
                    }
                }
            });
            return;
        }
        for (AccountChangeListener listener : listeners) {
            listener.onAccountChanged(copyAccount(account));
        }
    }

    public void cacheAccount(Account account) {
        updateAccount(account);
    }

    public void updateCachedAccount(Account account) {
        updateAccount(account);
    }

    public void notifyAccountUpdate(Account account) {
        updateAccount(account);
    }

    /** Forgets a stored account; if it is the current one, nobody is logged in any more. */
    public void removeAccount(Context context, long userId) {
        AccountDatabase.getInstance(context).deleteAccount(userId);
        Account current = CorePlatform.getInstance().getAccount(context);
        if (current != null && current.getUserId() == userId) {
            CorePlatform.getInstance().setAccount(null);
        }
    }

    public void removeAccount(Context context, Account account) {
        if (account != null) {
            removeAccount(context, account.getUserId());
        }
    }

    /**
     * Ends the stored current login (a restart does not log in by it) but keeps the stored
     * accounts and the platform's account in memory: a failed token check in the cloud-game mode
     * still reads that account to log it out (GameCommonImpl.AutoLoginCallback).
     */
    public void clearCurrentAccount(Context context, Account account) {
        AccountDatabase.getInstance(context).clearCurrent();
    }

    public Account getLastLoginAccount(Context context) {
        return copyAccount(AccountDatabase.getInstance(context).getLastAccount());
    }
}
