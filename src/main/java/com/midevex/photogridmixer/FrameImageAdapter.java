/*
 * Shows an array of drawable resource ids as image cells, one cell per id. Each cell is sized from
 * the width and height given to the constructor. A recycled view keeps the holder in its tag, so
 * its ImageView is looked up only once.
 */
package com.midevex.photogridmixer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class FrameImageAdapter extends BaseAdapter {

    private Context context;
    ItemHolder holder;
    LayoutInflater inflater;
    int[] frames;
    int width,height;

    public FrameImageAdapter(Context context, int[] frames, int width, int height)
    {
        this.context = context;
        this.frames = frames;
        this.width = width;
        this.height = height;

        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return frames.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the resource id at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // This fresh holder is thrown away when a recycled view brings its own holder from the
        // tag.
        holder = new ItemHolder();

        if (view == null) {

            view = inflater.inflate(R.layout.adapter_frame_layout, null);

            holder.image = (ImageView) view.findViewById(R.id.frame_img_adapter);

            // The size is set only when a view is inflated, so recycled views keep it; for
            // example, 1080 by 1920 gives 432 by 640.
            holder.image.getLayoutParams().width = (int) (width / 2.5);
            holder.image.getLayoutParams().height = height/3;
            holder.image.setPadding(0, 0, 10, 0);

            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }

        holder.image.setImageResource(frames[position]);

        return view;
    }

    private class ItemHolder
    {
        ImageView image;
    }
}
