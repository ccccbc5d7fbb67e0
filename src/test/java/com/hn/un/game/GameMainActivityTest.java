/*
 * Drives GameMainActivity under Robolectric and checks its behaviour only through what it logs,
 * what it evaluates in its WebView, the toasts and dialogs it leaves, and what it returns.
 * HNCUnionSDK keeps its custom data, user, payment result and subscriptions in static fields that
 * outlive a test, so setUp resets them and a test sets its own before calling start. Most SDK
 * answers and ad callbacks are posted to the main looper, so a test calls idle or idleFor before
 * asserting on them. The count and logged helpers match log messages exactly, per tag.
 */
package com.hn.un.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.hn.union.hnu.pub.HNCUnionSDK;
import com.hn.union.hnu.spg.model.EPSubscriptionInfo;
import com.hn.union.hnu.spg.model.UserInfo;

import java.lang.reflect.Method;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test starts the app as its launcher intent does, with the HN union SDK stand-in of stubs/
 * answering on the main looper, and does the game page's part itself.
 */
@RunWith(RobolectricTestRunner.class)
public class GameMainActivityTest {
    /**
     * The activity's log entries are looked up under this literal, so it has to equal the tag
     * GameMainActivity logs with.
     */
    private static final String TAG = "GameMainActivity";

    @Before
    public void setUp() {
        // start() sends the log to System.out; clearing it here keeps the other tests quiet.
        ShadowLog.stream = null;
        HNCUnionSDK.setCustomData(null);
        HNCUnionSDK.setUser(null);
        HNCUnionSDK.setPaymentResult(null);
        // answerSubscriptions copies this list with new ArrayList<>(subscriptions), which throws
        // on null, so the reset uses an empty list.
        HNCUnionSDK.setSubscriptions(new ArrayList<EPSubscriptionInfo>());
    }

    /** The README's start command runs this test: it prints the app's log. */
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        GameMainActivity activity = (GameMainActivity) launch().get();
        // Runs what start-up posted: the custom data and login answers and one onAdReady for each
        // slot loaded during start.
        idle();
        assertTrue(logged("HNCUnionSDK", "onMainActivityCreate GameMainActivity"));
        assertTrue(logged(TAG, "no custom data"));
        // A count of exactly one per slot means each of these six slots was loaded once during
        // start.
        for (String slot : new String[]{"interstitial", "interstitial2", "interstitial3", "rewardVideo",
                "rewardVideo2", "fullVideo"}) {
            assertEquals(slot, 1, count(TAG, slot + " onAdReady"));
        }
        // No user was set, so HNCUnionSDK.login answers onFailure with "not signed in".
        assertTrue(logged(TAG, "login onFailure errMsg=not signed in"));
        // The feed icon slot 1000003868 is made visible during start even without custom data.
        assertTrue(logged("HNAd", "FEED 1000003868 visible true"));
        WebView webView = webView(activity);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals("file:///android_asset/index.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void customDataSetsTheRates() {
        // The rates keep their defaults until the answer lands: onCreate still shows the feed icon.
        start("[{'eventId':'AD_13','eventSwitch':true,'eventValue':'1'}]");
        assertTrue(logged(TAG, "设置feed广告2Visibility：true"));
        // Clears the start-up lines so the count below only sees the three calls that follow.
        ShadowLog.clear();
        GameMainActivity.setBannerShow(true);
        GameMainActivity.setFeedShow(true);
        GameMainActivity.setFeedShowIcon(false);
        // Each of the three calls logs the AD_13 rate once, hence three "p13：1" lines.
        assertEquals(3, count(TAG, "p13：1"));
        assertFalse(logged("HNAd", "FEED 1000003868 visible false"));

        // The AD_10 entry is not a number, so the AD_13 entry after it is never applied.
        start("[{'eventId':'AD_12','eventSwitch':false},{'eventId':'AD_11','eventSwitch':true},"
                + "{'eventId':'AD_10','eventSwitch':true,'eventValue':'x'},"
                + "{'eventId':'AD_13','eventSwitch':true,'eventValue':'1'}]");
        GameMainActivity.setBannerShow(true);
        GameMainActivity.setFeedShow(true);
        GameMainActivity.setFeedShowIcon(false);
        // With this data, setBannerShow(true) logs no visible banner, while the feed is shown and
        // the feed2 icon stays hidden.
        assertFalse(logged(TAG, "设置banner广告Visibility：true"));
        assertTrue(logged(TAG, "设置feed广告Visibility：true"));
        assertTrue(logged(TAG, "设置feed广告2Visibility：false"));
    }

