/*
 * Checks the share screen that opens after a save. Each test writes a 60×40 PNG, black in its left
 * 30 columns and white in the rest, into the app's output folder under a nanoTime name, opens the
 * activity with that file name as the "name" extra, and deletes the file afterwards. Clicks are
 * read back through the next started activity and the latest toast. The connectivity shadow is
 * switched off and on, and fake share targets are installed through the package manager shadow, to
 * steer each share button.
 */
package com.lanvafen.photo.background.changer;

import static android.content.Intent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.ImageView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConnectShareActivityTest {
    /**
     * The nanoTime suffix keeps this file from clashing with files other tests leave in the same
     * folder.
     */
    File f = new File("/sdcard/Bg_Changer/cs" + System.nanoTime() + ".png");
    Connect_share_activity a;
    ConnectivityManager cm;

    @Before
    public void up() throws Exception {
        // Creates the folder when it is missing, since the activity looks the file up there by
        // name alone.
        f.getParentFile().mkdirs();
        int[] p = new int[2400];
        for (int i = 0; i < p.length; i++) p[i] = i % 60 < 30 ? Color.BLACK : Color.WHITE;
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(p, 60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        a = open(f.getName());
    }

    @After
    public void down() {
        f.delete();
    }

    /**
     * Relaunches with any file name and refreshes cm, so connectivity changes reach the new
     * activity's service.
     */
    Connect_share_activity open(String n) {
        a = Robolectric.buildActivity(Connect_share_activity.class, new Intent().putExtra("name", n)).setup().get();
        cm = a.getSystemService(ConnectivityManager.class);
        return a;
    }

    ImageView iv(int id) {
        return a.findViewById(id);
    }

    Intent click(int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Registers a package, one activity and a filter for ACTION_SEND of image/png in the default
     * category, which is what a share intent needs in order to resolve to that activity.
     */
    ComponentName install(String pkg, String cls) throws Exception {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        shadowOf(a.getPackageManager()).installPackage(p);
        ComponentName c = new ComponentName(pkg, cls);
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(c);
        IntentFilter fl = new IntentFilter(ACTION_SEND);
        fl.addCategory(CATEGORY_DEFAULT);
        fl.addDataType("image/png");
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(c, fl);
        return c;
    }

    @Test
    public void showsSharpOverBlurred() {
        Bitmap s = ((BitmapDrawable) iv(R.id.imgView_back_image).getDrawable()).getBitmap();
        Bitmap m = ((BitmapDrawable) iv(R.id.imgView_main_image).getDrawable()).getBitmap();
        // The back view holds the picture unchanged, with a hard edge between columns 29 and 30.
        assertEquals(Color.BLACK, s.getPixel(29, 20));
        assertEquals(Color.WHITE, s.getPixel(30, 20));
        assertEquals(60, m.getWidth());
        int l = Color.red(m.getPixel(29, 20)), r = Color.red(m.getPixel(30, 20));
        // The main view's picture is blurred: the columns on each side of the edge move off pure
        // black and white and end up within 30 of each other, while width and full opacity are
        // kept.
        assertTrue(l > 30 && r < 225 && r - l < 30);
        assertEquals(255, Color.alpha(m.getPixel(0, 0)));
    }

    @Test
    public void sharesToApps() throws Exception {
        int[] ids = {R.id.rel_instagram, R.id.rel_facebook, R.id.rel_twitter, R.id.rel_whatsapp};
        String[] pk = {"com.instagram.android", "com.facebook.katana", "com.twitter.android", "com.whatsapp"};
        String[] nm = {"Instagram", "Facebook", "Twitter", "Whatsapp"};
        // Keeps the default network so it can be restored after each offline check.
        NetworkInfo on = cm.getActiveNetworkInfo();
        for (int i = 0; i < 4; i++) {
            shadowOf(cm).setActiveNetworkInfo(null);
            // The installed check comes first: with neither the app nor a network, the toast names
            // the missing app.
            assertNull(click(ids[i]));
            assertEquals(nm[i] + " application is not installed.", ShadowToast.getTextOfLatestToast());
            ComponentName c = install(pk[i], pk[i] + ".ContactPicker");
            assertNull(click(ids[i]));
            // Once the app is present, a missing network stops the share with its own toast.
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No Internet Connection.."));
            shadowOf(cm).setActiveNetworkInfo(on);
            Intent s = click(ids[i]);
            // With both in place the send intent goes straight to the installed activity, carrying
            // a file Uri of the saved picture that still exists.
            assertEquals(c, s.getComponent());
            assertEquals(ACTION_SEND, s.getAction());
            assertEquals("image/png", s.getType());
            Uri u = s.getParcelableExtra(EXTRA_STREAM);
            assertEquals(Uri.fromFile(f), u);
            assertTrue(new File(u.getPath()).exists());
        }
    }

    @Test
    public void moreRateHomeBack() {
        // The more button wraps a send intent for the same picture in a chooser instead of naming
        // a target.
        Intent c = click(R.id.rel_more);
        assertEquals(ACTION_CHOOSER, c.getAction());
        Intent s = c.getParcelableExtra(EXTRA_INTENT);
        assertEquals(ACTION_SEND, s.getAction());
        assertEquals("image/png", s.getType());
        assertEquals(Uri.fromFile(f), s.getParcelableExtra(EXTRA_STREAM));
        Intent r = click(R.id.btn_rate);
        assertEquals(ACTION_VIEW, r.getAction());
        // The rate button opens the store page for this app's own package name.
        assertEquals("http://play.google.com/store/apps/details?id=" + a.getPackageName(), r.getDataString());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(click(R.id.btn_rate));
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        // Home starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP and leaves this activity running;
        // only the back button finishes it.
        Intent h = click(R.id.lin_homebtn);
        assertEquals(MainActivity.class.getName(), h.getComponent().getClassName());
        assertNotEquals(0, h.getFlags() & FLAG_ACTIVITY_CLEAR_TOP);
        assertFalse(a.isFinishing());
        click(R.id.lin_backbtn);
        assertTrue(a.isFinishing());
    }

    // A missing file leaves both views empty; an installed app whose share activity's class name lacks the word gets nothing.
    @Test
    public void missingFileAndNoMatchingActivity() throws Exception {
        open("missing.png");
        assertNull(((BitmapDrawable) iv(R.id.imgView_back_image).getDrawable()).getBitmap());
        // The back view gets a BitmapDrawable with no bitmap, while the main view gets no drawable
        // at all.
        assertNull(iv(R.id.imgView_main_image).getDrawable());
        install("com.whatsapp", "com.wa.Sender");
        assertNull(click(R.id.rel_whatsapp));
        // No toast is shown, so the click ends silently rather than reporting a missing app or
        // network.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
