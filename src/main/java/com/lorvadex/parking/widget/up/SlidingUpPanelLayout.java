package com.lorvadex.parking.widget.up;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The sliding panel of the map screens, provided by slidinguppanel 3.0.0 (PanelState and
 * setPanelSlideListener are inherited).
 */
public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout {

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
