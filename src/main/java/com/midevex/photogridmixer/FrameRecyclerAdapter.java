/*
 * Binds an array of frame drawable ids into grid cells. Cells are sized once when inflated, from
 * the default display's width and height read in the constructor, and then Glide fills each cell's
 * image with the drawable at its position. getItemViewType returns only TYPE_FRAME, so every row
 * goes through the frame branch of both create and bind.
 */
package com.midevex.photogridmixer;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.midevex.photogridmixer.navigation.ConnectionDetector;
import com.midevex.photogridmixer.recyclerview.PhotoViewHolder;

public class FrameRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static int TYPE_HEADER = 2;
    public static int TYPE_FRAME = 1;

    private Context context;
    int[] frames;
    int screenWidth, screenHeight;

    ConnectionDetector connectionDetector;
    Boolean connected;

    /**
     * The width and height parameters are not used; the size comes from the display below.
     */
    public FrameRecyclerAdapter(Context context, int[] frames, int width, int height) {
        this.context = context;
        this.frames = frames;

        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;

        Display display = activity.getWindowManager().getDefaultDisplay();

        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        connectionDetector = new ConnectionDetector(context);

        // Connectivity is sampled once, when the adapter is built, and not refreshed afterwards.
        connected = connectionDetector.isConnectingToInternet();
    }


    @Override
    public int getItemCount() {
        return frames.length;
    }


    @Override
    public int getItemViewType(int position) {
        return TYPE_FRAME;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Always true while getItemViewType returns TYPE_FRAME only.
        if (holder.getItemViewType() == TYPE_FRAME) {

            // Logs at error level on every bind, so scrolling fills logcat.
            Log.e("Frame Adapter ", "   Frame Adapter  frakad ");

            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

            Glide.with(context)
                    .load(frames[position]) // Drawable resource of the frame
                    .placeholder(R.drawable.ic_stub) // Placeholder Image
                    .error(R.mipmap.ic_launcher) // Error Placeholder Image
                    .into(photoHolder.imageView);


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;

        if (viewType == TYPE_FRAME) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_card, parent, false);

           ImageView image = (ImageView) itemView.findViewById(R.id.ivPic);
            // Sizing at inflation time is enough because every cell has the same size; on a 1080
            // by 1920 display each image is 540 wide and 1920 / 2.5 = 768 tall.
            image.getLayoutParams().width = screenWidth/2;
            image.getLayoutParams().height = (int) (screenHeight/2.5);
            vh = new PhotoViewHolder(itemView);

        }

        return vh;
    }
}
