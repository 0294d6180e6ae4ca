/*
 * Holds a RecyclerView row and finds its photo ImageView once, so binding sets images without
 * searching the row again.
 */
package com.midevex.photogridmixer.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.midevex.photogridmixer.R;

public class PhotoViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public PhotoViewHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.ivPic);
    }
}
