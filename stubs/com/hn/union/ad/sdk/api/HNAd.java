/*
 * Stand-in for the HN union SDK (ad, billing and sign-in service); not the real SDK.
 * An ad slot that shows no ad: it only answers its listener, on the main looper.
 */
package com.hn.union.ad.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

public class HNAd {
    private static final String TAG = "HNAd";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IHNAdListener listener;
    private final HNAdType type;
    private boolean ready;
    private String slotId;

    public HNAd(Activity activity, IHNAdListener listener, HNAdType type) {
        this.listener = listener;
        this.type = type;
    }

    public void loadAd(final String id) {
        slotId = id;
        Log.i(TAG, type + " " + id + " loadAd");
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onAdReady();
            }
        });
    }

    public void showAd(final String id) {
        slotId = id;
        Log.i(TAG, type + " " + id + " showAd");
        if (type == HNAdType.BANNER || type == HNAdType.FEED) {
            if (!ready) {
                loadAd(id);
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdShow();
                }
            });
        } else if (ready) {
            ready = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdShow();
                    if (type == HNAdType.REWARDVIDEO) {
                        listener.onAdReward();
                    }
                    listener.onAdDismissed();
                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed(new HNAdError(type + " " + id + " is not ready"));
                }
            });
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void setVisibility(boolean visible) {
        Log.i(TAG, type + " " + slotId + " visible " + visible);
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