    @Test
    public void bannerAndFeedVisibility() {
        // Single calls at the edges only: a rate of 0 or 101 gives false and 100 gives true.
        assertFalse(GameMainActivity.randomSuccessRate(0));
        assertFalse(GameMainActivity.randomSuccessRate(101));
        assertTrue(GameMainActivity.randomSuccessRate(100));
        start(null);
        GameMainActivity.setBannerShow(true);
        GameMainActivity.setFeedShow(true);
        // The banner and feed slots are not among those loaded during start, and HNAd.showAd on a
        // banner or feed that is not ready only starts a load; the visible lines appear once idle
        // delivers onAdReady.
        assertTrue(logged("HNAd", "BANNER 1000003869 showAd"));
        assertTrue(logged("HNAd", "FEED 1000003888 showAd"));
        idle();
        assertTrue(logged("HNAd", "BANNER 1000003869 visible true"));
        assertTrue(logged("HNAd", "FEED 1000003888 visible true"));
        GameMainActivity.setBannerShow(false);
        GameMainActivity.setFeedShow(false);
        GameMainActivity.setFeedShowIcon(false);
        assertTrue(logged("HNAd", "BANNER 1000003869 visible false"));
        assertTrue(logged("HNAd", "FEED 1000003888 visible false"));
        assertTrue(logged("HNAd", "FEED 1000003868 visible false"));
    }

    @Test
    public void panelEventsFromThePageShowAds() throws Exception {
        GameMainActivity activity = start("[{'eventId':'AD_0','eventSwitch':true,'eventValue':'100'}]");
        panel(activity, "pausePanel", true);
        // The event waits for the main thread.
        assertFalse(logged("GameWebActivity", "onHandleInGame viewId=pausePanel, isShow=true"));
        idle();
        assertTrue(logged("GameWebActivity", "onHandleInGame viewId=pausePanel, isShow=true"));
        // AD_0 at 100 makes the pause panel show the interstitial; idle already delivered its show
        // and dismiss.
        assertTrue(logged(TAG, "interstitial onAdDismissed"));
        // One onAdReady from start plus one from the reload after the dismissal: 1 + 1 = 2.
        assertEquals(2, count(TAG, "interstitial onAdReady"));
        assertTrue(logged("HNAd", "BANNER 1000003869 visible true"));
        assertTrue(logged("HNAd", "FEED 1000003888 visible true"));
        // Hiding the panel hides the banner again, still only once the event reaches the main
        // thread.
        panel(activity, "pausePanel", false);
        idle();
        assertTrue(logged("HNAd", "BANNER 1000003869 visible false"));
        // Both panels are queued before a single idle; together they show the full video and the
        // second interstitial, and the first interstitial stays at its one show from the pause
        // panel.
        panel(activity, "roughtSettlePanel", true);
        panel(activity, "trialPanel", true);
        idle();
        assertTrue(logged(TAG, "fullVideo onAdShow"));
        assertEquals(1, count(TAG, "interstitial onAdShow"));
        assertTrue(logged(TAG, "interstitial2 onAdShow"));
    }

