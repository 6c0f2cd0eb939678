/*
 * Builds a full-screen, focusable popup whose touch interceptor dismisses it on an outside touch;
 * setOutsideTouchable(true) is what lets ACTION_OUTSIDE events reach that interceptor.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopupWindowFactory {
    public static PopupWindow createPopup(Context context){
        PopupWindow window = new PopupWindow(context);

        window.setTouchInterceptor(new OutsideTouchListener(window));

        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        window.setTouchable(true);
        window.setFocusable(true);
        window.setOutsideTouchable(true);

        return window;
    }
}
