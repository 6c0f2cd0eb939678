package com.lorvadex.parking.ui.intro;

import android.os.Bundle;
import android.view.View;

import com.github.paolorotolo.appintro.AppIntro;
import com.lorvadex.parking.R;

/**
 * Intro built on AppIntro with four slides.
 */
public class IntroActivity extends AppIntro {
    @Override
    public void a(Bundle savedInstanceState) {
        // Slides are shown in the order they are added here.
        a(new FirstSlide(), getApplicationContext());
        a(new SecondSlide(), getApplicationContext());
        a(new ThirdSlide(), getApplicationContext());
        a(new FourSlide(), getApplicationContext());
        // The bottom view is hidden.
        findViewById(R.id.bottom).setVisibility(View.GONE);
        a(false);
        a("");
        b(true);
        d(30);
    }

    @Override
    public void a() {

    }

    @Override
    public void b() {

    }

    public void getStarted(View view) {

    }

}
