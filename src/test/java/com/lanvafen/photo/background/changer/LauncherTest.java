/*
 * Checks that the launch intent the manifest gives the package opens TapToStartActivity, with its
 * slider and start control on screen.
 */
package com.lanvafen.photo.background.changer;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void manifestLauncherShowsLaunchScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(TapToStartActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(TapToStartActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.slider).getVisibility());
        // isShown also needs the view attached and every parent visible, which the plain
        // visibility check above does not cover.
        assertTrue(activity.findViewById(R.id.linstart).isShown());
    }
}
