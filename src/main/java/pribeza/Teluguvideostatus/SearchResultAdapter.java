/*
 * Differs from its base only in which image name it shows; rows, the loading type and click
 * handling are inherited.
 */
package pribeza.Teluguvideostatus;

import android.content.Context;

import java.util.ArrayList;

/**
 * Search results: a row per result showing its videoThumb image.
 */
public class SearchResultAdapter extends LyricalVideoAdapter {
    public SearchResultAdapter(Context context, ArrayList<HistoryItem> items) {
        super(context, items);
    }

    @Override
    protected String imageOf(HistoryItem item) {
        return item.getVideoThumb();
    }
}
