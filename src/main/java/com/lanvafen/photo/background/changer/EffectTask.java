/*
 * Runs Effects.apply for the first id given to execute on a background thread, then passes the new
 * bitmap to the listener on the main thread in onPostExecute. The context argument is not kept.
 */
package com.lanvafen.photo.background.changer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.lanvafen.photo.background.changer.effects.Effects;

/** Applies one effect off the main thread and hands the result to the listener. */
public class EffectTask extends AsyncTask<Integer, Void, Bitmap> {
	public interface EffectResultListener {
		void onResult(Bitmap resultBitmap);
	}

	Bitmap bitmap;
	EffectResultListener listener;

	public EffectTask(Context context, Bitmap bitmap, EffectResultListener listener) {
		this.bitmap = bitmap;
		this.listener = listener;
	}

	@Override
	protected Bitmap doInBackground(Integer... effectIds) {
		// Only effectIds[0] is used and any further ids are ignored; execute with no ids throws
		// here.
		return Effects.apply(effectIds[0], bitmap);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		listener.onResult(result);
	}
}
