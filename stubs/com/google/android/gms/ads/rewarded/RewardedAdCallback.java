// Stand-in for Google Mobile Ads' RewardedAdCallback (v19 API).
package com.google.android.gms.ads.rewarded;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;

public abstract class RewardedAdCallback {
    /** The error code of a show before the ad has loaded. */
    public static final int ERROR_CODE_NOT_READY = 2;

    public void onRewardedAdOpened() {}

    public void onRewardedAdClosed() {}

    public abstract void onUserEarnedReward(@NonNull RewardItem reward);

    public void onRewardedAdFailedToShow(AdError error) {}
}
