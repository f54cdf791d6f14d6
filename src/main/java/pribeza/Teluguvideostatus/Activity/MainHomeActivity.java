/*
 * Runs the app's main screen: four video tabs behind a bottom navigation bar, a toolbar menu and
 * an exit dialog. onCreate first needs a network connection, then reads five links from
 * MainAppAds.prefs. If any link is empty, fetchConfig downloads a JSON configuration and
 * parseConfig saves one randomly chosen link set before building the tabs; otherwise the tabs are
 * built at once. Both paths attach navigationListener and add all four fragments to one container
 * with only the lyrical tab visible. After that, the listener swaps visibility using
 * currentFragment as shared state.
 */
package pribeza.Teluguvideostatus.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import java.util.Arrays;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pribeza.Teluguvideostatus.BottomNavigationBehavior;
import pribeza.Teluguvideostatus.LoadingDialog;
import pribeza.Teluguvideostatus.DownloadFragment;
import pribeza.Teluguvideostatus.LyricalVideoFragment;
import pribeza.Teluguvideostatus.SpecialVideoFragment;
import pribeza.Teluguvideostatus.TrendingVideoFragment;
import pribeza.Teluguvideostatus.RequestError;
import pribeza.Teluguvideostatus.ApiRequest;
import pribeza.Teluguvideostatus.RequestManager;
import pribeza.Teluguvideostatus.support.MainAppAds;
import pribeza.Teluguvideostatus.support.NetworkHelper;
import pribeza.Teluguvideostatus.utils.AppConstants;
import pribeza.Teluguvideostatus.utils.PermissionHelper;
import pribeza.teluguvideostatus.R;

public class MainHomeActivity extends AppCompatActivity {


