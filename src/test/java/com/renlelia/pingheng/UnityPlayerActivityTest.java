/*
 * Drives UnityPlayerActivity under Robolectric and checks what happened by counting exact log
 * messages: the UnityPlayer view logs each call it receives under "UnityPlayer", and other answers
 * appear under tags such as "TAG" and "yjx". Each test gets a freshly launched activity from
 * launch. It then pushes the activity through ads, payments, the exit dialog, lifecycle and input,
 * and asserts how often each message appeared. The static settings on q, MiCommplatform and
 * UnityPlayerActivity outlive the activity, so restore puts them back after every test.
 */
package com.renlelia.pingheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.r.k.d.q;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * A wildcard type is used because the launcher's class is only known at runtime, as some
     * subclass of UnityPlayerActivity.
     */
    private ActivityController<? extends UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;

    @Before
    public void launch() throws Exception {
        // ShadowLog is static, so clearing it makes every count start from this launch only.
        ShadowLog.clear();
        // The class comes from the package's launcher intent, so the test follows whatever
        // activity the manifest launches; asSubclass throws ClassCastException if that class is
        // not a UnityPlayerActivity.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.renlelia.pingheng");
        controller = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(UnityPlayerActivity.class), launcher);
        // setup() runs create, start, postCreate, resume and visible, so the launch-time calls
        // into Unity have already happened when a test body starts.
        activity = controller.setup().get();
    }

    @After
    public void restore() {
        // Each field goes back to the value it is declared with, because tests change these
        // statics and they would otherwise carry into the next test.
        q.control = 1;
        MiCommplatform.payCode = -1;
        MiCommplatform.exitCode = 10001;
        UnityPlayerActivity.Zong = 0;
        UnityPlayerActivity.lastWinLoseAdTime = 0;
    }

    /**
     * Counts only exact matches under one tag; a tag that never logged gives 0.
     */
    private static int count(String tag, String msg) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) n++;
        }
        return n;
    }

    private static int unity(String msg) {
        return count("UnityPlayer", msg);
    }

    @Test
    public void launcherStartsTheGame() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Polls up to 100 times at 50 ms, about 5 seconds, so that a sign-in answer arriving off
        // the test thread is still seen; the loop stops as soon as the line appears.
        for (int i = 0; i < 100 && count("yjx", "finishLoginProcess: 0") == 0; i++) Thread.sleep(50);
        assertEquals(1, count("yjx", "finishLoginProcess: 0"));
        assertEquals(1, unity("start()"));
        assertEquals(1, unity("resume()"));
    }

    @Test
    public void timedInterstitialsStopAtTheLimit() {
        // Idling the main looper advances Robolectric's clock: the first interstitial is expected
        // at 30 s, the second within the next 60 s, and none in the 60 s after that. The empty
        // queue then shows that no timer is still pending.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(1, count("TAG", "onAdPresent"));
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(2, count("TAG", "onAdPresent"));
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(2, count("TAG", "onAdPresent"));
        assertEquals(Duration.ZERO, shadowOf(activity.getMainLooper()).getNextScheduledTaskTime());

        // Reset the counter and switch ads off with control 0; ShowCH must then add no
        // interstitial.
        UnityPlayerActivity.Zong = 0;
        q.control = 0;
        activity.ShowCH();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(2, count("TAG", "onAdPresent"));
    }

    @Test
    public void winAndLoseShowAtMostOnceAMinute() {
        activity.ShowWin();
        activity.ShowLose();
        assertEquals(1, count("TAG", "onAdPresent"));
        // Moving the stored time back 60000 ms stands in for a minute passing without sleeping, so
        // the next ShowLose may show.
        UnityPlayerActivity.lastWinLoseAdTime -= 60000;
        activity.ShowLose();
        assertEquals(2, count("TAG", "onAdPresent"));
    }

    @Test
    public void rewardVideoWatchedToTheEndRewards() {
        // AdWorkerFactory's reward worker reports start, complete and dismiss inside show(), so
        // the reward reaches Unity before MoreGift returns.
        activity.MoreGift();
        assertEquals(1, count("yjx", "onVideoComplete: "));
        assertEquals(1, unity("SubShopController.MoreGift_CallBack()"));
    }

    @Test
    public void onlyPaidPurchasesReachUnity() {
        // payCode defaults to -1, an unpaid answer; only 0 lets the callbacks reach Unity.
        activity.SkipVideo();
        activity.BuyRole();
        assertEquals(0, unity("GameController.Skip_CallBack()") + unity("ShopController.BuyRole_CallBack()"));
        MiCommplatform.payCode = 0;
        activity.SkipVideo();
        activity.BuyRole();
        assertEquals(1, unity("GameController.Skip_CallBack()"));
        assertEquals(1, unity("ShopController.BuyRole_CallBack()"));
    }

    @Test
    public void exitDialogEndsTheGameOnlyWhenConfirmed() {
        // With exitCode 0 the test expects two "0" answers, one from the direct call and one from
        // the back press. The repeated back event is passed on to Unity once.
        MiCommplatform.exitCode = 0;
        activity.U3DToAndroidExit();
        long now = SystemClock.uptimeMillis();
        KeyEvent back = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0);
        activity.dispatchKeyEvent(back);
        KeyEvent repeat = KeyEvent.changeTimeRepeat(back, now + 500, 1);
        activity.dispatchKeyEvent(repeat);
        assertEquals(2, count("errorCode===", "0"));
        assertEquals(1, unity("injectEvent(" + repeat + ")"));
        assertFalse(activity.isFinishing());

        MiCommplatform.exitCode = 10001;
        final int[] status = {-1};
        SecurityManager before = System.getSecurityManager();
        // Turns System.exit into a SecurityException that records the status, so the test process
        // survives. The empty checkPermission lets the manager be installed and later removed.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) {
            }

            @Override public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            activity.U3DToAndroidExit();
            fail("the process should have ended");
        } catch (SecurityException expected) {
            assertEquals(0, status[0]);
        } finally {
            // Removing the trap in finally keeps later tests from running with exits blocked.
            System.setSecurityManager(before);
        }
    }

    @Test
    public void unityHearsLifecycleMemoryAndInput() {
        Intent deepLink = new Intent("com.renlelia.pingheng.OPEN");
        controller.newIntent(deepLink);
        assertSame(deepLink, activity.getIntent());
        assertEquals(1, unity("newIntent(" + deepLink + ")"));

        // RUNNING_LOW must not reach Unity, while RUNNING_CRITICAL and onLowMemory each forward
        // once, for a total of 2.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertEquals(0, unity("lowMemory()"));
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        activity.onLowMemory();
        assertEquals(2, unity("lowMemory()"));

        Configuration config = new Configuration(activity.getResources().getConfiguration());
        activity.onConfigurationChanged(config);
        assertEquals(1, unity("configurationChanged(" + config + ")"));
        controller.windowFocusChanged(false);
        assertEquals(1, unity("windowFocusChanged(false)"));

        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A);
        // The same event goes to both onTouchEvent and onGenericMotionEvent, hence a count of 2.
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        assertTrue(activity.dispatchKeyEvent(down));
        assertTrue(activity.dispatchKeyEvent(up));
        assertTrue(activity.onTouchEvent(touch));
        assertTrue(activity.onGenericMotionEvent(touch));
        assertEquals(1, unity("injectEvent(" + down + ")"));
        assertEquals(1, unity("injectEvent(" + up + ")"));
        assertEquals(2, unity("injectEvent(" + touch + ")"));

        // Each teardown step must forward to Unity exactly once.
        controller.pause().stop().destroy();
        assertEquals(1, unity("pause()"));
        assertEquals(1, unity("stop()"));
        assertEquals(1, unity("destroy()"));
    }
}
