/*
 * Stand-in for the support library's RecyclerView, on android.widget.ListView: it shows a
 * RecyclerView.Adapter's rows through a ListAdapter and reports the list's scrolls to its
 * OnScrollListeners and, as nested scrolls, to its parents.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ListView {
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final RecycledViewPool recycledViewPool = new RecycledViewPool();
    private int lastFirst;
    private int lastTop;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                dispatchScrolled(first);
            }
        });
    }

    private void dispatchScrolled(int first) {
        View top = getChildAt(0);
        int topOffset = top == null ? 0 : top.getTop();
        // All rows are taken as tall as the current top row, so dy estimates what the library
        // reports exactly; e.g. first 2 to 3, rows 100 tall, top -80 to -10: 100 - 80 + 10 = 30.
        int dy = (first - lastFirst) * (top == null ? 0 : top.getHeight()) + lastTop - topOffset;
        lastFirst = first;
        lastTop = topOffset;
        // Parents hear of the move only after the list has moved and cannot consume any of it,
        // unlike the library, which offers each drag step to them first and scrolls by what is
        // left.
        if (dy != 0 && startNestedScroll(SCROLL_AXIS_VERTICAL)) {
            dispatchNestedPreScroll(0, dy, null, null);
            stopNestedScroll();
        }
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, 0, dy);
        }
    }

    /** ListView measures its rows itself, so the hint changes nothing. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        layoutManager.recyclerView = this;
    }

    /** ListView shows changes without animation, so the animator is not used. */
    public void setItemAnimator(ItemAnimator animator) {
    }

    public RecycledViewPool getRecycledViewPool() {
        return recycledViewPool;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void clearOnScrollListeners() {
        scrollListeners.clear();
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(final Adapter adapter) {
        final BaseAdapter rows = new BaseAdapter() {
            // The count as of the last notifyDataSetChanged, as ListView requires.
            private int count = adapter.getItemCount();

            @Override
            public void notifyDataSetChanged() {
                count = adapter.getItemCount();
                super.notifyDataSetChanged();
            }

            @Override
            public int getCount() {
                return count;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                int type = adapter.getItemViewType(position);
                ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();
                if (holder == null || holder.itemViewType != type) {
                    holder = adapter.onCreateViewHolder(parent, type);
                    holder.itemViewType = type;
                    holder.itemView.setTag(holder);
                }
                holder.position = position;
                adapter.onBindViewHolder(holder, position);
                return holder.itemView;
            }
        };
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                rows.notifyDataSetChanged();
            }
        });
        lastFirst = 0;
        lastTop = 0;
        setAdapter(rows);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : observers) {
                observer.onChanged();
            }
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int itemViewType;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            // Keeps the last bound position after data changes until the row is rebound, where the
            // library gives NO_POSITION while an update is pending.
            return position;
        }
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public abstract static class SmoothScroller {
        private int targetPosition = -1;

        public void setTargetPosition(int targetPosition) {
            this.targetPosition = targetPosition;
        }

        public int getTargetPosition() {
            return targetPosition;
        }

        abstract void scroll(RecyclerView recyclerView);
    }

    public abstract static class ItemAnimator {
    }

    /** ListView keeps its own scrap rows: clearing rebuilds every shown row. */
    public class RecycledViewPool {
        public void clear() {
            invalidateViews();
        }
    }
}
