/*
 * Gesture callbacks for RecyclerItemTouchListener: single taps are reported back to the detector
 * as handled, and a long press becomes onItemLongClick for the child under the finger.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final RecyclerItemTouchListener outer;

    final RecyclerView recyclerView;

    GestureListener(RecyclerItemTouchListener outer, RecyclerView recyclerView) {
        this.outer = outer;
        this.recyclerView = recyclerView;
    }

    //用户点击抬起事件, 触发点击
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning true makes GestureDetector.onTouchEvent return true on the tap's up event,
        // which is how RecyclerItemTouchListener detects a click.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());

        // Long presses on empty space, or with no callback set, are ignored.
        if (childView != null && outer.listener != null) {
            outer.listener.onItemLongClick(childView, recyclerView.getChildPosition(childView));
        }
    }
}
