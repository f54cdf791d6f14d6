/*
 * Requests further pages of a RecyclerView as a LinearLayoutManager list nears its end, and
 * reports the first visible position on every scroll event. A page request stays pending until the
 * item count grows, so subclasses must add the loaded items to the adapter.
 */
package pribeza.Teluguvideostatus.support;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/*
Code for RecyclerView Pagination
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
        private final LinearLayoutManager layoutManager;
        protected EndlessScrollListener(LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }
    private int pageNumber = 1;
    private boolean loading = true;
    private int previousTotal = 0;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // When no children are attached, for example after the adapter is emptied, paging resets
        // to page 1.
        if (visibleItemCount == 0) {
            pageNumber = 1;
            previousTotal = 0;
            loading = true;
        }

        // A load counts as finished only when the count rises by at least two. From 20, a total of
        // 22 clears loading, but 21 leaves it set and no further page is requested.
        if (loading && (totalItemCount > previousTotal + 1)) {
            loading = false;
            previousTotal = totalItemCount;
        }

        // Example: 40 items, 8 attached views and first visible 31 give 32 <= 32, so the next page
        // is requested. Pages start at 1, so the first request passes 2.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + 1)) {
            pageNumber++;
            onLoadMore(pageNumber);
            loading = true;
        }
        onPositionChanged(firstVisibleItem);
    }

    public abstract void onLoadMore(int pageNumber);

    public abstract void onPositionChanged(int firstVisibleItem);
}
