/*
 * Drives the bottom card on the map screen for a selected parking spot. onFeatureSelected shows
 * the card with a "record spot" button and may load ads, whose callback expands the panel;
 * showParkInfo shows a saved spot with a "find car" button instead. The button's text decides what
 * a click does: either record the spot through ParkRepository and finish with result 1001, or
 * start navigation and open the scanner. The selected point and name stay in activity.startPoint
 * and featureName between selection and click.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvadex.parking.R;
import com.lorvadex.parking.model.ParkInfo;
import com.lorvadex.parking.ui.adapter.ADPagerAdapter;
import com.lorvadex.parking.ui.map.MapActivity;
import com.lorvadex.parking.widget.page.AutoScrollViewPager;
import com.lorvadex.parking.widget.page.CirclePageIndicator;
import com.lorvadex.parking.widget.up.SlidingUpPanelLayout;

import org.oscim.android.model.GeoFeature;

/**
 * 展示下方的停车卡片
 */

public class ParkingCardController implements View.OnClickListener {

    final MapActivity activity;

    private CirclePageIndicator indicator;
    private TextView cardBoxTitle;

    private AutoScrollViewPager pager;

    private ADPagerAdapter pagerAdapter;

    private View cardBox;

    private View parkingCard;

    private TextView parkingTitle;

    private Button findCarButton;

    /**
     * Passed to the ad loader; CardExpandListener expands the card when ads load.
     */
    AdLoadCallback panelCallback;

    /**
     * Name of the last selected feature; saveCarPosition stores it as the spot number.
     */
    private String featureName;

    public ParkingCardController(MapActivity activity){
        this.activity = activity;
        panelCallback = new CardExpandListener(this);

        cardBox = LayoutInflater.from(activity).inflate(R.layout.layout_map_cardbox, activity.slidingLayout, false);
        // Inflated once against the sliding layout for layout params, not attached; showParkInfo
        // and showCarPosition attach parkingCard when needed.
        parkingCard = LayoutInflater.from(activity).inflate(R.layout.layout_map_parkingcard, activity.slidingLayout, false);

        cardBoxTitle = (TextView) cardBox.findViewById(R.id.id_title);
        parkingTitle = (TextView) parkingCard.findViewById(R.id.id_title);
        findCarButton = (Button)parkingCard.findViewById(R.id.id_find_car_btn);

        parkingTitle.setOnClickListener(this);
        findCarButton.setOnClickListener(this);
        // The title is the drag handle; its clicks reach onClick but match no case there.
        activity.slidingLayout.setDragView(parkingTitle);
        activity.slidingLayout.setOverlayed(true);


        indicator = (CirclePageIndicator) parkingCard.findViewById(R.id.viewGroup);
        pager = (AutoScrollViewPager) parkingCard.findViewById(R.id.viewPager);
        // Pager and indicator start hidden while already auto-scrolling every 2000 ms;
        // applyPanelState makes them visible once ads load.
        pager.setVisibility(View.GONE);
        indicator.setVisibility(View.GONE);
        pager.setInterval(2000);
        pager.startAutoScroll();
        pagerAdapter = new ADPagerAdapter(activity);
        pager.setAdapter(pagerAdapter);
        pager.setStopScrollWhenTouch(true);
        pager.setDirection(0);
        pager.setSlideBorderMode(2);

        indicator.setViewPager(pager);
        indicator.setFillColor(activity.getResources().getColor(R.color.md_amber_800));
        indicator.setCurrentItem(0);

    }

    public boolean isPanelOpen(){
        // Open means taller than 10 px: hideCard's collapse sets the height to 1 px, while a shown
        // card uses 50 dp.
        return activity.slidingLayout.getPanelHeight() > 10;
    }

    public void hideCard(){
        // The collapse is posted to run later, while the card views are removed right away.
        activity.slidingLayout.post(new CollapsePanelTask(this));
        activity.controlInfoView.removeAllViews();
    }

