/* Stand-in for the Google Mobile Ads SDK: there is no ad service here, so no ad ever loads. */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
