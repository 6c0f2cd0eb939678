/*
 * Second intro page: inflates the intro2 layout and adds nothing else.
 */
package com.lorvadex.parking.ui.intro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvadex.parking.R;

/**
 * Intro slide 2.
 */
public class SecondSlide extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.intro2, container, false);
    }
}
