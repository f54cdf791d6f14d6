/*
 * Runs the search screen. Results come from URLs built on the "Search" value stored in the
 * "MyPref" preferences; they are parsed into HistoryItem rows in one shared list and shown by a
 * SearchResultAdapter. onCreate loads the prefix alone and attaches a paging scroll listener. Each
 * edit in the action-bar text field restarts a timer whose task clears the list, builds a URL from
 * the typed text, and swaps in a fresh adapter and listener. loadResults loads both first and
 * later pages, and a request counter lets only the newest answer change the list.
 */
package pribeza.Teluguvideostatus.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pribeza.Teluguvideostatus.SearchResultAdapter;
import pribeza.Teluguvideostatus.HistoryItem;
import pribeza.Teluguvideostatus.support.NetworkHelper;
import pribeza.Teluguvideostatus.support.PagedScrollListener;
import pribeza.Teluguvideostatus.support.ApiClient;
import pribeza.teluguvideostatus.R;

/**
 * Search screen. A query URL is the stored "Search" prefix plus the typed text, and later pages
 * add "&currentpage=N".
 */
public class SearchVideoActivity extends AppCompatActivity {

    private RecyclerView resultsRecycler;
    private LinearLayoutManager layoutManager;
    private SearchResultAdapter searchAdapter;
    private Timer searchTimer;
    private ProgressBar loadingBar;
    private String searchPrefix;
    /**
     * The URL last passed to loadResults from this activity, including any page suffix.
     */
    private String searchUrl = "";
    /**
     * The query URL without a page suffix; paging appends to this.
     */
    private String baseSearchUrl;
    /**
     * Shared by every adapter created here and filled only by loadResults, which may also put a
     * null placeholder at its end.
     */
    private ArrayList<HistoryItem> items = new ArrayList<>();
    /**
     * These three are copied from the last accepted response, and onLoadMore compares them to
     * decide whether more pages exist.
     */
    private int currentPage = 0;
    private int recordsPerPage = 0;
    private int totalRecords = 0;
    /**
     * Counts issued requests. Each callback compares its own number to this one to drop stale
     * answers.
     */
    private int searchRequest = 0;
    private RelativeLayout loaderLayout;
    /**
     * Set to loaderLayout whenever the list is empty when a request is sent or answered.
     */
    private RelativeLayout activeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ActionBar actionbar = getSupportActionBar();
        assert actionbar != null;
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setDisplayShowCustomEnabled(true);
        actionbar.setDisplayShowTitleEnabled(false);
        loaderLayout = findViewById(R.id.rel_screen_loder);
        View view = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.seach_layout, null);
        actionbar.setCustomView(view);
        layoutManager = new LinearLayoutManager(this);
        // An empty prefix makes loadResults return at once, so nothing loads.
        searchPrefix = this.getSharedPreferences("MyPref", MODE_PRIVATE).getString("Search", "");
        resultsRecycler = findViewById(R.id.search_recycler_view);
        loadingBar = findViewById(R.id.progressBar);
        resultsRecycler.setHasFixedSize(false);
        resultsRecycler.setLayoutManager(layoutManager);
        items.clear();
        searchUrl = searchPrefix;
        baseSearchUrl = searchUrl;
        loadResults(searchUrl);
        searchAdapter = new SearchResultAdapter(this, items);
        resultsRecycler.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();
        EditText editText = actionbar.getCustomView().findViewById(R.id.edittext);
        editText.addTextChangedListener(searchWatcher);
        // More pages are requested only while records remain. Example: 45 records at 20 per page
        // after page 2 gives 45 > 40, so page 3 is requested; after page 3, 45 > 60 fails and
        // loading stops.
        resultsRecycler.addOnScrollListener(new PagedScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                if (isNetworkAvailable()) {
                    if (totalRecords > recordsPerPage * currentPage) {
                        searchUrl = baseSearchUrl + "&currentpage=" + (currentPage + 1);
                        loadResults(searchUrl);
                    }
                } else {
                    Toast.makeText(SearchVideoActivity.this, "No Network Present!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow behaves like the back button.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each keystroke cancels the pending timer, so only an edit followed by 1.5 seconds
            // without another one leads to a search.
            if (searchTimer != null) {
                searchTimer.cancel();
            }
        }

        @Override
        public void afterTextChanged(final Editable editable) {
            // Start the search only after typing has paused
            searchTimer = new Timer();
            // The task runs on the timer's own thread, so the sleep below does not block the UI,
            // and every view change goes through runOnUiThread. A search therefore starts about
            // 3.5 seconds after the last edit.
            searchTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    simulateLoading();
                }

                private void simulateLoading() {

                    runOnUiThread(() -> setLoading(true));
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(() -> {
                        setLoading(false);
                        items.clear();
                        // Uri.encode percent-encodes the typed text, so a space becomes %20; empty
                        // text gives the bare prefix and reloads the default list. Because the
                        // list was just cleared, loadResults shows the full-screen loader rather
                        // than a placeholder row.
                        baseSearchUrl = searchUrl = searchPrefix + Uri.encode(editable.toString());
                        loadResults(searchUrl);
                        // A new adapter is built over the same list.
                        searchAdapter = new SearchResultAdapter(SearchVideoActivity.this, items);
                        resultsRecycler.setAdapter(searchAdapter);
                        searchAdapter.notifyDataSetChanged();
                        // The old listener is removed first, so only one paging listener stays
                        // attached.
                        resultsRecycler.clearOnScrollListeners();
                        resultsRecycler.addOnScrollListener(new PagedScrollListener(layoutManager) {
                            @Override
                            public void onLoadMore(int page) {
                                if (isNetworkAvailable()) {
                                    if (totalRecords > recordsPerPage * currentPage) {
                                        searchUrl = baseSearchUrl + "&currentpage=" + (currentPage + 1);
                                        loadResults(searchUrl);
                                    }
                                } else {
                                    Toast.makeText(SearchVideoActivity.this, "No Network Present!!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    });
                }

                private void setLoading(boolean b) {
                    if (b) {
                        loadingBar.setVisibility(View.VISIBLE);
                    } else {
                        loadingBar.setVisibility(View.INVISIBLE);
                    }
                }
            }, 1500);
        }
    };


    @SuppressLint("WrongConstant")
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) SearchVideoActivity.this.getSystemService(SearchVideoActivity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * An empty URL is ignored. An empty list shows the full-screen loader, while a non-empty list
     * gets a null placeholder row. The callback removes the last element as that placeholder, so
     * nothing else may append to items while a request is pending. The answer to a request that a
     * later one replaced is dropped.
     */
    @SuppressLint("WrongConstant")
    private void loadResults(String url) {
        if (url.equals("")) {
            return;
        }

        try {
            // Logs the URL through NetworkHelper. A failure there is printed and does not stop the
            // load.
            NetworkHelper.getInstance().logError(SearchVideoActivity.class.getSimpleName(), url);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }

        try {
            // Offline, nothing is shown or requested.
            if (NetworkHelper.getInstance().isNetworkAvailable(this)) {
                if (items.size() == 0) {
                    activeLayout = loaderLayout;
                    this.activeLayout.setVisibility(View.VISIBLE);
                }else {
                    // Placeholder entry shown while the next page is loading
                    items.add(null);
                }

                // The number is taken before the call so the callback can tell whether a newer
                // request has been made since, for example by a new search while a page was
                // loading.
                final int request = ++searchRequest;
                ApiClient.getInstance().fetchData(url, (code, headers, response) -> {
                    if (request != searchRequest) {
                        return;
                    }
                    // Undoes the step taken before the request: the loader is hidden if the list
                    // is still empty, otherwise the placeholder at the end is dropped.
                    if (items.size() == 0) {
                        activeLayout = loaderLayout;
                        this.activeLayout.setVisibility(View.GONE);
                    } else {
                        items.remove(items.size() - 1);
                    }

                      // An empty response only undoes the placeholder or loader, and the page
                      // values stay as before.
                      if (!response.equals("")) {
                        loadingBar.setVisibility(View.INVISIBLE);
                        try {
                            JSONObject object = new JSONObject(response);

                            // The three counts arrive as strings and are parsed here; they drive
                            // the paging test in onLoadMore.
                            currentPage = Integer.parseInt(object.getString("Current Page"));
                            totalRecords = Integer.parseInt(object.getString("Total Records"));
                            recordsPerPage = Integer.parseInt(object.getString("Records/page"));
                            if (object.has("Data")) {
                                JSONArray resultsArray = new JSONArray();

                                if (object.has("Data")) {
                                    resultsArray = object.getJSONArray("Data");
                                }
                                ArrayList<HistoryItem> results = new ArrayList<>();
                                for (int i = 0; i < resultsArray.length(); i++) {
                                    HistoryItem item = new HistoryItem();
                                    JSONObject obj = resultsArray.getJSONObject(i);
                                    // Fields missing from an entry are stored as empty strings.
                                    String imageId = "", videoThumb = "", albumImage = "";
                                    if (obj.has("vimageSub1ID")) {
                                        imageId = obj.getString("vimageSub1ID");
                                    }
                                    if (obj.has("valbumSub1Image")) {
                                        albumImage = obj.getString("valbumSub1Image");
                                    }
                                    if (obj.has("videoThumb1")) {
                                        videoThumb = obj.getString("videoThumb1");
                                    }
                                    item.setImageId(imageId);
                                    item.setAlbumImage(albumImage);
                                    item.setVideoThumb(videoThumb);
                                    results.add(item);
                                }
                                // New rows go after those already loaded, so pages accumulate
                                // until a new search clears the list.
                                items.addAll(results);
                                searchAdapter.notifyDataSetChanged();
                                // The no-result view and toast appear only when the list is still
                                // empty after this page.
                                if (items.isEmpty()) {
                                    findViewById(R.id.noresult).setVisibility(View.VISIBLE);
                                    Toast.makeText(SearchVideoActivity.this, "No Record found Modified your Search Criteria", Toast.LENGTH_SHORT).show();
                                } else {
                                    findViewById(R.id.noresult).setVisibility(View.GONE);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a pending search so its task cannot start after the screen is gone.
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Refreshes the rows on return. searchAdapter is already set because onCreate assigns it
        // before the first onResume.
        searchAdapter.notifyDataSetChanged();
        super.onResume();
    }
}