    /**
     * Found in onCreate, but its listener and scroll behavior are attached only once the links are
     * known, in onCreate or in parseConfig.
     */
    @SuppressLint("StaticFieldLeak")
    private BottomNavigationView bottomNavigationView;
    /**
     * The four tab fragments are created with the activity and added once. Tabs are then switched
     * by hiding and showing, not by replacing, so a hidden tab keeps its fragment instance.
     */
    final Fragment lyricalFragment = new LyricalVideoFragment();
    final Fragment specialFragment = new SpecialVideoFragment();
    final Fragment trendingFragment = new TrendingVideoFragment();
    final Fragment downloadFragment = new DownloadFragment();
    final FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Tracks the visible tab. It starts at the lyrical fragment because that is the one added
     * without hide, and every tab switch hides whatever this names.
     */
    Fragment currentFragment = lyricalFragment;
    private Toolbar toolbar;
    private LoadingDialog loadingDialog;
    /**
     * Filled only by parseConfig from the chosen link set and saved to the preferences; onCreate
     * checks the saved values through local variables instead.
     */
    private String videoLink = "";
    private String vPrelink = "";
    private String searchLink = "";
    private String prelink = "";
    /**
     * Read from the "Telugu" preference; fetchConfig uses it as the configuration URL.
     */
    private String baseUrl;

    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // No saved fragments are restored: the four tab fragments below are always added afresh.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        checkPermissions();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        bottomNavigationView = findViewById(R.id.navigation);
        baseUrl = MainAppAds.prefs.getString("Telugu", "");
        try {
            if (NetworkHelper.getInstance().isNetworkAvailable(MainHomeActivity.this)) {
                baseUrl = MainAppAds.prefs.getString("Telugu", "");
                String Video_Link = MainAppAds.prefs.getString("Video", "");
                String Search_Link = MainAppAds.prefs.getString("Search", "");
                String Prelink = MainAppAds.prefs.getString("Prelink", "");
                String V_Prelink = MainAppAds.prefs.getString("V_Prelink", "");
                assert V_Prelink != null;
                assert Prelink != null;
                assert Search_Link != null;
                assert Video_Link != null;
                // Any missing link means the configuration has to be downloaded first
                if ((baseUrl.equals("") || Video_Link.equals("") || Search_Link.equals("")
                        || Prelink.equals("")
                        || V_Prelink.equals(""))) {
                    fetchConfig();
                } else {
                    // The links are already stored, so the tabs are built right away with the same
                    // steps parseConfig runs after a download.
                    bottomNavigationView.setOnNavigationItemSelectedListener(navigationListener);
                    bottomNavigationView.refreshDrawableState();
                    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomNavigationView.getLayoutParams();
                    // Lets the bottom bar react to scrolling. The cast requires the bar's layout
                    // params to be CoordinatorLayout params, or a ClassCastException is thrown and
                    // caught below.
                    layoutParams.setBehavior(new BottomNavigationBehavior());
                    // Only the lyrical fragment is added visible, matching the initial
                    // currentFragment; the other three are added hidden under the tags "2" to "4".
                    // commitAllowingStateLoss lets these commits run even after the state has been
                    // saved.
                    fragmentManager.beginTransaction().add(R.id.frame_container, lyricalFragment, "1").commitAllowingStateLoss();
                    fragmentManager.beginTransaction().add(R.id.frame_container, downloadFragment, "4").hide(downloadFragment).commitAllowingStateLoss();
                    fragmentManager.beginTransaction().add(R.id.frame_container, trendingFragment, "3").hide(trendingFragment).commitAllowingStateLoss();
                    fragmentManager.beginTransaction().add(R.id.frame_container, specialFragment, "2").hide(specialFragment).commitAllowingStateLoss();
                }
            } else {
                // Offline at start: nothing is built. The dialog cannot be cancelled, and its only
                // button finishes this activity and the ones below it in the task.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainHomeActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setTitle("Network Unavailable!");
                builder.setMessage("Internet is not available, Cross check your internet connectivity and try again");
                builder.setPositiveButton("OK", (dialog, which) -> {
                    finishAffinity();
                });
                builder.setCancelable(false);
                builder.show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the write permission on its own. Once that is held, the else branch reduces to
     * checking the read permission.
     */
    private void checkPermissions() {
        Log.e("MainHomeActivity", "checkPermissions: ");
        PermissionHelper permissionUtils = new PermissionHelper(MainHomeActivity.this);
        if (!permissionUtils.hasWritePermission()) {
            permissionUtils.requestWritePermission();
        } else if (!permissionUtils.hasWritePermission() || !permissionUtils.hasReadPermission()) {
            permissionUtils.requestRemainingPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e("MainHomeActivity", "onRequestPermissionsResult() called with: requestCode = [" + requestCode + "], permissions = [" + Arrays.toString(permissions) + "], grantResults = [" + Arrays.toString(grantResults) + "]");
        // Four request codes are handled alike: if the first permission in the answer was granted,
        // checkPermissions runs again so the next missing permission is requested. A denial, an
        // empty result or any other code, such as the 0 used by checkStoragePermission, is only
        // logged.
        if (requestCode == 8) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkPermissions();
            }
        } else if (requestCode == 4) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkPermissions();
            }
        } else if (requestCode == 7) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkPermissions();
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkPermissions();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The loading dialog opened here is dismissed in parseConfig, or in handleConfigError when the
     * request fails. No request is sent when baseUrl is null.
     */
    public void fetchConfig() {
        // A new dialog is created on each call. loadingDialog always names the latest one, which
        // is the one both callbacks dismiss.
        this.loadingDialog = new LoadingDialog(this, "Waiting for Moment");
        this.loadingDialog.show();
        if (this.baseUrl != null) {
            RequestManager.getQueue(this).add(new ApiRequest(0, this.baseUrl, (s) -> {
                parseConfig(s);
            }, (error) -> {
                handleConfigError(error);
            }));
        }
    }

    private void handleConfigError(RequestError error) {
        // Only the dialog is closed. No tabs are added and the bottom bar gets no listener, and
        // nothing here retries the request.
        this.loadingDialog.dismiss();
    }

