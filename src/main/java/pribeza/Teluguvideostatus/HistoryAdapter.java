/*
 * Reuses LyricalVideoAdapter's thumbnail binding with the row_history layout and adds a remove
 * control per row. The click listener set in the constructor builds the VideoloadActivity Intent.
 * Starting it is left to the context, which must implement OnHistoryItemClickListener, or the cast
 * throws ClassCastException.
 */
package pribeza.Teluguvideostatus;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pribeza.Teluguvideostatus.Activity.VideoloadActivity;
import pribeza.teluguvideostatus.R;

/**
 * Watch-history rows: the thumbnail and a remove control. A tap hands the player's Intent to the
 * screen, which implements OnHistoryItemClickListener.
 */
public class HistoryAdapter extends LyricalVideoAdapter {
    private OnRemoveListener onRemoveListener;

    public HistoryAdapter(final Context context, final ArrayList<HistoryItem> items) {
        super(context, items);
        // position is the adapter position at tap time, so after rows shift the tap still maps to
        // the item shown.
        setOnItemClickListener((position, row) -> {
            Intent intent = new Intent(context, VideoloadActivity.class);
            // The player reads "array"; the whole list is also put under "modelarray".
            intent.putExtra("array", items.get(position));
            intent.putExtra("modelarray", items);
            ((OnHistoryItemClickListener) context).openVideo(intent);
        });
    }

    public void setOnRemoveListener(OnRemoveListener listener) {
        onRemoveListener = listener;
    }

    @Override
    protected int rowLayout() {
        return R.layout.row_history;
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // super binds the thumbnail and the row tap; this adds the remove handler on top.
        super.onBindViewHolder(holder, position);
        final LinearLayout remove = holder.itemView.findViewById(R.id.remove);
        // A layout with no remove view simply gets no remove handler.
        if (remove != null) {
            remove.setOnClickListener(v -> {
                if (onRemoveListener != null) {
                    // The position is read at click time so it names the current row; the adapter
                    // itself changes neither items nor the database, leaving that to the listener.
                    onRemoveListener.onRemove(items.get(holder.getAdapterPosition()), remove);
                }
            });
        }
    }

    public interface OnRemoveListener {
        void onRemove(HistoryItem item, LinearLayout view);
    }

    public interface OnHistoryItemClickListener {
        void openVideo(Intent intent);
    }
}
