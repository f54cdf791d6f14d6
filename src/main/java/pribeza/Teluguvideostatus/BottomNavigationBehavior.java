/*
 * A CoordinatorLayout behavior that moves the bottom navigation by the same distance a nested
 * vertical scroll moves.
 */
package pribeza.Teluguvideostatus;

import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

/**
 * Slides the bottom navigation away while a list scrolls down, and back while it scrolls up.
 */
public class BottomNavigationBehavior extends CoordinatorLayout.Behavior<BottomNavigationView> {
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, BottomNavigationView child,
                                       View directTargetChild, View target, int axes) {
        // Claims only vertical nested scrolls, so a horizontal one never reaches
        // onNestedPreScroll.
        return (axes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout parent, BottomNavigationView child, View target,
                                  int dx, int dy, int[] consumed) {
        // Clamps the offset to 0..height. Example: height 56, offset 50, dy 10 gives 56 (fully
        // hidden); dy -70 from 50 gives 0. Nothing is written to consumed, so the list still
        // scrolls the full dy.
        child.setTranslationY(Math.max(0f, Math.min(child.getHeight(), child.getTranslationY() + dy)));
    }
}
