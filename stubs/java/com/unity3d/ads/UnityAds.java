/*
 * Stand-in for Unity Ads. The ad network is not rebuilt: initializing reports an error to the
 * listener on the main thread, and no ad is ever ready.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED }

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "no ad network for " + gameId));
    }

    public static boolean isReady() {
        return false;
    }

    public static void show(Activity activity) {
    }
}
