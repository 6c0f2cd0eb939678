/*
 * Adds view recycling to ViewPager's PagerAdapter. destroyItem hands removed pages to a
 * ViewRecycler under their view type, and instantiateItem offers one back to getView as
 * convertView. Subclasses supply getView and may override getViewTypeCount and getItemViewType; a
 * type of -1 keeps a position out of recycling. Each page object is its View, matched by identity
 * in isViewFromObject.
 */
package com.lorvadex.parking.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import unnamed.ViewRecycler;

public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final ViewRecycler viewRecycler;

    /**
     * Constructs the adapter with a new view recycler.
     */
    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    RecyclingPagerAdapter(ViewRecycler recycleBin) {
        viewRecycler = recycleBin;
        // getViewTypeCount is called during construction, before a subclass's fields are set, so
        // an override must not depend on them.
        viewRecycler.setViewTypeCount(getViewTypeCount());
    }

    @Override
    public void notifyDataSetChanged() {
        // Active views are scrapped before the pager is told to refresh, so they can be reused for
        // the new data.
        viewRecycler.scrapActiveViews();
        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final View itemView;
        int itemViewType = getItemViewType(position);
        if (itemViewType == -1) {  //不需要回收
            itemView = getView(position, null, container);
        } else {
            // reuse a scrapped view of the same type, if one is available
            View scrapView = viewRecycler.getScrapView(position, itemViewType);
            itemView = getView(position, scrapView, container);  //缓存
        }
        container.addView(itemView);
        return itemView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View itemView = (View) object;
        container.removeView(itemView);

        int viewType = getItemViewType(position);
        if (viewType != -1) {   //viewScrap进行缓存
            viewRecycler.addScrapView(itemView, position, viewType);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * convertView is null for type -1 positions and may be null when no scrapped view of the type
     * is held.
     */
    public abstract View getView(int position, View convertView, ViewGroup container);

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }
}
