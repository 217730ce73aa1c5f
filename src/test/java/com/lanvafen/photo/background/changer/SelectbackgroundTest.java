/*
 * Checks the background picker: five tabs of bundled pictures in RecyclerView grids, a timed
 * gallery hint, a gallery pick and the back button. The fake provider from MainActivityTest is
 * registered under the "pics" authority, so picking PIC resolves to whatever path a test puts in
 * MainActivityTest.P.path. Tapping a grid cell, or finishing a pick, must start
 * BackgroundChangeActivity with the matching extra.
 */
package com.lanvafen.photo.background.changer;

import static android.app.Activity.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.*;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.TextView;
import java.io.*;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectbackgroundTest {
    static final Uri PIC = Uri.parse("content://pics/1");
    ActivityController<Selectbackground> c;
    Selectbackground a;

    @Before
    public void start() {
        Robolectric.setupContentProvider(MainActivityTest.P.class, "pics");
        c = Robolectric.buildActivity(Selectbackground.class).setup();
        a = c.get();
    }

    View tab(int i) {
        // The tab views are children of the first child of the tabs_card view.
        return ((ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs_card)).getChildAt(0)).getChildAt(i);
    }

    RecyclerView grid(int i) {
        tab(i).performClick();
        // Lets the page change settle for a second before the shown fragment's grid is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ((BeachesFragment) a.adapter.getItem(i)).recyclerView;
    }

    Intent next() {
        return shadowOf(a).getNextStartedActivity();
    }

    void tapOpens(int tab, int n, int id) {
        grid(tab).getChildAt(n).performClick();
        Intent e = next();
        assertEquals(BackgroundChangeActivity.class.getName(), e.getComponent().getClassName());
        assertEquals(id, e.getIntExtra("backimg", 0));
    }

    @Test
    public void fiveTabsOfTenPictures() {
        String[] t = {"Seven Wonders", "Beaches", "Mountains", "Places", "Natures"};
        ViewPager p = a.findViewById(R.id.viewpager);
        assertEquals(5, p.getAdapter().getCount());
        Set<Integer> ids = new HashSet<>();
        // Runs from the last tab back to the first, so every tab, the first included, is reached
        // by a click.
        for (int i = 4; i >= 0; i--) {
            assertEquals(t[i], ((TextView) tab(i)).getText().toString());
            RecyclerView g = grid(i);
            assertEquals(i, p.getCurrentItem());
            assertTrue(a.adapter.getItem(i).getUserVisibleHint());
            // Only the page on screen is marked visible to the user; the next page, wrapping from
            // 4 to 0, is not.
            assertFalse(a.adapter.getItem((i + 1) % 5).getUserVisibleHint());
            assertEquals(10, g.getAdapter().getItemCount());
            assertEquals(10, g.getChildCount());
            for (int id : ((BeachesFragment) a.adapter.getItem(i)).beachImages) ids.add(id);
        }
        // Fifty distinct ids across five tabs of ten, so no picture appears twice.
        assertEquals(50, ids.size());
    }

    @Test
    public void tapPictureOpensEditor() {
        tapOpens(2, 6, R.drawable.dmountain7);
    }

    @Test
    public void galleryPopupAndBack() throws Exception {
        View pop = a.findViewById(R.id.relgallerypopup);
        // The gallery hint is showing at 2.9 seconds and gone 0.1 seconds later.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(View.VISIBLE, pop.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, pop.getVisibility());

        File f = File.createTempFile("pick", ".png");
        Bitmap b = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GREEN);
        try (OutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        MainActivityTest.P.path = f.getPath();
        a.findViewById(R.id.lingallery).performClick();
        Intent pick = next();
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        shadowOf(a).receiveResult(pick, RESULT_OK, new Intent().setData(PIC));
        // The file is deleted before the next activity is checked, so the picture was decoded
        // while the result was handled.
        f.delete();
        Intent e = next();
        assertEquals(BackgroundChangeActivity.class.getName(), e.getComponent().getClassName());
        assertEquals("gallery", e.getStringExtra("galleryimg"));
        // (6, 4) is the last pixel of the 7×5 green picture, so the whole image was decoded.
        assertEquals(Color.GREEN, AppState.selectedBitmap.getPixel(6, 4));

        a.findViewById(R.id.lin_backbtn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedPickChangesNothing() {
        AppState.selectedBitmap = null;
        // Four failures in turn: cancelled, no data, unknown authority and a missing file; none
        // starts an activity or sets a bitmap.
        a.onActivityResult(1, RESULT_CANCELED, new Intent().setData(PIC));
        a.onActivityResult(1, RESULT_OK, null);
        a.onActivityResult(1, RESULT_OK, new Intent().setData(Uri.parse("content://none/1")));
        MainActivityTest.P.path = "/sdcard/none/none.png";
        a.onActivityResult(1, RESULT_OK, new Intent().setData(PIC));
        assertNull(next());
        assertNull(AppState.selectedBitmap);
        assertEquals("Image Cann't load.Try Again!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gridsRebuiltOnResumeStillWork() {
        // Pausing and resuming rebuilds the grids, and taps on them must still open the matching
        // pictures.
        c.pause().resume();
        tapOpens(1, 9, R.drawable.dbeach10);
        tapOpens(0, 0, R.drawable.dwonder1);
    }
}
