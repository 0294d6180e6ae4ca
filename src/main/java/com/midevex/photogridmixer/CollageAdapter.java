/*
 * Feeds an array of drawable resource ids into collage cards: each row's image height is set from
 * the width passed in, and then Glide loads the drawable at that position, showing a stub while it
 * loads and the launcher icon on error.
 */
package com.midevex.photogridmixer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.midevex.photogridmixer.recyclerview.CollageViewHolder;

public class CollageAdapter extends RecyclerView.Adapter<CollageViewHolder> {

    int[] frames;
    Context context;
    int imageSize, screenHeight;
    LayoutInflater inflater;

    public CollageAdapter(Context context, int[] frames, int width, int height) {
        this.frames = frames;
        this.context = context;
        this.imageSize = width;
        this.screenHeight = height;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onBindViewHolder(CollageViewHolder holder, int position) {

        // Set on each bind because recycled holders arrive with whatever height was set earlier;
        // with imageSize 1080 the height is 1080 / 2.5 = 432.
        holder.imageView.getLayoutParams().height = (int) (imageSize/2.5);

        Glide.with(context)
                .load(frames[position]) // Drawable resource of the collage
                .placeholder(R.drawable.ic_stub) // Placeholder Image
                .error(R.mipmap.ic_launcher) // Error Placeholder Image
                .into(holder.imageView);
    }

    @Override
    public CollageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row itself; the parent supplies
        // the layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_card_collages, parent, false);
        CollageViewHolder vh = new CollageViewHolder(itemView);

        return vh;
    }

    @Override
    public int getItemCount() {

        // One row per drawable id; an empty array shows no rows.
        return frames.length;
    }
}
