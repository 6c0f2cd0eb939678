/*
 * Runnable posted by ParkingCardController.hideCard: collapses the panel and sets its height to 1
 * px, which makes isPanelOpen (height above 10) report closed.
 */
package unnamed;

import com.lorvadex.parking.widget.up.SlidingUpPanelLayout;

class CollapsePanelTask implements Runnable {
    final ParkingCardController controller;

    CollapsePanelTask(ParkingCardController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.activity.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        controller.activity.slidingLayout.setPanelHeight(1);
    }
}