    /**
     * visible is a View visibility constant applied to both pager and indicator; touchEnabled sets
     * both the touch and enabled flags, and the pager is reset to its first page.
     */
    public void applyPanelState(int visible, boolean touchEnabled, SlidingUpPanelLayout.PanelState state){
        pager.setVisibility(visible);
        indicator.setVisibility(visible);
        pager.setCurrentItem(0);
        activity.slidingLayout.setTouchEnabled(touchEnabled);
        activity.slidingLayout.setEnabled(touchEnabled);
        activity.slidingLayout.post(new PanelStateTask(this, state));
    }

    public void showParkInfo(ParkInfo parkInfo) {
        final float heightScale = activity.getResources().getDisplayMetrics().density;
        // Arguments go y first, then x; saveCarPosition reads getX and getY back from this point.
        activity.startPoint = new GeoPoint(parkInfo.y, parkInfo.x);

        activity.slidingLayout.setTouchEnabled(true);
        // 50 dp in pixels, e.g. 150 px at density 3.0.
        activity.slidingLayout.setPanelHeight((int) (50 * (heightScale)));
        activity.controlInfoView.removeAllViews();
        if (parkingCard.getParent() == null) {
            activity.controlInfoView.addView(parkingCard);

        }
        // onClick compares the button text against this exact string to choose find-car over
        // record-spot, so the two must stay identical.
        findCarButton.setText("寻车");
        parkingTitle.setText("车位: "+parkInfo.carPosNum+"号");
    }

    public void onFeatureSelected(GeoFeature item) {

        activity.startPoint = item.geoPoint;
        featureName = item.name;
        // An empty name or the literal string "null" counts as no selection and hides the card if
        // the layout has any children.
        if (TextUtils.isEmpty(featureName) || featureName.equals("null")) {

            if(activity.slidingLayout.getChildCount()>0){
                hideCard();
            }

        } else {

            // Only parking features get a card; other named features still update startPoint and
            // featureName but leave the panel as it is.
            if(item.ispark){
                final float heightScale = activity.getResources().getDisplayMetrics().density;
                activity.slidingLayout.setPanelHeight((int) (50 * (heightScale)));

                showCarPosition(featureName);

                // Ads are requested only when NetworkChecker reports availability; a successful load
                // expands the panel through panelCallback.
                if(NetworkChecker.isAvailable(activity)) {
                    pagerAdapter.loadAdsPage(item.bid, item.name, item.sfno, panelCallback);
                }
            }

        }
    }

    void showCarPosition(String carPos) {

        activity.controlInfoView.removeAllViews();
        if (parkingCard.getParent() == null) {
            activity.controlInfoView.addView(parkingCard);

        }

        findCarButton.setText("记录车位");
        parkingTitle.setText("车位: "+carPos+"号");
    }

    private void saveCarPosition(){
        // Without a selected point nothing is saved and no message is shown, yet onClick still
        // sets result 1001 and finishes.
        if(activity.startPoint==null) return;

        //开始停车流程, 保存一个停车位置.
        ParkInfo info = new ParkInfo();
        info.carPosNum = featureName;
        info.x = activity.startPoint.getX();
        info.y =  activity.startPoint.getY();
        info.sfno = MapActivity.getFloor(activity).getSfno();
        info.floorName = MapActivity.getFloor(activity).getName();
        // Building name and id come from the park object when it exists, otherwise from the
        // activity's park info.
        info.bname = (MapActivity.getPark(activity)!=null)?MapActivity.getPark(activity).getName():MapActivity.getParkInfo(activity).bname;
        info.bid = (MapActivity.getPark(activity)!=null)?MapActivity.getPark(activity).getBid():MapActivity.getParkInfo(activity).bid;

        // On success navigation is stopped and a toast shown; on failure nothing is reported.
        if( ParkRepository.getInstance().startParking(info)){
            MapActivity.stopNavigationFrom(activity);
            Toast.makeText(activity, "记录成功", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.id_find_car_btn:
                // Any text other than the find-car label, such as the record-spot label set by
                // showCarPosition, takes the save branch.
                if (findCarButton.getText().equals("寻车")) {
                    MapActivity.setNavigating(activity, true);
                    ActivityNavigator.openCapture(activity, "找车时再次扫描周围二维码,即可定位到您的爱车");
                } else {
                    saveCarPosition();
                    // Result code 1001 is set whether or not saving succeeded.
                    activity.setResult(1001);
                    activity.finish();
                }
                break;
        }
    }

}
