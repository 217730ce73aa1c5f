/*
 * Creates every adapter view at once in setAdapter, with no recycling, and places them in one row
 * in onLayout, recording their total width in contentWidth. Every touch goes to a GestureDetector.
 * Drags change the scroll offset, not the children's positions, and are clamped to the content.
 * Taps are mapped back to a child and reported through performItemClick.
 */
package com.lanvafen.photo.background.changer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/** A horizontally scrolling list: the adapter's views sit left to right at the list's height. */
public class HorizontalListView extends AdapterView<ListAdapter> {
	ListAdapter adapter;
	int contentWidth;
	GestureDetector detector;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Clamps the offset to 0..contentWidth-width: with content 1000 wide and a view
				// 400 wide, scrolling stays between 0 and 600. Content narrower than the view
				// gives a negative upper bound, which max turns into 0, so it does not scroll.
				scrollTo(Math.max(0, Math.min(getScrollX() + (int) dx, contentWidth - getWidth())), 0);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Adding the scroll offset puts the tap in content coordinates, the same ones the
				// child bounds from onLayout use.
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						// The child index equals the adapter position because setAdapter adds
						// views in adapter order.
						performItemClick(child, i, adapter.getItemId(i));
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		removeAllViewsInLayout();
		scrollTo(0, 0);
		// getView gets a null convertView, so the adapter always builds new views.
		for (int i = 0; i < adapter.getCount(); i++) {
			addViewInLayout(adapter.getView(i, null, this), -1, generateDefaultLayoutParams(), true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The width is unconstrained and the height is exactly the list's, so each child's
			// width comes from its own content at that height.
			child.measure(MeasureSpec.UNSPECIFIED,
					MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
			child.layout(x, 0, x + child.getMeasuredWidth(), bottom - top);
			x += child.getMeasuredWidth();
		}
		contentWidth = x;
	}

	// All touches go to the gesture detector: drags scroll, taps pick an item.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		detector.onTouchEvent(ev);
		return true;
	}
}
