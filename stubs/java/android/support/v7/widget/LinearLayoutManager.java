/* Stand-in for the support library's LinearLayoutManager: reads and moves the RecyclerView stand-in's ListView. */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {
    RecyclerView recyclerView;

    public LinearLayoutManager(Context context) {
    }

    public int getItemCount() {
        return recyclerView.getCount();
    }

    public int findFirstVisibleItemPosition() {
        return recyclerView.getFirstVisiblePosition();
    }

    public void startSmoothScroll(RecyclerView.SmoothScroller smoothScroller) {
        smoothScroller.scroll(recyclerView);
    }
}
