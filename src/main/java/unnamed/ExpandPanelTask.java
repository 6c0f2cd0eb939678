/*
 * Runnable that CarListController.showFeatures posts to the sliding layout, so the panel expands
 * on a later pass of the UI thread.
 */
package unnamed;

import com.lorvadex.parking.widget.up.SlidingUpPanelLayout;

class ExpandPanelTask implements Runnable {
    final CarListController controller;

    ExpandPanelTask(CarListController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.activity.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }
}
