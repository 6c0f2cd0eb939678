/*
 * Shows the about screen from its layout, with the action bar's up button, which BaseActivity
 * turns into finishing the screen.
 */
package com.lorvadex.parking.ui;

import android.os.Bundle;

import com.lorvadex.parking.R;
import com.lorvadex.parking.base.BaseActivity;

/**
 * The about page (text of the layout).
 */
public class AboutMeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
