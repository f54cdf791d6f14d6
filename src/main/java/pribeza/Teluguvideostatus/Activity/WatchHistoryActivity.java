/*
 * Lists the user's watch history from HistoryDatabase in a RecyclerView and lets a row be removed
 * after confirmation. historyItems is handed to the adapter once and afterwards only cleared and
 * refilled in place, each change followed by notifyDataSetChanged. loadHistory reloads the rows
 * after creation and after every delete. Tapping a row comes back through openVideo, which may
 * show an ad before opening the video.
 */
package pribeza.Teluguvideostatus.Activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pribeza.Teluguvideostatus.HistoryAdapter;
import pribeza.Teluguvideostatus.HistoryDatabase;
import pribeza.Teluguvideostatus.HistoryItem;
import pribeza.Teluguvideostatus.support.MainAppAds;
import pribeza.Teluguvideostatus.utils.AdKey;
import pribeza.Teluguvideostatus.utils.CounterStore;
import pribeza.teluguvideostatus.R;

public class WatchHistoryActivity extends AppCompatActivity implements HistoryAdapter.OnHistoryItemClickListener {
    private RecyclerView historyList;
    private LinearLayout emptyView;
    private TextView emptyText;
    private HistoryAdapter adapter;
    /**
     * Passed to the adapter in onCreate. It is never reassigned, only cleared and refilled.
     */
    private ArrayList<HistoryItem> historyItems = new ArrayList<>();
    private HistoryDatabase historyDb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the activity_download_video layout, and the title text is replaced with the watch
        // history string below.
        setContentView(R.layout.activity_download_video);
        historyDb = new HistoryDatabase(this);
        // Handle no history page.
        emptyView = findViewById(R.id.noresult);
        findViewById(R.id.back).setOnClickListener(this::onBackClicked);
        historyList = findViewById(R.id.lstList);
        emptyText = findViewById(R.id.novideotxt);
        ((TextView) findViewById(R.id.history)).setText(getString(R.string.watch_history));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        historyList.setHasFixedSize(false);
        historyList.setLayoutManager(layoutManager);
        historyList.setItemAnimator(new DefaultItemAnimator());
        historyList.setNestedScrollingEnabled(false);
        // The adapter is created before loadHistory runs, because loadHistory notifies it right
        // away. emptyView also has to be found before that call.
        adapter = new HistoryAdapter(this, historyItems);
        loadHistory();
        historyList.setAdapter(adapter);
        // A row's remove action opens a confirmation dialog instead of deleting at once.
        adapter.setOnRemoveListener(this::showRemoveDialog);
    }
    private void onBackClicked(View view) {
        super.onBackPressed();
    }
    private void showRemoveDialog(HistoryItem historyItem, LinearLayout voice) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Remove");
        builder.setMessage(getResources().getString(R.string.delete_confirm));
        builder.setPositiveButton("YES", (dialog, which) -> removeHistoryItem(historyItem, dialog, which))
                .setNegativeButton("NO", WatchHistoryActivity::dismissDialog);
        builder.show();
    }
    /**
     * Deletes the row by its id in the database, then loadHistory re-reads all rows so the removed
     * one drops out of the list.
     */
    private void removeHistoryItem(HistoryItem historyItem, DialogInterface dialog, int which) {
        dialog.dismiss();
        historyDb.deleteHistory(historyItem.getId());
        historyList.getRecycledViewPool().clear();
        adapter.notifyDataSetChanged();
        if (historyItems.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else if (historyItems.size() <= 1 && historyItems.contains(null)) {
            emptyView.setVisibility(View.VISIBLE);
        }
        loadHistory();
    }
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @SuppressLint("WrongConstant")
    private void loadHistory() {
        // The empty view is hidden and the old rows are dropped at once, so stale rows are not
        // shown while the query runs.
        emptyView.setVisibility(View.GONE);
        historyItems.clear();
        historyList.getRecycledViewPool().clear();
        adapter.notifyDataSetChanged();
        // Rows are read on the background thread. They join the list, and the adapter is notified,
        // only in onPostExecute, on the main thread.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                return historyDb.getAllHistory();
            }

            @SuppressLint("WrongConstant")
            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                // Clearing again before addAll means overlapping loads each replace the list
                // instead of appending to it, so rows are not duplicated.
                historyItems.clear();
                // The cast depends on getAllHistory returning an ArrayList of HistoryItem.
                historyItems.addAll((ArrayList<HistoryItem>) result);
                refreshList();
                if (historyItems.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyText.setText("You have not watched any video!");
                } else if (historyItems.size() <= 1 && historyItems.contains(null)) {
                    // A list holding a single null entry also counts as empty: [null] has size 1
                    // and contains null.
                    emptyView.setVisibility(View.VISIBLE);
                    emptyText.setText("You have not watched any video!");
                }
            }
        }.execute();
    }
    private void refreshList() {
        // Cached item views are discarded as well, so rows are rebuilt instead of reused from the
        // pool.
        historyList.getRecycledViewPool().clear();
        adapter.notifyDataSetChanged();
    }
    /**
     * Called when a row is tapped. With the ad flag off, the video opens directly. With it on,
     * CounterStore's ADS value picks the network. MainAppAds sets it to 1 after an AppNext ad
     * loads and to 2 after the InterstitialAd path, so 1 leads to the interstitial and any other
     * value to the AppNext/Unity path, and the two alternate.
     */
    @Override
    public void openVideo(Intent intent) {
        if (MainAppAds.prefs.getBoolean(getString(R.string.telugu_ad_status), false)) {
            if (CounterStore.getInt(AdKey.ADS) == 1) {
                MainAppAds.showInterstitialThenOpen(intent, WatchHistoryActivity.this);
            } else {
                MainAppAds.showAppNextThenOpen(intent, WatchHistoryActivity.this);
            }
        } else {
            startActivity(intent);
        }
    }
}
