/*
 * Maps positions between the list and the wrapped adapter: every ninth list position is an ad row,
 * and the others shift back by the ads before them. View types pass through unchanged, except -1
 * for ads. Only onChanged from the wrapped adapter is forwarded, as a full refresh. Instances are
 * made through Builder.
 */
package pribeza.Teluguvideostatus;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import pribeza.teluguvideostatus.R;

/**
 * Wraps an adapter and puts an ad row after every eight of its rows, at positions 8, 17, 26 and
 * so on. The ad network is not rebuilt, so the ad row is a plain placeholder.
 */
@SuppressWarnings("unchecked")
public class NativeAdRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ROWS_BETWEEN_ADS = 8;
    /**
     * Must not clash with the wrapped adapter's types; LyricalVideoAdapter uses 0 and 1.
     */
    private static final int AD = -1;
    private final RecyclerView.Adapter adapter;

    private NativeAdRecyclerAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // Only whole-list changes are forwarded; item-range notifications on the wrapped adapter
        // do not reach this one.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    private static boolean isAd(int position) {
        // Example: position 8 gives 9 % 9 == 0, an ad; position 9 gives 10 % 9 == 1, a data row.
        return (position + 1) % (ROWS_BETWEEN_ADS + 1) == 0;
    }

    private static int dataPosition(int position) {
        // Subtracts the ads before position: 9 gives 9 - 10/9 = 8; 18 gives 18 - 19/9 = 16.
        return position - (position + 1) / (ROWS_BETWEEN_ADS + 1);
    }

    @Override
    public int getItemCount() {
        int rows = adapter.getItemCount();
        // Example: 16 rows give 16 + 2 = 18 positions, with ads at 8 and 17; 17 rows give 19, with
        // the last position, 18, mapping to row 16; 7 rows give no ad.
        return rows + rows / ROWS_BETWEEN_ADS;
    }

    @Override
    public int getItemViewType(int position) {
        return isAd(position) ? AD : adapter.getItemViewType(dataPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AD) {
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_ad, parent, false)) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad rows are left unbound; the placeholder layout is static.
        if (!isAd(position)) {
            adapter.onBindViewHolder(holder, dataPosition(position));
        }
    }

    public static class Builder {
        private final RecyclerView.Adapter adapter;

        private Builder(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        /** The placement names the ad network's unit, which is not rebuilt here. */
        public static Builder with(String placementId, RecyclerView.Adapter adapter) {
            // placementId is discarded; only the adapter is kept.
            return new Builder(adapter);
        }

        public NativeAdRecyclerAdapter build() {
            return new NativeAdRecyclerAdapter(adapter);
        }
    }
}
