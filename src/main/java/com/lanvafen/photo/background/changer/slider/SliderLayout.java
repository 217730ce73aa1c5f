/*
 * Keeps the Slide objects in a list that backs the pager adapter, with one dot view per slide in a
 * LinearLayout in the same order. The adapter puts each slide's own view into the pager, so a
 * slide must return the same view every time. Selecting a page repaints the dots and runs the
 * optional fade. The auto cycle posts a Runnable on a main-looper Handler, and that Runnable
 * advances the page and posts itself again.
 */
package com.lanvafen.photo.background.changer.slider;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvafen.photo.background.changer.slider.Tricks.ViewPagerEx;
import com.lanvafen.photo.background.changer.slider.animation.SlideAnimation;
import com.lanvafen.photo.background.changer.slider.slides.Slide;

import java.util.ArrayList;
import java.util.List;

/**
 * A swipeable slide show with a row of dots, one per slide, the current one white.
 * Between startAutoCycle and stopAutoCycle it moves to the next slide every duration ms,
 * wrapping to the first.
 */
public class SliderLayout extends RelativeLayout {
    public enum Transformer { Default }

    public enum IndicatorPosition { Center_Bottom }

    private final List<Slide> slides = new ArrayList<>();
    private final ViewPagerEx pager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted on the main looper, so showNext changes the pager on the UI thread.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            showNext();
        }
    };
    private SlideAnimation animation;
    private long duration = 4000;

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the slide's view itself, so an identity check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view is added, returned as the key, and removed again in destroyItem.
            View view = slides.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPagerEx(context);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The dot index matches the page index because addSlide adds one dot for each
                // slide, in the same order.
                updateDots(position);
                if (animation != null) {
                    animation.onNextItemAppear(slides.get(position).getView());
                }
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        addView(indicator);
        setPresetIndicator(IndicatorPosition.Center_Bottom);
    }

    public <T extends Slide> void addSlide(T slide) {
        slides.add(slide);
        adapter.notifyDataSetChanged();
        // The dot is 8dp with 4dp margins on each side: at density 3 that is a 24 px dot with 12
        // px margins.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.setMargins(size / 2, size / 2, size / 2, size / 2);
        indicator.addView(new View(getContext()), lp);
        // Repaints every dot, so the new one appears dim and the current page stays white.
        updateDots(pager.getCurrentItem());
    }

    /** Default is the pager's plain sliding, so there is nothing to set. */
    public void setPresetTransformer(Transformer transformer) {
    }

    /** Center_Bottom, the only position, centres the dots along the bottom edge. */
    public void setPresetIndicator(IndicatorPosition position) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_HORIZONTAL);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        indicator.setLayoutParams(lp);
    }

    /** Run on each slide's view as it becomes current. */
    public void setCustomAnimation(SlideAnimation animation) {
        this.animation = animation;
    }

    public void setDuration(long ms) {
        duration = ms;
    }

    public void addOnPageChangeListener(ViewPagerEx.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    /** Restarts the timer, so repeated calls do not stack up. */
    public void startAutoCycle() {
        handler.removeCallbacks(next);
        // The first advance comes after duration ms, 4000 unless setDuration changed it.
        handler.postDelayed(next, duration);
    }

    public void stopAutoCycle() {
        handler.removeCallbacks(next);
    }

    private void showNext() {
        // Wraps around: with 3 slides, page 2 goes to 0. With no slides the modulo divides by
        // zero, so auto cycling needs at least one slide.
        pager.setCurrentItem((pager.getCurrentItem() + 1) % slides.size());
        // Posting again here, not in startAutoCycle, keeps the cycle going; stopAutoCycle removes
        // the pending post to end it.
        handler.postDelayed(next, duration);
    }

    private void updateDots(int current) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The current page gets opaque white and the others white at alpha 0x80 (about half);
            // a new drawable is made for each dot on every call.
            dot.setColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
            indicator.getChildAt(i).setBackgroundDrawable(dot);
        }
    }
}
