/*
 * Adds nothing to LyricalVideoAdapter; it keeps the base's row_video layout and thumbnail image as
 * its own type.
 */
package pribeza.Teluguvideostatus;

import android.content.Context;

import java.util.ArrayList;

/**
 * The rows of the Special and Trending tabs, shown as the Lyrical tab shows them.
 */
public class VideoListAdapter extends LyricalVideoAdapter {
    public VideoListAdapter(Context context, ArrayList<HistoryItem> items) {
        super(context, items);
    }
}
