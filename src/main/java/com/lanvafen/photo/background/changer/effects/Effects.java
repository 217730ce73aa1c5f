package com.lanvafen.photo.background.changer.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.util.Arrays;
import java.util.List;

/** Plain colour effects, each a colour matrix applied to every pixel. */
public class Effects {
	public static final int GRAYSCALE = 0, SEPIA = 1, INVERT = 2, WARM = 3, COOL = 4, HIGH_CONTRAST = 5;

	/** The effects in list order. */
	public static final List<Integer> effectIds = Arrays.asList(GRAYSCALE, SEPIA, INVERT, WARM, COOL,
			HIGH_CONTRAST);

	// Indexed by effect id.
	private static final float[][] MATRICES = {
			{ .3f, .59f, .11f, 0, 0, .3f, .59f, .11f, 0, 0, .3f, .59f, .11f, 0, 0, 0, 0, 0, 1, 0 },
			{ .393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0, .272f, .534f, .131f, 0, 0, 0, 0, 0, 1, 0 },
			{ -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0 },
			{ 1.2f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, .8f, 0, 0, 0, 0, 0, 1, 0 },
			{ .8f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1.2f, 0, 0, 0, 0, 0, 1, 0 },
			{ 1.6f, 0, 0, 0, -77, 0, 1.6f, 0, 0, -77, 0, 0, 1.6f, 0, -77, 0, 0, 0, 1, 0 } };

	/** Returns a new bitmap: src with the given effect applied. */
	public static Bitmap apply(int effectId, Bitmap src) {
		Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(MATRICES[effectId]));
		new Canvas(out).drawBitmap(src, 0, 0, paint);
		return out;
	}
}
