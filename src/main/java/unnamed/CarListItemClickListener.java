/*
 * Bridges a tap in the car-position grid to CarListController: the tapped position indexes the
 * controller's adapter, and the feature found there is recorded as the parked spot.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lorvadex.parking.ui.map.QRCodeMapActivity;

import org.oscim.android.model.GeoFeature;

class CarListItemClickListener implements AdapterView.OnItemClickListener {
    final CarListController controller;
    final QRCodeMapActivity activity;

    CarListItemClickListener(CarListController controller, QRCodeMapActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position comes from the grid backed by this same adapter, so it indexes the adapter's
        // current list.
        GeoFeature item = controller.adapter.getFeature(position);
        controller.recordCarPos(item);
    }
}
