package com.lanvafen.photo.background.changer.slider.slides;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * A slide showing one image. A click on it goes to the listener.
 */
public class SlideBuilder extends Slide {
    private ImageView view;

    public SlideBuilder(Context context) {
        super(context);
    }

    /** Built on first use, after the setters have run. */
    @Override
    public View getView() {
        if (view == null) {
            view = new ImageView(context);
            view.setImageResource(image);
            view.setScaleType(scaleType.type);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSlideClick(SlideBuilder.this);
                }
            });
        }
        return view;
    }
}
