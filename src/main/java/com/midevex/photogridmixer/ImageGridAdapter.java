/*
 * Shows a fixed array of drawable resource ids as images, each cell sized to a third of the screen
 * width and a quarter of its height. The sizes are read once in the constructor from static fields
 * on Photo_Editing_Activity, so those fields must hold the screen size before the adapter is
 * created. Glide then loads each resource id into its holder's ImageView.
 */
package com.midevex.photogridmixer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageHolder> {

    Context context;
    int[] imageIds;
    int itemWidth, itemHeight;

    public ImageGridAdapter(Context context, int[] ids) {

        this.context = context;
        this.imageIds = ids;
        // Copied at construction; later changes to those static fields do not resize this adapter.
        this.itemWidth = Photo_Editing_Activity.screenWidth;
        this.itemHeight = Photo_Editing_Activity.screenHeight;

    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.child_recyclerview, null);

        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {

        // Example: a 1080 by 1920 screen gives cells of 360 by 480 pixels, with the 12 and 4 pixel
        // padding taken inside them.
        holder.imageView.getLayoutParams().width = itemWidth / 3;
        holder.imageView.getLayoutParams().height = itemHeight / 4;
        holder.imageView.setPadding(12, 4, 12, 4);

        Glide.with(context).load(imageIds[position]).placeholder(R.drawable.ic_stub)
                .error(R.mipmap.ic_launcher)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return imageIds.length;
    }

    public class ImageHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image1);
        }
    }
}
