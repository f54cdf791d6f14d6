/*
 * Shows the splash screen. It starts Unity Ads, offers an exit dialog when there is no network,
 * and compares the installed version code with the one cached in the "MyPref" preferences under
 * "playStoreVersionCode1", showing an update prompt that cannot be cancelled when the cached one
 * is higher. The start button opens MainHomeActivity, with an ad first when the stored ad flag is
 * on. The parsed codes are kept in fields so onPause can raise the prompt again, and updateDialog
 * tracks the prompt on screen so a second one is not stacked on it.
 */
package pribeza.Teluguvideostatus.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import pribeza.Teluguvideostatus.support.MainAppAds;
import pribeza.Teluguvideostatus.support.NetworkHelper;
import pribeza.teluguvideostatus.R;

public class StartActivity extends AppCompatActivity {

    /**
     * Read from this app's package in onCreate, for example 12.
     */
    private int installedVersionCode;
    /**
     * Parsed from the cached string. It stays 0 when that string is empty or not a number, so
     * neither update prompt appears.
     */
    private int storedVersionCode;
    /**
     * Null until the first prompt is shown. onPause reads it only after the version check passes,
     * and that same check passing in onCreate is what assigns it.
     */
    private AlertDialog updateDialog;

    protected void onCreate(Bundle savedInstanceState) {
        // The window is made fullscreen before the content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // This is the same preferences file the application class writes fetched values into. On a
        // first run nothing may be stored yet, so the read falls back to an empty string.
        SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

        PackageInfo packageInfo = null;
        UnityListener unityAdsListener = new UnityListener();

        // Initialising here lets Unity Ads become ready before the start button's ad path checks
        // UnityAds.isReady.
        UnityAds.initialize(this, getString(R.string.uniy_id), unityAdsListener);
        String Code = prefs.getString("playStoreVersionCode1", "");
        try {
            // isNetworkAvailable also shows a toast when offline. getInstance declares Throwable,
            // which is why the catch is so broad.
            if (!NetworkHelper.getInstance().isNetworkAvailable(StartActivity.this)) {
                // Internet Issue
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(StartActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                // Network Unavailable
                alertDialogBuilder.setTitle("Network Unavailable!");
                alertDialogBuilder
                        // Notify Internet Issue
                        .setMessage("Internet is not available, Cross check your internet connectivity and try again")
                        .setPositiveButton("OK", this::exitApp);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        findViewById(R.id.start).setOnClickListener(this::openHome);

        try {
            // Looks up this app's own package to read its version code.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        assert packageInfo != null;
        // InstalledVersionCode
        installedVersionCode = packageInfo.versionCode;


        try {
            // StoredVersionCode

            assert Code != null;
            // An empty string (nothing cached yet) throws NumberFormatException here, caught
            // below, so storedVersionCode keeps 0. Example: installed 12 with cached "15" shows
            // the prompt, while cached "12" does not.
            storedVersionCode = Integer.parseInt(Code);
            if (installedVersionCode < storedVersionCode) {
                // Update Version Available
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(StartActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                // Update Version Available
                alertDialogBuilder.setTitle("Update Version Available");
                alertDialogBuilder
                        // Notify Update Version Available
                        .setMessage("Please Update app to new feature to continue using.")
                        .setPositiveButton("UPDATE", this::openMarketForUpdate);
                alertDialogBuilder.setCancelable(false);
                // Kept so onPause can tell whether a prompt is already on screen.
                updateDialog = alertDialogBuilder.show();
            }
        } catch (NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
        }
    }

    private void exitApp(DialogInterface dialog, int which) {
        finishAffinity();
    }

    /**
     * Handles the start button. It reads the ad flag through the static prefs in MainAppAds,
     * defaulting to false, so with nothing stored the home screen opens directly.
     */
    private void openHome(View view) {
        Intent intent = new Intent(StartActivity.this, MainHomeActivity.class);
// For show interstitial Ad
// if show Ads status is on
        if (MainAppAds.prefs.getBoolean(getString(R.string.telugu_ad_status), false)) {
            MainAppAds.showAppNextThenOpen(intent, StartActivity.this);
        } else {
            startActivity(intent);
        }
    }

    private void openMarketForUpdate(DialogInterface dialog, int which) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
        // The intent starts only when some app handles market URIs, which avoids
        // ActivityNotFoundException. The dialog is dismissed either way.
        if (browserIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(browserIntent);
        }
        dialog.dismiss();
    }

    @Override
    protected void onPause() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(StartActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        // This runs on every pause, including the one caused by opening the market from the first
        // dialog. The prompt is therefore back when the user returns. With both codes at 0 after a
        // failed parse, nothing is shown, nor while a prompt still shows or the screen finishes.
        if (installedVersionCode < storedVersionCode && !updateDialog.isShowing() && !isFinishing()) {
            alertDialogBuilder.setTitle("New Version Available");
            alertDialogBuilder
                    .setMessage("Please Update app to new version to continue using.")
                    .setPositiveButton("UPDATE", this::openMarketFromPause);
            alertDialogBuilder.setCancelable(false);
            updateDialog = alertDialogBuilder.show();
        }
        super.onPause();
    }

    /**
     * Same action as openMarketForUpdate, for the prompt raised in onPause.
     */
    private void openMarketFromPause(DialogInterface dialog, int which) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
        if (browserIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(browserIntent);
        }
        dialog.dismiss();
    }

    /**
     * Only logs readiness and errors. Unity ads are shown elsewhere, through UnityAds.isReady and
     * UnityAds.show in MainAppAds.
     */
    private class UnityListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String s) {
            Log.e("unityready", s + "");
        }

        @Override
        public void onUnityAdsStart(String s) {

        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            Log.e("unityerror", unityAdsError + "");
        }
    }
}
