package com.lanvafen.photo.background.changer.slider.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Fades in the view of the slide that becomes current.
 */
public class SlideAnimation {
    public void onNextItemAppear(View view) {
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(400);
        view.startAnimation(fade);
    }
}
