/*
 * Runnable that sets the map's sliding panel to a given state;
 * ParkingCardController.applyPanelState posts it so the change runs after its visibility and touch
 * updates.
 */
package unnamed;

import com.lorvadex.parking.widget.up.SlidingUpPanelLayout;

class PanelStateTask implements Runnable {
    final ParkingCardController controller;
    final SlidingUpPanelLayout.PanelState state;

    PanelStateTask(ParkingCardController controller, SlidingUpPanelLayout.PanelState state) {
        this.controller = controller;
        this.state = state;
    }

    @Override
    public void run() {
        controller.activity.slidingLayout.setPanelState(state);
    }
}
