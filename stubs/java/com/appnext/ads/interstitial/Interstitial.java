/*
 * Stand-in for the AppNext interstitial. The ad network is not rebuilt: a load reports "No Ads"
 * to the error callback on the main thread, and nothing is ever shown.
 */
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Interstitial {
    private final String placementId;
    private OnAdError onAdError;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    /**
     * The callback is dropped here, as no ad ever loads; so are those given to the opened, clicked
     * and closed setters.
     */
    public void setOnAdLoadedCallback(OnAdLoaded callback) {
    }

    public void setOnAdOpenedCallback(OnAdOpened callback) {
    }

    public void setOnAdClickedCallback(OnAdClicked callback) {
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        onAdError = callback;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (onAdError != null) {
                onAdError.adError("No Ads for " + placementId);
            }
        });
    }

    public void showAd() {
    }

    public interface OnAdLoaded {
        void adLoaded(String bannerId);
    }

    public interface OnAdOpened {
        void adOpened();
    }

    public interface OnAdClicked {
        void adClicked();
    }

    public interface OnAdClosed {
        void onAdClosed();
    }

    public interface OnAdError {
        void adError(String error);
    }
}
