package com.lorvadex.parking.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lorvadex.parking.R;
import com.lorvadex.parking.base.BaseActivity;

import unnamed.MapDownloadAdapter;
import unnamed.MapManager;
import unnamed.MapManagerAdapter;

/**
 * Offline maps: the downloads in a header row, then the cities' map packages. The adapter loads
 * the city list through the MapManager, so the manager is created first.
 */
public class MapManagerActivity extends BaseActivity {

    private MapManager mapManager;
    private MapDownloadAdapter downloadAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_map_manger);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mapManager = new MapManager(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new MapManagerAdapter(this));
    }

    public static MapManager getMapManager(MapManagerActivity activity) { return activity.mapManager; }

    public static MapDownloadAdapter getDownloadAdapter(MapManagerActivity activity) { return activity.downloadAdapter; }

    public static void setDownloadAdapter(MapManagerActivity activity, MapDownloadAdapter adapter) { activity.downloadAdapter = adapter; }
}
