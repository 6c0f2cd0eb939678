/*
 * Touch interceptor for a popup that dismisses it when a touch lands outside its bounds and
 * consumes that event; every other touch passes on.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 点击外部时关闭弹出窗口
 */
final class OutsideTouchListener implements View.OnTouchListener {
    final PopupWindow window;

    OutsideTouchListener(PopupWindow window) {
        this.window = window;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_OUTSIDE arrives here because PopupWindowFactory marks the window
        // outside-touchable.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            window.dismiss();

            return true;
        }
        return false;
    }
}
