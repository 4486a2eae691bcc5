/*
 * Stores two accounts in the shared database and checks that the later one is current. After
 * clearCurrent there is no current account, while the last account and both stored rows remain.
 * Deleting account 2 then makes account 1 the last.
 */
package com.evdavan.sdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.evdavan.sdk.bean.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The stored accounts behind auto-login: after a logout nobody is current, but the last account
 * stays first for the account picker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountDatabaseTest {

    /**
     * Builds an account with only its user id and token set.
     */
    private static Account account(long id, String token) {
        Account a = new Account();
        a.setUserId(id);
        a.setToken(token);
        return a;
    }

    @Test
    public void logoutClearsCurrentButKeepsLastAccount() {
        Application app = RuntimeEnvironment.getApplication();
        AccountDatabase db = AccountDatabase.getInstance(app);
        db.setAccount(account(1, "t1"));
        db.setAccount(account(2, "t2"));
        assertEquals(2, db.getCurrentAccount().getUserId());
        assertEquals("t2", db.getCurrentAccount().getToken());

        db.clearCurrent();
        assertNull(db.getCurrentAccount());
        assertEquals(2, db.getLastAccount().getUserId());
        assertEquals(2, db.getAccounts().size());

        db.deleteAccount(2);
        // With accounts 1 and 2 stored, deleting 2 leaves 1 as the last account.
        assertEquals(1, db.getLastAccount().getUserId());
    }
}
