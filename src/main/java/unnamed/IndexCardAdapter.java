/*
 * Drives the home screen's fixed list of four cards (profile, ad banner, parking record, park-list
 * entry), chosen purely by position. The constructor looks for the nearby park in the Wi-Fi scan
 * results and, failing that, starts repeated location requests through LocationHelper. Location
 * results land in onLocation, which stores the address in currentLocation and rebinds the park
 * card. The ActionCallback onStart rebinds the profile card. View holders reach back into this
 * adapter for its activity, currentLocation, circleTransform and profileClickListener.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.lorvadex.apisdk.model.Park;
import com.lorvadex.parking.R;
import com.lorvadex.parking.base.BaseApplication;
import com.lorvadex.parking.presenter.UserProfilesPresenter;

/**
 * 首页卡片适配器
 */
public class IndexCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AmapLocationListener, ActionCallback {
    private String TAG = IndexCardAdapter.class.getSimpleName();
    /**
     * Exactly four cards. getItemViewType maps positions 0 to 3, and refreshProfileCard and
     * refreshParkCard hard-code positions 0 and 2. Changing the count or the order means updating
     * all of these together.
     */
    private int itemCount = 4;
    //判断类型,用于recyclerView回调;
    private int TYPE_BANNER = 1;
    /**
     * View type ids only need to be distinct. getItemViewType returns only these four values, and
     * onCreateViewHolder throws for anything else, so both must change together.
     */
    private int TYPE_PARK_CARD = 2;
    private int TYPE_PROFILE = 0;
    private int TYPE_PARK_LIST = 4;
    //app 配置
    private IndoorLocationManager locator = null;
    private UserProfilesPresenter userProfilesPresenter = null;
    private LocationHelper locationHelper = null;
    private WifiManager wifiManager;
    /**
     * Static, so the last Wi-Fi match is shared by every instance and outlives this adapter. Each
     * refreshLocation call overwrites it.
     */
    public static WifiBuildingMatch nearbyPark;
    AppCompatActivity activity;
    /**
     * Built during field initialization, before activity is assigned. It reads adapter.activity
     * only when clicked, so it sees the assigned activity. One instance is shared by every profile
     * card.
     */
    View.OnClickListener profileClickListener = new ProfileClickListener(this);
    /**
     * Starts empty. refreshLocation sets it to the matched park's name and onLocation sets it to
     * the address. ParkCardViewHolder shows it when there is no parking record.
     */
    String currentLocation = "";
    CircleTransform circleTransform;

    /**
     * 适配器初始化:
     * 1.初始化用户信息;
     * 2.初始化定位;
     * 3.获取wifi管理器;
     * 4.刷新位置信息;
     */
    public IndexCardAdapter(AppCompatActivity activity) {
        this.activity = activity;
        // This adapter registers itself as the presenter's view. Of its ActionCallback methods
        // only onStart acts, by rebinding the profile card.
        userProfilesPresenter = new UserProfilesPresenter();
        userProfilesPresenter.setLoginView(this);
        circleTransform = new CircleTransform(this);

        //小区定位
        locationHelper = LocationHelper.getInstance(activity);
        //初始化室内定位
        this.locator = ((BaseApplication) activity.getApplication()).locationManager;
        this.wifiManager = (WifiManager) this.activity.getSystemService(Context.WIFI_SERVICE);
        //刷新定位信息
        refreshLocation();
    }

    /**
     * 获取附近的停车场(首先根据扫描到的wifi查询本地数据,查不到时使用高德定位)
     */
    public void refreshLocation() {
        //根据扫描到的wifi查询附近停车场
        nearbyPark = MacDatabase.getInstance().queryBuildingByWifi(this.wifiManager.getScanResults());
        //当前mac地址未找到相应的小区信息,
        if (nearbyPark == null || TextUtils.isEmpty(nearbyPark.bid)) {
            //现在在室外;
            //定位距离150米,重复定位
            locationHelper.requestLocation("lbs", -1L, 150F, this);
            locationHelper.setRepeat(true);
            // Returning here pushes no Park to ParkManager, and currentLocation keeps its old
            // value until onLocation fills it.
            return;
        }
        //在室内,设置当前位置名称为附近停车场名称
        currentLocation = nearbyPark.name;
        // Only bid and name are copied into a fresh Park, which becomes the current park in
        // ParkManager.
        Park tempPark = new Park();
        //tempPark下写入附近停车小区id和名称;
        tempPark.setBid(nearbyPark.bid);
        tempPark.setName(nearbyPark.name);
        ParkManager.getInstance().setPark(tempPark);
    }


