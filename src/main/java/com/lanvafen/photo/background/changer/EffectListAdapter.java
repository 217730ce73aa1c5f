/*
 * Builds every effect preview once, in the constructor, from a single copy of the source scaled to
 * 80 pixels high, in Effects.effectIds order. getView then wraps the stored bitmap for a position
 * in a new padded ImageView.
 */
package com.lanvafen.photo.background.changer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvafen.photo.background.changer.effects.Effects;

/** One thumbnail per effect, in Effects.effectIds order. */
public class EffectListAdapter extends BaseAdapter {
	Context context;
	Bitmap[] thumbs = new Bitmap[Effects.effectIds.size()];

	public EffectListAdapter(Context context, Bitmap bitmap) {
		this.context = context;
		// Keeps the aspect ratio: a 400x200 bitmap becomes 160x80. A bitmap of height 0 throws
		// ArithmeticException here.
		Bitmap small = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 80 / bitmap.getHeight(), 80, true);
		for (int i = 0; i < thumbs.length; i++) {
			thumbs[i] = Effects.apply(Effects.effectIds.get(i), small);
		}
	}

	@Override
	public int getCount() {
		return thumbs.length;
	}

	@Override
	public Object getItem(int position) {
		return thumbs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call makes a fresh view around the same cached
		// thumbnail.
		ImageView view = new ImageView(context);
		view.setAdjustViewBounds(true);
		view.setPadding(4, 4, 4, 4);
		view.setImageBitmap(thumbs[position]);
		return view;
	}
}
