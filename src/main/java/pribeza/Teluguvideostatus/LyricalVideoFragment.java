/*
 * Shows an endlessly scrolling list of videos, fetched page by page as JSON from a stored base
 * address with "telugu" appended, and wraps the list adapter in a native-ad adapter. onCreateView
 * sets up the list, a scroll-to-top animation and the scroll listener, then requests the first
 * page. Each later page is requested by onLoadMore. loadVideos and handleResponse work as a pair:
 * loadVideos either shows the full-screen loader (when the list is empty) or appends a null entry,
 * and handleResponse undoes exactly that before parsing the reply, updating the paging counters
 * and appending items. Tapping an item opens VideoloadActivity; a click counter shared with the
 * other video fragments decides which taps may first go through an ad.
 */
package pribeza.Teluguvideostatus;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pribeza.Teluguvideostatus.Activity.VideoloadActivity;
import pribeza.Teluguvideostatus.support.EndlessScrollListener;
import pribeza.Teluguvideostatus.support.MainAppAds;
import pribeza.Teluguvideostatus.support.NetworkHelper;
import pribeza.Teluguvideostatus.support.ApiClient;
import pribeza.Teluguvideostatus.utils.AdKey;
import pribeza.Teluguvideostatus.utils.AppConstants;
import pribeza.Teluguvideostatus.utils.CounterStore;
import pribeza.teluguvideostatus.R;

