// Stand-in for Google Mobile Ads' RewardedAd (v19 API): every load fails with "No fill." (posted on the main looper), so show only reports "not ready".
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public final class RewardedAd {
    public RewardedAd(@NonNull Context context, @NonNull String adUnitId) {}

    public void loadAd(@NonNull AdRequest request, @NonNull RewardedAdLoadCallback callback) {
        LoadAdError error = new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", MobileAds.ERROR_DOMAIN);
        new Handler(Looper.getMainLooper()).post(() -> callback.onRewardedAdFailedToLoad(error));
    }

    public void show(@NonNull Activity activity, @NonNull RewardedAdCallback callback) {
        AdError error = new AdError(RewardedAdCallback.ERROR_CODE_NOT_READY, "Ad is not ready.", MobileAds.ERROR_DOMAIN);
        new Handler(Looper.getMainLooper()).post(() -> callback.onRewardedAdFailedToShow(error));
    }
}
