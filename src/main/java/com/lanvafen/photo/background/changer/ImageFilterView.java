package com.lanvafen.photo.background.changer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

/** Shows the cut-out picture, with adjustable contrast and brightness. */
public class ImageFilterView extends ImageView {
	int contrast, bright;

	public ImageFilterView(Context context, Bitmap bitmap) {
		super(context);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setScaleType(ScaleType.FIT_CENTER);
		setImageBitmap(bitmap);
	}

	/** Contrast from -255 to 255; 0 leaves the picture unchanged. */
	public void setContrastProgress(int value) {
		contrast = value;
		updateFilter();
	}

	/** Brightness from -255 to 255; 0 leaves the picture unchanged. */
	public void setBrightProgress(int value) {
		bright = value;
		updateFilter();
	}

	// Scales R, G and B by c around mid-grey 128, then adds the brightness; alpha is kept.
	private void updateFilter() {
		float c = (contrast + 255) / 255f, t = 128 * (1 - c) + bright;
		setColorFilter(new ColorMatrixColorFilter(new float[] {
				c, 0, 0, 0, t,
				0, c, 0, 0, t,
				0, 0, c, 0, t,
				0, 0, 0, 1, 0 }));
	}
}
