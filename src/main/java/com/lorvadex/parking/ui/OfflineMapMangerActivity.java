package com.lorvadex.parking.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lorvadex.parking.R;

public class OfflineMapMangerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_map_manger);
    }

}
