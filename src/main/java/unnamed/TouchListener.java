/*
 * Callbacks for touch-down, touch-up and move MotionEvents.
 */
package unnamed;

import android.view.MotionEvent;

public interface TouchListener {
    void onTouchDown(MotionEvent e);

    void onTouchUp(MotionEvent e);

    void onTouchMove(MotionEvent e);

}
