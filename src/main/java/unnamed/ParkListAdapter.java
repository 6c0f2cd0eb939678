/*
 * Lists parks page by page in one of four modes: by type, by zone, by keyword, or by city with
 * optional type and zone filters. Each load method switches the mode, clears the list through
 * resetList and requests page 1. Results are appended in onParksLoaded, which also records the
 * page count and advances page. loadNextPage repeats the current mode's query for the next page
 * while no request is pending and pages remain. Keyword searches go through SearchHistory instead
 * of ParkRepository.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvadex.apisdk.model.Park;
import com.lorvadex.apisdk.model.Zones;
import com.lorvadex.parking.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码停车-附近小区adapter
 */

public class ParkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ParkListener {
    /**
     * Paged park list that loads in one of four modes. ParkRepository reports pages through
     * onParksLoaded and failures through onParksFailed after the constructor registers this
     * adapter.
     */
    private String listTag = ParkListAdapter.class.getSimpleName();
    /**
     * Blocks loadNextPage while a request is pending. It is set when a request goes out and
     * cleared by onParksLoaded or onParksFailed. It starts true, so no next page is fetched before
     * the first result arrives.
     */
    public boolean loading = false;
    /**
     * -1 means no city or type chosen yet. page is the next page to request, counting from 1.
     * totalPages stays 0 until a result arrives, which keeps loadNextPage idle because 1 <= 0
     * fails.
     */
    private int page = 1, totalPages = 0, parkType = -1, zoneId = -1;
    private String keyword;
    Activity activity;
    private List<Park> parks;
    private SearchHistory searchHistory;
    private Zones currentZones; //当前小区区域
    private final int modeByType = 1;//按类型搜索
    /**
     * 1.按类型加载小区列表时,模式为modeByType;2.按Zones对象加载小区列表时,模式为modeByZone;3.按关键字加载时,模式为modeByKeyword;4.按类型与区域加载时,模式为modeByTypeAndZone
     */
    private final int modeByZone = 2;//按区域加载
    private final int modeByKeyword = 3;//按关键字搜索
    private final int modeByTypeAndZone = 4;//按类型与区域搜索
    private int mode = modeByType;//当前加载模式


    /**
     * 停车界面实例化;
     */
    public ParkListAdapter(Activity activity, SearchHistory searchHistory) {
        this.activity = activity;
        this.searchHistory = searchHistory;
        parks = new ArrayList<>();
        // Registers this adapter with the repository singleton so that repository results are
        // delivered here.
        ParkRepository.getInstance().setParkView(this);
        //初始化时为true;
        loading = true;
    }

    /**
     * 按城市加载
     */
    public void loadParkListByCity(int zoneId) {
        // Reloads only when the city or the mode changes. It keeps the current parkType filter,
        // and the currentZones filter unless the city changes.
        if (this.zoneId == -1 || (this.zoneId != zoneId || mode != modeByTypeAndZone)) {
            // Example: in type mode with zoneId 5, calling with 5 reloads because the mode differs
            // and keeps currentZones. Calling with 5 again in this mode does nothing. Calling with
            // 6 drops currentZones.
            if (this.zoneId != zoneId) currentZones = null;
            mode = modeByTypeAndZone;
            this.zoneId = zoneId;
            resetList();
            ParkRepository.getInstance().queryParksPaged(page, 10, zoneId + "", currentZones == null ? null : currentZones.getId() + "", parkType);
        }
    }

    /**
     * 按区域加载
     */
    public void loadParkListByZone(Zones newZones) {
        // newZones must be non-null. A repeat of the same zone id is a no-op, so reselecting a
        // zone does not reset the list.
        if (currentZones == null || currentZones.getId() != newZones.getId()) {
            currentZones = newZones;
            mode = modeByZone;
            resetList();
            ParkRepository.getInstance().queryParksByZone(page, 10, currentZones.getCityId() + "", currentZones.getId() + "");
        }
    }

    /**
     * 按关键字加载
     */
    public void loadParkListByKeyword(String keyword) {
        // Always reloads, even for the same keyword, unlike the other load methods.
        mode = modeByKeyword;
        this.keyword = keyword;
        resetList();
        searchHistory.searchParks(page, this.keyword);
    }


