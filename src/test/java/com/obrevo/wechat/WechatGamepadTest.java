/*
 * Exercises the WeChat gamepad factor from two sides. The first test starts its socket server and
 * connects a real OkHttp WebSocket as a phone. It then checks the match message, the login and key
 * callbacks, and the used-index value. The second test skips networking: it seeds a player whose
 * last time is 6 s old, runs the timeout checker once, and checks that the player is gone, the
 * index value is back to 0 and one dot was sent. waitFor keeps the main looper idling while
 * polling, so callbacks the factor posts there can run.
 */
package com.obrevo.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obrevo.solid.callback.IWechatMsgCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

@RunWith(RobolectricTestRunner.class)
public class WechatGamepadTest {

    /**
     * Polls every 10 ms and throws after 10 s; idling the main looper on each pass is what lets
     * main-thread callbacks reach the condition.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * A phone connecting to the local server gets gamepad index 0 in its match message; its
     * login and key frames reach the WeChat callback.
     */
    @Test
    public void phoneJoinsAndPressesAKey() throws Exception {
        // Copy-on-write lists, because OkHttp delivers messages on its own threads while the test
        // thread reads the lists.
        List<String> events = new CopyOnWriteArrayList<>();
        List<String> dots = new CopyOnWriteArrayList<>();
        ObreVoWechatFactor factor = new ObreVoWechatFactor();
        // Every dot type is recorded as a string, so waits can match codes such as "6998".
        factor.initWithContext(RuntimeEnvironment.getApplication(), (type, msg) -> dots.add(type + ""));
        factor.setProxyAddrWechatUrl("", "https://pad.example/wx");
        factor.setWechatCallback(new IWechatMsgCallback() {
            @Override
            public void onShowQrCode(String path) {
                events.add("qr " + path);
            }

            @Override
            public void onWechatVirtualConnect(int padIndex, String path, String extraData) {
                events.add("join " + padIndex + " " + extraData);
            }

            @Override
            public void onWechatVirtualDisConnect(int padIndex, String path, String extraData) {
                events.add("leave " + padIndex);
            }

            @Override
            public void onWechatGamePadOnkKey(int keyIndex, int keycode, int keyState) {
                events.add("key " + keyIndex + " " + keycode + " " + keyState);
            }

            @Override
            public void onWechatGamePadAxisEvent(int keyIndex, int keycode, int valueOne, int valueTwo) {
            }

            @Override
            public void onWechatTouch(int keyIndex, int touchX, int touchy) {
            }
        });
        factor.start("");
        // The concrete protocol type is needed to read the port its server bound, which goes into
        // the phone's URL.
        cgwec.SocketServerProtocolImpl protocol = (cgwec.SocketServerProtocolImpl) factor.mSocketServerProtocol;
        // The phone connects only after the 6998 dot has been reported.
        waitFor(() -> dots.contains("6998"));
        List<String> received = new CopyOnWriteArrayList<>();
        WebSocket phone = new OkHttpClient().newWebSocket(
                new Request.Builder().url("ws://127.0.0.1:" + protocol.server.getPort()).build(), new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        received.add(text);
                    }
                });
        try {
            waitFor(() -> !received.isEmpty());
            // The first message must assign index 0; the received text doubles as the assertion
            // message, so a mismatch shows it.
            assertTrue(received.get(0), received.get(0).contains("\"type\":\"match\",\"userIndex\":0"));
            phone.send("{\"type\":\"login\",\"nick\":\"p1\",\"avatar\":\"a1\"}");
            // Key 96 with state 1 must surface as "key 0 96 1", index 0 being this phone's.
            phone.send("{\"type\":\"key\",\"keycode\":96,\"state\":1}");
            waitFor(() -> events.contains("key 0 96 1"));
            // The login's nick arrives as extraData in the join callback.
            assertTrue(events.contains("join 0 p1"));
            // With index 0 in use, the value read here is 1.
            assertEquals(1, factor.mUsedUserIndexValue);
        } finally {
            // Runs even when an assertion fails, so the socket and factor do not outlive the test.
            phone.cancel();
            factor.exitGame();
        }
    }

    /** A player silent for 5 s is dropped, its index freed, and dot -3822 sent. */
    @Test
    public void silentPlayerIsDropped() {
        List<String> dots = new CopyOnWriteArrayList<>();
        ObreVoWechatFactor factor = new ObreVoWechatFactor();
        // Set directly without initWithContext, so only the checker's dot lands in the list.
        factor.mSdkDotCallback = (type, msg) -> dots.add(type + "");
        com.obrevo.solid.entity.WechatUserInfoEntity user =
                new com.obrevo.solid.entity.WechatUserInfoEntity(1, "p2", "a2", System.currentTimeMillis() - 6000);
        factor.mWechatInfo.put(user.getKey(), user);
        // Marks the index in use, so the later check that the value returns to 0 shows the checker
        // freed it.
        factor.addUseUserIndex(1, 4);
        // run is called directly on the test thread instead of being scheduled.
        new WechatUserTimeoutChecker(factor).run();
        assertTrue(factor.mWechatInfo.isEmpty());
        assertEquals(0, factor.mUsedUserIndexValue);
        assertEquals(List.of("-3822"), dots);
        // Drops anything the factor queued on its handler, so it cannot run after this test.
        factor.mHandler.removeCallbacksAndMessages(null);
    }
}
