// Stand-in for Google Mobile Ads' AdListener (v19 API, with the deprecated onAdFailedToLoad(int)).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {}

    /** @deprecated as in the v19 SDK; called together with {@link #onAdFailedToLoad(LoadAdError)}. */
    @Deprecated
    public void onAdFailedToLoad(int errorCode) {}

    public void onAdFailedToLoad(LoadAdError error) {}

    public void onAdOpened() {}

    public void onAdClicked() {}
}
