/*
 * Abstract base holding a slide's image resource, scale type, click listener and an optional
 * Bundle, all set through chainable setters. Subclasses build the page view from these fields in
 * getView. Without setters the image is 0 and the scale type is Fit.
 */
package com.lanvafen.photo.background.changer.slider.slides;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * One page of a SliderLayout. The setters return this for chaining.
 */
public abstract class Slide {
    public interface SliderEventListener {
        void onSlideClick(Slide slide);
    }

    /** How the image fills the slide. */
    public enum SlideScaleType {
        /**
         * FIT_XY stretches the image to fill the slide without keeping its aspect ratio.
         */
        Fit(ImageView.ScaleType.FIT_XY);

        final ImageView.ScaleType type;

        SlideScaleType(ImageView.ScaleType type) {
            this.type = type;
        }
    }

    protected final Context context;
    protected int image;
    protected SlideScaleType scaleType = SlideScaleType.Fit;
    protected SliderEventListener listener;
    /**
     * Stored as given and returned by getBundle; nothing in Slide reads it.
     */
    private Bundle bundle;

    protected Slide(Context context) {
        this.context = context;
    }

    public Slide setImage(int res) {
        image = res;
        return this;
    }

    public Slide setScaleType(SlideScaleType type) {
        scaleType = type;
        return this;
    }

    /**
     * A slide view's click handler may call this listener without a null check, so set it before
     * the slide can be tapped.
     */
    public Slide setOnSlideClickListener(SliderEventListener l) {
        listener = l;
        return this;
    }

    public Slide setBundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /** The page view; the same object on every call. */
    public abstract View getView();
}
