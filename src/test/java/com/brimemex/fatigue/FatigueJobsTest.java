/*
 * Runs the anti-addiction calls of OneFunction against a local backend, as a game makes them after
 * its own login. Each test starts the backend, logs a fresh account in to the OneSDK server and
 * configures OneFunction before it calls the fatigue API. The helpers store an identity through
 * the backend's HTTP endpoint, and they drive role login and heartbeats by moving the Robolectric
 * main looper's clock forward. Verdicts and answers come back through callbacks into lists or
 * one-element arrays. The tests poll these with OneSdkTestSupport.await and then assert on them.
 */
package com.brimemex.fatigue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.brimemex.fatigue.open.FatigueManageBaseInfoApi;
import com.brimemex.onefunction.open.OneFunctionSDK;
import com.brimemex.onefunction.open.bean.FatigueBaseInfo;
import com.brimemex.onefunction.open.bean.GameUserInfo;
import com.brimemex.onefunction.open.callback.IFatigueCallback;
import com.brimemex.onefunction.open.config.FunExtensionConfig;
import com.brimemex.onefunction.open.config.FunFatigueConfig;
import com.brimemex.onefunction.open.config.FunctionConfig;
import com.brimemex.onesdk.OneSdkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import localserver.LocalBackend;

/**
 * OneFunction starts as the app starts it, then asks the anti-addiction server before
 * and after role login, and keeps the session going with heartbeats (a minor past the day's
 * online time is stopped). A certified user's real-name status comes from the pre-login answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FatigueJobsTest {
    /**
     * The activity returned by the shared OneSDK init; every SDK call in these tests is made with
     * it.
     */
    private Activity activity;
    /**
     * The user id from the server login of this test's account; the identity and the verdicts
     * belong to it.
     */
    private String uid;

    @Before
    public void setUp() throws Exception {
        // Started first, so the server login below and every later SDK call have a server to
        // reach.
        LocalBackend.start();
        List<String> events = new ArrayList<>();
        activity = OneSdkTestSupport.init(events);
        // The nanoTime suffix gives each test its own account, so one test's stored identity and
        // online time do not reach the next.
        uid = OneSdkTestSupport.serverLogin(activity, "c-fatigue-" + System.nanoTime());
        // OneFunction gets the same app id and key that OneSDK was started with, channel 9, and
        // the default fatigue and extension configs.
        OneFunctionSDK.initConfig(activity, FunctionConfig.newBuilder()
                .setAppId(OneSdkTestSupport.APP_ID)
                .setAppKey(OneSdkTestSupport.APP_KEY)
                .setAppVersion("1.0")
                .setChannelId(9)
                .setFatigueConfig(FunFatigueConfig.newBuilder().build())
                .setExtensionConfig(FunExtensionConfig.newBuilder().build())
                .build());
    }

    @After
    public void stopServer() {
        // Stops the backend that setUp started for this test.
        LocalBackend.stop();
    }

    /** Saves the user's real name and identity number at the anti-addiction server, born yearsAgo years ago. */
    private void saveIdentity(int yearsAgo) throws Exception {
        // The birth date is yesterday's date moved back yearsAgo years, formatted as the eight
        // digits yyyyMMdd. The birthday has therefore just passed, and a full yearsAgo years have
        // gone by. This is why saveIdentity(30) is expected to give age 30 and not 29.
        String id = "110101" + java.time.LocalDate.now().minusYears(yearsAgo).minusDays(1).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE) + "1234";
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(LocalBackend.baseUrl()
                + "/sdkapi/saveUserIdentification?userId=" + uid + "&realName=player&idNumber=" + id).openConnection();
        // A POST with no body; all the values ride in the query string.
        c.setRequestMethod("POST");
        // A failed save stops the test here instead of showing up later as a wrong age or
        // real-name status.
        assertEquals(200, c.getResponseCode());
    }

    /** Role login, then heartbeats (one a minute of the main looper's clock) until the verdicts number count or the game is stopped. */
    private List<String> playUntil(int count) throws Exception {
        // Verdict names in order of arrival, both the role-login answer and each heartbeat's
        // answer.
        final List<String> verdicts = new ArrayList<>();
        // The role the verdicts are about: server 3, role "role-7", level 10, VIP 0, under this
        // test's uid.
        OneFunctionSDK.setGameUserInfo(activity, new GameUserInfo.Builder()
                .setUid(uid).setServerId(3).setRoleId("role-7").setLv("10").setVip("0").build());
        // The same callback hears the role-login verdict and the heartbeat verdicts, so its list
        // grows by one per answer.
        OneFunctionSDK.fatigueAPI().afterRoleLogin(activity, new IFatigueCallback.IFatigueCheckCallback() {
            @Override
            public void continueGame(FatigueBaseInfo baseInfo) {
                verdicts.add("continue");
            }

            @Override
            public void forbidGame(FatigueBaseInfo baseInfo) {
                verdicts.add("forbid");
            }
        });
        // Stops at count verdicts or at the first "forbid", whichever comes first.
        while (verdicts.size() < count && !verdicts.contains("forbid")) {
            // A snapshot of the size, so the wait below ends only when a new verdict has arrived.
            final int seen = verdicts.size();
            OneSdkTestSupport.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return verdicts.size() > seen;
                }
            }, 5000);
            // No new verdict within 5 s ends the loop instead of spinning. The list can then be
            // shorter than count.
            if (verdicts.size() == seen) break;
            // Sixty seconds of looper time pass at once with no real waiting, so the next
            // heartbeat becomes due.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        }
        return verdicts;
    }

    @Test
    public void preLoginAnswersTheUsersState() throws Exception {
        // Age 30, so the user is certified as an adult.
        saveIdentity(30);
        // A one-element array, so the anonymous callback can hand its answer back to the test.
        final FatigueBaseInfo[] info = new FatigueBaseInfo[1];
        OneFunctionSDK.fatigueAPI().beforeRoleLogin(activity, new IFatigueCallback.IPreLoginCallback() {
            @Override
            public void getFatigueManageBaseInfo(FatigueBaseInfo baseInfo) {
                info[0] = baseInfo;
            }
        });
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return info[0] != null;
            }
        }, 10000);

        assertNotNull(info[0]);
        assertEquals(uid, info[0].getUserId());
        // A stored identity makes the pre-login answer report the user as real-named.
        assertEquals(1, info[0].getRealUser());
        assertEquals(30, info[0].getAge());
    }

    @Test
    public void roleLoginContinuesAndHeartbeatsKeepGoing() throws Exception {
        // The first heartbeat goes out one interval (the server's 60 s) after the role-login answer.
        List<String> verdicts = playUntil(2);

        // On failure the message shows the verdicts that did arrive.
        assertTrue(verdicts.toString(), verdicts.size() >= 2);
        assertEquals("continue", verdicts.get(0));
        assertEquals("continue", verdicts.get(1));
        // After the verdicts, the fatigue API's own copy of the base info belongs to this test's
        // user.
        assertEquals(uid, OneFunctionSDK.fatigueAPI().getFatigueBaseInfo().getUserId());
        // Ends the role session that playUntil started.
        OneFunctionSDK.fatigueAPI().afterRoleLogout();
    }

    @Test
    public void minorPastTheDaysOnlineTimeIsStoppedByTheHeartbeat() throws Exception {
        // Age 12, so the user counts as a minor.
        saveIdentity(12);
        // 100 is only an upper bound that is never reached; the loop ends at the "forbid".
        List<String> verdicts = playUntil(100);

        // Continued at role login and for the day's 60 minutes of heartbeats, then stopped.
        assertEquals(61, verdicts.size());
        // Index 60 is the 61st verdict, the first heartbeat after the day's online time ran out.
        assertEquals("forbid", verdicts.get(60));
        OneFunctionSDK.fatigueAPI().afterRoleLogout();
    }

    @Test
    public void certifiedUserReadsRealNameStatusOne() throws Exception {
        // An adult with a stored identity, whose status the certify call reads.
        saveIdentity(30);
        final List<String> answers = new ArrayList<>();
        OneFunctionSDK.fatigueAPI().getCertifyInfo(activity, new IFatigueCallback.IGetCertifyInfoCallback() {
            @Override
            public void getCertifyInfo(int code, String msg) {
                // The code and the message joined by a space, so the later startsWith("1 ")
                // matches code 1 alone and not, for example, 10.
                answers.add(code + " " + msg);
            }
        });
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !answers.isEmpty();
            }
        }, 10000);

        // Exactly one answer, so the callback did not fire twice.
        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).startsWith("1 "));
    }

    @Test
    public void rejectTemplateCarriesTheReasonOfEachCall() {
        // The first call's reason must not carry over; if the template kept it, the next line
        // would read "first reason".
        FatigueManageBaseInfoApi.INSTANCE.getRejectDefaultFatigueManageBaseInfo(uid, "10001", "0.0.0.0", "first reason");
        assertEquals("second reason", FatigueManageBaseInfoApi.INSTANCE
                .getRejectDefaultFatigueManageBaseInfo(uid, "10001", "0.0.0.0", "second reason").getBannedReason());
    }
}
