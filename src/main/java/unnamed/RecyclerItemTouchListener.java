/*
 * Adds item click and long-click callbacks to a RecyclerView by feeding its touch events to a
 * GestureDetector. A single tap up reported by GestureListener becomes onItemClick here, while
 * long presses are reported from GestureListener directly.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;

    ItemClickCallback listener;

    public RecyclerItemTouchListener(Context context, final RecyclerView recyclerView, ItemClickCallback listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureListener(this, recyclerView));
    }


    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        // The detector only sees events that land on a child while a callback is set, and it
        // returns true for a completed single tap. Returning false leaves every event to the
        // RecyclerView, so scrolling still works.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(childView, rv.getChildPosition(childView));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

}
