package com.hn.un.game;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * Hosts the web game in a WebView. The game page reports its panel events through the
 * "GameBridge" JavaScript interface, and they reach onHandleInGame on the main thread.
 */
public class GameWebActivity extends Activity {
    private static final String TAG = GameWebActivity.class.getSimpleName();
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Only methods marked @JavascriptInterface can be reached from the page, on API 17 and
        // later. The page sees this object as GameBridge.
        mWebView.addJavascriptInterface(new Object() {
            // The WebView calls this on its own thread.
            @JavascriptInterface
            public void onHandleInGame(final String viewId, final boolean isShow) {
                // The handler runs later, once the main looper gets to it, so it can touch views
                // and ads.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GameWebActivity.this.onHandleInGame(viewId, isShow);
                    }
                });
            }
        }, "GameBridge");
        mWebView.loadUrl("file:///android_asset/index.html");
        setContentView(mWebView);
    }

    public void onHandleInGame(String viewId, boolean isShow) {
        Log.i(TAG, "onHandleInGame viewId=" + viewId + ", isShow=" + isShow);
    }

    public void onRewarded(boolean isReward) {
        Log.i(TAG, "onRewarded " + isReward);
        // The page must define a global onRewarded. The flag goes in as a bare true or false
        // literal.
        mWebView.evaluateJavascript("onRewarded(" + isReward + ")", null);
    }
}
