/*
 * Builds a four-slide intro in slide order and hides the bottom bar and the skip button. The skip
 * and done callbacks are empty, so the intro is left only through the last slide's button.
 */
package com.lorvadex.parking.ui.intro;

import android.os.Bundle;
import android.view.View;

import com.github.paolorotolo.appintro.AppIntro;
import com.lorvadex.parking.R;

public class IntroActivity extends AppIntro {
    @Override
    public void init(Bundle savedInstanceState) {
        addSlide(new FirstSlide(), getApplicationContext());
        addSlide(new SecondSlide(), getApplicationContext());
        addSlide(new ThirdSlide(), getApplicationContext());
        addSlide(new FourSlide(), getApplicationContext());
        findViewById(R.id.bottom).setVisibility(View.GONE);
        showSkipButton(false);
        setSkipText("");
        setVibrate(true);
        // Strength used for the vibration that setVibrate(true) turns on.
        setVibrateIntensity(30);
    }

    @Override
    public void onSkipPressed() {

    }

    @Override
    public void onDonePressed() {

    }

    public void getStarted(View view) {

    }

}