@SuppressLint("WrongConstant")
public class LyricalVideoFragment extends Fragment {
    /**
     * baseUrl is the endpoint with no page query; currentUrl is the last URL requested, with
     * "?page=N" added from the second page on.
     */
    private String baseUrl, currentUrl;
    private LinearLayoutManager layoutManager;
    private LottieAnimationView lottieAnimation;
    private RelativeLayout currentLoader;
    /**
     * recordsPerPage, currentPage and totalRecords are overwritten by every parsed reply. They all
     * start at 0, so onLoadMore's check (0 > 0) blocks paging until the first reply arrives.
     */
    private int recordsPerPage = 0;
    private RelativeLayout screenLoader;
    /**
     * The same list is handed to the adapter and put into launch intents. It is final and only
     * cleared or appended in place, so the adapter keeps seeing the current contents.
     */
    private final ArrayList<HistoryItem> items = new ArrayList<>();
    private int currentPage = 0;
    private int totalRecords = 0;
    private LyricalVideoAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lyrical, container, false);
        // The dialog does not stop the setup below. Its only button closes the app's activities
        // through exitApp, and setCancelable(false) stops it being dismissed any other way.
        if (!isNetworkAvailable()) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setTitle("Network Unavailable!");
                builder.setMessage("Internet is not available, Cross check your internet connectivity and try again");
                builder.setPositiveButton("OK", (dialogInterface, p) -> exitApp(dialogInterface, p));
                builder.setCancelable(false);
                builder.show();
            } catch (Exception e) {
                Log.d("main", "Show Dialog: " + e.getMessage());
            }
        }

        SharedPreferences prefs = MainAppAds.prefs;
        // For example, a stored "Video" value ending in "/" gives ".../telugu" for page 1 and
        // ".../telugu?page=2" for the next page.
        baseUrl = currentUrl = prefs.getString("Video", "") + "telugu";
        screenLoader = view.findViewById(R.id.rel_screen_loder);

        RecyclerView homeRecyclerView = view.findViewById(R.id.popular_recycler_view);
        homeRecyclerView.setHasFixedSize(false);

        layoutManager = new LinearLayoutManager(getActivity());
        homeRecyclerView.setLayoutManager(layoutManager);
        adapter = new LyricalVideoAdapter(getActivity(), items);
        // The recycler shows the native-ad wrapper, not adapter directly, so tapped positions go
        // through toDataPosition before indexing items.
        homeRecyclerView.setAdapter(NativeAdRecyclerAdapter.Builder.with(getString(R.string.fb_nativ), adapter).build());
        adapter.setOnItemClickListener((pos, v) -> openVideo(pos, v));

        lottieAnimation = view.findViewById(R.id.homelottie);
        lottieAnimation.setVisibility(View.GONE);
        if (!isNetworkAvailable()) {
            items.clear();
            adapter.notifyDataSetChanged();
        }

        // Besides snapping the target row to the top, this hook hides the scroll-to-top animation
        // once a programmatic scroll is under way.
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getActivity()) {
            @Override
            protected int getVerticalSnapPreference() {
                lottieAnimation.setVisibility(View.GONE);
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        lottieAnimation.setOnClickListener(v -> scrollToTop(smoothScroller, v));

        homeRecyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {

            @Override
            public void onLoadMore(int i) {
                if (isNetworkAvailable()) {
                    // More pages remain while the total exceeds the rows already paged. For
                    // example, with 45 records at 20 per page: after page 2, 45 > 40 requests page
                    // 3; after page 3, 45 > 60 stops.
                    if (totalRecords > (recordsPerPage * currentPage)) {
                        currentUrl = baseUrl + "?page=" + (currentPage + 1);
                        loadVideos(currentUrl);
                    }
                } else {
                    Toast.makeText(getActivity(), "No Network Present!!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPositionChanged(int position) {
                // The scroll-to-top animation appears only once the reported position reaches 3,
                // and hides again near the top.
                if (position >= 3)
                    lottieAnimation.setVisibility(View.VISIBLE);
                else
                    lottieAnimation.setVisibility(View.GONE);
            }
        });

        // Emptying items first makes loadVideos see size 0, so the first request uses the
        // full-screen loader rather than a trailing null entry.
        items.clear();
        adapter.notifyDataSetChanged();
        loadVideos(currentUrl);
        return view;
    }

    private void exitApp(DialogInterface dialogInterface, int p) {
        // finishAffinity closes this activity and those below it in the task that share its
        // affinity, leaving the app.
        getActivity().finishAffinity();
    }

    // Every second click may go through an ad before the video opens.
    private void openVideo(int position, LinearLayout linearLayout) {
        // clickCount is a static counter also incremented by the other video fragments, so whether
        // this tap is even depends on taps made anywhere.
        AppConstants.clickCount++;
        try {
            if (AppConstants.clickCount % 2 == 0) {
                Intent i = new Intent(getActivity(), VideoloadActivity.class);
                // "array" carries the tapped item and "modelarray" the whole list. An index out of
                // range is caught below, so such a tap opens nothing.
                i.putExtra("array", items.get(toDataPosition(position)));
                i.putExtra("modelarray", items);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Ads are only considered when the telugu_ad_status preference is true. A stored
                // ADS value of 1 selects the interstitial helper, and any other value selects the
                // AppNext helper. Each helper is handed the intent to start.
                if (MainAppAds.prefs.getBoolean(getString(R.string.telugu_ad_status), false)) {
                    if (CounterStore.getInt(AdKey.ADS)
                            == 1) {
                        MainAppAds.showInterstitialThenOpen(i, getActivity());
                    } else {
                        MainAppAds.showAppNextThenOpen(i, getActivity());
                    }
                } else {
                    startActivity(i);
                }
            } else {
                Intent i = new Intent(getActivity(), VideoloadActivity.class);
                i.putExtra("array", items.get(toDataPosition(position)));
                i.putExtra("modelarray", items);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        } catch (Exception e) {
            Log.e("exception", "", e);
        }
    }

    private void scrollToTop(RecyclerView.SmoothScroller smoothScroller, View v) {
        smoothScroller.setTargetPosition(0);
        layoutManager.startSmoothScroll(smoothScroller);


    }

    // Maps an adapter position to an index in items, leaving out one inserted row in every nine.
    private int toDataPosition(int position) {
        // One row is subtracted for every full 9 counted from position + 1. For example, 5 maps to
        // 5, 7 and 8 both map to 7, and 17 maps to 15.
        int offset = (position + 1) / 9;
        return position - offset;
    }

    private void loadVideos(String url){

        // An empty URL makes no request.
        if (!url.equals("")){
            try {
                // The URL is logged through logError. Any Throwable from it is caught, so logging
                // cannot prevent the request.
                NetworkHelper.getInstance().logError("VideoLyricalFragment", url);
            }catch (Throwable e){
                e.printStackTrace();
            }

            try {
                if (NetworkHelper.getInstance().isNetworkAvailable(getActivity())) {
                    // The loading marker depends on list state: an empty list gets the full-screen
                    // loader, while a non-empty one gets a null entry at its end, which
                    // handleResponse must remove.
                    if (items.size() == 0){
                        currentLoader = screenLoader;
                        currentLoader.setVisibility(View.VISIBLE);
                    }else
                        items.add(null);

                    ApiClient.getInstance().fetchData(url, (statuscode, header, response1) ->{
                        handleResponse(statuscode, header, response1);
                    });

                }
            }catch (Throwable e){
                e.printStackTrace();
            }

        }
    }

    private void handleResponse(int statusCode, HttpHeader[] header, String rp){
        // This mirrors loadVideos: an empty list means the full-screen loader was shown, and
        // otherwise the last entry is the null appended for this request. Removing it before
        // addAll keeps the null from ending up among real items.
        if (items.size() == 0) {
            currentLoader = screenLoader;
            currentLoader.setVisibility(View.GONE);
        } else
            items.remove(items.size() - 1);

        // An empty body leaves the counters and items unchanged apart from the marker removal
        // above.
        if (!rp.equals("")){
            try {
                JSONObject pageResponse = new JSONObject(rp);
                // The three counters arrive as strings and are parsed to ints. A JSONException
                // part way through leaves the counters parsed so far and appends nothing.
                currentPage 		= Integer.parseInt(pageResponse.getString("Current Page"));
                totalRecords 		= Integer.parseInt(pageResponse.getString("Total Records"));
                recordsPerPage 		= Integer.parseInt(pageResponse.getString("Records/page"));
                if (pageResponse.has("Data")){
                    JSONArray itemsArray = new JSONArray();
                    if (pageResponse.has("Data"))
                        itemsArray = pageResponse.getJSONArray("Data");

                    ArrayList<HistoryItem> newItems = new ArrayList<>();
                    for (int i=0;i<itemsArray.length();i++){
                        // Each missing key leaves its field as "", so every array element still
                        // becomes an item.
                        HistoryItem item = new HistoryItem();
                        JSONObject object = itemsArray.getJSONObject(i);
                        String imageUrl = "";

                        String id = "";

                        String video = "";
                        if (object.has("vimageID")){
                            id = object.getString("vimageID");
                        }
                        if (object.has("Video")){
                            video = object.getString("Video");
                        }


                        if (object.has("Thumbnail"))
                            imageUrl = object.getString("Thumbnail");
                        item.setId(id);
                        item.setVideo(video);
                        item.setThumbnail(imageUrl);
                        newItems.add(item);
                    }
                    // New items are appended in one batch, followed by a full refresh rather than
                    // a range insert.
                    items.addAll(newItems);
                    adapter.notifyDataSetChanged();
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        // Refreshes the list each time the fragment resumes, before the framework's own onResume
        // handling.
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true whenever ConnectivityManager reports any active network.
        return connectivityManager.getActiveNetworkInfo() != null;
    }

}
