/*
 * Checks the cold start. The splash screen finishes straight away and starts MainActivity, whose
 * home screen shows its four entry buttons and keeps the eraser frame hidden. Manual mode is
 * checked, and AdScreen already holds an interstitial object.
 */
package com.valtelor.eraser.cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensHomeScreen() {
        SplashAdScreen splash = Robolectric.buildActivity(SplashAdScreen.class).setup().get();
        assertTrue(splash.isFinishing());
        // Read from the application's queue, because the splash activity started MainActivity
        // before finishing.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        for (int id : new int[]{R.id.gallery, R.id.camera, R.id.how_to_use, R.id.share_bg}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        // INVISIBLE rather than GONE, so the frame keeps its layout space while the home screen
        // shows.
        assertEquals(View.INVISIBLE, main.eraserFrame.getVisibility());
        assertTrue(main.manual.checked);
        assertNotNull(AdScreen.fbInterstitialAd);
    }
}
