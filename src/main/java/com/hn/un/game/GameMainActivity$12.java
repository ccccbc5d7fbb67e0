/*
 * Runnable that shows a short toast on the main activity saying no ad is available yet; showReward
 * posts it to the UI thread.
 */
package com.hn.un.game;

import android.widget.Toast;

final class GameMainActivity$12 implements Runnable {
    @Override
    public void run() {
        Toast.makeText(GameMainActivity.mGameMainActivity, "暂无广告，请稍等。", Toast.LENGTH_SHORT).show();
    }
}