    /**
     * 停止定位,销毁定位对象;
     */
    public void stopLocation() {
        // locationHelper is nulled afterwards, so refreshLocation needs a new adapter after
        // stopLocation. Repeated stopLocation calls pass the null check and do nothing.
        if (locationHelper != null) {
            //移除定位监听
            locationHelper.removeListener(this);
            //停止定位
            locationHelper.stop();
        }
        locationHelper = null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        //判断回调中的类型布局,切换
        if (viewType == TYPE_BANNER) {
            //绑定viewpager布局,并返回一个viewpager操作对象;
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewpager, parent, false);
            holder = new BannerViewHolder(this, convertView);
        }else  if (viewType == TYPE_PARK_CARD) {
            //停车信息卡片布局(position=2)
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_park_card, parent, false);
            holder = new ParkCardViewHolder(this, convertView);
        } else if (viewType == TYPE_PROFILE) {
            //返回个人布局
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_profile_card, parent, false);
            holder = new ProfileCardViewHolder(this, convertView);
        }
        else if (viewType == TYPE_PARK_LIST) {
            //停车场列表入口布局
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.park_list_card, parent, false);
            holder = new ParkCountViewHolder(this, convertView);
        }
        else {
            // Reached only if getItemViewType and the type ids fall out of step.
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Banner holders configure themselves in their constructor, and ParkCountViewHolder shows
        // fixed text, so neither is bound here.
        if (holder instanceof BannerViewHolder) {
        } else if (holder instanceof ParkCardViewHolder) {
            //绑定停车信息
            ((ParkCardViewHolder) holder).bindParkInfo();
        } else if (holder instanceof ProfileCardViewHolder) {
            //绑定用户信息
            ((ProfileCardViewHolder) holder).bindUserProfile();
        }
    }

    @Override
    public int getItemViewType(int position) {
        //获取类型，默认返回：TYPE_BANNER
        //根据position位置的不同返回不同的类型；
        int type = TYPE_BANNER;
        // Example: position 2 gives TYPE_PARK_CARD (2), which onCreateViewHolder turns into a
        // ParkCardViewHolder. Any position past 3 would fall to the TYPE_BANNER default.
        switch (position) {
            case 0:
                type = TYPE_PROFILE;
                break;
            case 1:
                type = TYPE_BANNER;
                break;
            case 2:
                type = TYPE_PARK_CARD;
                break;
            case 3:
                type = TYPE_PARK_LIST;
                break;
            default:
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }


    /**
     * 刷新停车信息卡片
     */
    public void refreshParkCard() {
        // Position 2 must match case 2 in getItemViewType.
        notifyItemChanged(2);
    }

    /**
     * 刷新用户详情卡片
     */
    public void refreshProfileCard() {
        // Position 0 must match case 0 in getItemViewType.
        notifyItemChanged(0);
    }


    @Override
    public void onFinish() {

    }

    @Override
    public void onStart() {
        refreshProfileCard();
    }

    @Override
    public void onFailure(String message) {

    }

    /**
     * 定位监听回调;
     */
    @Override
    public void onLocation(AMapLocation amapLocation) {
        // Error code 0 is the success case. Failures and null results leave currentLocation and
        // the card untouched.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            //定位成功;刷新停车信息卡片
            currentLocation = amapLocation.getAddress();
            refreshParkCard();
        }
    }

    /**
     * 定位回调(未使用);
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * 定位状态回调(未使用);
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

}
