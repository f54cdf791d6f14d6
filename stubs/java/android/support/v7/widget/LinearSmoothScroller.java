/* Stand-in for the support library's LinearSmoothScroller: brings the target row to the top. */
package android.support.v7.widget;

import android.content.Context;

public class LinearSmoothScroller extends RecyclerView.SmoothScroller {
    public static final int SNAP_TO_START = -1;

    public LinearSmoothScroller(Context context) {
    }

    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    void scroll(RecyclerView recyclerView) {
        int offset = getVerticalSnapPreference() == SNAP_TO_START ? 0 : recyclerView.getHeight() / 2;
        // Jumps at once, where the library's scroller animates the scroll.
        recyclerView.setSelectionFromTop(getTargetPosition(), offset);
    }
}
