/*
 * Hosts the home fragment and runs two start-up steps around it: a version check through AppUpdate
 * when NetworkChecker reports a connection, and a prompt offering the offline map download while
 * none is recorded. The AppUpdate object built in onCreate is then driven from onResume, onPause
 * and onDestroy, so those rely on onCreate having run first. The home fragment is refreshed on
 * every resume, and again when a started activity returns result 1001 for request 1000.
 */
package com.lorvadex.parking;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;

import com.lorvadex.apisdk.update.AppUpdate;
import com.lorvadex.apisdk.update.AppUpdateService;
import com.lorvadex.parking.base.BaseActivity;
import com.lorvadex.parking.ui.HomeFragment;
import com.lorvadex.parking.ui.MapManagerActivity;

import java.io.File;

import unnamed.CacheStore;
import unnamed.DialogBuilder;
import unnamed.NetworkChecker;
import unnamed.MapDownloadManager;
import unnamed.VersionParser;

public class MainActivity extends BaseActivity {

    private HomeFragment homeFragment;
    private AppUpdate appUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Adding the fragment only on a fresh start keeps a second copy from being stacked over
        // the one the fragment manager restores.
        if (savedInstanceState == null) {
            homeFragment = HomeFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, homeFragment)
                    .commit();
        } else { // recreated: the fragment manager has brought back the home fragment
            homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        }

        // Built whether or not the network is up, because the lifecycle methods below call it
        // unconditionally.
        appUpdate = new AppUpdateService(this).getAppUpdate();
        if (NetworkChecker.isAvailable(this)) {
            appUpdate.setUpdateToast(false);
            // The host comes from the parking.update.host system property, falling back to the
            // built-in default, and VersionParser handles the reply.
            appUpdate.checkLatestVersion(
                    System.getProperty("parking.update.host", "http://update.example") + "/app/ver/update.json", new VersionParser());
        }

        showOfflineMapPrompt();

    }

    // Offers the offline map download while none has been downloaded yet
    private void showOfflineMapPrompt() {
        // A missing "downmap" entry reads as 0, which counts as no download recorded.
        long lastDownloadTime = CacheStore.getOrDefault("downmap", Long.valueOf(0L));
        final String path = MapDownloadManager.getInstance().getStoragePath(this);
        File lastDir = new File(path + File.separator +"1");
        // Either a recorded download time or an existing subdirectory "1" under the map storage
        // path is enough to skip the prompt.
        if (lastDownloadTime == 0L && !lastDir.exists()) {
            final DialogBuilder dialog = new DialogBuilder(this);
            // Not cancelable, so the button is the only way out of the prompt.
            dialog.setCancelable(false);
            SpannableString prompt = new SpannableString("离线地图(下载后不开网络也能用)");
            // Characters from index 4 to the end are drawn at 10 dp, so everything after the first
            // four characters appears smaller.
            prompt.setSpan(new AbsoluteSizeSpan(10, true), 4, prompt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialog.setMessage(prompt).setNegativeButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    startActivity(new Intent(MainActivity.this, MapManagerActivity.class));
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        appUpdate.callOnResume();
        homeFragment.updateView();
        homeFragment.refreshData();
    }

    @Override
    public void onPause() {
        super.onPause();
        appUpdate.callOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appUpdate.release();
        ShareSDK.stopSDK(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001 && requestCode == 1000) {
            homeFragment.refreshData();
        }
    }
}
