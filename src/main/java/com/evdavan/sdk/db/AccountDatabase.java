package com.evdavan.sdk.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdavan.sdk.bean.Account;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts that logged in on this device, most recent first, and which of them is the
 * current one. Kept as JSON in the "evdavan_accounts" preference file.
 */
public class AccountDatabase {
    private static final String FILE = "evdavan_accounts";
    private static final String KEY_ACCOUNTS = "accounts";
    private static final String KEY_CURRENT = "current_user_id";
    private static AccountDatabase instance;

    private final SharedPreferences preferences;
    private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    private AccountDatabase(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static synchronized AccountDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new AccountDatabase(context);
        }
        return instance;
    }

    private synchronized List<Account> read() {
        String json = preferences.getString(KEY_ACCOUNTS, null);
        if (json == null) {
            return new ArrayList<>();
        }
        List<Account> list = gson.fromJson(json, new TypeToken<List<Account>>() {
        }.getType());
        return list == null ? new ArrayList<Account>() : list;
    }

    private synchronized void write(List<Account> accounts) {
        preferences.edit().putString(KEY_ACCOUNTS, gson.toJson(accounts)).commit();
    }

    private static int indexOf(List<Account> accounts, long userId) {
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).getUserId() == userId) {
                return i;
            }
        }
        return -1;
    }

    /** Stores the account first in the list and makes it the current one. */
    public synchronized void setAccount(Account account) {
        if (account == null) {
            return;
        }
        List<Account> accounts = read();
        int index = indexOf(accounts, account.getUserId());
        if (index >= 0) {
            accounts.remove(index);
        }
        accounts.add(0, account);
        write(accounts);
        preferences.edit().putLong(KEY_CURRENT, account.getUserId()).commit();
    }

    /** Replaces a stored account's data, keeping its place; an unknown account is not added. */
    public synchronized void updateAccount(Account account) {
        if (account == null) {
            return;
        }
        List<Account> accounts = read();
        int index = indexOf(accounts, account.getUserId());
        if (index >= 0) {
            accounts.set(index, account);
            write(accounts);
        }
    }

    public synchronized void updateAvatar(long userId, String avatar) {
        Account account = getAccount(userId);
        if (account != null) {
            account.setAvatar(avatar);
            updateAccount(account);
        }
    }

    public synchronized void updateNickname(long userId, String nickname) {
        Account account = getAccount(userId);
        if (account != null) {
            account.setNick(nickname);
            updateAccount(account);
        }
    }

    public synchronized Account getAccount(long userId) {
        List<Account> accounts = read();
        int index = indexOf(accounts, userId);
        return index >= 0 ? accounts.get(index) : null;
    }

    /** The account logged in now, or null after a logout. */
    public synchronized Account getCurrentAccount() {
        long current = preferences.getLong(KEY_CURRENT, 0);
        return current == 0 ? null : getAccount(current);
    }

    public Account loadAccount() {
        return getCurrentAccount();
    }

    /** The account that logged in last, even after a logout. */
    public synchronized Account getLastAccount() {
        List<Account> accounts = read();
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    public List<Account> getAccounts() {
        return read();
    }

    public List<Account> getAllAccounts() {
        return read();
    }

    /** Forgets the account; if it was the current one, nobody is logged in. */
    public synchronized void deleteAccount(long userId) {
        List<Account> accounts = read();
        int index = indexOf(accounts, userId);
        if (index >= 0) {
            accounts.remove(index);
            write(accounts);
        }
        if (preferences.getLong(KEY_CURRENT, 0) == userId) {
            preferences.edit().remove(KEY_CURRENT).commit();
        }
    }

    public void removeAccount(Account account) {
        if (account != null) {
            deleteAccount(account.getUserId());
        }
    }

    /** Ends the current login but keeps the account in the list. */
    public synchronized void clearCurrent() {
        preferences.edit().remove(KEY_CURRENT).commit();
    }
}
