package com.lorvadex.parking.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvadex.apisdk.model.ADImage;
import com.lorvadex.parking.R;
import com.lorvadex.parking.widget.RecyclingPagerAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import unnamed.ADPagerImageHolder;
import unnamed.AdLoadCallback;
import unnamed.ParkApi;

/**
 * Pager of ad images loaded from the network, falling back to cached lists.
 */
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
        // Thumbnails are requested 160 dp wide, e.g. 320 px at density 2.0.
        this.thumbWidth = (int) (160 * context.getResources().getDisplayMetrics().density);
    }


    public void loadAdsPage(String parkId, String roomId, int type, AdLoadCallback callback) {

        // The key joins the three values without separators, e.g. "p1", "r2" and 3 give "p1r23".
        String cacheKey = parkId + roomId + type;

        ParkApi.getInstance().getRoomAdImages(parkId, roomId, type, new ADPagerAdapter$1(this, cacheKey, callback));
    }

    public void loadIndexAds(String cityId) {

        ParkApi.getInstance().getAdImages(cityId, new ADPagerAdapter$2(this));
    }


    /**
     * Replaces the shown ads with list and refreshes the pager. callback may be null.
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
        // infinite is only ever false here, so the count equals the number of ads.
        return infinite ? Integer.MAX_VALUE : itemCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ADPagerImageHolder holder;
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
            // {cw} becomes the thumbnail width, e.g. ".../thumbnail/320/format/webp/quality/90".
            String url = imageUrl + "?imageMogr2/thumbnail/{cw}/format/webp/quality/90";
            url = url.replace("{cw}", String.valueOf(thumbWidth));
            Picasso.with(activity).load(url).into(holder.imageView);
        }
        if (!TextUtils.isEmpty(actionUrl)) {
            holder.imageView.setOnClickListener(new ADPagerAdapter$3(this, actionUrl));

        } else {
            holder.imageView.setOnClickListener(null);
        }
        return convertView;
    }

}
