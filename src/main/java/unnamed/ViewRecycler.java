package unnamed;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * 按位置和类型缓存废弃的 View, 供列表复用
 */
public class ViewRecycler {
    /**
     * This is the same pile as typedScrap[0]; it is used when there is only one view type.
     */
    private  SparseArray<View> defaultScrap;

    private SparseArray<View>[] typedScrap;
    private int viewTypeCount;


    /**
     * Both start empty, so pruneScrapViews trims every pile to zero until activeViews is filled.
     */
    private View[] activeViews = new View[0];
    private int[] activeViewTypes = new int[0];

    /**
     * Must be called before any other method; until then defaultScrap and typedScrap are null.
     */
    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        //noinspection unchecked
        SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<View>();
        }
        this.viewTypeCount = viewTypeCount;
        defaultScrap = scrapViews[0];
        typedScrap = scrapViews;
    }

    protected boolean shouldRecycle(int viewType) {
        // Negative types are never recycled; scrapActiveViews marks cleared slots with -1.
        return viewType >= 0;
    }

    /**
     * Get a scrap view for the position, preferring one previously used for it.
     *
     * @param position      Adapter-space position to query
     * @param viewTypeIndex index of the view type's scrap list
     * @return A scrap view, or null if none is available
     */
    public View getScrapView(int position, int viewTypeIndex) {
        // With one type the index is ignored; otherwise an out-of-range index gives null.
        if (viewTypeCount == 1) {
            return retrieveFromScrap(defaultScrap, position);
        } else if (viewTypeIndex >= 0 && viewTypeIndex < typedScrap.length) {
            return retrieveFromScrap(typedScrap[viewTypeIndex], position);
        }
        return null;
    }

    /**
     * Add a scrap view for a position to the scrap list of its view type.
     *
     * @param scrap Dismissed scrap view.
     */
    public void addScrapView(View scrap, int position, int viewType) {
        if (viewTypeCount == 1) {
            defaultScrap.put(position, scrap);
        } else {
            // viewType is not range-checked here and must be within 0 to viewTypeCount-1; a view
            // at an occupied position replaces the earlier one.
            typedScrap[viewType].put(position, scrap);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The accessibility delegate is cleared before reuse; setAccessibilityDelegate exists
            // from API 14.
            scrap.setAccessibilityDelegate(null);
        }
    }

    /**
     * Move all views remaining in activeViews to scrapViews.
     */
    public void scrapActiveViews() {
        final View[] activeViews = this.activeViews;
        final int[] activeViewTypes = this.activeViewTypes;
        final boolean multipleScraps = viewTypeCount > 1;

        // With a single type, every victim goes into defaultScrap.
        SparseArray<View> scrapViews = this.defaultScrap;

        // Scrap is keyed by the slot index i, not by adapter position.
        for (int i = activeViews.length - 1; i >= 0; i--) {
            final View victim = activeViews[i];
            if (victim != null) {
                int whichScrap = activeViewTypes[i];

                activeViews[i] = null;
                activeViewTypes[i] = -1;

                if (shouldRecycle(whichScrap)) {
                    if (multipleScraps) {
                        scrapViews = typedScrap[whichScrap];
                    }
                    scrapViews.put(i, victim);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        victim.setAccessibilityDelegate(null);
                    }
                }
            }
        }

        pruneScrapViews();
    }

    /**
     * Makes sure that the size of scrapViews does not exceed the size of activeViews.
     * (This can happen if an adapter does not recycle its views).
     */
    private void pruneScrapViews() {
        final int maxViews = activeViews.length;
        final int viewTypeCount = this.viewTypeCount;
        final SparseArray<View>[] scrapViews = typedScrap;

        for (int i = 0; i < viewTypeCount; ++i) {
            final SparseArray<View> scrapPile = scrapViews[i];
            int size = scrapPile.size();
            // If extras is zero or less, nothing is removed; otherwise removal runs from the
            // highest index down, so with size 5 and maxViews 3 the entries at indexes 4 and 3 go.
            final int extras = size - maxViews;
            size--;
            for (int j = 0; j < extras; j++) {
                scrapPile.remove(scrapPile.keyAt(size--));
            }
        }
    }

    /**
     * Prefers the view last used at this position, otherwise returns the one with the largest key;
     * the returned view is removed from the pile, and null comes back only when the pile is empty.
     */
    static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
        int size = scrapViews.size();
        if (size > 0) {
            // See if we still have a view for this position.
            for (int i = 0; i < size; i++) {
                int fromPosition = scrapViews.keyAt(i);
                View view = scrapViews.get(fromPosition);
                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }
            // SparseArray keeps its keys sorted, so the last index holds the largest key.
            int index = size - 1;
            View r = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return r;
        } else {
            return null;
        }
    }
}
