// Stand-in for the ad SDK's rewarded video: a shown ad plays 5 s, rewards and closes; tests may set mode.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;

public class ATRewardVideoAd {
    public static final int REWARD = 0, LOAD_FAIL = 1, NO_REWARD = 2;
    public static int mode = REWARD;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ATRewardVideoListener listener;

    /**
     * Ignores both arguments, unlike the real SDK, which requests an ad for this placement.
     */
    public ATRewardVideoAd(Context context, String placementId) {
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        main.post(mode == LOAD_FAIL ? () -> listener.onRewardedVideoAdFailed("no fill") : listener::onRewardedVideoAdLoaded);
    }

    public void show(Activity activity) {
        ATAdInfo info = new ATAdInfo();
        if (mode != NO_REWARD) {
            main.postDelayed(() -> listener.onReward(info), 5000);
        }
        main.postDelayed(() -> listener.onRewardedVideoAdClosed(info), 5000);
    }
}
