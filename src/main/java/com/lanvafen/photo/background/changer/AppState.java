package com.lanvafen.photo.background.changer;

import android.graphics.Bitmap;

/**
 * The bitmaps one screen hands on to the next.
 */
public final class AppState {
    /** The picked or captured photo: home screen to cut-out screen and its rotate dialog. */
    public static Bitmap currentBitmap;
    /** The cut-out, transparent where erased: cut-out screen to editor. */
    public static Bitmap cutBitmap;
    /** A gallery background: picker to editor. */
    public static Bitmap selectedBitmap;
}
