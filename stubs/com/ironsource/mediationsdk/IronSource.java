// Stand-in for the IronSource mediation SDK entry point: an ad service that never has an ad ready.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {

    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, BANNER }

    static final int NO_ADS_TO_SHOW = 509;
    private static InterstitialListener interstitialListener;

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * The listener is discarded, so onRewardedVideoAvailabilityChanged never fires, whereas the
     * SDK reports availability through it.
     */
    public static void setRewardedVideoListener(RewardedVideoListener listener) {
    }

    // The listener is looked up when the answer is delivered: the app sets it after calling load.
    public static void loadInterstitial() {
        // Every load fails on the main thread with code 509. The SDK would fetch an ad and call
        // onInterstitialAdReady on success.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(NO_ADS_TO_SHOW, "No ads to show"));
            }
        });
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    public static void showInterstitial(String placementName) {
    }

    public static boolean isRewardedVideoAvailable() {
        return false;
    }

    public static void showRewardedVideo(String placementName) {
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(final IronSourceBannerLayout banner, String placementName) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (banner.listener != null) {
                banner.listener.onBannerAdLoadFailed(new IronSourceError(NO_ADS_TO_SHOW, "No ads to show"));
            }
        });
    }
}
