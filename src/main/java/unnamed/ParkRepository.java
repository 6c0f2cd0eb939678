/*
 * Singleton repository for the current parking session, the city list and paged park searches. A
 * parking session is a ParkInfo stored under the "park" cache key. isParking tests for its
 * presence, and getParkingInfo derives elapsed time from its start time. Cities come from the
 * cache when it is non-empty, and otherwise from the API, which then fills the cache. All park
 * searches share one callback that forwards pages to parkView, so setParkView and setCityView must
 * precede the calls that use them.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.lorvadex.apisdk.model.City;
import com.lorvadex.apisdk.model.Page;
import com.lorvadex.apisdk.model.Park;
import com.lorvadex.apisdk.model.Response;
import com.lorvadex.parking.model.ParkInfo;
import com.lorvadex.parking.presenter.UserProfilesPresenter;

import java.sql.Timestamp;
import java.util.List;

/**
 * 1.停车记录的缓存
 * 2.城市列表
 * 3.车场查询
 */
public class ParkRepository {

    ParkListener parkView;
    CityListener cityView;
    private static ParkRepository instance = new ParkRepository();

    public static ParkRepository getInstance() {
        return instance;
    }

    /**
     * Shared by all three park queries. An empty page is dropped, so parkView gets no call.
     */
    private ApiCallback<Response<Page<Park>>> parkListener = new ApiCallback() {
        @Override
        public void onResponse(Object response) {
            Response<Page<Park>> res = (Response<Page<Park>>) response;
            List<Park> parks = res.t.getList();
            int pageNumber = res.t.getPageNumber();
            int totalPage = res.t.getTotalPage();
            if (parks.size() > 0) {
                parkView.onParksLoaded(parks, pageNumber, totalPage);
            }
        }

        @Override
        public void onFailure(String err) {
            parkView.onParksFailed();
        }

        @Override
        public void onErrorResponse(VolleyError Error) {
            parkView.onParksFailed();
        }
    };

    private ParkRepository() {
    }


    public void setParkView(ParkListener parkView) {
        this.parkView = parkView;
    }

    public void setCityView(CityListener cityView) {
        this.cityView = cityView;
    }


    /**
     * 清除所在车场的缓存信息
     * */
    public void clearCache() {
        // Removing "park" makes isParking return false; the two code entries are dropped alongside
        // it.
        CacheStore.remove("park");
        CacheStore.remove("qrcode");
        CacheStore.remove("startQrcode");
    }

    public boolean startParking(ParkInfo park) {
        String lon = String.valueOf(park.x);
        String lat = String.valueOf(park.y);
        // The start time is stamped in epoch milliseconds before caching; getParkingInfo measures
        // elapsed time from it.
        park.startTime = DateUtils.nowTimestamp().getTime();
        String carNo = park.carPosNum;
        boolean result = CacheStore.put("park", park);
        // The upload runs only after a successful local save with a non-empty space number and a
        // cached user that has an id. The return value reflects only the local save, not the
        // upload.
        if (result&&!TextUtils.isEmpty(carNo)) {
            UserProfilesPresenter.TempUser user = (UserProfilesPresenter.TempUser) CacheStore.get("user");
            if (user != null&&!TextUtils.isEmpty(user.id)) {
                uploadParking(user.id, park.bid, String.valueOf(park.sfno), carNo, lon, lat);
            }
        }
        return result;
    }

    private void uploadParking(String userId, String bid, String sfno, String carNo, String lon, String lat) {

        // The callback bodies are empty, so the server outcome never feeds back into
        // startParking's result.
        ParkApi.getInstance().logParkEntry(userId, bid,
                sfno, carNo, lon, lat, new ApiCallback() {
                    @Override
                    public void onResponse(Object response) {

                    }

                    @Override
                    public void onFailure(String err) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError Error) {

                    }
                });
    } 
    
    public boolean isParking() {
        return CacheStore.get("park")!=null;
    }

    public ParkInfo getParkingInfo() {
        ParkInfo park = (ParkInfo) CacheStore.get("park");
        if (park != null) {
            long now = DateUtils.nowTimestamp().getTime();
            // startDate and time are recomputed on the cached object on every call, from startTime
            // and the current time.
            park.startDate = DateUtils.dateTimeFormat.format(DateUtils
                    .toDate(new Timestamp(park.startTime)));

            // Example: 93,784 elapsed seconds gives 1 day with 7,384 left, then 2 hours with 184
            // left, then 3 minutes, shown as 1天2小时3分; leftover seconds are discarded.
            long delta = (now - park.startTime) / 1000;

            long days = delta / (24 * 3600);
            delta = delta % (24 * 3600);

            long hours = delta / 3600;
            delta = delta % 3600;

            long minutes = delta / 60;

            String time = minutes + "分";
            // Hours are shown whenever days are non-zero, even at zero (1 day 0 hours 5 minutes
            // gives 1天0小时5分); with no days and no hours only minutes appear.
            if (days > 0) {
                time = days + "天" + hours + "小时" + time;
            } else if (hours > 0) {
                time = hours + "小时" + time;
            }
            park.time = time;
        }

        return park;

    }

    public void loadCities() {
        List<City> citys = (List<City>) CacheStore.get("citys");
        // An empty cached list is treated like a missing one and triggers a network fetch.
        if (citys != null && citys.size() > 0) {
            cityView.onCitiesLoaded(citys);
        } else {
            ParkApi.getInstance().getCities(new ApiCallback() {
                @Override
                public void onResponse(Object response) {
                    Response<List<City>> res = (Response<List<City>>) response;
                    List<City> citys = res.t;
                    // The view is notified before caching, and the fetched list is cached as
                    // returned.
                    cityView.onCitiesLoaded(citys);
                    CacheStore.put("citys", citys);
                }

                @Override
                public void onFailure(String err) {
                    cityView.onCitiesFailed();
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    cityView.onCitiesFailed();
                }
            });

        }
    }

    /**
     * All three query methods pass the shared parkListener, so results of every search reach the
     * same parkView.
     */
    public void queryParksPaged(int pageNum, int pageSize, String city,
                                String zone, int type) {

        ParkApi.getInstance().searchParksByType(pageNum, pageSize, city,
                zone, type, parkListener);
    }

    public void queryParksByZone(int pageNum, int pageSize, String city,
                                 String zone) {

        ParkApi.getInstance().searchParksByZone(pageNum, pageSize, city,
                zone, parkListener);
    }

    public void queryNearbyParks(int pageNumber, int pageSize, String cityCode) {
        ParkApi.getInstance().searchParksByCity(pageNumber, pageSize, cityCode,
		                                        parkListener);
    }
}
