/*
 * Gives each item view one shared click listener as RecyclerView attaches it. A click is turned
 * into the view's adapter position before the current listener is called. The listener field is
 * read at click time, so a listener set later also works for items already on screen. Instances
 * come only through getOrCreate.
 */
package com.lanvafen.photo.background.changer;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Reports taps on the item views of one RecyclerView. The helper lives in the view's tag, so
 * getOrCreate always returns the same one and a new listener replaces the old.
 */
public class ItemClickSupport {
    private final RecyclerView recyclerView;
    private OnItemClickListener listener;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // setOnItemClickListener must have been called before any item is tapped, because
            // listener is used without a null check.
            listener.onItemClick(recyclerView, recyclerView.getChildAdapterPosition(v), v);
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Storing this under the view's tag key lets later getOrCreate calls find this instance
        // instead of adding a second attach listener.
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(clickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport getOrCreate(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        return support != null ? support : new ItemClickSupport(view);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position, View v);
    }
}
