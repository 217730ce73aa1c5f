package com.lanvafen.photo.background.changer;

import android.view.View;

public class ViewUtils {
    /** Finds the view with the given id under root. */
    static View findView(View root, int id) {
        return root.findViewById(id);
    }
}
