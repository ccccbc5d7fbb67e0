/*
 * Extends the game's web activity with ads, login, payment and event reporting through the union
 * SDK. onCreate fetches remote config that overwrites the AD_*_VALUE fields, builds nine ad slots,
 * logs in and requests the feed icon. randomSuccessRate turns most of those values into percent
 * rolls that decide whether an ad is shown. The game reports panels opening and closing through
 * onHandleInGame, which picks interstitials, the full video, and feed and banner visibility for
 * each panel. Static helpers reach the single instance through mGameMainActivity, so they depend
 * on onCreate having run. A main-thread handler drives the repeating in-match interstitial, and
 * the back key can route through an exit reward video before the SDK quit call.
 */
package com.hn.un.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.hn.union.ad.sdk.platform.IHNCustomListener;
import com.hn.union.hnu.pub.HNCUnionSDK;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.intface.IHNEPayResultListener;
import com.hn.union.hnu.spg.intface.IHNQuerySubsResultListener;
import com.hn.union.hnu.spg.intface.IHNQuitResultListener;
import com.hn.union.hnu.spg.intface.IMissingRewardResultListener;
import com.hn.union.hnu.spg.model.EPSubscriptionInfo;
import com.hn.union.hnu.spg.model.PayInfo;
import com.hn.union.hnu.spg.model.PaymentResultInfo;
import com.hn.union.hnu.spg.model.UserInfo;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameMainActivity extends GameWebActivity {
    private static long mRewardVideoTime = 0;
    private static long mRewardVideoTimeExit = 0;
    private static long mFullVideoTime = 0;
    /**
     * True while the in-game page is shown. The SHOW_INT3_TAG handler re-arms its timer only while
     * this holds, so clearing it ends the timer chain at its next tick.
     */
    private static boolean mInGame = false;
    /**
     * Assigned in onCreate. The static ad, payment and report helpers dereference it without a
     * null check, so calling them before onCreate throws NullPointerException.
     */
    public static GameMainActivity mGameMainActivity;
    /**
     * Slots are created once by initAd. Each slot is loaded and shown with one fixed id string,
     * and the lifecycle methods below forward to every slot that is not null.
     */
    private HNAd bannerAd;
    private HNAd interstitialAd;
    private HNAd interstitialAd2;
    private HNAd interstitialAd3;
    private HNAd rewardVideoAd;
    private HNAd rewardVideoAdExit;
    private HNAd fullVideoAd;
    private HNAd feedAd;
    private HNAd feedAdIcon;
    /**
     * Last requested visibility of the banner, the feed and the feed icon. Each slot's onAdReady
     * reapplies its flag, so a show request made before the ad loaded can still take effect once
     * it is ready.
     */
    private boolean mBannerIsShow;
    private boolean mFeedIsShow;
    private boolean mFeedIsShowIcon;
    private boolean showInterOrFullVideo;
    /**
     * Set on show and cleared on failure or dismissal by all three interstitial listeners, so it
     * reflects whichever interstitial changed state last.
     */
    private boolean isShowInter;

    //根据后台配置设置
    // 结算界面 全屏视频概率
    private final String AD_0 = "AD_0";
    /**
     * Values below are defaults until the remote config callback overwrites them. This one is the
     * percent chance that the settlement panel requests the full video instead of the first
     * interstitial.
     */
    private int AD_0_VALUE = 20;
    // 打开插页
    private final String AD_1 = "AD_1";
    /**
     * Percent roll for the second interstitial when a coin or diamond gift panel opens.
     */
    private int AD_1_VALUE = 20;
    // 打开插页
    private final String AD_2 = "AD_2";
    /**
     * Percent roll for the second interstitial when the sign, lucky or reward button is reported.
     */
    private int AD_2_VALUE = 20;
    // 打开插页
    private final String AD_3 = "AD_3";
    /**
     * Percent roll for the second interstitial on the getReward1, match and head panels.
     */
    private int AD_3_VALUE = 20;
    // 打开插页
    private final String AD_4 = "AD_4";
    /**
     * Percent roll for the second interstitial on the character, work and weapon panels.
     */
    private int AD_4_VALUE = 20;
    // 打开插页
    private final String AD_5 = "AD_5";
    /**
     * Percent roll for the second interstitial on the eggs, quality and skill panels. It is
     * static, unlike most of the other values.
     */
    public static int AD_5_VALUE = 20;
    // 开始比赛后 定时插屏
    private final String AD_6 = "AD_6";
    /**
     * Percent roll made on each in-match timer tick before the third interstitial is requested.
     */
    private int AD_6_VALUE = 15;
    // 开始比赛后 定时插屏 时间间隔
    private final String AD_7 = "AD_7";
    /**
     * Seconds between in-match timer ticks, multiplied by 1000 when posted. The config parser
     * replaces results of zero or below with 90.
     */
    private int AD_7_VALUE = 90;
    private final String AD_8 = "AD_8";
    /**
     * Set from the AD_8 config entry like the others. A switched-off entry makes it 0.
     */
    public static int AD_8_VALUE = 10;
    // 退出时 自动触发全屏视频
    private final String AD_9 = "AD_9";
    /**
     * Percent roll in exitGame for requesting the full video before the SDK quit call.
     */
    private int AD_9_VALUE = 5;
    // 返回退出触发 显示激励视频2
    private final String AD_10 = "AD_10";
    /**
     * Percent roll on a back-key press for trying the exit reward video before quitting.
     */
    private int AD_10_VALUE = 5;
    // 控制feed广告显隐
    private final String AD_11 = "AD_11";
    /**
     * Percent roll applied to each request to show the feed. Hide requests skip the roll.
     */
    private int AD_11_VALUE = 100;
    // 控制banner广告显隐
    private final String AD_12 = "AD_12";
    /**
     * Percent roll applied to each request to show the banner.
     */
    private int AD_12_VALUE = 100;
    // 开关广告
    private final String AD_13 = "AD_13";
    /**
     * Not a percentage. A value of exactly 1 makes setBannerShow, setFeedShow and setFeedShowIcon
     * return at once, leaving all three slots as they are.
     */
    private int AD_13_VALUE = 0;

    private static final String TAG = GameMainActivity.class.getSimpleName();
    /**
     * JSON keys read from each object in the customEvents array.
     */
    private static final String EVENT_SWITCH = "eventSwitch";
    private static final String EVENT_ID = "eventId";
    private static final String EVENT_VALUE = "eventValue";

    /**
     * mGameMainActivity is set before any SDK or ad call because the listeners and static helpers
     * used below reach the activity only through it. A newer instance replaces the reference held
     * by an older one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGameMainActivity = this;
        HNCUnionSDK.onMainActivityCreate(mGameMainActivity);
        // Each customEvents entry whose eventId matches a case overwrites that field. Until
        // onSuccess runs, the initial field values apply, so rolls made earlier use the defaults.
        requestCustomData(GameMainActivity.this, new IHNCustomListener() {
            @Override
            public void onSuccess(String customJson) {
                Log.i(TAG, "custom data str : " + customJson);
                // Null or empty JSON text skips parsing entirely and leaves every value at its
                // current setting.
                if (!TextUtils.isEmpty(customJson)) {
                    try {
                        JSONObject customObj = new JSONObject(customJson);
                        // optJSONArray returns null when customEvents is missing or not an array,
                        // and in that case no field changes.
                        JSONArray customEvents = customObj.optJSONArray("customEvents");
                        if (null != customEvents) {
                            JSONObject item;
                            // The whole loop sits in one try. A non-numeric eventValue or a
                            // non-object entry throws, prints the stack trace and leaves every
                            // later entry unapplied, while earlier entries keep their new values.
                            for (int i = 0; i < customEvents.length(); i++) {
                                item = customEvents.getJSONObject(i);
                                // optBoolean gives false when eventSwitch is missing, which for
                                // most ids zeroes the field.
                                boolean eventSwitch = item.optBoolean(EVENT_SWITCH);
                                String eventId = item.optString(EVENT_ID);
                                // Most cases follow one pattern. With the switch on, the
                                // eventValue text is parsed as an int, falling back to the current
                                // value when the key is absent. With the switch off, the value
                                // becomes 0, and randomSuccessRate always fails on 0. Example:
                                // eventId AD_0, eventSwitch true and eventValue 35 set AD_0_VALUE
                                // to 35. An eventId that matches no case is skipped.
                                switch (eventId) {
                                    case AD_0:  // 结算界面 全屏视频概率
                                        if (eventSwitch) {
                                            String eventValue = item.optString(
                                                    EVENT_VALUE, String.valueOf(AD_0_VALUE));
                                            AD_0_VALUE = Integer.parseInt(eventValue);
                                        } else {
                                            AD_0_VALUE = 0;
                                        }
                                        break;
                                    case AD_1:  // 打开插页
                                        if (eventSwitch) {
                                            String eventValue = item.optString(
                                                    EVENT_VALUE, String.valueOf(AD_1_VALUE));
                                            AD_1_VALUE = Integer.parseInt(eventValue);
                                        } else {
                                            AD_1_VALUE = 0;
                                        }
                                        break;
                                    case AD_2:  // 打开插页
                                        if (eventSwitch) {
                                            String eventValue = item.optString(
                                                    EVENT_VALUE, String.valueOf(AD_2_VALUE));
                                            AD_2_VALUE = Integer.parseInt(eventValue);
                                        } else {
                                            AD_2_VALUE = 0;
                                        }
                                        break;
                                    case AD_3:  // 打开插页
                                        if (eventSwitch) {
                                            String eventValue = item.optString(
                                                    EVENT_VALUE, String.valueOf(AD_3_VALUE));
                                            AD_3_VALUE = Integer.parseInt(eventValue);
                                        } else {
                                            AD_3_VALUE = 0;
                                        }
                                        break;
                                    case AD_4:  // 打开插页
                                        if (eventSwitch) {
                                            String eventValue = item.optString(
                                                    EVENT_VALUE, String.valueOf(AD_4_VALUE));
                                            AD_4_VALUE = Integer.parseInt(eventValue);
                                        } else {
                                            AD_4_VALUE = 0;
                                        }
                                        break;
                                    case AD_5:  // 打开插页
                                        if (eventSwitch) {
                                            String eventValue = item.optString(
                                                    EVENT_VALUE, String.valueOf(AD_5_VALUE));
                                            AD_5_VALUE = Integer.parseInt(eventValue);
                                        } else {
                                            AD_5_VALUE = 0;
                                        }
                                        break;
                                    case AD_6:  // 开始比赛后 定时触发插屏
                                        if (eventSwitch) {
                                            String eventValue = item.optString(
                                                    EVENT_VALUE, String.valueOf(AD_6_VALUE));
                                            AD_6_VALUE = Integer.parseInt(eventValue);
                                        } else {
                                            AD_6_VALUE = 0;
                                        }
                                        break;
                                    // AD_7 differs from the rest. A switched-off entry keeps the
                                    // current interval instead of zeroing it, and any result of 0
                                    // or less, for example eventValue -5, falls back to 90
                                    // seconds.
                                    case AD_7:  // 开始比赛后 定时触发插屏 时间间隔
                                        if (eventSwitch) {
                                            String eventValue = item.optString(
                                                    EVENT_VALUE, String.valueOf(AD_7_VALUE));
                                            AD_7_VALUE = Integer.parseInt(eventValue);
                                        }
                                        if (AD_7_VALUE <= 0) {
                                            AD_7_VALUE = 90;
                                        }
                                        break;
                                    case AD_8:
                                        if (eventSwitch) {
                                            String eventValue = item.optString(
                                                    EVENT_VALUE, String.valueOf(AD_8_VALUE));
                                            AD_8_VALUE = Integer.parseInt(eventValue);
                                        } else {
                                            AD_8_VALUE = 0;
                                        }
                                        break;
                                    case AD_9:  // 退出时 自动触发全屏视频
                                        if (eventSwitch) {
                                            String eventValue = item.optString(
                                                    EVENT_VALUE, String.valueOf(AD_9_VALUE));
                                            AD_9_VALUE = Integer.parseInt(eventValue);
                                        } else {
                                            AD_9_VALUE = 0;
                                        }
                                        break;
                                    case AD_10:  // 返回退出触发 显示激励视频2
                                        if (eventSwitch) {
                                            String eventValue = item.optString(
                                                    EVENT_VALUE, String.valueOf(AD_10_VALUE));
                                            AD_10_VALUE = Integer.parseInt(eventValue);
                                        } else {
                                            AD_10_VALUE = 0;
                                        }
                                        break;
                                    case AD_11:  // 控制feed广告显隐
                                        if (eventSwitch) {
                                            String eventValue = item.optString(
                                                    EVENT_VALUE, String.valueOf(AD_11_VALUE));
                                            AD_11_VALUE = Integer.parseInt(eventValue);
                                        } else {
                                            AD_11_VALUE = 0;
                                        }
                                        break;
                                    case AD_12:  // 控制banner广告显隐
                                        if (eventSwitch) {
                                            String eventValue = item.optString(
                                                    EVENT_VALUE, String.valueOf(AD_12_VALUE));
                                            AD_12_VALUE = Integer.parseInt(eventValue);
                                        } else {
                                            AD_12_VALUE = 0;
                                        }
                                        break;
                                    // An AD_13 value of 1 turns off banner and feed changes. Any
                                    // other value, including the 0 set when the switch is off,
                                    // leaves them active.
                                    case AD_13:  // 开关广告
                                        if (eventSwitch) {
                                            String eventValue = item.optString(
                                                    EVENT_VALUE, String.valueOf(AD_13_VALUE));
                                            AD_13_VALUE = Integer.parseInt(eventValue);
                                        } else {
                                            AD_13_VALUE = 0;
                                        }
                                        break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // A failed config fetch is only logged, and the default values stay in effect.
            @Override
            public void onFail(String errMsg) {
                Log.i(TAG, errMsg);
            }
        });
        // initAd must run before the setFeedShowIcon call below. Otherwise feedAdIcon is still
        // null and only the flag would be stored.
        initAd();
        login();

        // 页面注册后主动打开Feed图标广告
        setFeedShowIcon(true);
    }

    /**
     * 随机成功率
     */
    static boolean randomSuccessRate(int successRate) {
        // The draw is uniform over 1 to 100: Math.random is in [0,1), so times 100 plus 1
        // truncates to an integer from 1 to 100. It succeeds when the draw is at most successRate,
        // which gives a successRate percent chance. Example: a rate of 20 succeeds on draws 1 to
        // 20, and a rate of 100 succeeds on every draw. Rates of 0 or below, or above 100, fail
        // without drawing.
        if (successRate > 0 && successRate <= 100) {
            int result = (int) (Math.random() * 100 + 1);
            Ut.logD("传入的成功概率是：" + successRate + ", 算是的结果为：" + result);
            return successRate >= result;
        } else {
            return false;
        }
    }

    /**
     * Passes the request and listener straight to the SDK, so static code can fetch the remote
     * config too.
     */
    public static void requestCustomData(Activity activity, IHNCustomListener listener) {
        HNCUnionSDK.requestCustomData(activity, listener);
    }

    /**
     * Each slot is built only while its field is null, so calling this again keeps existing slots
     * and listeners. The interstitial, reward and full-video slots start loading at once. The
     * banner and both feeds load only when first asked to show.
     */
    public void initAd() {
        if (bannerAd == null) {
            bannerAd = new HNAd(
                    this,
                    new IHNAdListener() {
                        // Counts banner failures. After six scheduled retries, further failures
                        // are only logged, and nothing in this listener resets the counter.
                        private int reload = 0;

                        @Override
                        public void onAdShow() {
                            Log.i(TAG, "banner onAdShow");
                        }

                        @Override
                        public void onAdFailed(HNAdError hnAdError) {
                            Log.i(TAG, "banner onAdFailed: " + hnAdError.toString());
                            if (reload < 6) {
                                reload++;
                                // The retry runs 15 seconds later through setBannerShow, so it
                                // still passes the AD_13 gate and the AD_12 roll.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setBannerShow(true);
                                    }
                                }, 15 * 1000);
                            }
                        }

                        @Override
                        public void onAdReady() {
                            Log.i(TAG, "banner onAdReady");
                            // Reapplies the last requested visibility now that the banner can be
                            // shown. Because this goes back through setBannerShow, a show request
                            // is rolled against AD_12 a second time.
                            setBannerShow(mBannerIsShow);
                        }

                        @Override
                        public void onAdClick() {
                            Log.i(TAG, "banner onAdClick");
                            // After a click, the banner is requested again 15 seconds later.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setBannerShow(true);
                                }
                            }, 15 * 1000);
                        }

                        @Override
                        public void onAdDismissed() {
                            Log.i(TAG, "banner onAdDismissed");
                            // A dismissed banner counts as hidden until the request 30 seconds
                            // later, which again goes through the AD_12 roll.
                            mBannerIsShow = false;
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setBannerShow(true);
                                }
                            }, 30 * 1000);
                        }

                        @Override
                        public void onAdReward() {
                            Log.i(TAG, "banner onAdReward");
                        }
                    },
                    HNAdType.BANNER
            );
        }
        if (interstitialAd == null) {
            interstitialAd = new HNAd(
                    this,
                    new IHNAdListener() {
                        @Override
                        public void onAdShow() {
                            Log.i(TAG, "interstitial onAdShow");
                            isShowInter = true;
                        }

                        @Override
                        public void onAdFailed(HNAdError hnAdError) {
                            // Failure clears the shared flag but schedules no reload. The next
                            // load starts only when a show helper finds this slot not ready.
                            Log.i(TAG, "interstitial onAdFailed: " + hnAdError.toString());
                            isShowInter = false;
                        }

                        @Override
                        public void onAdReady() {
                            Log.i(TAG, "interstitial onAdReady");
                        }

                        @Override
                        public void onAdClick() {
                            Log.i(TAG, "interstitial onAdClick");
                        }

                        @Override
                        public void onAdDismissed() {
                            Log.i(TAG, "interstitial onAdDismissed");
                            isShowInter = false;
                            // Reloading on dismissal lets the next showInterstitialAd call find
                            // the slot ready, instead of only starting a load.
                            if (interstitialAd != null) {
                                interstitialAd.loadAd("1000003873");
                            }
                        }

                        @Override
                        public void onAdReward() {
                            Log.i(TAG, "interstitial onAdReward");
                        }
                    },
                    HNAdType.INTERSTITIAL
            );
            // Initial load, so the first show request can succeed.
            interstitialAd.loadAd("1000003873");
        }
        if (interstitialAd2 == null) {
            interstitialAd2 = new HNAd(
                    this,
                    new IHNAdListener() {
                        @Override
                        public void onAdShow() {
                            Log.i(TAG, "interstitial2 onAdShow");
                            isShowInter = true;
                        }

                        @Override
                        public void onAdFailed(HNAdError hnAdError) {
                            Log.i(TAG, "interstitial2 onAdFailed: " + hnAdError.toString());
                            isShowInter = false;
                        }

                        @Override
                        public void onAdReady() {
                            Log.i(TAG, "interstitial2 onAdReady");
                        }

                        @Override
                        public void onAdClick() {
                            Log.i(TAG, "interstitial2 onAdClick");
                        }

                        @Override
                        public void onAdDismissed() {
                            Log.i(TAG, "interstitial2 onAdDismissed");
                            isShowInter = false;
                            // Same reload-on-dismiss rule as the first interstitial, with this
                            // slot's own id.
                            if (interstitialAd2 != null) {
                                interstitialAd2.loadAd("1000003887");
                            }
                        }

                        @Override
                        public void onAdReward() {
                            Log.i(TAG, "interstitial2 onAdReward");
                        }
                    },
                    HNAdType.INTERSTITIAL
            );
            interstitialAd2.loadAd("1000003887");
        }
        if (interstitialAd3 == null) {
            interstitialAd3 = new HNAd(
                    this,
                    new IHNAdListener() {
                        @Override
                        public void onAdShow() {
                            Log.i(TAG, "interstitial3 onAdShow");
                            isShowInter = true;
                        }

                        @Override
                        public void onAdFailed(HNAdError hnAdError) {
                            Log.i(TAG, "interstitial3 onAdFailed: " + hnAdError.toString());
                            isShowInter = false;
                        }

                        @Override
                        public void onAdReady() {
                            Log.i(TAG, "interstitial3 onAdReady");
                        }

                        @Override
                        public void onAdClick() {
                            Log.i(TAG, "interstitial3 onAdClick");
                        }

                        @Override
                        public void onAdDismissed() {
                            Log.i(TAG, "interstitial3 onAdDismissed");
                            isShowInter = false;
                            // Reloaded on dismissal. This is the slot the in-match timer requests.
                            if (interstitialAd3 != null) {
                                interstitialAd3.loadAd("1000003886");
                            }
                        }

                        @Override
                        public void onAdReward() {
                            Log.i(TAG, "interstitial3 onAdReward");
                        }
                    },
                    HNAdType.INTERSTITIAL
            );
            interstitialAd3.loadAd("1000003886");
        }
        if (rewardVideoAd == null) {
            rewardVideoAd = new HNAd(
                    this,
                    new IHNAdListener() {

                        // Whether the current playback earned its reward. onAdReward sets it, and
                        // onAdDismissed consumes and clears it.
                        private boolean isReward;

                        @Override
                        public void onAdShow() {
                            Log.i(TAG, "rewardVideo onAdShow");
                        }

                        @Override
                        public void onAdFailed(HNAdError hnAdError) {
                            // Failures are only logged. The next showRewardVideoAd call finds the
                            // slot not ready, shows the toast and starts a new load.
                            Log.i(TAG, "rewardVideo onAdFailed: " + hnAdError.toString());
                        }

                        @Override
                        public void onAdReady() {
                            Log.i(TAG, "rewardVideo onAdReady");
                        }

                        @Override
                        public void onAdClick() {
                            Log.i(TAG, "rewardVideo onAdClick");
                        }

                        @Override
                        public void onAdDismissed() {
                            Log.i(TAG, "rewardVideo onAdDismissed");
                            // The slot is reloaded first and the outcome reported second. Clearing
                            // the flag afterwards means a later video closed early reports false
                            // rather than a leftover true.
                            if (rewardVideoAd != null) {
                                rewardVideoAd.loadAd("1000003872");
                            }
                            onRewarded(isReward);
                            isReward = false;
                        }

                        @Override
                        public void onAdReward() {
                            Log.i(TAG, "rewardVideo onAdReward");
                            // The reward is recorded here but only reported once the video closes.
                            isReward = true;
                        }
                    },
                    HNAdType.REWARDVIDEO
            );
            rewardVideoAd.loadAd("1000003872");
        }
        if (rewardVideoAdExit == null) {
            rewardVideoAdExit = new HNAd(
                    this,
                    new IHNAdListener() {
                        @Override
                        public void onAdShow() {
                            Log.i(TAG, "rewardVideo2 onAdShow");
                        }

                        @Override
                        public void onAdFailed(HNAdError hnAdError) {
                            Log.i(TAG, "rewardVideo2 onAdFailed: " + hnAdError.toString());
                        }

                        @Override
                        public void onAdReady() {
                            Log.i(TAG, "rewardVideo2 onAdReady");
                        }

                        @Override
                        public void onAdClick() {
                            Log.i(TAG, "rewardVideo2 onAdClick");
                        }

                        @Override
                        public void onAdDismissed() {
                            Log.i(TAG, "rewardVideo2 onAdDismissed");
                            if (rewardVideoAdExit != null) {
                                rewardVideoAdExit.loadAd("1000003889");
                            }
                            // Closing the exit video always continues to exitGame, whether or not
                            // a reward was earned.
                            exitGame();
                        }

                        @Override
                        public void onAdReward() {
                            Log.i(TAG, "rewardVideo2 onAdReward");
                        }
                    },
                    HNAdType.REWARDVIDEO
            );
            rewardVideoAdExit.loadAd("1000003889");
        }
        if (fullVideoAd == null) {
            fullVideoAd = new HNAd(
                    this,
                    new IHNAdListener() {
                        @Override
                        public void onAdShow() {
                            Log.i(TAG, "fullVideo onAdShow");
                        }

                        @Override
                        public void onAdFailed(HNAdError hnAdError) {
                            Log.i(TAG, "fullVideo onAdFailed: " + hnAdError.toString());
                        }

                        @Override
                        public void onAdReady() {
                            Log.i(TAG, "fullVideo onAdReady");
                        }

                        @Override
                        public void onAdClick() {
                            Log.i(TAG, "fullVideo onAdClick");
                        }

                        @Override
                        public void onAdDismissed() {
                            Log.i(TAG, "fullVideo onAdDismissed");
                            // Reloaded on dismissal for the next settlement or exit roll.
                            if (fullVideoAd != null) {
                                fullVideoAd.loadAd("1000003867");
                            }
                        }

                        @Override
                        public void onAdReward() {
                            Log.i(TAG, "rewardVideo onAdReward");
                        }
                    },
                    HNAdType.FULLVIDEO
            );
            fullVideoAd.loadAd("1000003867");
        }
        if (feedAd == null) {
            feedAd = new HNAd(
                    this,
                    new IHNAdListener() {
                        @Override
                        public void onAdShow() {
                            Log.i(TAG, "feed onAdShow");
                        }

                        @Override
                        public void onAdFailed(HNAdError hnAdError) {
                            Log.i(TAG, "feed onAdFailed: " + hnAdError.toString());
                        }

                        @Override
                        public void onAdReady() {
                            Log.i(TAG, "feed onAdReady");
                            // The feed is not loaded in initAd. The first setFeedShow(true)
                            // requests it, and readiness then applies the stored mFeedIsShow,
                            // which rolls AD_11 again for a show.
                            setFeedShow(mFeedIsShow);
                        }

                        @Override
                        public void onAdClick() {
                            Log.i(TAG, "feed onAdClick");
                        }

                        @Override
                        public void onAdDismissed() {
                            Log.i(TAG, "feed onAdDismissed");
                            // Marked hidden so a later onAdReady does not bring the feed back
                            // without a new request.
                            mFeedIsShow = false;
                        }

                        @Override
                        public void onAdReward() {
                            Log.i(TAG, "feed onAdReward");
                        }
                    }, HNAdType.FEED
            );
        }
        if (feedAdIcon == null) {
            feedAdIcon = new HNAd(
                    this,
                    new IHNAdListener() {
                        @Override
                        public void onAdShow() {
                            Log.i(TAG, "feed2 onAdShow");
                        }

                        @Override
                        public void onAdFailed(HNAdError hnAdError) {
                            Log.i(TAG, "feed2 onAdFailed: " + hnAdError.toString());
                        }

                        @Override
                        public void onAdReady() {
                            Log.i(TAG, "feed2 onAdReady");
                            // Readiness reapplies the flag set in onCreate, which is how the
                            // startup icon request completes once the icon has loaded.
                            setFeedShowIcon(mFeedIsShowIcon);
                        }

                        @Override
                        public void onAdClick() {
                            Log.i(TAG, "feed2 onAdClick");
                        }

                        @Override
                        public void onAdDismissed() {
                            Log.i(TAG, "feed2 onAdDismissed");
                            // Clearing the flag keeps a later onAdReady from showing the icon
                            // again.
                            mFeedIsShowIcon = false;
                            // 45秒后触发比赛中的定时插屏
                            mHandler.removeMessages(SHOW_INT3_TAG);
                            mHandler.sendEmptyMessageDelayed(SHOW_INT3_TAG, 45 * 1000);
                        }

                        @Override
                        public void onAdReward() {
                            Log.i(TAG, "feed2 onAdReward");
                        }
                    }, HNAdType.FEED
            );
        }
    }

    /**
     * Returns whether the video was ready and shown. When it returns false, a toast has been
     * posted and a load started, so the caller can try again later.
     */
    public static boolean showRewardVideoAd() {
        return showReward(mGameMainActivity.rewardVideoAd, "1000003872");
    }

    /**
     * Explicit preload for the main reward video, using the same id as its show path.
     */
    public static void loadRewardVideoAd() {
        if (mGameMainActivity.rewardVideoAd != null) {
            Log.i(TAG, "加载激励视频广告---->");
            mGameMainActivity.rewardVideoAd.loadAd("1000003872");
        }
    }

    /**
     * dispatchKeyEvent uses this return value to decide whether to quit at once or wait for the
     * video to close.
     */
    public static boolean showRewardVideoAd2() {
        return showReward(mGameMainActivity.rewardVideoAdExit, "1000003889");
    }

    public static void loadRewardVideoAd2() {
        if (mGameMainActivity.rewardVideoAdExit != null) {
            Log.i(TAG, "加载激励视频2广告---->");
            mGameMainActivity.rewardVideoAdExit.loadAd("1000003889");
        }
    }

    /**
     * There is no return value: a full video that is not ready is loaded instead of shown, and the
     * caller cannot tell which happened.
     */
    public static void showFullVideoAd() {
        showOrLoad(mGameMainActivity.fullVideoAd, "1000003867");
    }

    public static void loadFullVideoAd() {
        if (mGameMainActivity.fullVideoAd != null) {
            Log.i(TAG, "加载全屏视频广告---->");
            mGameMainActivity.fullVideoAd.loadAd("1000003867");
        }
    }

    /**
     * The three interstitial helpers differ only in slot and id. Each shows its slot when ready
     * and otherwise loads it.
     */
    public static void showInterstitialAd() {
        showOrLoad(mGameMainActivity.interstitialAd, "1000003873");
    }

    public static void showInterstitialAd2() {
        showOrLoad(mGameMainActivity.interstitialAd2, "1000003887");
    }

    public static void showInterstitialAd3() {
        showOrLoad(mGameMainActivity.interstitialAd3, "1000003886");
    }

    /**
     * Shows a full-screen slot that is ready; one that is not ready is loaded for the next time.
     */
    private static void showOrLoad(HNAd ad, String id) {
        // A null ad does nothing. A slot that is not ready is only loaded, so the show request is
        // dropped, not queued, and the ad appears only on a later call.
        if (ad != null) {
            if (ad.isReady()) {
                Log.i(TAG, "展示广告---->" + id);
                ad.showAd(id);
            } else {
                ad.loadAd(id);
            }
        }
    }

    /**
     * Shows a reward video that is ready. Otherwise it tells the player that there is no ad yet,
     * loads the slot and returns false.
     */
    private static boolean showReward(HNAd ad, String id) {
        // Readiness is read once before showOrLoad, so the returned value matches what showOrLoad
        // does next.
        boolean ready = ad != null && ad.isReady();
        if (!ready) {
            // Only the toast is posted to the UI thread. showOrLoad runs on the caller's thread.
            mGameMainActivity.runOnUiThread(new GameMainActivity$12());
        }
        showOrLoad(ad, id);
        return ready;
    }

    /**
     * Calls showAd on the banner with its id. setBannerShow takes this path when the banner is not
     * ready.
     */
    public static void loadBanner() {
        if (mGameMainActivity.bannerAd != null) {
            Log.i(TAG, "展示banner---->");
            mGameMainActivity.bannerAd.showAd("1000003869");
        }
    }

    /**
     * A failed roll changes nothing, not even mBannerIsShow. The flag is stored before the null
     * check, so onAdReady can apply it once a slot exists. Example: with AD_12 at 100 every show
     * request passes, and with 40 about four show requests in ten take effect.
     */
    public static void setBannerShow(boolean isShow) {
        // Only show requests pass through the AD_12 roll; a hide request always applies.
        if (mGameMainActivity.AD_13_VALUE == 1) {
            Log.i(TAG, "p13：" + mGameMainActivity.AD_13_VALUE);
            return;
        }
        if (!isShow || randomSuccessRate(mGameMainActivity.AD_12_VALUE)) {
            mGameMainActivity.mBannerIsShow = isShow;
            if (mGameMainActivity.bannerAd != null) {
                Log.i(TAG, "设置banner广告Visibility：" + isShow);
                if (isShow) {
                    // A show request for a banner that is not ready goes to loadBanner instead of
                    // setVisibility. The later onAdReady calls back into this method with the
                    // stored flag.
                    if (mGameMainActivity.bannerAd.isReady()) {
                        mGameMainActivity.bannerAd.setVisibility(true);
                    } else {
                        loadBanner();
                    }
                } else {
                    mGameMainActivity.bannerAd.setVisibility(false);
                }
            }
        }
    }

    /**
     * Calls showAd, as loadBanner does. setFeedShow uses it when the feed is not ready.
     */
    public static void loadFeedAd() {
        Log.i(TAG, "加载feed广告---->");
        if (mGameMainActivity.feedAd != null) {
            mGameMainActivity.feedAd.showAd("1000003888");
        }
    }

    /**
     * Same as loadFeedAd, for the icon feed slot. setFeedShowIcon uses it.
     */
    public static void loadFeedAd2() {
        Log.i(TAG, "加载feed广告2---->");
        if (mGameMainActivity.feedAdIcon != null) {
            mGameMainActivity.feedAdIcon.showAd("1000003868");
        }
    }

    /**
     * Same flow as setBannerShow, with AD_11 as the show roll. onHandleInGame calls this together
     * with setBannerShow, and each makes its own roll, so a panel can get a banner without a feed
     * or a feed without a banner.
     */
    public static void setFeedShow(final boolean isShow) {
        if (mGameMainActivity.AD_13_VALUE == 1) {
            Log.i(TAG, "p13：" + mGameMainActivity.AD_13_VALUE);
            return;
        }
        if (!isShow || randomSuccessRate(mGameMainActivity.AD_11_VALUE)) {
            mGameMainActivity.mFeedIsShow = isShow;
            if (mGameMainActivity.feedAd != null) {
                Log.i(TAG, "设置feed广告Visibility：" + isShow);
                if (isShow) {
                    if (mGameMainActivity.feedAd.isReady()) {
                        mGameMainActivity.feedAd.setVisibility(true);
                    } else {
                        loadFeedAd();
                    }
                } else {
                    mGameMainActivity.feedAd.setVisibility(false);
                }
            }
        }
    }

    /**
     * Like setFeedShow, but without a roll: only the AD_13 gate can stop a show request.
     */
    public static void setFeedShowIcon(final boolean isShow) {
        if (mGameMainActivity.AD_13_VALUE == 1) {
            Log.i(TAG, "p13：" + mGameMainActivity.AD_13_VALUE);
            return;
        }
        // The flag is stored even without a slot, so a later onAdReady applies it.
        mGameMainActivity.mFeedIsShowIcon = isShow;
        if (mGameMainActivity.feedAdIcon != null) {
            Log.i(TAG, "设置feed广告2Visibility：" + isShow);
            if (isShow) {
                if (mGameMainActivity.feedAdIcon.isReady()) {
                    mGameMainActivity.feedAdIcon.setVisibility(true);
                } else {
                    loadFeedAd2();
                }
            } else {
                mGameMainActivity.feedAdIcon.setVisibility(false);
            }
        }
    }

    /**
     * 支付
     */
    public static void pay() {
        // Each call gets a new order id from getOrderIdByTime and uses a fixed pay code. Outcomes
        // are only logged, and a cancel does nothing.
        String cpOrderId = getOrderIdByTime();
        String payCode = "test1";
        PayInfo payInfo = new PayInfo();
        payInfo.setCpOrderId(cpOrderId);
        payInfo.setPayCode(payCode);
        HNCUnionSDK.pay(mGameMainActivity, payInfo, new IHNEPayResultListener() {
            @Override
            public void onSuccess(PaymentResultInfo paymentResultInfo) {
                Log.i(TAG, "pay onSuccess " + paymentResultInfo.toString());
            }

            @Override
            public void onFailure(String errMsg) {
                Log.i(TAG, "pay onFailure errMsg=" + errMsg);
            }

            @Override
            public void onCancel() {
                // 用户主动取消支付
            }
        });
    }

    /**
     * 生成商户支付订单号
     */
    public static String getOrderIdByTime() {
        // The id is a 17-character timestamp from year down to milliseconds, followed by five
        // zero-padded random digits, 22 characters in all. nextInt() % 100000 lies in -99999 to
        // 99999, and negating a negative value gives 0 to 99999. Even Integer.MIN_VALUE yields
        // -83648, so the negation cannot overflow. Example: a num of 42 appends 00042.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        SecureRandom random = new SecureRandom();
        int num = random.nextInt() % 100000;
        if (num < 0) {
            num = 0 - num;
        }
        StringBuilder orderIds = new StringBuilder(df.format(new Date()));
        orderIds.append(String.format("%05d", num));
        return orderIds.toString();
    }

    /**
     * 检查遗漏订单并补发
     */
    public static void checkMissingOrders() {
        // The results of the SDK check are only logged. No reward is granted by this code.
        HNCUnionSDK.checkMissingOrders(mGameMainActivity, new IMissingRewardResultListener() {
            @Override
            public void onSuccess(PaymentResultInfo info) {
                Log.i(TAG, "checkMissingOrders " + "onSuccess " + info.toString());
            }

            @Override
            public void onFailure(String errMsg) {
                Log.i(TAG, "checkMissingOrders " + "onFailure errMsg=" + errMsg);
            }
        });
    }

    /**
     * 登录
     */
    public static void login() {
        // Called from onCreate. A null userInfo ends the success callback right after the log
        // line, and failures are only logged.
        HNCUnionSDK.login(mGameMainActivity, new IHNELoginResultListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.i(TAG, "login onSuccess ");
                if (null != userInfo) {
                    Log.i(TAG, userInfo.toString());
                }
                else {
                    return;
                }

                if (!TextUtils.isEmpty(userInfo.getUserId())) {
                    String acid = userInfo.getUserId();
                }
                if (!TextUtils.isEmpty(userInfo.getUserId())) {
                    String user = userInfo.getUserName();
                }
            }

            @Override
            public void onFailure(String errMsg) {
                Log.i(TAG, "login onFailure errMsg=" + errMsg);
            }
        });
    }

    /**
     * 执行退出逻辑
     */
    private void exitGame() {
        // The full video is only requested, not awaited. The quit call follows at once, and a
        // video that is not ready is just loaded.
        if (randomSuccessRate(AD_9_VALUE)) {
            showFullVideoAd();
        }
        Log.i(TAG, "调用退出接口---->");
        // When onQuit fires, the activity finishes and then the process is killed and the VM
        // exited, so nothing after it runs. onCancel leaves the game running with its ads as they
        // were.
        HNCUnionSDK.quit(
                this,
                new IHNQuitResultListener() {
                    @Override
                    public void onQuit() {
                        finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }

                    @Override
                    public void onCancel() {
                    }
                }
        );
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only a back-key down is consumed. Key up and other keys go to super. If the AD_10 roll
        // passes and the exit video is ready, the video plays and its dismissal calls exitGame. If
        // the roll fails, the || skips showRewardVideoAd2, so the exit is immediate and no toast
        // appears. If the roll passes but the video is not ready, the toast is shown, a load
        // starts, and the game still exits. Example: an AD_10 of 5 tries the video on about one
        // press in twenty.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!randomSuccessRate(AD_10_VALUE) || !showRewardVideoAd2()) {
                    exitGame();
                }
                return true;
            }
            return super.dispatchKeyEvent(event);
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * 跳转到SDK的专区页面
     */
    public static void jumpSpecialArea() {
        HNCUnionSDK.jumpSpecialArea(mGameMainActivity);
    }

    /**
     * 上报用户进入游戏信息
     */
    public static void reportUserGameInfoData() {
        // Every field is sent as an empty string, and this helper takes no role data from callers.
        Map<String, String> userGameInfoData = new HashMap<>();
        userGameInfoData.put("roleId", "");
        userGameInfoData.put("roleName", "");
        userGameInfoData.put("roleLevel", "");
        userGameInfoData.put("areaId", "");
        userGameInfoData.put("areaName", "");
        userGameInfoData.put("chapter", "");
        userGameInfoData.put("combatValue", "");
        userGameInfoData.put("pointValue", "");
        HNCUnionSDK.reportUserGameInfoData(mGameMainActivity, userGameInfoData);
    }

    /**
     * 根据事件ID上报自定义事件
     */
    public static void onEvent(String eventId) {
        HNCUnionSDK.onEvent(mGameMainActivity, eventId);
    }

    /**
     * 根据事件ID和用户行为信息上报自定义事件
     */
    public static void onEventObject(String eventId) {
        // Attaches a fixed one-entry map, ss set to 1, for every event id.
        Map<String, String> eventValueMap = new HashMap<>();
        eventValueMap.put("ss", "1");
        HNCUnionSDK.onEventObject(mGameMainActivity, eventId, eventValueMap);
    }


    /**
     * 根据事件ID、用户行为信息、用户行为事件触发频次来上报自定义事件
     */
    public static void onEventValue(String eventId, int value) {
        // Sends an empty attribute map along with the caller's count.
        HashMap<String, String> eventValueMap = new HashMap<>();
        HNCUnionSDK.onEventValue(mGameMainActivity, eventId, eventValueMap, value);
    }

    /**
     * 查询订购关系
     */
    public static void querySubscriptionStatus() {
        HNCUnionSDK.querySubscriptionStatus(mGameMainActivity, new IHNQuerySubsResultListener() {
            @Override
            public void onSuccess(List<EPSubscriptionInfo> subsInfos) {
                if (null != subsInfos) {
                    for (int i = 0; i < subsInfos.size(); i++) {
                        EPSubscriptionInfo subsInfo = subsInfos.get(i);
                        String code = subsInfo.getPayCode();
                        boolean isValid = subsInfo.isSubsValid();
                        String purTime = subsInfo.getPurchaseTime();
                        String expirationDate = subsInfo.getExpirationDate();
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                Log.i(TAG, errMsg);
                // 查询失败
            }
        });
    }

    /**
     * 查询订购记录
     */
    public static void querySubscriptionRecords() {
        HNCUnionSDK.querySubscriptionRecords(mGameMainActivity, new IHNQuerySubsResultListener() {
            @Override
            public void onSuccess(List<EPSubscriptionInfo> subsInfos) {
                if (null != subsInfos) {
                    for (int i = 0; i < subsInfos.size(); i++) {
                        EPSubscriptionInfo subsInfo = subsInfos.get(i);
                        String code = subsInfo.getPayCode();
                        String purTime = subsInfo.getPurchaseTime();
                        String expirationDate = subsInfo.getExpirationDate();
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                Log.i(TAG, errMsg);
                // 查询失败
            }
        });
    }

    /**
     * The lifecycle methods below share one pattern: super first, then the SDK, then each non-null
     * slot in a fixed order (banner, three interstitials, two reward videos, full video, two
     * feeds). A slot added to initAd has to be added to each of these methods as well.
     */
    @Override
    protected void onStart() {
        super.onStart();
        HNCUnionSDK.onStart(this);
        if (bannerAd != null) {
            bannerAd.onStart();
        }
        if (interstitialAd != null) {
            interstitialAd.onStart();
        }
        if (interstitialAd2 != null) {
            interstitialAd2.onStart();
        }
        if (interstitialAd3 != null) {
            interstitialAd3.onStart();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onStart();
        }
        if (rewardVideoAdExit != null) {
            rewardVideoAdExit.onStart();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onStart();
        }
        if (feedAd != null) {
            feedAd.onStart();
        }
        if (feedAdIcon != null) {
            feedAdIcon.onStart();
        }
    }

    /**
     * Same order as onStart. A restart reaches the SDK and every slot.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        HNCUnionSDK.onRestart(this);
        if (bannerAd != null) {
            bannerAd.onRestart();
        }
        if (interstitialAd != null) {
            interstitialAd.onRestart();
        }
        if (interstitialAd2 != null) {
            interstitialAd2.onRestart();
        }
        if (interstitialAd3 != null) {
            interstitialAd3.onRestart();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onRestart();
        }
        if (rewardVideoAdExit != null) {
            rewardVideoAdExit.onRestart();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onRestart();
        }
        if (feedAd != null) {
            feedAd.onRestart();
        }
        if (feedAdIcon != null) {
            feedAdIcon.onRestart();
        }
    }

    /**
     * Resume reaches the SDK before the slots, the same order onPause uses.
     */
    @Override
    protected void onResume() {
        super.onResume();
        HNCUnionSDK.onResume(this);
        if (bannerAd != null) {
            bannerAd.onResume();
        }
        if (interstitialAd != null) {
            interstitialAd.onResume();
        }
        if (interstitialAd2 != null) {
            interstitialAd2.onResume();
        }
        if (interstitialAd3 != null) {
            interstitialAd3.onResume();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onResume();
        }
        if (rewardVideoAdExit != null) {
            rewardVideoAdExit.onResume();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onResume();
        }
        if (feedAd != null) {
            feedAd.onResume();
        }
        if (feedAdIcon != null) {
            feedAdIcon.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        HNCUnionSDK.onPause(this);
        if (bannerAd != null) {
            bannerAd.onPause();
        }
        if (interstitialAd != null) {
            interstitialAd.onPause();
        }
        if (interstitialAd2 != null) {
            interstitialAd2.onPause();
        }
        if (interstitialAd3 != null) {
            interstitialAd3.onPause();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onPause();
        }
        if (rewardVideoAdExit != null) {
            rewardVideoAdExit.onPause();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onPause();
        }
        if (feedAd != null) {
            feedAd.onPause();
        }
        if (feedAdIcon != null) {
            feedAdIcon.onPause();
        }
    }

    /**
     * Stop follows the onStart order. Pending handler messages are not cleared here, so banner
     * retries and timer ticks can still fire while stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        HNCUnionSDK.onStop(this);
        if (bannerAd != null) {
            bannerAd.onStop();
        }
        if (interstitialAd != null) {
            interstitialAd.onStop();
        }
        if (interstitialAd2 != null) {
            interstitialAd2.onStop();
        }
        if (interstitialAd3 != null) {
            interstitialAd3.onStop();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onStop();
        }
        if (rewardVideoAdExit != null) {
            rewardVideoAdExit.onStop();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onStop();
        }
        if (feedAd != null) {
            feedAd.onStop();
        }
        if (feedAdIcon != null) {
            feedAdIcon.onStop();
        }
    }

    /**
     * The order differs from the other lifecycle methods: the SDK comes first, handler work is
     * cleared before the slots are destroyed, and super runs last.
     */
    @Override
    protected void onDestroy() {
        HNCUnionSDK.onDestroy(this);
        // Dropping every pending message and runnable prevents a banner retry, an icon request or
        // an in-match tick from touching slots after they are destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (bannerAd != null) {
            bannerAd.onDestroy();
        }
        if (interstitialAd != null) {
            interstitialAd.onDestroy();
        }
        if (interstitialAd2 != null) {
            interstitialAd2.onDestroy();
        }
        if (interstitialAd3 != null) {
            interstitialAd3.onDestroy();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onDestroy();
        }
        if (rewardVideoAdExit != null) {
            rewardVideoAdExit.onDestroy();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onDestroy();
        }
        if (feedAd != null) {
            feedAd.onDestroy();
        }
        if (feedAdIcon != null) {
            feedAdIcon.onDestroy();
        }
        // super.onDestroy runs last, after every slot has been torn down.
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HNCUnionSDK.onNewIntent(this, intent);
        if (bannerAd != null) {
            bannerAd.onNewIntent(intent);
        }
        if (interstitialAd != null) {
            interstitialAd.onNewIntent(intent);
        }
        if (interstitialAd2 != null) {
            interstitialAd2.onNewIntent(intent);
        }
        if (interstitialAd3 != null) {
            interstitialAd3.onNewIntent(intent);
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onNewIntent(intent);
        }
        if (rewardVideoAdExit != null) {
            rewardVideoAdExit.onNewIntent(intent);
        }
        if (fullVideoAd != null) {
            fullVideoAd.onNewIntent(intent);
        }
        if (feedAd != null) {
            feedAd.onNewIntent(intent);
        }
        if (feedAdIcon != null) {
            feedAdIcon.onNewIntent(intent);
        }
    }

    /**
     * There is no SDK call here; only the slots receive the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (bannerAd != null) {
            bannerAd.onSaveInstanceState(outState);
        }
        if (interstitialAd != null) {
            interstitialAd.onSaveInstanceState(outState);
        }
        if (interstitialAd2 != null) {
            interstitialAd2.onSaveInstanceState(outState);
        }
        if (interstitialAd3 != null) {
            interstitialAd3.onSaveInstanceState(outState);
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onSaveInstanceState(outState);
        }
        if (rewardVideoAdExit != null) {
            rewardVideoAdExit.onSaveInstanceState(outState);
        }
        if (fullVideoAd != null) {
            fullVideoAd.onSaveInstanceState(outState);
        }
        if (feedAd != null) {
            feedAd.onSaveInstanceState(outState);
        }
        if (feedAdIcon != null) {
            feedAdIcon.onSaveInstanceState(outState);
        }
    }

    /**
     * Configuration changes go to the SDK and then to every slot.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HNCUnionSDK.onConfigurationChanged(this, newConfig);
        if (bannerAd != null) {
            bannerAd.onConfigurationChanged(newConfig);
        }
        if (interstitialAd != null) {
            interstitialAd.onConfigurationChanged(newConfig);
        }
        if (interstitialAd2 != null) {
            interstitialAd2.onConfigurationChanged(newConfig);
        }
        if (interstitialAd3 != null) {
            interstitialAd3.onConfigurationChanged(newConfig);
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onConfigurationChanged(newConfig);
        }
        if (rewardVideoAdExit != null) {
            rewardVideoAdExit.onConfigurationChanged(newConfig);
        }
        if (fullVideoAd != null) {
            fullVideoAd.onConfigurationChanged(newConfig);
        }
        if (feedAd != null) {
            feedAd.onConfigurationChanged(newConfig);
        }
        if (feedAdIcon != null) {
            feedAdIcon.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Activity results and permission results go only to the SDK, not to the ad slots.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        HNCUnionSDK.onActivityResult(this, requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HNCUnionSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Get metadata from the Application. Returns defaultValue when the value is missing or empty.
     */
    public static String getMetaDataFromApplication(Context ctx, String key, String defaultValue) {
        // Empty is returned when ctx is null, the key is empty, or any lookup throws. A missing
        // metaData bundle gives the default value.
        String result = "";
        // Example: an Integer value of 3 comes back as 3 through String.valueOf, and a Boolean
        // true comes back as true. An absent key or an empty String gives defaultValue.
        if (ctx != null && !TextUtils.isEmpty(key)) {
            try {
                PackageManager packageManager = ctx.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    Object value = applicationInfo.metaData == null ? null : applicationInfo.metaData.get(key);
                    // Only a null value or an empty String falls back to the default. A non-String
                    // value is always converted, even when it is 0 or false.
                    if (value == null || (value instanceof String && ((String) value).isEmpty())) {
                        return defaultValue;
                    }
                    result = String.valueOf(value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Message codes for mHandler. SHOW_INT3_TAG drives the in-match interstitial timer, and
     * SHOW_ICON_TAG requests the feed icon again.
     */
    private static final int SHOW_INT3_TAG = 10003;
    private static final int SHOW_ICON_TAG = 10004;
    /**
     * Main-thread handler for the in-match interstitial timer, the feed icon and the banner
     * retries, all cleared on destroy. Messages posted here run on the UI thread, so they may
     * touch ad views directly.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_INT3_TAG:
                    // The timer re-arms itself. While mInGame is true, each tick rolls AD_6 for
                    // the third interstitial and posts the next tick AD_7 seconds later, so 90
                    // gives 90000 ms. Once mInGame is false, the message is consumed without a new
                    // post, which ends the chain.
                    if (mInGame) {
                        if (randomSuccessRate(AD_6_VALUE)) {
                            showInterstitialAd3();
                        }
                        mHandler.sendEmptyMessageDelayed(SHOW_INT3_TAG, AD_7_VALUE * 1000);
                    }
                    break;
                case SHOW_ICON_TAG:
                    // This goes through setFeedShowIcon, so the AD_13 gate still applies.
                    setFeedShowIcon(true);
                    break;
            }
        }
    };

    /**
     * Dispatches on the view id the game reports, after the superclass has handled it. Most panels
     * follow one pattern: on show, an interstitial request, rolled or not, plus feed and banner
     * show requests; on hide, feed and banner hide requests. Ids that match no branch are ignored.
     */
    @Override
    public void onHandleInGame(String viewId, boolean isShow) {
        super.onHandleInGame(viewId, isShow);
        // pausePanel and slifePanel request the first interstitial with no roll each time they
        // open.
        if ("pausePanel".equals(viewId)) {
            if (isShow) {
                showInterstitialAd();
                setFeedShow(true);
                setBannerShow(true);
            } else {
                setFeedShow(false);
                setBannerShow(false);
            }
        } else if ("slifePanel".equals(viewId)) {
            if (isShow) {
                showInterstitialAd();
                setFeedShow(true);
                setBannerShow(true);
            } else {
                setFeedShow(false);
                setBannerShow(false);
            }
        } else if ("roughtSettlePanel".equals(viewId)) {
            if (isShow) {
                // The settlement panel requests exactly one of two ads: AD_0 picks the full video,
                // otherwise the first interstitial. Example: an AD_0 of 20 gives the full video
                // about one time in five.
                if (randomSuccessRate(AD_0_VALUE)) {
                    showFullVideoAd();
                } else {
                    showInterstitialAd();
                }
                setFeedShow(true);
                setBannerShow(true);
            } else {
                setFeedShow(false);
                setBannerShow(false);
            }
        } else if ("winPanel".equals(viewId)) {
            if (isShow) {
                showInterstitialAd();
                setFeedShow(true);
                setBannerShow(true);
            } else {
                setFeedShow(false);
                setBannerShow(false);
            }
        } else if ("coinGiftPanel".equals(viewId)) {
            if (isShow) {
                // The gift panels roll AD_1 for the second interstitial, and feed and banner are
                // requested either way.
                if (randomSuccessRate(AD_1_VALUE)) {
                    showInterstitialAd2();
                }
                setFeedShow(true);
                setBannerShow(true);
            } else {
                setFeedShow(false);
                setBannerShow(false);
            }
        } else if ("diaGiftPanel".equals(viewId)) {
            if (isShow) {
                if (randomSuccessRate(AD_1_VALUE)) {
                    showInterstitialAd2();
                }
                setFeedShow(true);
                setBannerShow(true);
            } else {
                setFeedShow(false);
                setBannerShow(false);
            }
        } else if ("trialPanel".equals(viewId)) {
            // trialPanel requests the second interstitial with no roll. It has no hide branch, so
            // closing it leaves feed and banner as they were.
            if (isShow) {
                showInterstitialAd2();
            }
        } else if ("signPanel".equals(viewId)) {
            if (isShow) {
                setFeedShow(true);
                setBannerShow(true);
            } else {
                setFeedShow(false);
                setBannerShow(false);
            }
        } else if ("btn_ui_sign".equals(viewId)) {
            // The button ids ignore isShow, so every report of these buttons rolls AD_2.
            if (randomSuccessRate(AD_2_VALUE)) {
                showInterstitialAd2();
            }
        } else if ("btn_ui_lucky".equals(viewId)) {
            if (randomSuccessRate(AD_2_VALUE)) {
                showInterstitialAd2();
            }
        } else if ("btn_ui_reward".equals(viewId)) {
            if (randomSuccessRate(AD_2_VALUE)) {
                showInterstitialAd2();
            }
        } else if ("getReward1Panel".equals(viewId)) {
            if (isShow) {
                // getReward1Panel, like the character, work, weapon, head, eggs and quality
                // panels, only acts on show and leaves feed and banner alone.
                if (randomSuccessRate(AD_3_VALUE)) {
                    showInterstitialAd2();
                }
            }
        } else if ("matchPanel".equals(viewId)) {
            // matchPanel rolls AD_3, like getReward1Panel and headPanel, and also toggles feed and
            // banner.
            if (isShow) {
                if (randomSuccessRate(AD_3_VALUE)) {
                    showInterstitialAd2();
                }
                setFeedShow(true);
                setBannerShow(true);
            } else {
                setFeedShow(false);
                setBannerShow(false);
            }
        } else if ("characterPanel".equals(viewId)) {
            if (isShow) {
                // AD_4 governs the character, work and weapon panels.
                if (randomSuccessRate(AD_4_VALUE)) {
                    showInterstitialAd2();
                }
            }
        } else if ("workPanel".equals(viewId)) {
            if (isShow) {
                if (randomSuccessRate(AD_4_VALUE)) {
                    showInterstitialAd2();
                }
            }
        } else if ("weaponPanel".equals(viewId)) {
            if (isShow) {
                if (randomSuccessRate(AD_4_VALUE)) {
                    showInterstitialAd2();
                }
            }
        } else if ("headPanel".equals(viewId)) {
            if (isShow) {
                if (randomSuccessRate(AD_3_VALUE)) {
                    showInterstitialAd2();
                }
            }
        } else if ("eggsPanel".equals(viewId)) {
            if (isShow) {
                // AD_5 governs the eggs, quality and skill panels.
                if (randomSuccessRate(AD_5_VALUE)) {
                    showInterstitialAd2();
                }
            }
        } else if ("qualityPanel".equals(viewId)) {
            if (isShow) {
                if (randomSuccessRate(AD_5_VALUE)) {
                    showInterstitialAd2();
                }
            }
        } else if ("skillPanel".equals(viewId)) {
            // skillPanel requests feed and banner on show. It has no hide branch, so closing it
            // leaves both as set.
            if (isShow) {
                if (randomSuccessRate(AD_5_VALUE)) {
                    showInterstitialAd2();
                }

                setFeedShow(true);
                setBannerShow(true);
            }
        } else if ("HomePage".equals(viewId)) {
            // 主页不做处理
        } else if ("GameUiPage".equals(viewId)) {
            // Entering the in-game page requests feed and banner, sets mInGame and posts the first
            // timer tick AD_7 seconds out. Leaving clears mInGame and removes the pending tick,
            // which stops the loop, then hides feed and banner.
            if (isShow) {
                setFeedShow(true);
                setBannerShow(true);
                mInGame = true;
                mHandler.sendEmptyMessageDelayed(SHOW_INT3_TAG, AD_7_VALUE * 1000);
            } else {
                mInGame = false;
                mHandler.removeMessages(SHOW_INT3_TAG);
                setFeedShow(false);
                setBannerShow(false);
            }
        }
    }
}
