/*
 * Shows a grid of nearby parking-spot features in a sliding-up panel on the QR-code map screen and
 * saves the one the user taps as the parked position. showFeatures fills the CarPosAdapter and
 * opens the panel. CarListItemClickListener looks up the tapped feature in that same adapter and
 * passes it to recordCarPos. recordCarPos builds a ParkInfo from the feature's name and
 * coordinates plus the activity's QR info, and closes the activity when saving succeeds. The
 * adapter field is package-visible so the listener can read it.
 */
package unnamed;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvadex.parking.R;
import com.lorvadex.parking.model.ParkInfo;
import com.lorvadex.parking.ui.map.QRCodeMapActivity;
import com.lorvadex.parking.widget.up.SlidingUpPanelLayout;

import java.util.List;

import org.oscim.android.model.GeoFeature;

/**
 * 当扫描多个二维码时, 出现此列表, 收集车位信息
 */
public class CarListController implements View.OnClickListener {

    final QRCodeMapActivity activity;

    private GridView gridView;

    private TextView titleView;

    CarPosAdapter adapter;

    private View cardView;

    public CarListController(QRCodeMapActivity activity) {
        this.activity = activity;

        // Inflated with the sliding layout as parent only for layout params and not attached
        // (false); showFeatures adds it to controlInfoView when there are features to show.
        cardView = LayoutInflater.from(activity).inflate(R.layout.layout_park_car_list, activity.slidingLayout, false);
        gridView = (GridView) cardView.findViewById(R.id.id_list);
        titleView = (TextView) cardView.findViewById(R.id.id_textview);
        adapter = new CarPosAdapter();
        gridView.setAdapter(adapter);

        // Dragging the panel is tied to the title text view.
        activity.slidingLayout.setDragView(titleView);

        gridView.setOnItemClickListener(new CarListItemClickListener(this, activity));
    }

    void recordCarPos(GeoFeature feature) {
        ParkInfo info = new ParkInfo();
        info.carPosNum = feature.name;
        info.x = feature.geoPoint.getX();
        info.y = feature.geoPoint.getY();
        // Spot number and coordinates come from the tapped feature; sfno, floor, building name and
        // bid all come from the activity's QR info as it is at this moment.
        info.sfno = QRCodeMapActivity.getQrInfo(activity).sfno;
        info.floorName = QRCodeMapActivity.getQrInfo(activity).floor;
        info.bname = QRCodeMapActivity.getQrInfo(activity).name;
        info.bid = QRCodeMapActivity.getQrInfo(activity).bid;

        // Only when startParking reports success are navigation stopped, the toast shown and the
        // activity closed; on false the list stays open with no message.
        if (ParkRepository.getInstance().startParking(info)) {
            QRCodeMapActivity.stopNavigationFrom(activity);
            Toast.makeText(activity, "记录成功", Toast.LENGTH_SHORT).show();

            activity.finish();
        }
    }

    /**
     * 显示周边车位列表
     */
    public void showFeatures(List<GeoFeature> features) {

        int count = features.size();
        if (count > 0) {
            String msg = "附近有" + count + "个车位号,请选择并标记您的车位";
            SpannableString str = new SpannableString(msg);

            // The colored span starts right after the last comma and runs to the end, so only the
            // instruction part is green while the count part keeps the default color.
            int spanStart = msg.lastIndexOf(",") + 1;
            str.setSpan(new ForegroundColorSpan(Color.parseColor("#88c057")), spanStart, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            activity.getSupportActionBar().setTitle(str);
            titleView.setText(str);

            float heightScale = activity.getResources().getDisplayMetrics().density;
            // 50 dp converted to pixels: with density 2.0 this gives 100 px, and the int cast
            // drops any fraction.
            activity.slidingLayout.setPanelHeight((int) (50 * (heightScale)));
            activity.slidingLayout.setTouchEnabled(true);
            activity.slidingLayout.setEnabled(true);
            // Expansion is posted to run on a later pass of the UI thread, after this method's
            // height and enable changes.
            activity.slidingLayout.post(new ExpandPanelTask(this));

            activity.controlInfoView.removeAllViews();

            // cardView is reused across calls; the guard avoids adding it again while it already
            // has a parent, which addView rejects.
            if (cardView.getParent() == null)
                activity.controlInfoView.addView(cardView);

            // The adapter keeps this list by reference and refreshes the grid.
            adapter.setFeatures(features);

        } else {
            //没有车位时关闭面板
            activity.slidingLayout.setTouchEnabled(false);
            // With no features the panel is locked and collapsed; the title, cardView and the
            // adapter keep whatever they showed before.
            activity.slidingLayout.setEnabled(false);
            activity.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
