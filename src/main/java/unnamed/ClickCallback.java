package unnamed;

import android.view.View;

/**
 * Click callback used by LoginFormUtils.bindClick, called only once a user is logged in.
 */
public interface ClickCallback {
    void onClick(View view);
}
