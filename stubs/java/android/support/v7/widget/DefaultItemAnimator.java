/* Stand-in for the support library's DefaultItemAnimator: the ListView stand-in shows changes without animation. */
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
