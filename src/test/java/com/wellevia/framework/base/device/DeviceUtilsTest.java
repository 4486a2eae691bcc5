/*
 * Checks how the device-id helpers pick and store an identifier in a fresh Robolectric app.
 * Nothing stored gives a new random UUID; a stored advertising id is preferred to the OAID. The
 * async mainland lookup must answer on the main looper, and reading an id kept only in the file
 * copies it into preferences.
 */
package com.wellevia.framework.base.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.wellevia.framework.base.ad.BaseframeworkAccessType;
import com.wellevia.framework.base.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Device UUID, OAID lookup and the stored-id fallbacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceUtilsTest {

    @Test
    public void v2CreatesAndKeepsARandomUuidWhenNothingIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        // Nothing is stored yet, so the plain getter gives an empty string. After v2 creates an
        // id, the getter and the cached file both return it.
        assertEquals("", DeviceUtils.getDeviceUUID(app));
        String uuid = DeviceUtils.getDeviceUUID_v2(app);
        assertEquals(32, uuid.length());
        assertEquals(uuid, DeviceUtils.getDeviceUUID(app));
        assertEquals(uuid, CacheUtils.readDeviceId(app));
    }

    @Test
    public void v2PrefersAStoredAdvertisingIdOverTheOaid() {
        Application app = RuntimeEnvironment.getApplication();
        CacheUtils.setMiitOAID(app, "oaid0123456789abcdef");
        CacheUtils.setAdid(app, "adid0123456789abcdef");
        // Both ids are set, and v2 returns the advertising id.
        assertEquals("adid0123456789abcdef", DeviceUtils.getDeviceUUID_v2(app));
    }

    @Test
    public void asyncMainlandLookupAnswersOnTheMainThreadWithAUuid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<String> result = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        DeviceUtils.getDeviceUUID(app, BaseframeworkAccessType.MAIN_LAND, (DeviceUtils.OnGetDeviceUUIDCallback) value -> {
            result.set(value);
            thread.set(Thread.currentThread());
        });
        // The callback is posted to the main looper, which Robolectric runs only when idled. The
        // loop therefore idles it every 20 ms until a result comes or five seconds pass.
        long end = System.currentTimeMillis() + 5000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(Looper.getMainLooper().getThread(), thread.get());
        assertEquals(32, result.get().length());
        // No OAID service on this device: the failed lookup is stored as an empty OAID.
        assertEquals("", DeviceUtils.getOAID(app));
    }

    @Test
    public void existingUuidIsCopiedFromTheFileIntoPreferences() {
        Application app = RuntimeEnvironment.getApplication();
        // Empty before any id has been saved.
        assertEquals("", DeviceUtilsExtra.getExistDeviceUUID(app));
        CacheUtils.saveDeviceId(app, "fileid0123456789");
        assertEquals("fileid0123456789", DeviceUtilsExtra.getExistDeviceUUID(app));
        // Reading the file-stored id also writes it to the CORE_DEVICE preferences under the new
        // key, and the file keeps its copy.
        assertTrue(app.getSharedPreferences("CORE_DEVICE", 0).contains("CORE_DEVICE_UUID_NEW"));
        assertFalse(CacheUtils.readDeviceId(app).isEmpty());
    }
}
