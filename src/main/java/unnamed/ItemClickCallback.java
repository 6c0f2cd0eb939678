package unnamed;

import android.view.View;

/**
 * Taps and long presses on RecyclerView items, reported by RecyclerItemTouchListener.
 */
public interface ItemClickCallback {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
