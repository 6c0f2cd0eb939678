package com.lorvadex.parking.widget.page;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Dots under the ad pagers, provided by viewpagerindicator 2.4.1.1.
 */
public class CirclePageIndicator extends com.viewpagerindicator.CirclePageIndicator {

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
