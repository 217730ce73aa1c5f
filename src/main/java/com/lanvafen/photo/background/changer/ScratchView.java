package com.lanvafen.photo.background.changer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows a picture scaled to fit inside the padding and erases it (makes it transparent) where the
 * finger drags. The eraser works at a point cursorOffset above the finger, so the finger does not
 * hide it. Each drag is one stroke that can be undone and redone.
 */
public class ScratchView extends View {
	/** One drag: its path and eraser width, both in bitmap coordinates. */
	private static class Stroke {
		final Path path = new Path();
		final float width;

		Stroke(float width) {
			this.width = width;
		}
	}

	private Bitmap original, working;
	private Canvas workingCanvas;
	private final ArrayList<Stroke> strokes = new ArrayList<Stroke>();
	private final ArrayList<Stroke> undone = new ArrayList<Stroke>();
	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// eraser size and cursor offset in view pixels
	private float eraserSize, cursorOffset;
	// the eraser point in view coordinates, drawn as a circle while showCursor is set
	private float cursorX, cursorY;
	private boolean showCursor;
	// where the picture is drawn: view = left/top + bitmap * scale
	private float scale, left, top;

	public ScratchView(Context context) {
		super(context);
		eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		eraserPaint.setStyle(Paint.Style.STROKE);
		eraserPaint.setStrokeCap(Paint.Cap.ROUND);
		eraserPaint.setStrokeJoin(Paint.Join.ROUND);
		cursorPaint.setStyle(Paint.Style.STROKE);
		cursorPaint.setStrokeWidth(3);
		cursorPaint.setColor(Color.RED);
		setEraserSize(ImageCutActivity.eraserSize, context);
		setCursorOffset(ImageCutActivity.cursorOffset, context);
	}

	/** Shows bitmap, which is left unchanged; erasing works on a copy. Clears all strokes. */
	public void setScratchBitmap(Bitmap bitmap) {
		original = bitmap;
		working = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		workingCanvas = new Canvas(working);
		strokes.clear();
		undone.clear();
		requestLayout();
		invalidate();
	}

	/** Sets the eraser diameter in dp. */
	public void setEraserSize(int size, Context context) {
		eraserSize = size * context.getResources().getDisplayMetrics().density;
		invalidate();
	}

	/** Sets in dp how far above the finger the eraser works. */
	public void setCursorOffset(int offset, Context context) {
		cursorOffset = offset * context.getResources().getDisplayMetrics().density;
	}

	/** Takes back the last stroke. */
	public void undo() {
		if (!strokes.isEmpty()) {
			undone.add(strokes.remove(strokes.size() - 1));
			render();
		}
	}

	/** Applies the last undone stroke again. */
	public void redo() {
		if (!undone.isEmpty()) {
			strokes.add(undone.remove(undone.size() - 1));
			render();
		}
	}

	/** Brings the whole picture back and forgets all strokes. */
	public void reset() {
		strokes.clear();
		undone.clear();
		render();
	}

	/** Hides the eraser circle, so that drawing the view gives only the picture. */
	public void finishEditing() {
		showCursor = false;
		invalidate();
	}

	/** Rebuilds the working copy from the original and the current strokes. */
	private void render() {
		working.eraseColor(Color.TRANSPARENT);
		workingCanvas.drawBitmap(original, 0, 0, null);
		for (Stroke stroke : strokes) {
			erase(stroke);
		}
		invalidate();
	}

	private void erase(Stroke stroke) {
		eraserPaint.setStrokeWidth(stroke.width);
		workingCanvas.drawPath(stroke.path, eraserPaint);
	}

	/** Works out scale, left and top so the picture fits, centred, inside the padding. */
	private void place() {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		scale = Math.min((float) w / working.getWidth(), (float) h / working.getHeight());
		left = getPaddingLeft() + (w - working.getWidth() * scale) / 2;
		top = getPaddingTop() + (h - working.getHeight() * scale) / 2;
	}

	/** The bitmap size plus padding, scaled down to fit an AT_MOST limit; EXACTLY is kept. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int pw = getPaddingLeft() + getPaddingRight(), ph = getPaddingTop() + getPaddingBottom();
		float s = Math.min(1, Math.min(fit(widthMeasureSpec, pw, working.getWidth()),
				fit(heightMeasureSpec, ph, working.getHeight())));
		setMeasuredDimension(resolveSize(Math.round(working.getWidth() * s) + pw, widthMeasureSpec),
				resolveSize(Math.round(working.getHeight() * s) + ph, heightMeasureSpec));
	}

	/** The scale that fits size into an AT_MOST spec after padding, or 1 for other specs. */
	private static float fit(int spec, int padding, int size) {
		return MeasureSpec.getMode(spec) == MeasureSpec.AT_MOST
				? (float) (MeasureSpec.getSize(spec) - padding) / size : 1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		place();
		canvas.save();
		canvas.translate(left, top);
		canvas.scale(scale, scale);
		canvas.drawBitmap(working, 0, 0, bitmapPaint);
		canvas.restore();
		if (showCursor) {
			canvas.drawCircle(cursorX, cursorY, eraserSize / 2, cursorPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		place();
		cursorX = event.getX();
		cursorY = event.getY() - cursorOffset;
		float x = (cursorX - left) / scale, y = (cursorY - top) / scale;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Stroke stroke = new Stroke(eraserSize / scale);
			stroke.path.moveTo(x, y);
			strokes.add(stroke);
			undone.clear();
			// falls through: a tap erases a dot
		case MotionEvent.ACTION_MOVE:
			Stroke last = strokes.get(strokes.size() - 1);
			last.path.lineTo(x, y);
			erase(last);
			break;
		}
		showCursor = true;
		invalidate();
		return true;
	}
}
