/*
 * Requests the next page of a RecyclerView when a LinearLayoutManager list scrolls near its end.
 * It uses the same counting as EndlessScrollListener but has no position callback.
 */
package pribeza.Teluguvideostatus.support;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class PagedScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager layoutManager;

    protected PagedScrollListener(LinearLayoutManager layoutManager) {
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

        // When no views are attached, the state resets so the next filled list starts again from
        // page 1.
        if (visibleItemCount == 0) {
            pageNumber = 1;
            previousTotal = 0;
            loading = true;
        }

        // The count must exceed the last recorded total by more than one before another page can
        // be requested. At the start, any list of two or more items qualifies.
        if (loading && (totalItemCount > previousTotal + 1)) {
            loading = false;
            previousTotal = totalItemCount;
        }

        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + 1)) {
            pageNumber++;
            onLoadMore(pageNumber);
            loading = true;
        }
    }

    public abstract void onLoadMore(int pageNumber);
}
