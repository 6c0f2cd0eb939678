package unnamed;

import android.view.View;

/**
 * 简化View的操作
 */
public class ViewUtils {

    /**
     * 显示View
     * @param view View
     */
    public static void show(View view){
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏View
     * @param view View
     */
    public static void hide(View view){
        // GONE also removes the view from layout, unlike INVISIBLE.
        view.setVisibility(View.GONE);
    }
}
