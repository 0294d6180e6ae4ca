/*
 * A RecyclerView adapter with one square ImageView per drawable id, built in code with no layout
 * file. Binding a position only sets that id's image on the view.
 */
package com.midevex.photogridmixer.colorpicker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

/*
 * Shows the colour icons (the picker icon first, then the palette colours) in a row.
 */
public class ColorPaletteAdapter extends RecyclerView.Adapter<ColorPaletteAdapter.ColorHolder> {

    Context context;
    int[] icons;
    int itemSize;

    public ColorPaletteAdapter(Context context, int[] icons, int width, int height) {
        this.context = context;
        this.icons = icons;
        // For example, a width of 1080 gives 108 px squares, so ten fit across that width.
        this.itemSize = width / 10;
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // The parent is a RecyclerView, so the item needs RecyclerView.LayoutParams.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
        imageView.setPadding(4, 4, 4, 4);
        return new ColorHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ColorHolder holder, int position) {
        // Holders are reused, so every bind must set the image to replace the previous icon.
        holder.imageView.setImageResource(icons[position]);
    }

    @Override
    public int getItemCount() {
        return icons.length;
    }

    public class ColorHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ColorHolder(ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
