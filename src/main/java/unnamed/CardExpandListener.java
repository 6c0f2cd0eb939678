/*
 * Callback handed to the ad pager's loader; when ads finish loading it shows the pager and
 * indicator, enables touch and expands the parking card panel.
 */
package unnamed;

import android.view.View;

import com.lorvadex.parking.widget.up.SlidingUpPanelLayout;

class CardExpandListener implements AdLoadCallback {
    final ParkingCardController controller;

    CardExpandListener(ParkingCardController controller) {
        this.controller = controller;
    }

    @Override
    public void onLoaded() {
        controller.applyPanelState(View.VISIBLE, true, SlidingUpPanelLayout.PanelState.EXPANDED);
    }
}
