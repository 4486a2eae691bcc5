/*
 * Tests the floating ball through the window manager's Robolectric shadow. ballAfterLogin logs in
 * by token, calls onResume and finds the window holding the ball. tap sends a down and an up event
 * and idles the main looper. openMenus counts visible windows whose spread content holds the
 * community item. The static helpers are shared with the small and vertical ball tests. After each
 * test the float service and the backend are stopped.
 */
package com.evdavan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brimemex.onesdk.OneSdkTestSupport;
import com.evdavan.sdk.api.AccountApi;
import com.evdavan.sdk.auth.AccountCache;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.floatwindow.FloatServiceManager;
import com.evdavan.sdk.floatwindow.SpreadVerticalLayout;
import com.evdavan.sdk.ui.setting.AccountCenterFragment;
import com.evdavan.sdk.ui.setting.ActivityPersonCenter;
import com.evdavan.sdk.util.ResourceUtil;

import localserver.LocalBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** After a login the game's onResume shows the floating ball; a tap spreads its menu. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloatBallTest {

    @After
    public void stopServer() {
        // The ball is process-wide: the next test's login shows its own (as a logout does).
        FloatServiceManager.getInstance().stopFloatService2(false);
        // Stopped after the float service, the backend must be started again by the next test.
        LocalBackend.stop();
    }

    @Test
    public void ballShowsAfterLoginAndATapSpreadsItsMenu() throws Exception {
        LocalBackend.start();
        Activity activity = OneSdkTestSupport.init(new ArrayList<String>());
        View ball = ballAfterLogin(activity);
        // Before any tap, no menu window counts as open.
        assertEquals(0, openMenus(activity));

        tap(ball);

        assertEquals(1, openMenus(activity));
    }

    /** The spread menu's 账号中心 opens the account centre, and the menu folds. */
    @Test
    public void theMenusAccountCentreOpensIt() throws Exception {
        LocalBackend.start();
        Activity activity = OneSdkTestSupport.init(new ArrayList<String>());
        tap(ballAfterLogin(activity));
        ArrayList<View> rows = new ArrayList<>();
        for (View v : views(activity)) {
            // Collects every view in the visible windows whose text matches the account-centre
            // string resource.
            if (v.getVisibility() == View.VISIBLE) v.findViewsWithText(rows, ResourceUtil.getString(activity, "lib_account_center"), View.FIND_VIEWS_WITH_TEXT);
        }

        // rows.get(0) throws if no visible window holds that text; otherwise the first match is
        // clicked.
        rows.get(0).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityPersonCenter.class.getName(), started.getComponent().getClassName());
        // The person-centre activity learns which fragment to show from the fragmentClazz extra.
        assertEquals(AccountCenterFragment.class, started.getSerializableExtra("fragmentClazz"));
        // Well inside the menu's own 10 s fold.
        OneSdkTestSupport.await(() -> openMenus(activity) == 0, 1000);
        assertEquals(0, openMenus(activity));
    }

    /** Logs in by a stored account's token, then the game's onResume shows the ball; the ball. */
    static View ballAfterLogin(Activity activity) throws Exception {
        // A username login against the backend yields an account with a token; caching it lets
        // loginForGame log in by that token.
        Account stored = new AccountApi(activity).loginByUserName("player-2", "secret-2").getData();
        AccountCache.getInstance().save(activity, stored);
        final List<Integer> codes = new ArrayList<>();
        EvdavanPlatform.getInstance().loginForGame(activity, new EvdavanPlatform.OnLoginListener() {
            @Override
            public void finishLoginProgress(int code) {
                codes.add(code);
            }
        });
        // Waits up to 10000 ms for the login listener's first code, whatever its value.
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !codes.isEmpty();
            }
        }, 10000);

        // The ball's window appears only with this call after the login.
        EvdavanPlatform.getInstance().onResume(activity, "game");
        View ball = null;
        // Keeps the last window containing the view with id "evdavan"; if there is none, the
        // assertion fails.
        for (View v : views(activity)) {
            if (v.findViewById(ResourceUtil.getViewId(activity, "evdavan")) != null) {
                ball = v;
            }
        }
        assertNotNull(ball);
        return ball;
    }

    /** After login, the six vertical menu windows (one per side and third of the screen) stay shut until a tap spreads one. */
    static void verticalMenuSpreadsOnATap(Activity activity) throws Exception {
        View ball = ballAfterLogin(activity);
        assertEquals(0, openMenus(activity));
        int vertical = 0;
        // Counts windows whose spread_content view is a SpreadVerticalLayout; six are expected.
        for (View v : views(activity)) {
            if (v.findViewById(ResourceUtil.getViewId(activity, "spread_content")) instanceof SpreadVerticalLayout) vertical++;
        }
        assertEquals(6, vertical);

        tap(ball);

        assertEquals(1, openMenus(activity));
    }

    static void tap(View ball) {
        // Both events share one time and the point (1, 1), so the pair reads as a tap with no
        // movement.
        long now = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs the main-looper tasks the tap posted, so the menu has spread before the caller
        // counts it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Spread menus on the screen (each side's menu is its own window, hidden until it spreads). */
    static int openMenus(Activity activity) {
        int open = 0;
        for (View v : views(activity)) {
            View menu = v.findViewById(ResourceUtil.getViewId(activity, "spread_content"));
            // A window counts as open only if it is visible and its menu holds the community item
            // tag; hidden menu windows fail the visibility check.
            if (menu != null && v.getVisibility() == View.VISIBLE && menu.findViewWithTag("community_item_tag") != null) {
                open++;
            }
        }
        return open;
    }

    static List<View> views(Activity activity) {
        // Reads the views added to the activity's window manager from its Robolectric shadow.
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Activity.WINDOW_SERVICE))).getViews();
    }
}
