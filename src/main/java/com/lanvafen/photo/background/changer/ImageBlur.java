package com.lanvafen.photo.background.changer;

import android.content.Context;
import android.graphics.Bitmap;

/** Blurs pictures in plain Java on their pixels. */
public class ImageBlur {
    /** Returns a blurred copy of bitmap: three box blur passes of the given radius each way. */
    static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] a = new int[w * h], b = new int[w * h];
        bitmap.getPixels(a, 0, w, 0, 0, w, h);
        for (int i = 0; i < 3; i++) {
            box(a, b, w, h, radius);
            box(b, a, h, w, radius);
        }
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blurred.setPixels(a, 0, w, 0, 0, w, h);
        return blurred;
    }

    /**
     * Box-blurs each row of in (w by h pixels) per channel, clamping at the edges, and writes the
     * result transposed into out (h by w), so a second call blurs the columns and turns it back.
     */
    private static void box(int[] in, int[] out, int w, int h, int r) {
        java.util.Arrays.fill(out, 0);
        for (int s = 0; s < 32; s += 8) {
            for (int y = 0; y < h; y++) {
                int row = y * w, sum = 0;
                for (int i = -r; i <= r; i++) {
                    sum += in[row + Math.min(Math.max(i, 0), w - 1)] >>> s & 255;
                }
                for (int x = 0; x < w; x++) {
                    out[x * h + y] |= sum / (2 * r + 1) << s;
                    sum += (in[row + Math.min(x + r + 1, w - 1)] >>> s & 255)
                            - (in[row + Math.max(x - r, 0)] >>> s & 255);
                }
            }
        }
    }
}
