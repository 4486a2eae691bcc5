package com.taptap.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.taptap.sdk.common.network.throwable.ApiErr;
import com.taptap.sdk.initialize.Sdk_tap_core_TaskFactory;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.internal.legacy.MigrationHelper;
import com.taptap.sdk.startup.task.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TapTapPiecesTest {

    /** A legacy token and profile become an account; the scope string becomes a set. */
    @Test
    public void legacyTokenMigratesToAnAccount() {
        TapTapAccount account = MigrationHelper.INSTANCE.migrate(
                "{\"kid\":\"k1\",\"token_type\":\"mac\",\"mac_key\":\"m1\",\"mac_algorithm\":\"hmac-sha-1\",\"scope\":\"public_profile basic_info \"}",
                "{\"openid\":\"o1\",\"unionid\":\"u1\",\"name\":\"n\"}");
        assertEquals("k1", account.getAccessToken().getKid());
        assertEquals(2, account.getAccessToken().getPermissions().size());
        assertNull(account.getEmail());
    }

    /** Error path: a token without its mac key migrates to nothing. */
    @Test
    public void incompleteTokenDoesNotMigrate() {
        assertNull(MigrationHelper.INSTANCE.migrate("{\"kid\":\"k1\"}", "{\"openid\":\"o1\",\"unionid\":\"u1\"}"));
    }

    /** The core task factory declares its task and what it waits for. */
    @Test
    public void coreTaskFactoryDeclaresItsTask() {
        Task task = new Sdk_tap_core_TaskFactory().create().get(0);
        assertEquals("CoreInitializeTask", task.getName());
        assertEquals(2, task.getDependencies().size());
    }

    /** invalid_request is one of the known errors. */
    @Test
    public void invalidRequestIsAKnownError() {
        assertSame(ApiErr.INVALID_REQUEST.INSTANCE, ApiErr.Companion.from("invalid_request"));
        assertEquals(new ApiErr.UNKNOWN_ERROR("other"), ApiErr.Companion.from("other"));
    }
}
