package com.lorvadex.parking;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start command (see README): launches the app and shows the screen it opens as text and as target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity screen = AppRunner.launch(Long.getLong("start.millis", 6000));
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : AppRunner.onScreenTexts(screen)) {
            System.out.println("  " + text);
        }
        System.out.println("Picture: " + AppRunner.screenshot(screen, "start").getAbsolutePath());
    }
}
