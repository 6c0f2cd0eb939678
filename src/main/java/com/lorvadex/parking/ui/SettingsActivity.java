/*
 * Shows the settings screen: a list whose first three rows open other screens, and an exit button
 * that appears only while a user is known. The user is taken from UserProfilesPresenter.tempUser,
 * and if that is null, from CacheStore under "user". The exit listener clears the presenter's user
 * and hides the button.
 */
package com.lorvadex.parking.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvadex.parking.R;
import com.lorvadex.parking.base.BaseActivity;
import com.lorvadex.parking.presenter.UserProfilesPresenter;

import unnamed.CacheStore;
import unnamed.SettingsAdapter;

public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ListView listView = (ListView) findViewById(R.id.id_list);
        // The adapter's row order must match the positions handled in SettingsItemClickListener,
        // because clicks are routed by index alone.
        listView.setAdapter(new SettingsAdapter(this,this));
        listView.setOnItemClickListener(new SettingsItemClickListener(this));
        UserProfilesPresenter.TempUser tempUser= UserProfilesPresenter.tempUser;
        View exitBtn = findViewById(R.id.id_exit_btn);
        // Fall back to the cached user when no user is held in memory
        if (tempUser == null) {
            tempUser = CacheStore.get("user");
        }
        // When neither source has a user, the button is removed from layout (GONE) and gets no
        // listener.
        if (tempUser != null) {
            exitBtn.setVisibility(View.VISIBLE);
            exitBtn.setOnClickListener(new ExitClickListener(this, exitBtn));
        }else{
            exitBtn.setVisibility(View.GONE);
        }
    }

    static class SettingsItemClickListener implements AdapterView.OnItemClickListener {
        final SettingsActivity activity;

        SettingsItemClickListener(SettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions 0, 1 and 2 each start one activity. Any later row, for example position 3,
            // falls to default and does nothing.
            switch (position) {
                case 0:
                    activity.startActivity(new Intent(activity, FeedBackActivity.class));
                    break;
                case 1:
                    activity.startActivity(new Intent(activity, FAQActivity.class));
                    break;
                case 2:
                    activity.startActivity(new Intent(activity, AboutMeActivity.class));
                    break;
                default:
                    break;
            }
        }
    }

    static class ExitClickListener implements View.OnClickListener {
        final SettingsActivity activity;
        final View exitBtn;

        ExitClickListener(SettingsActivity activity, View exitBtn) {
            this.activity = activity;
            this.exitBtn = exitBtn;
        }

        @Override
        public void onClick(View v) {
            // Only the button is hidden here. The activity stays open and the list is left
            // unchanged.
            UserProfilesPresenter.clearTempUser();
            exitBtn.setVisibility(View.GONE);
        }
    }
}
