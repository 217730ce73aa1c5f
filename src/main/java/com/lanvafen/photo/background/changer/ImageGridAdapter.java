/*
 * Builds each RecyclerView cell in code as a plain ImageView, sized in dp converted through
 * display density. Binding only sets the drawable for that position. The id array is kept as
 * passed, not copied. Holder only wraps the image view.
 */
package com.lanvafen.photo.background.changer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Shows each drawable id as a 120dp high, centre-cropped image cell.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.Holder> {
    private final Context context;
    private final int[] drawableIds;

    public ImageGridAdapter(Context context, int[] drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Converts dp to pixels: at density 2 the margin is 8 px and the cell height is 240 px.
        float density = context.getResources().getDisplayMetrics().density;
        int margin = (int) (4 * density);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (120 * density));
        params.setMargins(margin, margin, margin, margin);
        ImageView image = new ImageView(context);
        image.setLayoutParams(params);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(image);
    }

    /**
     * The cast holds because onCreateViewHolder always puts an ImageView in itemView.
     */
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(drawableIds[position]);
    }

    @Override
    public int getItemCount() {
        return drawableIds.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView image) {
            super(image);
        }
    }
}
