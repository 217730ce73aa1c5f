/*
 * Robolectric tests that drive TapToStartActivity and check what it does: its three-slide pager
 * steps on after each 4 seconds and wraps, the start button opens MainActivity, it asks for read
 * then write storage permission and toasts each answer, it stores screen size and a launch count
 * in default preferences, back opens ExitActivity, and its menu, also checked on MainActivity,
 * shares, rates or mails only while a network is active. The helpers build a set-up activity,
 * reach the pager inside the slider view, and move the main looper's clock so posted slide steps
 * run.
 */
package com.lanvafen.photo.background.changer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.*;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TapToStartActivityTest {
  /**
   * K is the shared prefix of the extras on an activity's permission-request intent; with NAMES
   * appended it names the requested permissions, with RESULTS the answers.
   */
  static final String W = "android.permission.WRITE_EXTERNAL_STORAGE", R_ = "android.permission.READ_EXTERNAL_STORAGE",
      K = "android.content.pm.extra.REQUEST_PERMISSIONS_", STORE = "http://play.google.com/store/apps/details?id=com.lanvafen.photo.background.changer";
  Application app = RuntimeEnvironment.getApplication();

  TapToStartActivity start() { return Robolectric.buildActivity(TapToStartActivity.class).setup().get(); }
  /**
   * The slider view's first child must be the ViewPager, or the cast throws ClassCastException.
   */
  ViewPager pager(Activity a) { return (ViewPager) ((ViewGroup) a.findViewById(R.id.slider)).getChildAt(0); }
  /**
   * The paused main looper runs only tasks due within the given time, so idle(4000) lets one slide
   * step fire and idle(0) runs only what is already due.
   */
  void idle(int ms) { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms)); }
  String toast() { return ShadowToast.getTextOfLatestToast(); }
  String cls(Intent i) { return i.getComponent().getClassName(); }

  @Test public void slidesCycleAndStartOpensHome() {
    TapToStartActivity a = start();
    ViewPager p = pager(a);
    assertEquals(3, p.getAdapter().getCount());
    // From item 0, three 4-second waits give 1, 2 and then 0, so the cycle wraps after the last of
    // the 3 slides.
    for (int i : new int[] {1, 2, 0}) { idle(4000); assertEquals(i, p.getCurrentItem()); }
    a.findViewById(R.id.linstart).performClick();
    assertEquals(MainActivity.class.getName(), cls(shadowOf(a).getNextStartedActivity()));
  }

  /**
   * Plays the system permission screen: it takes the next activity started for result, checks its
   * request code and first permission name, and returns RESULT_OK (-1) with one answer, 0 for
   * granted or -1 for denied.
   */
  void answer(ShadowActivity s, String p, int code, int res) { // as the system's permission screen
    ShadowActivity.IntentForResult r = s.getNextStartedActivityForResult();
    assertEquals(code, r.requestCode);
    assertEquals(p, r.intent.getStringArrayExtra(K + "NAMES")[0]);
    s.receiveResult(r.intent, -1, new Intent(r.intent).putExtra(K + "RESULTS", new int[] {res}));
  }

  @Test public void asksReadThenWriteAndToastsAnswers() {
    ShadowActivity s = shadowOf(start());
    assertEquals(0, ShadowToast.shownToastCount());
    // Read is asked first with code 2 and write second with code 1, each answer is toasted, and
    // after both no further request is pending.
    answer(s, R_, 2, 0);
    assertEquals("Permission Granted, Now you can access Read External Storage.", toast());
    answer(s, W, 1, -1);
    assertEquals("Permission Denied, You cannot access Write External Storage.", toast());
    assertNull(s.getNextStartedActivityForResult());
  }

  @Test public void storesScreenSizeAndCountsLaunches() {
    start(); // Robolectric's default screen: 320x470 px
    SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(app);
    assertEquals(320, p.getInt("screenWidth", -1));
    assertEquals(470, p.getInt("screenHeight", -1));
    // The count goes up by one for each created activity, so the second start() gives 2.
    assertEquals(1, p.getInt("launchCount", 0));
    start();
    assertEquals(2, p.getInt("launchCount", 0));
  }

  @Test public void backAsksExitAndYesClosesLaunch() {
    TapToStartActivity a = start();
    a.onBackPressed();
    Intent i = shadowOf(a).getNextStartedActivity();
    assertEquals(ExitActivity.class.getName(), cls(i));
    // The exit screen is built from the very intent the launch screen started. No finishes only
    // that screen and sends no broadcast, while Yes, on a fresh exit screen, leaves the launch
    // screen finishing.
    ExitActivity e = Robolectric.buildActivity(ExitActivity.class, i).setup().get();
    e.findViewById(R.id.btnNo).performClick();
    idle(0);
    assertTrue(e.isFinishing());
    assertFalse(a.isFinishing());
    assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    e = Robolectric.buildActivity(ExitActivity.class, i).setup().get();
    e.findViewById(R.id.btnYes).performClick();
    idle(0);
    assertTrue(a.isFinishing());
  }

  @Test public void slideClickOpensStorePage() {
    TapToStartActivity a = start();
    pager(a).getChildAt(0).performClick();
    Intent i = shadowOf(a).getNextStartedActivity();
    // Joining action and data string checks both in one assertion.
    assertEquals(Intent.ACTION_VIEW + STORE, i.getAction() + i.getDataString());
  }

  @Test public void menuSharesRatesMailsOrSaysOffline() {
    // The default network is kept so each loop turn can restore it after the offline half set it
    // to null.
    ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
    NetworkInfo net = cm.getActiveNetworkInfo();
    shadowOf(app).grantPermissions(W, "android.permission.CAMERA");
    for (Class<? extends Activity> c : List.of(TapToStartActivity.class, MainActivity.class)) {
      shadowOf(cm).setActiveNetworkInfo(net);
      ShadowActivity s = shadowOf(Robolectric.buildActivity(c).setup().get());
      s.clickMenuItem(R.id.share_app);
      // Share and contact start chooser intents, so the real intent sits in EXTRA_INTENT.
      Intent i = s.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
      // substring(6) drops the first six characters, the scheme and one slash, so the shared text
      // may use either scheme but must end with the rest of the store address and &hl=en.
      assertTrue(i.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE.substring(6) + "&hl=en"));
      s.clickMenuItem(R.id.rate_us);
      assertEquals(STORE, s.getNextStartedActivity().getDataString());
      s.clickMenuItem(R.id.contact_us);
      i = s.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
      assertEquals("message/rfc822", i.getType());
      shadowOf(cm).setActiveNetworkInfo(null);
      // Resetting first makes the count exactly 3: with no network, each of the three items toasts
      // once and starts nothing.
      ShadowToast.reset();
      for (int id : new int[] {R.id.share_app, R.id.rate_us, R.id.contact_us}) {
        s.clickMenuItem(id);
        assertEquals("No Internet Connection..", toast());
        assertNull(s.getNextStartedActivity());
      }
      assertEquals(3, ShadowToast.shownToastCount());
    }
  }

  /**
   * With write already granted, nothing is requested at start. Code 2 with empty arrays still
   * toasts the read denial, and code 3 is ignored, so the toast count stays 1.
   */
  @Test public void permissionRules() {
    shadowOf(app).grantPermissions(W);
    TapToStartActivity a = start();
    assertNull(shadowOf(a).getLastRequestedPermission());
    a.onRequestPermissionsResult(2, new String[0], new int[0]);
    assertEquals("Permission Denied, You cannot access Read External Storage.", toast());
    a.onRequestPermissionsResult(3, new String[] {W}, new int[] {0});
    assertEquals(1, ShadowToast.shownToastCount());
  }

  /**
   * A stopped activity keeps item 0 through 9000 ms. After restart and a second resume, 4000 ms
   * move exactly one slide, where two stacked timers would reach item 2.
   */
  @Test public void cycleStopsWhenStoppedAndDoesNotStack() {
    ActivityController<TapToStartActivity> c = Robolectric.buildActivity(TapToStartActivity.class).setup();
    ViewPager p = pager(c.get());
    c.pause().stop();
    idle(9000);
    assertEquals(0, p.getCurrentItem());
    c.restart().start().resume().pause().resume();
    idle(4000);
    assertEquals(1, p.getCurrentItem());
  }
}
