package com.lorvadex.parking.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lorvadex.parking.R;
import com.lorvadex.parking.base.BaseActivity;
import com.lorvadex.parking.presenter.UserProfilesPresenter;

import unnamed.CacheStore;
import unnamed.SettingsAdapter;

/**
 * Settings screen with a list of links, and an exit button shown only while a user is known,
 * either in memory or in the cache.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ListView listView = (ListView) findViewById(R.id.id_list);
        listView.setAdapter(new SettingsAdapter(this,this));
        listView.setOnItemClickListener(new SettingsActivity$1(this));
        UserProfilesPresenter.TempUser tempUser= UserProfilesPresenter.tempUser;
        View exitBtn = findViewById(R.id.id_exit_btn);
        // Fall back to the cached user when no user is held in memory
        if (tempUser == null) {
            tempUser = (UserProfilesPresenter.TempUser) CacheStore.get("user");
        }
        // With no user from either source the exit button is hidden, since there is nothing to
        // clear.
        if (tempUser != null) {
            exitBtn.setVisibility(View.VISIBLE);
            exitBtn.setOnClickListener(new SettingsActivity$2(this, exitBtn));
        }else{
            exitBtn.setVisibility(View.GONE);
        }
    }

}
