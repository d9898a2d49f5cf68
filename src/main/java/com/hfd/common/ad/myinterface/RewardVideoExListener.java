/*
 * Callbacks that RewardVideoAdUtil forwards from the AnyThink rewarded-video listener;
 * onRewardFailed receives null info there.
 */
package com.hfd.common.ad.myinterface;

import com.anythink.core.api.ATAdInfo;

public interface RewardVideoExListener {
    void onRewardFailed(ATAdInfo info);

    void onRewardedVideoAdLoaded();

    void onReward(ATAdInfo info);

    void onClose(ATAdInfo info);
}