    @Test
    public void inMatchTimerShowsTheThirdInterstitial() {
        // An AD_7 of 0 falls back to 90 seconds.
        GameMainActivity activity = start("[{'eventId':'AD_6','eventSwitch':true,'eventValue':'100'},"
                + "{'eventId':'AD_7','eventSwitch':true,'eventValue':'0'}]");
        // Called directly on the main thread, so the timer starts at once without the bridge's
        // hop.
        activity.onHandleInGame("GameUiPage", true);
        // With AD_7 at 0 the period is 90 s: nothing at 89 s, the first show at 90 s, the second
        // at 180 s.
        idleFor(89);
        assertEquals(0, count(TAG, "interstitial3 onAdShow"));
        idleFor(1);
        assertEquals(1, count(TAG, "interstitial3 onAdShow"));
        // HNAd clears ready on every show, so this second show also proves the slot was reloaded
        // after the first dismissal.
        idleFor(90);
        assertEquals(2, count(TAG, "interstitial3 onAdShow"));
        // Hiding GameUiPage stops the timer: 180 more seconds add no show.
        activity.onHandleInGame("GameUiPage", false);
        idleFor(180);
        assertEquals(2, count(TAG, "interstitial3 onAdShow"));
    }

    @Test
    public void rewardVideoRewardsThePage() {
        GameMainActivity activity = start(null);
        // The stubbed HNAd sets ready to false as soon as showAd is called, so the second call
        // right after finds the slot not ready.
        assertTrue(GameMainActivity.showRewardVideoAd());
        // The slot is not ready again until the shown video is dismissed and reloaded.
        assertFalse(GameMainActivity.showRewardVideoAd());
        assertEquals("暂无广告，请稍等。", ShadowToast.getTextOfLatestToast());
        // Delivers onAdShow, onAdReward and onAdDismissed; the reward reaches the page as
        // onRewarded(true), the text GameWebActivity.onRewarded builds.
        idle();
        assertEquals("onRewarded(true)", shadowOf(webView(activity)).getLastEvaluatedJavascript());
    }

