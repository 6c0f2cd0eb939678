package com.lorvadex.parking.widget.listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A LinearLayout filled from a ListAdapter, provided by linearlistview 1.0.1.
 */
public class LinearListView extends com.linearlistview.LinearListView {

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
