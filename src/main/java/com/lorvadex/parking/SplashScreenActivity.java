/*
 * Shows the splash layout while a ParkCheckPresenter, started in onCreate, reports back through
 * the UpdateView callbacks. onFullUpdateFinished leads to IntroActivity after 1000 ms,
 * onUpdateFinished to MainActivity after 1500 ms, and onUpdateUnavailable to a message dialog
 * whose button closes the activity. Each delayed launch checks isFinishing first, so nothing is
 * started once the splash is already closing.
 */
package com.lorvadex.parking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.lorvadex.parking.base.BaseActivity;
import com.lorvadex.parking.ui.intro.IntroActivity;

import unnamed.DialogBuilder;
import unnamed.ParkCheckPresenter;
import unnamed.UpdateView;

public class SplashScreenActivity extends BaseActivity implements UpdateView {

    private ParkCheckPresenter networkChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // The activity is passed both as the context and as the UpdateView that receives the
        // results.
        this.networkChecker = new ParkCheckPresenter(this, this);
        networkChecker.start();
    }

    @Override
    public void onFullUpdateFinished() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return; // the user left the splash screen
                }
                // Calling finish() after starting the next screen removes the splash from the back
                // stack.
                startActivity(new Intent(SplashScreenActivity.this, IntroActivity.class));
                SplashScreenActivity.this.finish();
            }
        }, 1000L);
    }

    @Override
    public void onUpdateFinished() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return; // the user left the splash screen
                }
                startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                finish();
            }
        }, 1500L);
    }

    @Override
    public void onUpdateUnavailable() {
        final DialogBuilder dialog = new DialogBuilder(this);
        dialog.setCancelable(true);
        dialog.setMessage("网络不可用")
                .setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });
        dialog.show();
    }

}