    private void parseConfig(String json) {
        // The dialog is closed first so it goes away even when parsing fails below.
        this.loadingDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Without a "Data" array, nothing is saved and the tabs are not built.
            if (jsonObject.has("Data")) {
                JSONArray jresult = jsonObject.getJSONArray("Data");
                // Pick one of the available link sets at random
                Random random = new Random();
                // An empty "Data" makes nextInt(0) throw IllegalArgumentException, caught below.
                // With 3 entries, nextInt(3) returns 0, 1 or 2 with equal chance.
                JSONObject linkSet = jresult.getJSONObject(random.nextInt(jresult.length()));
                // JSON field names come from string resources, while the preference keys below are
                // the literal names onCreate checks. A missing field throws JSONException, so
                // nothing is saved and no tab is built.
                videoLink = linkSet.getString(this.getString(R.string.Video));
                searchLink = linkSet.getString(this.getString(R.string.Search));
                prelink = linkSet.getString(this.getString(R.string.Prelink));
                vPrelink = linkSet.getString(this.getString(R.string.V_Prelink));
                SharedPreferences.Editor editor = MainAppAds.prefs.edit();
                editor.putString("Video", videoLink);
                editor.putString("Search", searchLink);
                editor.putString("Prelink", prelink);
                editor.putString("V_Prelink", vPrelink);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                editor.apply();
                // From here the steps match the else branch in onCreate.
                bottomNavigationView.setOnNavigationItemSelectedListener(navigationListener);
                bottomNavigationView.refreshDrawableState();
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomNavigationView.getLayoutParams();
                layoutParams.setBehavior(new BottomNavigationBehavior());
                fragmentManager.beginTransaction().add(R.id.frame_container, lyricalFragment, "1").commitAllowingStateLoss();
                fragmentManager.beginTransaction().add(R.id.frame_container, downloadFragment, "4").hide(downloadFragment).commitAllowingStateLoss();
                fragmentManager.beginTransaction().add(R.id.frame_container, trendingFragment, "3").hide(trendingFragment).commitAllowingStateLoss();
                fragmentManager.beginTransaction().add(R.id.frame_container, specialFragment, "2").hide(specialFragment).commitAllowingStateLoss();
            }
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each branch hides currentFragment, shows the chosen tab in one transaction, then records the
     * new tab. Returning true marks the item as selected; false leaves the selection unchanged for
     * other ids. commit, unlike commitAllowingStateLoss, throws if the state has already been
     * saved.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.ic_cricket: {
                    toolbar.setTitle("Lyrical");
                    fragmentManager.beginTransaction().hide(currentFragment).show(lyricalFragment).commit();
                    currentFragment = lyricalFragment;
                    return true;
                }
                case R.id.ic_linechart: {
                    toolbar.setTitle("Trending");
                    fragmentManager.beginTransaction().hide(currentFragment).show(trendingFragment).commit();
                    currentFragment = trendingFragment;
                    return true;
                }
                case R.id.ic_newspa: {
                    toolbar.setTitle("Special");
                    fragmentManager.beginTransaction().hide(currentFragment).show(specialFragment).commit();
                    currentFragment = specialFragment;
                    return true;
                }
                case R.id.ic_player: {
                    toolbar.setTitle("Download");
                    fragmentManager.beginTransaction().hide(currentFragment).show(downloadFragment).commit();
                    currentFragment = downloadFragment;
                    return true;
                }
                default:
                    return false;
            }
        }
    };


    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    private void shareApp() {
        // Sends plain text through a chooser, so the user picks the target app each time.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey, I have found this Amazing Application, It will let you share Daily new Telugu Status Videos:- https://app.example/share");
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, "Share Using"));
    }

    /**
     * Below API 23 the permission is granted at install time. Otherwise, unless it is held, the
     * permission is requested with code 0 and false is returned, so the caller does not share on
     * this tap.
     */
    private boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        int result = checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        }


        shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE");
        requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);

        return false;
    }

    @SuppressLint({"WrongConstant", "ShowToast"})
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each id has its own if rather than else-if. Only the privacy item returns true here;
        // every other item, whether handled or not, falls through to the superclass call at the
        // end.
        if (id == R.id.menu_search) {

            Intent searchIntent = new Intent(MainHomeActivity.this, SearchVideoActivity.class);
            startActivity(searchIntent);
        }
        if (id == R.id.request_video) {
            // ACTION_SENDTO with a mailto: URI offers only mail apps. The resolveActivity check
            // skips the start when no app can handle it.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"requests@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Request Video[Telugu Video Status]");
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(intent, "Choose App"));
            }
        }

        if (id == R.id.action_share_app) {
            // From API 23, sharing waits for the storage permission. When it is missing, the
            // request is made and this tap shares nothing, so the user must tap again after
            // granting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkStoragePermission()) {
                    shareApp();
                }
            } else {
                shareApp();
            }
        }

        if (id == R.id.action_rate_app) {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW);
            // The market: scheme opens the store page for this package. With no app to handle it,
            // nothing happens.
            rateIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
            if (rateIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(rateIntent);
            }
        }
        if (id == R.id.more) {
            Uri uri = Uri.parse(AppConstants.MORE_APPS_URL);
            Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(moreAppsIntent);
        }
        if (id == R.id.privacy) {
            Uri uri = Uri.parse("https://apps.example/privacy-policy.html");
            Intent privacyIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(privacyIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Back never closes the screen directly because super is not called. Only LATER exits,
        // finishing this activity and the ones below it in the task. Rate Now opens the store page
        // and leaves the app running, and cancelling the dialog returns to the screen.
        AlertDialog.Builder dialog = new AlertDialog.Builder(MainHomeActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialog.setTitle("Thank You");
        dialog.setMessage("Thank You For Using Our Application Please Give Us Your Suggestions and Feedback ");
        dialog.setNegativeButton("Rate Now", (dialog1, which) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        });
        dialog.setPositiveButton("LATER", (dialog12, which) -> {
            finishAffinity();
        });
        dialog.show();
    }
}
