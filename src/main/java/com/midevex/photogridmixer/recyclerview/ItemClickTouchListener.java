package com.midevex.photogridmixer.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.midevex.photogridmixer.RecyclerClickListener;

/**
 * Reports a tap on a child of the RecyclerView with the child and its position; the tap is
 * detected by RecyclerClickListener.
 */
public class ItemClickTouchListener extends RecyclerClickListener {

    public interface ItemClickCallback {
        void onClick(View view, int position);
    }

    public ItemClickTouchListener(Context context, RecyclerView recyclerView,
                                  final ItemClickCallback callback) {
        super(context, recyclerView, new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                callback.onClick(view, position);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        });
    }
}
