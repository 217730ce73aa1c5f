/*
 * Drives the background editor under Robolectric with a fixed cut-out: a 100×100 bitmap whose left
 * 50 columns are colour C and whose right half is transparent, stored in AppState.cutBitmap before
 * each launch. open() starts the activity with an intent naming either a bundled background or a
 * gallery pick, and runs AsyncTask work inline so clicks such as Save finish before the next line
 * runs. Tests read pixels from rendered views or saved files and compare them with a tolerance of
 * 2 per channel, covering the opacity, contrast and brightness sliders, the effect strip, saving
 * and the picker hand-offs.
 */
package com.lanvafen.photo.background.changer;

import static android.app.Activity.*;
import static android.graphics.Bitmap.Config.ARGB_8888;
import static android.graphics.Color.*;
import static android.os.Looper.getMainLooper;
import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.Uri;
import android.view.*;
import android.widget.*;
import com.lanvafen.photo.background.changer.effects.Effects;
import java.io.*;
import java.text.SimpleDateFormat;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackgroundChangeActivityTest {
  /**
   * Opaque colour of the cut-out's left half; its channels 200, 100 and 50 are the inputs of every
   * worked value below.
   */
  static final int C = rgb(200, 100, 50);
  Bitmap cut = Bitmap.createBitmap(100, 100, ARGB_8888);
  BackgroundChangeActivity a;

  /**
   * Refills the same cut bitmap on every call, so a second open() in one test sees identical
   * pixels; k % 100 is the column, so only columns 0 to 49 get C and the rest stay 0, fully
   * transparent.
   */
  void open(Intent i) {
    int[] p = new int[10000];
    for (int k = 0; k < p.length; k++) if (k % 100 < 50) p[k] = C;
    cut.setPixels(p, 0, 100, 0, 0, 100, 100);
    AppState.cutBitmap = cut;
    // Runs AsyncTask bodies on the calling thread, so a background save has finished by the time
    // the click returns.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    a = Robolectric.buildActivity(BackgroundChangeActivity.class, i).setup().get();
    idle();
  }

  Intent bg() { return new Intent().putExtra("backimg", R.drawable.dbeach1); }
  <T extends View> T v(int id) { return a.findViewById(id); }
  /**
   * The first child of the photosortr container is the view that shows the cut-out over the
   * background.
   */
  View f() { return ((ViewGroup) v(R.id.photosortr)).getChildAt(0); }
  static void idle() { shadowOf(getMainLooper()).idle(); }
  static Bitmap bmp(View v) { return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap(); }
  /**
   * Draws the view into a bitmap of its own size, so the view must already be laid out; a zero
   * width or height makes createBitmap throw.
   */
  static int px(View v, int x, int y) {
    Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), ARGB_8888);
    v.draw(new Canvas(b));
    return b.getPixel(x, y);
  }
  static void near(int w, int g) {
    // Checks each of the four 8-bit channels at shifts 0, 8, 16 and 24 separately, within 2, and
    // puts both colours in the failure message.
    for (int s = 0; s < 32; s += 8) assertEquals(w + " " + g, w >>> s & 255, g >>> s & 255, 2);
  }
  static void vis(View v, int w) { assertEquals(w, v.getVisibility()); }

  @Test public void cutOutOverBackground() {
    open(bg());
    // A bundled background is decoded from the resource id given in the "backimg" extra.
    assertTrue(bmp(v(R.id.imgChSetBacks)).sameAs(BitmapFactory.decodeResource(a.getResources(), R.drawable.dbeach1)));
    assertTrue(f() instanceof ImageFilterView);
    assertSame(cut, bmp(f()));
    // Column 40 falls in the opaque half of the cut-out and column 280 in the transparent half,
    // where the rendered alpha must be 0.
    near(C, px(v(R.id.photosortr), 40, 200));
    assertEquals(0, alpha(px(v(R.id.photosortr), 280, 200)));
    // With a "galleryimg" extra the background is the exact bitmap instance left in
    // AppState.selectedBitmap, not a copy.
    AppState.selectedBitmap = Bitmap.createBitmap(5, 5, ARGB_8888);
    open(new Intent().putExtra("galleryimg", "x"));
    assertSame(AppState.selectedBitmap, bmp(v(R.id.imgChSetBacks)));
  }

  @Test public void opacityContrastBrightness() {
    open(bg());
    View op = v(R.id.relSeekBar), co = v(R.id.rel_seek_cont), br = v(R.id.rel_seek_bright);
    SeekBar c = v(R.id.seekBar_contrast), b = v(R.id.seekBar_Brightness);
    // Each toolbar button shows its own slider panel and hides the others; pressing brightness a
    // second time hides its panel.
    v(R.id.linopacity).performClick();
    vis(op, VISIBLE);
    ((SeekBar) v(R.id.seekBar1)).setProgress(50);
    assertEquals(.5f, v(R.id.photosortr).getAlpha(), 1e-3);
    v(R.id.lincontrass).performClick();
    vis(op, GONE);
    vis(co, VISIBLE);
    assertEquals(510, c.getMax());
    c.setProgress(510);
    // The expected value follows from scaling each channel of C by 2 about 128: 200 gives 272 and
    // clips to 255, 100 gives 72, and 50 gives -28, which clips to 0.
    near(rgb(255, 72, 0), px(f(), 40, 200));
    c.setProgress(255);
    // Progress 255, the middle of the 510 range, gives the picture back unchanged.
    near(C, px(f(), 40, 200));
    v(R.id.linbrightness).performClick();
    vis(co, GONE);
    vis(br, VISIBLE);
    b.setProgress(300);
    // Each channel of C raised by 45, which is 300 minus 255: 200, 100 and 50 become 245, 145 and
    // 95.
    near(rgb(245, 145, 95), px(f(), 40, 200));
    v(R.id.linbrightness).performClick();
    vis(br, GONE);
  }

  @Test public void effectsApplyToPicture() {
    open(bg());
    v(R.id.lineffect).performClick();
    // Idles the looper so the effect list lays out its thumbnails before they are counted.
    idle();
    vis(v(R.id.rel_effect_scroll), VISIBLE);
    AdapterView<?> l = v(R.id.listaDibujosFull);
    assertEquals(Effects.effectIds.size(), l.getChildCount());
    // Thumbnail 0 shows the grey effect, so its red, green and blue channels are equal.
    int g = bmp(l.getChildAt(0)).getPixel(10, 40);
    assertTrue(red(g) == green(g) && green(g) == blue(g));
    int x = l.getChildAt(2).getLeft() + 2;
    // Actions 0 and 1 are ACTION_DOWN and ACTION_UP: a tap on the third thumbnail, 2 pixels inside
    // its left edge, selects effect 2.
    for (int e : new int[] {0, 1}) l.dispatchTouchEvent(MotionEvent.obtain(0, 0, e, x, 10, 0));
    idle();
    Bitmap r = bmp(v(R.id.imgChSetBacks));
    // Effect 2 inverts each channel, and it must hold at column 40 inside the cut-out and at
    // column 280 outside it, so the effect covers the whole combined picture.
    for (int p : new int[] {40, 280}) {
      int s = a.currentBitmap.getPixel(p, 200);
      near(rgb(255 - red(s), 255 - green(s), 255 - blue(s)), r.getPixel(p, 200));
    }
    // Once an effect is shown the separate cut-out layer is hidden, so it is not drawn twice.
    vis(v(R.id.photosortr), GONE);
  }

  @Test public void selectBackgroundOpensPicker() {
    open(bg());
    v(R.id.linselectbg).performClick();
    assertEquals(Selectbackground.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
  }

  @Test public void savesAndOpensShare() {
    open(bg());
    // Background pixel from the transparent side of the cut-out, read before saving, so the saved
    // file can be checked against it.
    int bgPx = px(v(R.id.imgChSetBacks), 280, 200);
    SimpleDateFormat d = new SimpleDateFormat("yyyyMMdd_HHmmss");
    // Start and end stamps bound the saved file's name: a stamp taken during the save, followed by
    // ".png", sorts after the bare start stamp and no later than the end stamp plus ".png".
    String t0 = d.format(new Date());
    v(R.id.linsave).performClick();
    idle();
    String t1 = d.format(new Date()) + ".png";
    Intent i = shadowOf(a).getNextStartedActivity();
    assertEquals(Connect_share_activity.class.getName(), i.getComponent().getClassName());
    String n = i.getStringExtra("name");
    File file = new File("/sdcard/Bg_Changer/", n);
    Bitmap s = BitmapFactory.decodeFile(file.getPath());
    file.delete();
    assertTrue(n, n.compareTo(t0) > 0 && n.compareTo(t1) <= 0);
    near(C, s.getPixel(40, 200));
    near(bgPx, s.getPixel(280, 200));
  }

  // The picture is taken on the main thread when Save is pressed, not later by the background task.
  @Test public void saveTakesPictureAtPress() {
    open(bg());
    List<Runnable> queued = new ArrayList<>();
    // Holds queued AsyncTask work instead of running it, so the slider can change between the
    // press and the save.
    ShadowPausedAsyncTask.overrideExecutor(queued::add);
    v(R.id.linsave).performClick();
    ((SeekBar) v(R.id.seekBar1)).setProgress(0);
    queued.forEach(Runnable::run);
    idle();
    File file = new File("/sdcard/Bg_Changer/", shadowOf(a).getNextStartedActivity().getStringExtra("name"));
    Bitmap s = BitmapFactory.decodeFile(file.getPath());
    file.delete();
    near(C, s.getPixel(40, 200));
  }

  // A file where the folder should be: the folder cannot be made, so nothing is saved.
  @Test public void failedSaveStaysInEditor() throws IOException {
    // Any existing output folder is moved aside and a plain file put at its path, so creating the
    // folder fails; the finally block restores the folder whatever the outcome.
    File d = new File("/sdcard/Bg_Changer"), aside = new File("/sdcard/Bg_Changer_aside");
    d.renameTo(aside);
    try {
      assertTrue(d.createNewFile());
      open(bg());
      v(R.id.linsave).performClick();
      idle();
      assertNull(shadowOf(a).getNextStartedActivity());
      assertEquals("Image not saved. Try Again!!", ShadowToast.getTextOfLatestToast());
    } finally {
      d.delete();
      aside.renameTo(d);
    }
  }

  @Test public void undecodablePickKeepsBackground() {
    // Uses the fake provider from MainActivityTest under the "media" authority, pointing at a file
    // that does not exist, so the pick cannot be decoded.
    Robolectric.setupContentProvider(MainActivityTest.P.class, "media");
    MainActivityTest.P.path = "/sdcard/none/none.png";
    open(bg());
    Drawable d = ((ImageView) v(R.id.imgChSetBacks)).getDrawable();
    a.onActivityResult(1, RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
    // The very same drawable instance stays in place, so a failed pick leaves the background
    // untouched.
    assertSame(d, ((ImageView) v(R.id.imgChSetBacks)).getDrawable());
    assertEquals("Image Cann't load.Try Again!!", ShadowToast.getTextOfLatestToast());
  }

  @Test public void filterMapping() {
    open(bg());
    SeekBar c = v(R.id.seekBar_contrast), b = v(R.id.seekBar_Brightness);
    c.setProgress(0);
    // Contrast 0 scales every channel to 0 about 128, so all three channels become 128.
    near(rgb(128, 128, 128), px(f(), 40, 200));
    c.setProgress(510);
    b.setProgress(300);
    // Brightness is added after contrast and clipping is done once at the end: 272, 72 and -28
    // plus 45 give 317, 117 and 17, and 317 clips to 255.
    near(rgb(255, 117, 17), px(f(), 40, 200));
    c.setProgress(255);
    b.setProgress(0);
    // Brightness 0 takes 255 from every channel and brightness 510 adds 255, so C goes fully black
    // and fully white; transparent pixels stay transparent either way.
    near(BLACK, px(f(), 40, 200));
    b.setProgress(510);
    near(WHITE, px(f(), 40, 200));
    assertEquals(0, alpha(px(f(), 280, 200)));
  }

  @Test public void effectsMath() {
    // Two-pixel source: pixel 0 is C and pixel 1 stays transparent, so each effect is checked on a
    // colour and on empty space.
    Bitmap s = Bitmap.createBitmap(2, 1, ARGB_8888);
    s.setPixel(0, 0, C);
    // Expected colour of C after each effect, indexed by effect id; row 2 is 255 minus each
    // channel of C, the inversion also tapped in effectsApplyToPicture.
    int[][] w = {{125, 125, 125}, {165, 147, 114}, {55, 155, 205}, {240, 100, 40}, {160, 100, 60}, {243, 83, 3}};
    for (int e : Effects.effectIds) {
      Bitmap o = Effects.apply(e, s);
      near(rgb(w[e][0], w[e][1], w[e][2]), o.getPixel(0, 0));
      // A fully transparent pixel comes out as 0 under every effect.
      assertEquals(0, o.getPixel(1, 0));
    }
    // The source is unchanged after all the effects, so apply returns a new bitmap and leaves its
    // input alone.
    assertEquals(C, s.getPixel(0, 0));
  }
}
