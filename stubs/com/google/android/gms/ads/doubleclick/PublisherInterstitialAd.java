// Stand-in for the Google Ad Manager (Mobile Ads 19.x) interstitial: never loaded, so never shown.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class PublisherInterstitialAd {

    private AdListener adListener;

    public PublisherInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    // The listener is looked up when the answer is delivered: the app sets it after calling loadAd.
    public void loadAd(PublisherAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL));
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
