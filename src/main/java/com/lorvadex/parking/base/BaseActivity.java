package com.lorvadex.parking.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. The up button finishes the screen.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
