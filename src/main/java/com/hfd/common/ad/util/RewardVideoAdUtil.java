/*
 * Runs one AnyThink rewarded video at a time behind a shared singleton. loadAd creates and loads
 * an ad for a placement and registers this object as its SDK listener; showAd plays the last
 * created ad; each SDK callback is passed to the listener given to the latest loadAd. loadAd must
 * come before showAd, and a new loadAd replaces both fields, so later callbacks from an earlier ad
 * reach the new listener.
 */
package com.hfd.common.ad.util;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.hfd.common.ad.myinterface.RewardVideoExListener;

public class RewardVideoAdUtil implements ATRewardVideoListener {
    private static final RewardVideoAdUtil instance = new RewardVideoAdUtil();
    private ATRewardVideoAd rewardVideoAd;
    private RewardVideoExListener listener;

    public static RewardVideoAdUtil getInstance() {
        return instance;
    }

    public void loadAd(String placement, Context context, RewardVideoExListener listener) {
        this.listener = listener;
        rewardVideoAd = new ATRewardVideoAd(context, placement);
        rewardVideoAd.setAdListener(this);
        rewardVideoAd.load();
    }

    public void showAd(Activity activity) {
        rewardVideoAd.show(activity);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        listener.onRewardedVideoAdLoaded();
    }

    @Override
    public void onRewardedVideoAdFailed(String error) {
        // The SDK error text is dropped, and the listener gets null in place of ad info.
        listener.onRewardFailed(null);
    }

    @Override
    public void onReward(ATAdInfo info) {
        listener.onReward(info);
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo info) {
        listener.onClose(info);
    }
}