    @Test
    public void backKeyLeadsToTheQuitDialog() {
        GameMainActivity activity = start("[{'eventId':'AD_10','eventSwitch':true,'eventValue':'100'},"
                + "{'eventId':'AD_9','eventSwitch':false}]");
        // AD_10 at 100 with AD_9 off: the back key shows the second reward video first, then the
        // quit dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(logged(TAG, "rewardVideo2 onAdDismissed"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Cancel closes the dialog and leaves the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity = start("[{'eventId':'AD_10','eventSwitch':false},"
                + "{'eventId':'AD_9','eventSwitch':true,'eventValue':'100'}]");
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        // With AD_10 off and AD_9 at 100, the second reward video shows once and the full video is
        // shown as well before the quit dialog.
        assertEquals(1, count(TAG, "rewardVideo2 onAdShow"));
        assertTrue(logged(TAG, "fullVideo onAdShow"));
        AlertDialog quitDialog = ShadowAlertDialog.getLatestAlertDialog();
        // A new launch gets its own dialog, so the latest one is not the dialog from the first
        // launch.
        assertNotSame(dialog, quitDialog);
        // Quitting ends the process with System.exit, which this test stops before the JVM ends.
        SecurityManager before = System.getSecurityManager();
        // The empty checkPermission lets every other check pass, including the later
        // setSecurityManager that restores the old one; only checkExit refuses.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // The status goes into the message so the catch below can check that the code was
                // 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            quitDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restored in finally so later tests run without the exit block.
            System.setSecurityManager(before);
        }
        // System.exit threw, so the quit handler stopped there; finishing and the recorded
        // killProcess of this pid show both ran before the exit.
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void loadCallsLoadTheirSlots() {
        start(null);
        GameMainActivity.loadRewardVideoAd();
        GameMainActivity.loadRewardVideoAd2();
        GameMainActivity.loadFullVideoAd();
        GameMainActivity.loadBanner();
        GameMainActivity.loadFeedAd();
        GameMainActivity.loadFeedAd2();
        idle();
        // Reward video, second reward video and full video were already loaded once during start,
        // so one load each makes 2; banner and feed start at 0, so they make 1.
        assertEquals(2, count(TAG, "rewardVideo onAdReady"));
        assertEquals(2, count(TAG, "rewardVideo2 onAdReady"));
        assertEquals(2, count(TAG, "fullVideo onAdReady"));
        assertEquals(1, count(TAG, "banner onAdReady"));
        assertEquals(1, count(TAG, "feed onAdReady"));
        // The second feed slot is checked by its onAdShow line, not by onAdReady.
        assertEquals(1, count(TAG, "feed2 onAdShow"));
    }

    @Test
    public void payWithTheOrderIdIsUnpaid() {
        start(null);
        String orderId = GameMainActivity.getOrderIdByTime();
        // The order id is 22 digits whose first 8 are today's date as yyyyMMdd.
        assertTrue(orderId.matches("\\d{22}"));
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), orderId.substring(0, 8));
        GameMainActivity.pay();
        idle();
        // No payment result is set, so HNCUnionSDK.pay answers onFailure with "unpaid " followed
        // by the PayInfo it was given; the id is matched by pattern, not by equality with orderId.
        assertTrue(ShadowLog.getLogsForTag(TAG).stream().anyMatch(item -> item.msg.matches(
                "pay onFailure errMsg=unpaid PayInfo\\{cpOrderId=\\d{22}, payCode=test1\\}")));
    }

    @Test
    public void loginLogsTheUser() {
        // login reads the user when it is called, not when its answer runs, so the user must be
        // set before start.
        HNCUnionSDK.setUser(new UserInfo("u1", "Tom"));
        start(null);
        // The success is logged as two entries: the "onSuccess " line and the user's own text.
        assertTrue(logged(TAG, "login onSuccess "));
        assertTrue(logged(TAG, "UserInfo{userId=u1, userName=Tom}"));
    }

    @Test
    public void missingOrdersAndSubscriptionQueriesAreAnswered() {
        HNCUnionSDK.setSubscriptions(Collections.singletonList(
                new EPSubscriptionInfo("vip", true, "20261201", "20270101")));
        start(null);
        // No payment result is set, so the missing-order check fails with "no paid order".
        GameMainActivity.checkMissingOrders();
        GameMainActivity.querySubscriptionStatus();
        GameMainActivity.querySubscriptionRecords();
        idle();
        assertTrue(logged(TAG, "checkMissingOrders onFailure errMsg=no paid order"));
        String subs = " [EPSubscriptionInfo{payCode=vip, subsValid=true, purchaseTime=20261201, "
                + "expirationDate=20270101}]";
        // answerSubscriptions logs the query, a space and the copied list when called; the
        // listener gets the same copy later.
        assertTrue(logged("HNCUnionSDK", "querySubscriptionStatus" + subs));
        assertTrue(logged("HNCUnionSDK", "querySubscriptionRecords" + subs));
    }

    @Test
    public void reportsAndEventsReachTheSdk() {
        start(null);
        GameMainActivity.jumpSpecialArea();
        GameMainActivity.reportUserGameInfoData();
        GameMainActivity.onEvent("e1");
        GameMainActivity.onEventObject("e2");
        GameMainActivity.onEventValue("e3", 3);
        // These calls are logged by HNCUnionSDK at once, so no idle is needed before the asserts.
        assertTrue(logged("HNCUnionSDK", "jumpSpecialArea"));
        assertTrue(ShadowLog.getLogsForTag("HNCUnionSDK").stream().anyMatch(item ->
                item.msg.startsWith("reportUserGameInfoData {") && item.msg.contains("roleId=")
                        && item.msg.contains("combatValue=")));
        assertTrue(logged("HNCUnionSDK", "onEvent e1"));
        assertTrue(logged("HNCUnionSDK", "onEventObject e2 {ss=1}"));
        assertTrue(logged("HNCUnionSDK", "onEventValue e3 {} 3"));
    }

    @Test
    public void lifecycleRunsThroughTheSdkAndSlots() {
        ActivityController<? extends Activity> controller = launch();
        idle();
        GameMainActivity activity = (GameMainActivity) controller.get();
        // Walks the activity through every lifecycle step it forwards; the test passes only if
        // none of them throws and the activity ends destroyed.
        controller.pause().stop().restart().start().resume().newIntent(new Intent())
                .saveInstanceState(new Bundle());
        activity.onConfigurationChanged(new Configuration());
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        controller.pause().stop().destroy();
        assertTrue(activity.isDestroyed());
    }

    @Test
    public void metaDataFromApplication() {
        Context ctx = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putInt("count", 5);
        metaData.putString("empty", "");
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName())
                .applicationInfo.metaData = metaData;
        // An int value comes back as its text "5"; an empty or absent value gives the default "d".
        assertEquals("5", GameMainActivity.getMetaDataFromApplication(ctx, "count", "d"));
        assertEquals("d", GameMainActivity.getMetaDataFromApplication(ctx, "empty", "d"));
        assertEquals("d", GameMainActivity.getMetaDataFromApplication(ctx, "absent", "d"));
        // A null context or an empty key gives "" rather than the default.
        assertEquals("", GameMainActivity.getMetaDataFromApplication(null, "count", "d"));
        assertEquals("", GameMainActivity.getMetaDataFromApplication(ctx, "", "d"));
    }

    /** Starts the activity that the manifest's launcher intent names. */
    private static ActivityController<? extends Activity> launch() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Reads the activity class from the manifest's launcher intent.
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        try {
            Class<? extends Activity> activityClass =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, resume and makes the activity visible; the posted SDK
            // answers still wait for idle.
            return Robolectric.buildActivity(activityClass, intent).setup();
        } catch (ClassNotFoundException e) {
            // A launcher class that cannot be loaded fails the test with the cause kept.
            throw new AssertionError(e);
        }
    }

    /** Starts the app with the given customEvents as the SDK's custom data, and lets it answer. */
    private static GameMainActivity start(String customEvents) {
        // Single-quoted JSON as the tests write it; a null leaves whatever was set before, which
        // after setUp is no custom data.
        if (customEvents != null) {
            HNCUnionSDK.setCustomData("{'customEvents':" + customEvents + "}");
        }
        GameMainActivity activity = (GameMainActivity) launch().get();
        // Lets the SDK answers and the start-up ad callbacks run before the test goes on.
        idle();
        return activity;
    }

    private static WebView webView(Activity activity) {
        // The activity's WebView is taken as the first child of the content view.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Reports a panel event through the page's JavaScript interface, from another thread. */
    private static void panel(Activity activity, String viewId, boolean isShow) throws Exception {
        // The object registered under "GameBridge", whose onHandleInGame hops to the main thread.
        Object bridge = shadowOf(webView(activity)).getJavascriptInterface("GameBridge");
        Method method = bridge.getClass().getMethod("onHandleInGame", String.class, boolean.class);
        method.setAccessible(true);
        // A separate thread plays the WebView's own thread: runOnUiThread off the main thread
        // posts instead of running, so the event waits for idle.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    method.invoke(bridge, viewId, isShow);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        thread.start();
        // Joining means the event is already posted when panel returns.
        thread.join();
    }

    private static void idle() {
        // Runs only the tasks due now; idleFor also moves the clock so delayed tasks such as the
        // in-match timer fire.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static boolean logged(String tag, String msg) {
        return count(tag, msg) > 0;
    }

    private static int count(String tag, String msg) {
        // Counts entries whose message equals msg exactly, so partial text never matches.
        return (int) ShadowLog.getLogsForTag(tag).stream().filter(item -> msg.equals(item.msg)).count();
    }
}
