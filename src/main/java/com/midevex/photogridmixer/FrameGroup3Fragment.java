/*
 * Shows frames 21 to 30 in a two-column grid; a tap sets EditorState to quad mode, stores the
 * position in AdPrefs.lastLayoutIndex and opens Photo_Editing_Activity. It repeats the other frame
 * fragments' setup: it records the display size in its own static fields, prepares the shared
 * external-storage folder and builds a fresh timestamped framesFile path. The adapter receives
 * FrameGroup1Fragment's static size fields instead of its own.
 */
package com.midevex.photogridmixer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midevex.photogridmixer.navigation.AdPrefs;
import com.midevex.photogridmixer.recyclerview.ItemClickTouchListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FrameGroup3Fragment extends Fragment {


    public static File framesFile;

    /**
     * Element p is the frame opened for a tap at grid position p, so position 0 is frame21.
     */
    public static int[] frameIds = {

            R.drawable.frame21,  R.drawable.frame22, R.drawable.frame23, R.drawable.frame24, R.drawable.frame25,
            R.drawable.frame26, R.drawable.frame27, R.drawable.frame28, R.drawable.frame29, R.drawable.frame30

    };

    RecyclerView recyclerView;

    int defaultWidth = 654;
    int defaultHeight = 566;
    List<Object> frameObjects  = new ArrayList<>();
    static int screenWidth,screenHeight;
    Context activity;

    public void getFrameObjectList() {
        frameObjects.addAll(frameObjects);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        activity = getActivity();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        View view = inflater.inflate(R.layout.twoimages_layout, container, false);


        File folder = new File(Environment.getExternalStorageDirectory()
                + File.separator + getString(R.string.hello_world) + File.separator);
        // The same folder the other frame fragments use; File.delete fails on a non-empty
        // directory, so existing images remain and mkdirs does nothing new.
        if (folder.exists()) {
            folder.delete();
        }
        folder.mkdirs();
        // Builds the path only; nothing is written until some other code uses framesFile.
        framesFile = new File(folder, System.currentTimeMillis() + "frames.jpg");

        getFrameObjectList();

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);


        GridLayoutManager manager=new GridLayoutManager(view.getContext(),2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // Empty list, so no extra off-screen views are cached.
        recyclerView.setItemViewCacheSize(frameObjects.size());



        // These values are 0 until FrameGroup1Fragment has created its view, which does not matter
        // because FrameRecyclerAdapter reads the display size itself.
        FrameRecyclerAdapter adapter = new FrameRecyclerAdapter(getActivity(), frameIds,FrameGroup1Fragment.screenHeight,FrameGroup1Fragment.screenWidth);

        recyclerView.setAdapter(adapter);




        recyclerView.addOnItemTouchListener(new ItemClickTouchListener(getActivity(),recyclerView, new ItemClickTouchListener.ItemClickCallback() {
            @Override
            public void onClick(View view, int position) {

                // Only the quad flag is left true, so the editor can tell which group the stored
                // index came from.
                EditorState.isDualMode = false;
                EditorState.isTripleMode = false;
                EditorState.isQuadMode = true;

                // Index 0 to 9 within frame21 to frame30.
                AdPrefs.lastLayoutIndex = position;

                Intent in = new Intent(getActivity(),Photo_Editing_Activity.class);
                startActivity(in);



            }
        }));

        return view;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
