/*
 * Covers the home screen's two ways to get a picture, gallery and camera, and the camera
 * permission prompt at start. P acts as the content provider for the "media" authority: query
 * answers with its static path in the DATA column, or no rows when it is null, so each test steers
 * where a pick resolves. setUp clears that path and AppState.currentBitmap and mounts external
 * storage; tests then feed activity results and check which activity starts next and what bitmap
 * lands in AppState.
 */
package com.lanvafen.photo.background.changer;

import static android.app.Activity.*;
import static android.graphics.Bitmap.CompressFormat.*;
import static android.os.Environment.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.database.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import java.io.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  public static class P extends ContentProvider {
    static String path;
    public boolean onCreate() { return true; }
    public Cursor query(Uri u, String[] c, String s, String[] a, String o) {
      MatrixCursor m = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
      // A null path gives an empty cursor, which stands for a pick that cannot be resolved.
      if (path != null) m.addRow(new Object[] {path});
      return m;
    }
    public Bundle call(String m, String a, Bundle b) {
      b = new Bundle(); // the media scan answers with the file's Uri
      b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(a)));
      return b;
    }
    public String getType(Uri u) { return null; }
    public Uri insert(Uri u, ContentValues v) { return null; }
    public int delete(Uri u, String s, String[] a) { return 0; }
    public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
  }
  static final String CAM = "android.permission.CAMERA";
  /**
   * Any Uri under the "media" authority reaches P; the id in it is never read.
   */
  static final Uri PICK = Uri.parse("content://media/external/images/media/1");
  Application app = RuntimeEnvironment.getApplication();
  MainActivity a;
  ShadowActivity s;

  @Before public void setUp() {
    AppState.currentBitmap = null;
    P.path = null;
    // Registers P afresh for every test, since Robolectric resets registered providers between
    // tests.
    Robolectric.setupContentProvider(P.class, "media");
    ShadowEnvironment.setExternalStorageState(MEDIA_MOUNTED);
  }

  void start() { s = shadowOf(a = Robolectric.buildActivity(MainActivity.class).setup().get()); }
  File write(File f, int w, int h, Bitmap.CompressFormat t) throws IOException {
    Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    // The quality of 90 only matters for JPEG; the PNG files are written losslessly.
    try (OutputStream o = new FileOutputStream(f)) { b.compress(t, 90, o); }
    return f;
  }
  /**
   * Pops the most recent started activity and expects the camera capture, so nothing was started
   * after it.
   */
  void camLast() { assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, s.getNextStartedActivity().getAction()); }
  void opensCut() { assertEquals(ImageCutActivity.class.getName(), s.getNextStartedActivity().getComponent().getClassName()); }

  @Test public void galleryPickOpensCutOut() throws Exception {
    P.path = write(new File(app.getCacheDir(), "p.png"), 30, 20, PNG).getPath();
    start();
    a.findViewById(R.id.linGallery).performClick();
    ShadowActivity.IntentForResult r = s.getNextStartedActivityForResult();
    Intent pick = r.intent.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_PICK + "image/*", pick.getAction() + pick.getType());
    s.receiveResult(r.intent, RESULT_OK, new Intent().setData(PICK));
    opensCut();
    // A 30×20 gallery picture reaches the cut-out screen at full width.
    assertEquals(30, AppState.currentBitmap.getWidth());
  }

  @Test public void cameraPhotoIsSavedScannedAndOpenedScaled() throws Exception {
    start();
    // Request code 3 is the camera permission request made as the activity starts.
    assertEquals(3, s.getLastRequestedPermission().requestCode);
    assertEquals(CAM, s.getLastRequestedPermission().requestedPermissions[0]);
    a.findViewById(R.id.linCamera).performClick();
    ShadowActivity.IntentForResult r = s.getNextStartedActivityForResult();
    Uri out = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    File f = new File(out.getPath());
    assertEquals(new File(getExternalStoragePublicDirectory(DIRECTORY_PICTURES),
        "Photo Background Changer"), f.getParentFile());
    // The capture file is named IMG_ with a date-time stamp and a numeric suffix, in a folder
    // under the public Pictures directory.
    assertTrue(f.getName().matches("IMG_\\d{8}_\\d{6}_\\d+\\.jpg"));
    write(f, 1280, 1000, JPEG);
    s.receiveResult(r.intent, RESULT_OK, null);
    Intent scan = shadowOf(app).getBroadcastIntents().get(0);
    assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE + out, scan.getAction() + scan.getData());
    opensCut();
    // The 1280-wide camera photo is decoded at half size, 640 wide.
    assertEquals(640, AppState.currentBitmap.getWidth());
    // A repeated camera result starts nothing new; the capture intent is still the latest started
    // activity.
    s.callOnActivityResult(2, RESULT_OK, null);
    camLast();
    f.delete();
  }

  @Test public void cameraPermissionAskedOnlyWhenMissingWithoutRationale() {
    // When a rationale should be shown, the activity shows a toast instead of asking.
    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAM, true);
    start();
    assertNull(s.getLastRequestedPermission());
    assertEquals("Camera permission needed. Please allow in App Settings for additional functionality.",
        ShadowToast.getTextOfLatestToast());
    shadowOf(app).grantPermissions(CAM);
    start();
    assertNull(s.getLastRequestedPermission());
    // With the permission granted there is no request and no second toast.
    assertEquals(1, ShadowToast.shownToastCount());
  }

  @Test public void cancelledOrUnreadableResultsOpenNothing() throws Exception {
    // Without mounted storage the capture file is placed outside the public Pictures folder.
    ShadowEnvironment.setExternalStorageState(MEDIA_REMOVED);
    P.path = write(new File(app.getCacheDir(), "p.png"), 30, 20, PNG).getPath();
    start();
    a.findViewById(R.id.linCamera).performClick();
    Uri out = s.getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    assertFalse(out.getPath().contains("/Pictures/"));
    new File(out.getPath()).delete();
    // Request code 2 is the camera result and 1 the gallery pick; each call below is one way a
    // result can fail: cancelled, a missing file, no rows, no data Uri, or an unknown authority.
    s.callOnActivityResult(2, RESULT_CANCELED, null);
    s.callOnActivityResult(1, RESULT_CANCELED, new Intent().setData(PICK));
    P.path = "/sdcard/none/none.png";
    s.callOnActivityResult(1, RESULT_OK, new Intent().setData(PICK));
    P.path = null;
    s.callOnActivityResult(1, RESULT_OK, new Intent().setData(PICK));
    s.callOnActivityResult(1, RESULT_OK, new Intent());
    s.callOnActivityResult(1, RESULT_OK, new Intent().setData(Uri.parse("content://none/1")));
    camLast();
    assertNull(AppState.currentBitmap);
    // None of the failures set a bitmap or sent a media scan broadcast.
    assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
  }
}
