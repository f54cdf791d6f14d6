/*
 * Application class that prepares app-wide services at process start and holds the static ad and
 * preference objects used by activities. onCreate sets up crash reporting, the video cache, the
 * decrypted API address, Remote Config, CounterStore, the "MyPref" preferences and the AppNext
 * interstitial. It then starts a thread that fetches Remote Config and the API, whose results
 * write the same five preference keys, so the later one wins. The two static show methods display
 * a loading dialog, open the target activity with an ad over it, and record the network used in
 * CounterStore's ADS value.
 */
package pribeza.Teluguvideostatus.support;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.appnext.ads.interstitial.Interstitial;
import com.crashlytics.android.Crashlytics;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.security.MessageDigest;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pribeza.Teluguvideostatus.CacheDataSourceFactory;
import pribeza.Teluguvideostatus.CacheDataSource;
import pribeza.Teluguvideostatus.CrashReporting;
import pribeza.Teluguvideostatus.DataSource;
import pribeza.Teluguvideostatus.DataSpec;
import pribeza.Teluguvideostatus.HttpDataSourceFactory;
import pribeza.Teluguvideostatus.HttpHeader;
import pribeza.Teluguvideostatus.LeastRecentlyUsedEvictor;
import pribeza.Teluguvideostatus.LoadingDialog;
import pribeza.Teluguvideostatus.MediaPlayerInit;
import pribeza.Teluguvideostatus.RemoteConfigResult;
import pribeza.Teluguvideostatus.SimpleCache;
import pribeza.Teluguvideostatus.utils.AdKey;
import pribeza.Teluguvideostatus.utils.CounterStore;
import pribeza.teluguvideostatus.R;

public class MainAppAds extends Application {
    /**
     * Assigned in initRemoteConfig during onCreate, and read by fetchRemoteConfig and
     * applyRemoteConfig.
     */
    @SuppressLint("StaticFieldLeak")
    public static FirebaseRemoteConfig remoteConfig;

    /**
     * Replaced with a new instance on every showInterstitialThenOpen call.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Created once in onCreate and reused. Its callbacks are set again on each showAppNextThenOpen
     * call.
     */
    public static Interstitial appNextInterstitial;
    private String promotedLink;
    private String promotedPrelink;
    private Boolean teluguAdStatus;
    /**
     * Overwritten by whichever of the two fetches succeeds last. apiUrl stays empty if decryption
     * fails.
     */
    String playStoreVersionCode = "";
    String apiUrl = "";
    private String teluguLink;
    /**
     * Static so activities can read the ad flag without a context. It is assigned in onCreate,
     * which Android runs before any activity is created.
     */
    public static SharedPreferences prefs;

