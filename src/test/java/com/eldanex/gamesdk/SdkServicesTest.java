/*
 * Checks several SDK services against Robolectric's Android: ringer-mode forwarding to a running
 * game, network-change callbacks, storage fallback, toast routing from the game plug-in, H264
 * key-frame detection and the plug-in info parcel round trip. Most tests start the shared SDK
 * through SdkTestSupport.installed first; the key-frame and parcel tests use their classes
 * directly and need no SDK.
 */
package com.eldanex.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.widget.Toast;

import com.obrevo.solid.entity._enum.NetworkTypeEnum;
import com.obrevo.storage.StorageProtol;
import com.obrevo.storage.WLStorageFactory;
import com.obrevo.utils.network.NetworkFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.codec.keyframe.H264KeyFrameDetector;
import app.storage.SharedPrefsStorage;

@RunWith(RobolectricTestRunner.class)
public class SdkServicesTest {

    /** While a game runs, a ringer mode change goes to the game as updateAudioRingMode. */
    @Test
    public void ringerModeChangeReachesTheGame() {
        CloudGameService service = SdkTestSupport.installed();
        // A fully set-up activity and a fresh container give startGame a live window to attach the
        // game to.
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.eldanex.bridge.entity.StartGameEntity entity = new com.eldanex.bridge.entity.StartGameEntity();
        // An empty JSON object is enough SDK message for the game to start.
        entity.sdkMsg = "{}";
        WLCGConfig.startGame(activity, new android.widget.FrameLayout(activity), entity, new CloudGameSdkTest.RecordingListener());
        AudioManager audio = (AudioManager) service.application.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // The broadcast is sent explicitly after changing the mode, so the SDK's receiver runs and
        // reads the new silent mode.
        service.application.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        // A condition that is already true makes waitFor only idle the main looper once, which
        // delivers the queued broadcast.
        SdkTestSupport.waitFor(() -> true);
        WLCGConfig.exitGame();
        // RINGER_MODE_SILENT is 0 in Android, so the recorded call must carry 0.
        assertTrue(SdkTestSupport.game().calls.contains("generic:updateAudioRingMode:0"));
    }

    /** A network change seen by the connectivity callback reaches the registered callbacks. */
    @Test
    public void networkChangesReachTheCallbacks() throws Exception {
        SdkTestSupport.installed();
        List<String> changes = new ArrayList<>();
        // Records only the name of the type each change goes to.
        NetworkFactory.getInstance().addNetworkChangeCallback((from, to) -> changes.add(to.name()));
        Network network = ShadowNetwork.newInstance(7);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        // Internet over Wi-Fi makes the first event a change to a connected Wi-Fi network, so the
        // later loss is a real change.
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The callback init registered with the system (the test's Application may be a later one).
        java.lang.reflect.Field field = NetworkFactory.class.getDeclaredField("mNetworkCallback");
        field.setAccessible(true);
        ConnectivityManager.NetworkCallback callback = ((app.network.monitor.NetworkMonitor) field.get(NetworkFactory.getInstance())).callback;
        callback.onCapabilitiesChanged(network, caps);
        // Capabilities first, then loss: the last change recorded must be to NOT_CONNECTED and the
        // factory must report no connection.
        callback.onLost(network);
        assertTrue(changes.contains(NetworkTypeEnum.NOT_CONNECTED.name()));
        assertFalse(NetworkFactory.getInstance().isNetworkConnected());
    }

    /** The store falls back to SharedPreferences where MMKV cannot load, and keeps Doubles. */
    @Test
    public void storageKeepsDoubles() {
        CloudGameService service = SdkTestSupport.installed();
        StorageProtol storage = WLStorageFactory.getInstance().getStorageProtocol(service.application, "p6_test_store");
        // Robolectric cannot load MMKV's native library, so the factory must hand back the
        // SharedPreferences store.
        assertTrue(storage instanceof SharedPrefsStorage);
        storage.save("ratio", 1.25d);
        // Zero delta: the Double must come back exactly, not rounded through a float.
        assertEquals(1.25d, storage.getDouble("ratio"), 0d);
    }

    /** A toast from the game plug-in goes through the host's toast routing. */
    @Test
    public void gameToastIsShownByTheHost() {
        SdkTestSupport.installed();
        // Calls the game plug-in's toast callback directly, as the game itself would.
        SdkTestSupport.game().toastCallback.showToast("hello from game");
        assertEquals("hello from game", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    /** An H264 IDR slice is a key frame, a P slice is not. */
    @Test
    public void h264KeyFrames() {
        H264KeyFrameDetector detector = new H264KeyFrameDetector();
        // After the 0,0,0,1 start code, the NAL type is the low five bits of the header: 0x65
        // gives type 5 (IDR slice), 0x41 gives type 1 (non-IDR slice).
        assertTrue(detector.isKeyFrame(new byte[]{0, 0, 0, 1, 0x65, 0}));
        assertFalse(detector.isKeyFrame(new byte[]{0, 0, 0, 1, 0x41, 0}));
    }

    /** The plug-in info parcel reads back what its writer wrote, arrays included. */
    @Test
    public void pluginInfoParcelRoundTrip() {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        // Written in the order the creator reads: two strings, then the keys array, then the
        // values array.
        parcel.writeString("app-1");
        parcel.writeString("ch-1");
        parcel.writeStringArray(new String[]{"k"});
        parcel.writeStringArray(new String[]{"v"});
        // Rewinds so the creator reads from the start.
        parcel.setDataPosition(0);
        plugin.parcel.PluginInfoParcel info = plugin.parcel.PluginInfoParcel.CREATOR.createFromParcel(parcel);
        android.os.Parcel copy = android.os.Parcel.obtain();
        // Writing the read object out again and reading it back checks the writer and reader
        // agree, arrays included.
        info.writeToParcel(copy, 0);
        copy.setDataPosition(0);
        plugin.parcel.PluginInfoParcel again = plugin.parcel.PluginInfoParcel.CREATOR.createFromParcel(copy);
        assertEquals("ch-1", again.channel);
        assertEquals("v", again.values[0]);
        // Both parcels came from the pool and are returned to it.
        parcel.recycle();
        copy.recycle();
    }
}