    /**
     * 按类型加载
     */
    public void loadParkListByType(int type) {
        // Keeps the city and clears currentZones, so a later type-and-zone load is sent without a zone.
        if (parkType == -1 || parkType != type || mode != modeByType) {
            parkType = type;
            mode = modeByType;
            currentZones = null;
            resetList();
            ParkRepository.getInstance().queryParksPaged(page, 10, zoneId + "", null, parkType);
        }
    }

    /**
     * 添加附近小区数据
     */
    public void appendParks(List<Park> newParks) {
        // Appends without clearing; only resetList empties the list.
        parks.addAll(newParks);
        notifyDataSetChanged();
    }

    /**
     * 按模式加载下一页
     */
    public void loadNextPage() {
        //按类型
        if (mode == modeByType && !loading && page <= totalPages) {
            ParkRepository.getInstance().queryParksPaged(page, 10, zoneId + "", null, parkType);
            loading = true;
        }
        //按城区模式
        else if (mode == modeByZone && !loading && page <= totalPages) {
            // In this mode currentZones is always non-null, because only loadParkListByZone sets
            // modeByZone, and it assigns the zone first.
            ParkRepository.getInstance().queryParksByZone(page, 10, currentZones.getCityId() + "", currentZones.getId() + "");
            loading = true;
            //按关键字搜索
        } else if (mode == modeByKeyword && !loading && page <= totalPages) {
            searchHistory.searchParks(page, keyword);
            loading = true;
            //按类型与区域
        } else if (mode == modeByTypeAndZone && !loading && page <= totalPages) {
            ParkRepository.getInstance().queryParksPaged(page, 10, zoneId + "", currentZones == null ? null : currentZones.getId() + "", parkType);
            loading = true;
        }

    }


    /**
     * 重置附近小区列表
     */
    private void resetList() {
        // Called before every first-page request, so stale rows disappear and loadNextPage stays
        // blocked until the new first page arrives.
        parks.clear();
        loading = true;
        page = 1;
        totalPages = 0;
        notifyDataSetChanged();
    }

    /**
     * 创建holder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_building_layout, parent, false);
        return new ParkItemViewHolder(this, convertView);
    }

    /**
     * 绑定小区数据
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final Park park = parks.get(position);
        // park.getFloors() must be non-null. Its size both marks the row as under construction and
        // gates the row click in bindPark.
        int floorCount = park.getFloors().size();

        //楼层数为0时显示建设中;
        String nameSuffix = "";//小区名字后缀
        if (floorCount <= 0) {
            nameSuffix = "(建设中...)";
        }
        ((ParkItemViewHolder) holder).bindPark(park, floorCount);

        //小区名称
        ((ParkItemViewHolder) holder).parkName.setText(park.getName() + nameSuffix);
        //小区详细地址
        ((ParkItemViewHolder) holder).parkAddress.setText(park.getAddress());
        String url = park.getImgurl();
        // Picasso fits and center-crops the image into the view. Rows without a URL get the
        // default icon, which also replaces any image left from a recycled row.
        if (!TextUtils.isEmpty(url)) {
            //加载小区图片
            Picasso.with(activity)
                    .load(url)
                    .fit()
                    .centerCrop()
                    .into(((ParkItemViewHolder) holder).parkImage);
        } else {
            ((ParkItemViewHolder) holder).parkImage.setImageResource(R.mipmap.ic_default_parking);
        }

    }

    @Override
    public int getItemCount() {
        return parks.size();
    }

    @Override
    public void onParksLoaded(List<Park> parks, int currentNumb, int pages) {
        // currentNumb is the page just delivered, and page becomes the one after it. Example:
        // currentNumb 1 and pages 3 give page 2 and totalPages 3.
        loading = false;
        totalPages = pages;
        page = currentNumb + 1;
        appendParks(parks);
    }

    @Override
    public void onParksFailed() {
        // Only clears loading. page is unchanged, so the next loadNextPage call asks for the same
        // page again.
        loading = false;
    }
}
