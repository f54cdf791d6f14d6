/*
 * Shows an endlessly scrolling, ad-wrapped list of videos from the stored "Video" base address
 * with "telugutrending" appended. onCreateView builds the list, scroll-to-top animation and scroll
 * listener, then requests page 1, and onLoadMore asks for each next page while records remain.
 * loadVideos marks a request with the full-screen loader (empty list) or a trailing null entry,
 * and handleResponse removes that marker before parsing counters and appending items. A tap opens
 * VideoloadActivity, and a click counter shared with the other video fragments decides which taps
 * may be shown an ad first.
 */
package pribeza.Teluguvideostatus;

import android.annotation.SuppressLint;
import android.content.Context;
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
public class TrendingVideoFragment extends Fragment {
    private VideoListAdapter adapter;
    private LottieAnimationView lottieAnimation;
    private RelativeLayout currentLoader;
    private boolean isLoading = false;
    private int recordsPerPage = 0;
    private RelativeLayout screenLoader;
    /**
     * The same list is held by the adapter, so it is changed only in place.
     */
    private final ArrayList<HistoryItem> items = new ArrayList<>();
    /**
     * baseUrl is the endpoint without a page query; currentUrl is the last URL requested, with
     * "?page=N" after the first page.
     */
    private String baseUrl, currentUrl;
    /**
     * The counters come from each reply and start at 0, so no further page is requested before
     * page 1 answers.
     */
    private int currentPage = 0;
    private int totalRecords = 0;
    private LinearLayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lyrical, container, false);
        // The base address comes from the "MyPref" file's "Video" entry, with "telugutrending"
        // appended.
        SharedPreferences prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        baseUrl = currentUrl = prefs.getString("Video", "") + "telugutrending";
        screenLoader = view.findViewById(R.id.rel_screen_loder);

        RecyclerView homeRecyclerView = view.findViewById(R.id.popular_recycler_view);
        homeRecyclerView.setHasFixedSize(false);


        layoutManager = new LinearLayoutManager(getActivity());
        homeRecyclerView.setLayoutManager(layoutManager);

        adapter = new VideoListAdapter(getActivity(), items);
        // The native-ad wrapper sits between the recycler and adapter, which is why tapped
        // positions pass through toDataPosition.
        homeRecyclerView.setAdapter(NativeAdRecyclerAdapter.Builder.with(getString(R.string.fb_nativ), adapter).build());
        adapter.setOnItemClickListener((position, v) -> {
            openVideo(position, v);
        });

        lottieAnimation = view.findViewById(R.id.homelottie);
        lottieAnimation.setVisibility(View.GONE);
        if (!isNetworkAvailable()) {
            items.clear();
            adapter.notifyDataSetChanged();
        }

        // The snap hook also hides the scroll-to-top animation during the programmatic scroll.
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getActivity()) {
            @Override
            protected int getVerticalSnapPreference() {
                lottieAnimation.setVisibility(View.GONE);
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        lottieAnimation.setOnClickListener(v -> {

            scrollToTop(smoothScroller, v);
        });


        homeRecyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int i) {
                if (isNetworkAvailable()) {
                    // For example, 30 records at 10 per page: after page 2, 30 > 20 requests page
                    // 3; after page 3, 30 > 30 stops.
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
                // The scroll-to-top animation is shown from position 3 and hidden above it.
                if (position >= 3)
                    lottieAnimation.setVisibility(View.VISIBLE);
                else
                    lottieAnimation.setVisibility(View.GONE);
            }
        });
        // Clearing first means the first request shows the full-screen loader, not a null entry.
        items.clear();
        loadVideos(currentUrl);
        adapter.notifyDataSetChanged();
        return view;
    }

    // Every second click may go through an ad before the video opens.
    private void openVideo(int position, LinearLayout linearLayout) {
        // The static counter is shared with the other video fragments, so the even/odd decision
        // includes taps made there.
        AppConstants.clickCount++;
        try {
            if (AppConstants.clickCount % 2 == 0) {
                Intent i = new Intent(getActivity(), VideoloadActivity.class);
                // "array" holds the tapped item and "modelarray" the whole list. Failures are
                // caught and only logged, so the tap opens nothing.
                i.putExtra("array", items.get(toDataPosition(position)));
                i.putExtra("modelarray", items);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // With telugu_ad_status true, a stored ADS of 1 chooses the interstitial helper
                // and any other value chooses AppNext. Either way the helper receives the intent
                // to start.
                if (MainAppAds.prefs.getBoolean(getString(R.string.telugu_ad_status), false)) {
                    if (CounterStore.getInt(AdKey.ADS) == 1) {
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
        // One is subtracted per full 9 in position + 1. For example, 3 maps to 3, 8 maps to 7, and
        // 26 maps to 24.
        int offset = (position + 1) / 9;
        return position - offset;
    }

    private void loadVideos(String url) {

        // Nothing is requested for an empty URL.
        if (!url.equals("")) {
            try {
                // Logging has its own catch, so a logging failure does not block the request.
                NetworkHelper.getInstance().logError("VideoTrendingFragment", url);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            try {
                if (NetworkHelper.getInstance().isNetworkAvailable(getActivity())) {
                    // The request marker is the full-screen loader for an empty list, or a null
                    // entry at the end otherwise.
                    if (items.size() == 0) {
                        currentLoader = screenLoader;
                        currentLoader.setVisibility(View.VISIBLE);
                    } else if (!isLoading)
                        items.add(null);

                    ApiClient.getInstance().fetchData(url, (statuscode, header, response1) -> {
                        handleResponse(statuscode, header, response1);
                    });

                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

    private void handleResponse(int statusCode, HttpHeader[] header, String rp) {
        // Undoes the marker from loadVideos: it hides the loader, or removes the trailing null
        // before real items are appended.
        if (items.size() == 0) {
            isLoading = false;
            currentLoader = screenLoader;
            currentLoader.setVisibility(View.GONE);
        } else
            items.remove(items.size() - 1);

        // An empty body leaves counters and items as they are.
        if (!rp.equals("")) {
            try {
                JSONObject pageResponse = new JSONObject(rp);
                // The counters are parsed from string fields. A JSONException leaves whatever was
                // parsed before it and adds no items.
                currentPage = Integer.parseInt(pageResponse.getString("Current Page"));
                totalRecords = Integer.parseInt(pageResponse.getString("Total Records"));
                recordsPerPage = Integer.parseInt(pageResponse.getString("Records/page"));
                if (pageResponse.has("Data")) {
                    JSONArray itemsArray = new JSONArray();
                    if (pageResponse.has("Data"))
                        itemsArray = pageResponse.getJSONArray("Data");

                    ArrayList<HistoryItem> newItems = new ArrayList<>();
                    for (int i = 0; i < itemsArray.length(); i++) {
                        HistoryItem item = new HistoryItem();
                        JSONObject object = itemsArray.getJSONObject(i);
                        String imageUrl = "";

                        String id = "";

                        String video = "";
                        // Each absent key leaves its field as "", so every array element still
                        // becomes an item.
                        if (object.has("vimageID")) {
                            id = object.getString("vimageID");
                        }
                        if (object.has("Video")) {
                            video = object.getString("Video");
                        }


                        if (object.has("Thumbnail"))
                            imageUrl = object.getString("Thumbnail");
                        item.setId(id);
                        item.setVideo(video);
                        item.setThumbnail(imageUrl);
                        newItems.add(item);
                    }
                    // The page is appended in one batch, then the whole adapter is refreshed.
                    items.addAll(newItems);
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true when ConnectivityManager reports any active network.
        return connectivityManager.getActiveNetworkInfo() != null;
    }


}
