/*
 * Feeds ad images to a pager, loading the list either for a park room or for a city index. Each
 * load goes through ParkApi with a callback. When the callback gets a non-empty list, it swaps
 * that list into the adapter and caches it; on a network error, it reuses the cached copy stored
 * under the same key. getView reuses image views through ADPagerImageHolder tags, loads a
 * thumbnail with Picasso, and wires a click that opens the ad's action URL.
 */
package com.lorvadex.parking.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.lorvadex.apisdk.model.ADImage;
import com.lorvadex.apisdk.model.Response;
import com.lorvadex.parking.R;
import com.lorvadex.parking.widget.RecyclingPagerAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import unnamed.ADPagerImageHolder;
import unnamed.ActivityNavigator;
import unnamed.AdLoadCallback;
import unnamed.ApiCallback;
import unnamed.CacheStore;
import unnamed.ParkApi;

public class ADPagerAdapter extends RecyclingPagerAdapter {

    /*package*/ Activity activity;
    private List<ADImage> ads;
    private int itemCount;
    private boolean infinite;
    private int thumbWidth;
    public ADPagerAdapter(Activity context) {
        this.activity = context;
        this.ads = new ArrayList<>();
        this.infinite = false;
        // The thumbnail width is 160 dp in pixels; for example, density 2.0 gives 320.
        this.thumbWidth = (int) (160 * context.getResources().getDisplayMetrics().density);
    }


    public void loadAdsPage(String parkId, String roomId, int type, AdLoadCallback callback) {

        // The key is plain concatenation; for example, park "12", room "5" and type 3 give "1253".
        // The same key is written on success and read on error.
        String cacheKey = parkId + roomId + type;

        ParkApi.getInstance().getRoomAdImages(parkId, roomId, type, new RoomAdsCallback(this, cacheKey, callback));
    }

    public void loadIndexAds(String cityId) {

        ParkApi.getInstance().getAdImages(cityId, new IndexAdsCallback(this));
    }


    /**
     * The callback is notified before the list is swapped. itemCount is refreshed before
     * notifyDataSetChanged so that getCount matches the new list.
     */
    final void setAds(List<ADImage> list, AdLoadCallback callback) {
        if (callback != null) callback.onLoaded();
        this.ads.clear();
        this.ads = list;
        this.itemCount = ads.size();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With infinite off, the count equals the list size, which keeps ads.get(position) in
        // getView within range.
        return infinite ? Integer.MAX_VALUE : itemCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ADPagerImageHolder holder;
        // A new view gets a holder stored as its tag, and a recycled view returns that holder, so
        // the ImageView is inflated and looked up once per view.
        if (convertView == null) {
            holder = new ADPagerImageHolder(this);
            ImageView image = (ImageView) activity.getLayoutInflater().inflate
                    (R.layout.image_item, container, false);
            holder.imageView = image;
            image.setTag(holder);
            convertView = image;
        } else {
            holder = (ADPagerImageHolder) convertView.getTag();
        }
        ADImage imageInfo = ads.get(position);
        String imageUrl = imageInfo.getImgurl();
        String actionUrl = imageInfo.getUrl();

        if (!TextUtils.isEmpty(imageUrl)) {
            // The width placeholder is filled in below; for example, a thumbWidth of 320 yields
            // imageUrl followed by "?imageMogr2/thumbnail/320/format/webp/quality/90".
            String url = imageUrl + "?imageMogr2/thumbnail/{cw}/format/webp/quality/90";
            url = url.replace("{cw}", String.valueOf(thumbWidth));
            Picasso.with(activity).load(url).into(holder.imageView);
        }
        if (!TextUtils.isEmpty(actionUrl)) {
            holder.imageView.setOnClickListener(new AdClickListener(this, actionUrl));

        } else {
            // Clearing the listener matters for recycled views, which could still hold the click
            // of an earlier ad.
            holder.imageView.setOnClickListener(null);
        }
        return convertView;
    }

    public static class RoomAdsCallback implements ApiCallback {
        final ADPagerAdapter adapter;
        final String cacheKey;
        final AdLoadCallback callback;

        RoomAdsCallback(ADPagerAdapter adapter, String cacheKey, AdLoadCallback callback) {
            this.adapter = adapter;
            this.cacheKey = cacheKey;
            this.callback = callback;
        }

        @Override
        public void onResponse(Object response) {
            handleResponse((Response) response);
        }

        /**
         * A failure message leaves the adapter as it is and does not use the cache fallback that
         * onErrorResponse uses.
         */
        @Override
        public void onFailure(String msg) {
        }

        // On network failure, fall back to the cached ads
        @Override
        public void onErrorResponse(VolleyError error) {
            List<ADImage> cacheList = CacheStore.get(cacheKey);
            if (cacheList != null) {
                adapter.setAds(cacheList, callback);
            }
        }

        public void handleResponse(Response<List<ADImage>> response) {
            // A null response, a missing list or an empty list is ignored, so the adapter and the
            // cache keep their previous contents.
            if (response != null && response.t != null && response.t.size() > 0) {
                adapter.setAds(response.t, callback);
                CacheStore.put(cacheKey, response.t);
            }
        }

    }

    static class IndexAdsCallback implements ApiCallback {
        final ADPagerAdapter adapter;

        IndexAdsCallback(ADPagerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onFailure(String message) {
        }

        @Override
        public void onResponse(Object response) {
            handleResponse((Response) response);
        }

        // On network failure, fall back to the cached ads
        @Override
        public void onErrorResponse(VolleyError error) {
            // Index ads use the fixed key "index", with no city id in it, so one cached list
            // serves every city.
            List<ADImage> cacheList = CacheStore.get("index");
            if (cacheList != null) {
                adapter.setAds(cacheList, null);
            }
        }

        public void handleResponse(Response<List<ADImage>> response) {
            if (response != null && response.t != null && response.t.size() > 0) {
                adapter.setAds(response.t, null);
                CacheStore.put("index", response.t);
            }
        }
    }

    static class AdClickListener implements View.OnClickListener {
        final ADPagerAdapter adapter;
        final String actionUrl;

        AdClickListener(ADPagerAdapter adapter, String actionUrl) {
            this.adapter = adapter;
            this.actionUrl = actionUrl;
        }

        @Override
        public void onClick(View v) {
            // The URL captured when the view was bound is the one opened, not whatever the list
            // holds at click time.
            ActivityNavigator.openAd(adapter.activity, actionUrl);
        }
    }
}
