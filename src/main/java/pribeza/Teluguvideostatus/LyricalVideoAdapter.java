/*
 * The base list adapter; subclasses change only rowLayout and imageOf. A null entry in items
 * becomes the loading view type, which is bound with nothing. Binding a row fetches its image
 * through HttpClient and tags the ImageView with the URL, so a late answer for a recycled view is
 * dropped.
 */
package pribeza.Teluguvideostatus;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pribeza.Teluguvideostatus.support.MainAppAds;
import pribeza.teluguvideostatus.R;

/**
 * A row per video showing its thumbnail ("Prelink" plus the image name), and a loading row for a
 * null item. A tap on a row reaches the click listener.
 */
public class LyricalVideoAdapter extends RecyclerView.Adapter<LyricalVideoAdapter.Holder> {
    /**
     * getItemViewType chooses between these view types, giving LOADING for a null item.
     */
    private static final int ROW = 0;
    private static final int LOADING = 1;
    protected final Context context;
    /**
     * The caller's list itself, not a copy, so later changes show after a notify call.
     */
    protected final ArrayList<HistoryItem> items;
    private OnItemClickListener listener;

    public LyricalVideoAdapter(Context context, ArrayList<HistoryItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null marks a loading slot, so items may hold nulls and subclasses must allow for them.
        return items.get(position) == null ? LOADING : ROW;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than ROW inflates row_loading.
        int layout = viewType == ROW ? rowLayout() : R.layout.row_loading;
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    protected int rowLayout() {
        return R.layout.row_video;
    }

    /** The image name shown for the item. */
    protected String imageOf(HistoryItem item) {
        // Subclasses override this to show a different field.
        return item.getThumbnail();
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        HistoryItem item = items.get(position);
        if (item == null) {
            // A loading row has no image or listener to set.
            return;
        }
        loadImage(holder.thumbnail, MainAppAds.prefs.getString("Prelink", "") + imageOf(item));
        // The listener and the position are both read at tap time, so a listener set after binding
        // still gets taps.
        holder.row.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition(), holder.row);
            }
        });
    }

    /** Fetches the image off the main thread; a row bound again meanwhile keeps its new image. */
    private static void loadImage(final ImageView view, final String url) {
        // Clearing first keeps a recycled view from showing the previous item's image while
        // loading.
        view.setImageDrawable(null);
        // The tag records which URL this view now wants.
        view.setTag(url);
        new HttpClient().get(url, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, HttpHeader[] headers, byte[] content) {
                // Example: bound to a.jpg, then rebound to b.jpg; a.jpg's answer arrives last,
                // sees tag b.jpg, and is skipped.
                if (url.equals(view.getTag())) {
                    // decodeByteArray returns null for bytes that are not an image, which leaves
                    // the view empty.
                    view.setImageBitmap(BitmapFactory.decodeByteArray(content, 0, content.length));
                }
            }

            @Override
            public void onFailure(int statusCode, HttpHeader[] headers, byte[] errorResponse, Throwable error) {
            }
        });
    }

    /**
     * Keeps the two views a bind needs, so findViewById runs once per view.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        final LinearLayout row;
        final ImageView thumbnail;

        Holder(View itemView) {
            super(itemView);
            row = itemView.findViewById(R.id.row);
            thumbnail = itemView.findViewById(R.id.thumbnail);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, LinearLayout view);
    }
}
