/*
 * Stand-in for the HN union SDK (ad, billing and sign-in service); not the real SDK.
 * Its answers are posted to the main looper. It has no server: the custom data, the signed-in
 * user, a payment result and the subscriptions are only what a test or the start run sets here.
 * Without them it answers that there is no custom data, no user and no payment (unpaid).
 */
package com.hn.union.hnu.pub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hn.union.ad.sdk.platform.IHNCustomListener;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.intface.IHNEPayResultListener;
import com.hn.union.hnu.spg.intface.IHNQuerySubsResultListener;
import com.hn.union.hnu.spg.intface.IHNQuitResultListener;
import com.hn.union.hnu.spg.intface.IMissingRewardResultListener;
import com.hn.union.hnu.spg.model.EPSubscriptionInfo;
import com.hn.union.hnu.spg.model.PayInfo;
import com.hn.union.hnu.spg.model.PaymentResultInfo;
import com.hn.union.hnu.spg.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HNCUnionSDK {
    private static final String TAG = "HNCUnionSDK";
    private static String customData;
    private static UserInfo user;
    private static PaymentResultInfo paymentResult;
    private static List<EPSubscriptionInfo> subscriptions = new ArrayList<>();

    public static void setCustomData(String json) {
        customData = json;
    }

    public static void setUser(UserInfo userInfo) {
        user = userInfo;
    }

    public static void setPaymentResult(PaymentResultInfo result) {
        paymentResult = result;
    }

    public static void setSubscriptions(List<EPSubscriptionInfo> subsInfos) {
        subscriptions = subsInfos;
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static void onMainActivityCreate(Activity activity) {
        Log.i(TAG, "onMainActivityCreate " + activity.getClass().getSimpleName());
    }

    public static void requestCustomData(Activity activity, final IHNCustomListener listener) {
        Log.i(TAG, "requestCustomData");
        final String json = customData;
        post(new Runnable() {
            @Override
            public void run() {
                if (json != null) {
                    listener.onSuccess(json);
                } else {
                    listener.onFail("no custom data");
                }
            }
        });
    }

    public static void login(Activity activity, final IHNELoginResultListener listener) {
        Log.i(TAG, "login");
        final UserInfo userInfo = user;
        post(new Runnable() {
            @Override
            public void run() {
                if (userInfo != null) {
                    listener.onSuccess(userInfo);
                } else {
                    listener.onFailure("not signed in");
                }
            }
        });
    }

    public static void pay(Activity activity, final PayInfo payInfo, final IHNEPayResultListener listener) {
        Log.i(TAG, "pay " + payInfo);
        final PaymentResultInfo result = paymentResult;
        post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailure("unpaid " + payInfo);
                }
            }
        });
    }

    public static void checkMissingOrders(Activity activity, final IMissingRewardResultListener listener) {
        Log.i(TAG, "checkMissingOrders");
        final PaymentResultInfo result = paymentResult;
        post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailure("no paid order");
                }
            }
        });
    }

    public static void querySubscriptionStatus(Activity activity, IHNQuerySubsResultListener listener) {
        answerSubscriptions("querySubscriptionStatus", listener);
    }

    public static void querySubscriptionRecords(Activity activity, IHNQuerySubsResultListener listener) {
        answerSubscriptions("querySubscriptionRecords", listener);
    }

    private static void answerSubscriptions(String query, final IHNQuerySubsResultListener listener) {
        final List<EPSubscriptionInfo> subsInfos = new ArrayList<>(subscriptions);
        Log.i(TAG, query + " " + subsInfos);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(subsInfos);
            }
        });
    }

    public static void quit(Activity activity, final IHNQuitResultListener listener) {
        Log.i(TAG, "quit");
        new AlertDialog.Builder(activity)
                .setMessage("Quit the game?")
                .setPositiveButton("Quit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onQuit();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    public static void jumpSpecialArea(Activity activity) {
        Log.i(TAG, "jumpSpecialArea");
    }

    public static void reportUserGameInfoData(Activity activity, Map<String, String> userGameInfoData) {
        Log.i(TAG, "reportUserGameInfoData " + userGameInfoData);
    }

    public static void onEvent(Activity activity, String eventId) {
        Log.i(TAG, "onEvent " + eventId);
    }

    public static void onEventObject(Activity activity, String eventId, Map<String, String> eventValueMap) {
        Log.i(TAG, "onEventObject " + eventId + " " + eventValueMap);
    }

    public static void onEventValue(Activity activity, String eventId, Map<String, String> eventValueMap, int value) {
        Log.i(TAG, "onEventValue " + eventId + " " + eventValueMap + " " + value);
    }

    public static void onStart(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
    }
}
