/*
 * Builds the auto-scrolling ad banner card for the home list. The constructor wires the pager, its
 * ad adapter and the dot indicator once. IndexCardAdapter.onBindViewHolder does nothing for this
 * holder, so all banner setup has to live here. The ad adapter is created from the owning
 * adapter's activity and is asked to load ads as soon as the holder is created.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvadex.parking.R;
import com.lorvadex.parking.ui.adapter.ADPagerAdapter;
import com.lorvadex.parking.widget.page.AutoScrollViewPager;
import com.lorvadex.parking.widget.page.CirclePageIndicator;

/**
 * 广告画廊
 */
class BannerViewHolder extends RecyclerView.ViewHolder  {
    /**
     * Owning home adapter; its activity builds the ad adapter and resolves the indicator's page
     * and fill colors.
     */
    final IndexCardAdapter adapter;
    public AutoScrollViewPager bannerPager;
    public ADPagerAdapter bannerAdapter;

    public BannerViewHolder(IndexCardAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        //获取广告轮播指示器
        CirclePageIndicator viewGroup = (CirclePageIndicator) itemView.findViewById(R.id.viewGroup);
        //设置数据适配，间隔，轮播，以及引导圆点位置处理
        bannerPager = (AutoScrollViewPager) itemView.findViewById(R.id.viewPager);
        bannerPager.setInterval(2000);
        //开始自动轮播
        bannerPager.startAutoScroll();
        //创建广告适配器
        bannerAdapter = new ADPagerAdapter(adapter.activity);
        //绑定适配器数据
        bannerPager.setAdapter(bannerAdapter);
        bannerAdapter.loadIndexAds(null);
        bannerPager.setStopScrollWhenTouch(true);
        //设置滚动方向
        bannerPager.setDirection(0);
        //设置滑动到边缘时的模式
        bannerPager.setSlideBorderMode(2);
        //给引导设置viewpager
        viewGroup.setViewPager(bannerPager);
        //设置引导属性
        viewGroup.setStrokeWidth(0);
        viewGroup.setPageColor(adapter.activity.getResources().getColor(R.color.md_white));
        viewGroup.setFillColor(adapter.activity.getResources().getColor(R.color.md_amber_800));
        viewGroup.setCurrentItem(0);
        bannerPager.setCurrentItem(3);
    }
}