    @Override
    public void onCreate() {
        super.onCreate();
        CrashReporting.init(this, new Crashlytics());
        initVideoCache();
        try {
            // Must happen before startRemoteConfigThread, which requests this address.
            apiUrl = decryptApiUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // remoteConfig has to exist before the fetch thread uses it.
        initRemoteConfig();
        AdSettings.addTestDevice("TEST_DEVICE_HASH");
        CounterStore.init(this);
        // prefs is assigned before the fetch thread starts because both result handlers write
        // through it.
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        initAppNextAds(MainAppAds.this);
        startRemoteConfigThread();
    }

    private void startRemoteConfigThread() {
        // Both fetches start off the main thread, and their results arrive through callbacks.
        new Thread(this::fetchRemoteConfig).start();
    }

    private void fetchRemoteConfig() {
        remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled();
        // A cache expiration of 0 asks for fresh values on every launch instead of cached ones.
        remoteConfig.fetch(0L).addOnCompleteListener(this::applyRemoteConfig);
        // Runs alongside the Remote Config fetch. Each handler writes the same keys, so whichever
        // finishes later decides the stored values.
        ApiClient.getInstance().fetchData(apiUrl, this::handleApiResponse);
    }

    private void applyRemoteConfig(RemoteConfigResult task) {
        // Nothing is written when the fetch fails, so previously stored values remain.
        // StartActivity reads playStoreVersionCode1 in its own onCreate, which may run before this
        // completes, so it can see a value stored on an earlier run.
        if (task.isSuccessful()) {
            remoteConfig.activateFetched();
            teluguLink = FirebaseRemoteConfig.getInstance().getString(getString(R.string.Telugu));
            teluguAdStatus = FirebaseRemoteConfig.getInstance().getBoolean(getString(R.string.telugu_ad_status));
            playStoreVersionCode = FirebaseRemoteConfig.getInstance().getString(getString(R.string.playStoreVersionCode1));
            promotedLink = FirebaseRemoteConfig.getInstance().getString(getString(R.string.Promoted));
            promotedPrelink = FirebaseRemoteConfig.getInstance().getString(getString(R.string.Promoted_prelink));
            // All five values go into one editor, and apply writes them asynchronously.
            SharedPreferences.Editor store = prefs.edit();
            store.putString("Telugu", teluguLink);
            store.putString("playStoreVersionCode1", playStoreVersionCode);
            store.putString("Promoted", promotedLink);
            store.putString("Promoted_prelink", promotedPrelink);
            store.putBoolean("telugu_ad_status", teluguAdStatus);
            store.apply();
        }
    }

    private void handleApiResponse(int statusCode, HttpHeader[] headers, String response) {
        // Handle the response
        try {
            NetworkHelper.getInstance().logError("Res ", response);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // An empty body is what ApiClient delivers on failure, so a failed request leaves the
        // stored values untouched.
        if (!response.equals("")) {
            try {
                JSONObject jsn = new JSONObject(response);
                JSONArray jsonArray = jsn.getJSONArray("Data");
                // One entry is picked at random from "Data". For example, three entries give index
                // 0, 1 or 2; none makes nextInt(0) throw IllegalArgumentException, caught below.
                int index = new Random().nextInt(jsonArray.length());
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                teluguLink = jsonObject.getString(getString(R.string.Telugu));
                promotedLink = jsonObject.getString(getString(R.string.Promoted));
                promotedPrelink = jsonObject.getString(getString(R.string.Promoted_prelink));
                playStoreVersionCode = jsonObject.getString(getString(R.string.playStoreVersionCode1));
                teluguAdStatus = jsonObject.getBoolean(getString(R.string.telugu_ad_status));
                // All five values are read before the editor is opened, so an entry missing any
                // key throws JSONException and writes nothing to the preferences.
                SharedPreferences.Editor store = prefs.edit();
                store.putString("Telugu", teluguLink);
                store.putString("playStoreVersionCode1", playStoreVersionCode);
                store.putString("Promoted", promotedLink);
                store.putString("Promoted_prelink", promotedPrelink);
                store.putBoolean("telugu_ad_status", teluguAdStatus);
                store.apply();
            } catch (JSONException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public static void showInterstitialThenOpen(final Intent intent, Activity activity) {
        // A fresh ad object is created on each call, replacing any earlier one in the static
        // field.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getResources().getString(R.string.interstitial_full_screen));
        final LoadingDialog dialog = new LoadingDialog(activity, "Showing Ad...");
        dialog.setCancelable(false);
        // The non-cancelable dialog stays up until the ad either loads or fails.
        dialog.show();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {

                }
                // On failure the target still opens, with a Unity ad over it if one is ready, and
                // ADS becomes 2 just as on success.
                activity.startActivity(intent);
                if (UnityAds.isReady()) {
                    UnityAds.show(activity);
                }
                CounterStore.putInt(AdKey.ADS, 2);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {

                }
                // The target activity starts first, and the interstitial is then shown over it.
                activity.startActivity(intent);
                if (interstitialAd != null) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
                // 2 makes WatchHistoryActivity.openVideo take the AppNext/Unity path next time.
                CounterStore.putInt(AdKey.ADS, 2);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        if (interstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(activity.getString(R.string.SamsungTest))
                    .addTestDevice(activity.getString(R.string.LYFTest))
                    .addTestDevice(activity.getString(R.string.Oppotest))
                    .addTestDevice(activity.getString(R.string.Oppotest))
                    .build();
            // Loading starts only after the listener is attached, so neither outcome is missed.
            interstitialAd.loadAd(adRequest);
        }
    }

    public static void initAppNextAds(Context context) {
        // Uses the context passed in, which is the application itself when called from onCreate.
        appNextInterstitial = new Interstitial(context, context.getString(R.string.appNextFull));
    }

    public static void showAppNextThenOpen(final Intent intent, Activity activity) {
        final LoadingDialog dialog = new LoadingDialog(activity, "Showing Ad...");
        dialog.setCancelable(false);
        dialog.show();

        // The no-argument Handler binds to the looper of the calling thread, normally the main
        // thread when called from an activity. handleMessage therefore runs there and can dismiss
        // the dialog and start activities.
        @SuppressLint("HandlerLeak") final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Unity takes precedence. If it is ready after the wait, the target opens with a
                // Unity ad and ADS is left unchanged; otherwise AppNext is loaded.
                if (UnityAds.isReady()) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        // Nothing
                    }
                    activity.startActivity(intent);
                    UnityAds.show(activity);
                } else {
                    // Callbacks are set again on each call because the one shared Interstitial
                    // must capture the current dialog, activity and intent.
                    appNextInterstitial.setOnAdLoadedCallback(s -> onAppNextLoaded(dialog, activity, intent, s));
                    appNextInterstitial.setOnAdOpenedCallback(this::onAdOpened);
                    appNextInterstitial.setOnAdClickedCallback(this::onAdClicked);
                    appNextInterstitial.setOnAdClosedCallback(this::onAdClosed);
                    appNextInterstitial.setOnAdErrorCallback(s -> onAppNextError(dialog, activity, intent, s));
                    appNextInterstitial.loadAd();
                }
            }
            private void onAdOpened() {

            }

            private void onAdClicked() {

            }

            private void onAppNextLoaded(LoadingDialog dialog, Activity activity, Intent intent, String s) {
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        // Nothing
                    }
                }

                activity.startActivity(intent);
                if (appNextInterstitial != null) {
                    appNextInterstitial.showAd();
                }
                // 1 makes the next openVideo in WatchHistoryActivity use the InterstitialAd path.
                CounterStore.putInt(AdKey.ADS, 1);
            }
            private void onAdClosed() {
                Log.e("AppNext", " Adclosed");

            }

            // On an AppNext error the target still opens, with no ad and no change to ADS.
            private void onAppNextError(LoadingDialog dialog, Activity activity, Intent intent, String s) {
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        // Nothing
                    }
                }
                activity.startActivity(intent);
            }
        };
        dialog.show();
        // Waits 2000 ms off the main thread and then messages the handler, so the choice between
        // Unity and AppNext is made about two seconds after the call.
        new Thread() {
            public void run() {
                try {
                    sleep(2000);
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    Log.e("threadmessage", e.getMessage());
                }
            }
        }.start();
    }

    @SuppressWarnings("SpellCheckingInspection")
    private String decryptApiUrl() throws Exception {
        SecretKeySpec secretKeySpec = buildAesKey();
        // The transformation "AES" names no mode or padding, so the provider's defaults apply, and
        // they must match those used to encrypt the dec resource.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        // The dec resource is Base64-decoded first and then decrypted. The result becomes a String
        // in the platform default charset.
        byte[] decryptedBase64Bytes = cipher.doFinal(Base64.decode(getString(R.string.dec), Base64.DEFAULT));
        return new String(decryptedBase64Bytes);
    }

    private static SecretKeySpec buildAesKey() throws Exception {
        // The key is the SHA-256 digest of a fixed passphrase. That is 32 bytes, so AES runs with
        // a 256-bit key, and the same passphrase always yields the same key.
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] key = "YOUR_AES_PASSPHRASE".getBytes("UTF-8");
        md.update(key, 0, key.length);
        byte[] sha256 = md.digest();
        return new SecretKeySpec(sha256, "AES");

    }

    public void initRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        remoteConfig.setConfigSettings(configSettings);
    }

    private void initVideoCache() {
        MediaPlayerInit.setCacheFactory(new MediaPlayerInit.CacheFactory() {
            private CacheDataSource cacheDataSource;

            @Override
            public DataSource.Factory create(String tag, DataSpec dataSpec) {
                // The cache source is built on the first create call and returned for every later
                // one, so the tag and dataSpec of later calls are not used.
                if (cacheDataSource == null) {
                    CacheDataSourceFactory upstream = new CacheDataSourceFactory(
                            new HttpDataSourceFactory(),
                            tag, dataSpec);
                    // 50 * 1024 * 1024 = 52,428,800 bytes, which fits in an int before widening to
                    // long. This is the size cap given to the evictor.
                    long maxSize = 50 * 1024 * 1024;
                    // Cached media is stored in ExoMediaCache under the app's cache directory.
                    SimpleCache simpleCache = new SimpleCache(new File(MainAppAds.this.getCacheDir(), "ExoMediaCache"),
                            new LeastRecentlyUsedEvictor(maxSize));
                    cacheDataSource = new CacheDataSource(simpleCache, upstream, CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
                }
                return cacheDataSource;
            }
        });
    }
}
