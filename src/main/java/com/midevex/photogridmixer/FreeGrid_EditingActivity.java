/*
 * Runs a free-form collage editor. On create it stores the screen size and the frame chosen on the
 * frames screen, writes fixed preference values, may prepare an exit interstitial, and then builds
 * the views in initViews. Toolbar handlers add camera or gallery photos as movable image views,
 * swap the background from a Gallery strip, or open a text panel whose font, style and colour feed
 * a text bitmap placed on the canvas. The static open flags and the visibility of the option,
 * gallery and text panels are shared state: handlers hide the other panels before showing their
 * own. Saving writes a snapshot of the canvas to a JPEG and registers it with the media store. It
 * then shows an ad or a rate dialog, or goes straight to the final screen.
 */
package com.midevex.photogridmixer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.midevex.photogridmixer.colorpicker.ColorPaletteAdapter;
import com.midevex.photogridmixer.colorpicker.ColorPickerDialog;
import com.midevex.photogridmixer.multitouch.MultiTouchListener;
import com.midevex.photogridmixer.navigation.AdPrefs;
import com.midevex.photogridmixer.navigation.ConnectionDetector;
import com.midevex.photogridmixer.recyclerview.ItemClickTouchListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Most editor state lives in fields. The static ones belong to the class, so each new instance
 * overwrites them in onCreate and initViews.
 */
@SuppressLint({"ViewHolder","NewApi","ClickableViewAccessibility"})
public class FreeGrid_EditingActivity extends AppCompatActivity {
    // Screen size in pixels, set in onCreate and used to size dialogs, buttons and panels.
    // frameIndex is copied from FreeGrid_FramesActivity.selectedPosition and indexes
    // backgroundDrawables, so it must stay within 0 to 7.
    static int screenWidth, screenHeight, frameIndex, sdkVersion;
    // Target file for camera captures. initViews creates it with a millisecond timestamp in its
    // name, and onActivityResult reads it back through Uri.fromFile.
    public static File cameraOutputFile;
    //*************************Global Variable************************************
    public static Typeface avenirTypeface;
    public static boolean flag;
    // Set to the activity itself in onCreate. Inflaters, toasts, dialogs and the FileProvider
    // lookup all go through it, so it must be assigned before initViews runs.
    public static Context appContext;

    //*********Array reference variable
    static int backgroundDrawables[] = {
            R.drawable.bg01,
            R.drawable.bg02,
            R.drawable.bg03,
            R.drawable.bg04,
            R.drawable.bg,
            R.drawable.bg1,
            R.drawable.bg3,
            R.drawable.bg5,
            };


    // Toolbar button ids. menuButtons holds the matching ImageViews in the same order and is
    // filled in initViews.
    static int menuButtonIds[] = {
            R.id.camera,
            R.id.gallery,
            R.id.frames,
            R.id.text,
            R.id.save
    };


    static ImageView menuButtons[] = new ImageView[menuButtonIds.length];

    //*******************************Layout flags=========================================
    static int frameGalleryOpen = 0;
    // Panel flags use 0 for closed and 1 for open. openFrameGallery toggles on frameGalleryOpen
    // and openTexteffect toggles on textOpen. changeLayoutFlag clears all four.
    static int cameraFlag = 0;
    static int textOpen = 0;
    static int stickerFlag = 0;
    //*****************************************Layout variable********************************
    RelativeLayout bottomLayout, mainLayout;
    LinearLayout textLayout;
    //*****************************************img variable********************************
    ImageView selectedFrameView;
    TextView userImageText;
    ImageView textOkButton, textCancelButton;

    Gallery frameGallery;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    Bitmap bitmap, pickedBitmap;
    Boolean honeycombOrLater;
    //****************custom rate dialog===
    android.app.AlertDialog.Builder rateDialogBuilder;
    android.app.AlertDialog rateDialog;
    // Offset from the finger to the text view's margins, recorded on down or up so that a move
    // keeps the same grab point under the finger.
    private int dragOffsetX, dragOffsetY;
    // Id given to the next added photo view. It starts at 0 and rises by one for each photo added.
    private int nextViewId;
    // Counts successful saves made while online. The rate dialog needs at least 3 and sets the
    // count back to 0 when it shows.
    private int saveCount;
    File outputDir, savedFile;
    String fileName;
    //=========================================font style variable
    RelativeLayout fontStyleFaceLayout, fontStyleLayout, colorLayout;
    Spinner fontFaceSpinner, boldItalicSpinner;
    TextView userText;
    int shadowOffsetX;

    //**********************************************************
    Uri photoUri;
    ImageView newImageView;
    ConnectionDetector connectionDetector;
    boolean connected;
    // Interstitial shown after a save when the splash ad is not ready. It is created only in
    // onCreate, when enabled and online; otherwise it stays null.
    InterstitialAd exitAd;
    RecyclerView colorRecyclerView;
    ColorPaletteAdapter colorAdapter;
    // Text sticker most recently added by textStyleOk on newer devices. It is removed from the
    // canvas before the next one is added.
    ClipArt clipArt;
    // Finger distance and text scale captured when a second pointer goes down. The pinch handler
    // scales relative to these values.
    int pinchStartDistance;
    float pinchStartScale;
    int gridSpacing;
    RelativeLayout optionLayout;

    // Icons of the colour strip. Index 0 is the custom colour picker, and indexes 1 to 10 line up
    // with colorHexes.
    int[] colorPickerIcons = {R.drawable.color_picker_icon, R.drawable.c1, R.drawable.c2, R.drawable.c3, R.drawable.c4, R.drawable.c5, R.drawable.c6, R.drawable.c7, R.drawable.c8, R.drawable.c9, R.drawable.c10};


    // Same order as colorPickerIcons. Entry 0 is not parsed, because a click on position 0 opens
    // the picker instead.
    String[] colorHexes = {"", "#293375", "#4f70b0", "#489ebf", "#87ccde", "#a4cde3", "#ef5a24", "#f5911e", "#000000", "#333333", "#65b200"};
    // Size offset for the fallback text view, which gets textScale + 20. The default 5 gives 25,
    // and pinch scaling keeps textScale between 0.1 and 1024.
    float textScale = 5f;
    float defaultTextSize = 13;
   // Quality from 0 to 100 passed to Bitmap.compress when save writes the JPEG.
   int jpegQuality = 90;
    float[] touchSpread = null;

    // Request codes that let onActivityResult tell a camera capture from a gallery pick.
    int requestCamera = 121;
    int requestGallery = 212;

    //*******************************Text style Font style adapter data=========================================
    String fontStyleNames[] = {
            "Regular",
            "Bold",
            "Italic",
            "BoldItalic"
    };

    // Asset paths for the font spinner. selectedFontFile stores a position in this array, so
    // reordering it changes which face a stored index selects.
    String fontFiles[] = {
            "font/f1.otf",
            "font/f2.otf",
            "font/f3.ttf",
            "font/f4.ttf",
            "font/f5.ttf",
            "font/f6.ttf",
            "font/f7.ttf",
            "font/f8.ttf",
            "font/f9.ttf",
            "font/f10.ttf",
            "font/f11.ttf",
            "font/f12.ttf",
            "font/f13.ttf",
            "font/f14.ttf",
            "font/f15.ttf",
            "font/f17.ttf",
            "font/f18.otf",
            "font/f19.ttf",
            "font/f20.otf"};

    ArrayList<Bitmap> bitmapList = new ArrayList<>();

    //********************Inner class==================================================
    public class FontStyleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fontStyleNames.length;
        }

        @Override
        public Object getItem(int position) {
            return fontStyleNames[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored, so each spinner
            // row is a new view showing one style name.
            View view = ((LayoutInflater)
                    appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fonstylelayout, parent, false);

            TextView fontstyle = (TextView) view.findViewById(R.id.fontstyle);
            fontstyle.setText(fontStyleNames[position]);
            return view;
        }


    }

    // Spinner adapter over fontFiles. Each row keeps the layout's own text and only swaps its
    // typeface to the font at that position, so the list previews each font.
    public class FontFileAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fontFiles.length;
        }

        @Override
        public Object getItem(int position) {
            return fontFiles[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = ((LayoutInflater)
                    appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fonstylelayout, parent, false);

            TextView fontstyle = (TextView) view.findViewById(R.id.fontstyle);
            // The typeface is loaded from assets again on every getView call, because nothing
            // caches it.
            fontstyle.setTypeface(Typeface.createFromAsset(getAssets(), fontFiles[position]));
            return view;
        }
    }

    //*************global variable===

    int selectedFontFile = 2;
    int shadowRadius = 1;
    int textColor = Color.BLACK;
    // Passed as the style argument of setTypeface, so values 0 to 3 follow Typeface NORMAL, BOLD,
    // ITALIC and BOLD_ITALIC, the same order as fontStyleNames. The default 2 is italic, paired
    // with font index 2 in selectedFontFile.
    int selectedFontStyle = 2;

    int adCounter = 0;
    // Set when save shows an ad.
    boolean adShown = false;
    // Set once the user taps the rate image. From then on, save no longer offers the rate dialog
    // in this instance.
    boolean rateClicked = false;

    //***************initialize ad=========
    private void loadAd(){
        // Requests a new interstitial for exitAd. onCreate calls this only after exitAd exists,
        // and any exception is printed and swallowed so the editor still opens.
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            exitAd.loadAd(adRequest);
        }
        catch (Exception e){
            e.printStackTrace();

        }
    }



    //******************Save photo gallery===
    public static void addImageToGallery(final String fileName, final Context context) {

        // Registers a JPEG that is already written with the external images table, by its absolute
        // path, with the current time as the date taken. The file itself is not touched, and the
        // Uri returned by insert is not used.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, fileName);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    //***********************Rate dialog====
    @SuppressLint("NewApi")
    private void showRateDialog() {
        // Builds the rate prompt and shows it in a square window of screenWidth / 1.2. The rate
        // image is screenWidth / 1.6 and the not-now image half the width. On a 1080 px wide
        // screen that gives 675, 540 and 900 px.
        rateDialogBuilder = new AlertDialog.Builder(appContext);
        View view = ((LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.rateusdialog,
                null);
        rateDialogBuilder.setView(view);
        ImageView imageView = (ImageView) view.findViewById(R.id.rateimage);
        imageView.getLayoutParams().width = (int) (screenWidth / 1.6f);
        Log.e("width", screenWidth + "//");
        imageView.getLayoutParams().height = (int) (screenWidth / 1.6f);
        ImageView notNowImage = (ImageView) view.findViewById(R.id.notnowImage);
        notNowImage.getLayoutParams().width = screenWidth / 2;
        notNowImage.getLayoutParams().height = screenWidth / 2;
        rateDialog = rateDialogBuilder.create();
        // Outside taps do not close the dialog, so the user must pick one of the two images.
        rateDialog.setCanceledOnTouchOutside(false);
        rateDialog.show();
        Window window = rateDialog.getWindow();
        window.setLayout((int) (screenWidth / 1.2), (int) (screenWidth / 1.2));
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the store listing does not lead on to the final screen; only Not now
                // does that.
                rateDialog.dismiss();
                rateClicked = true;
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id="
                                + getPackageName())));

            }
        });
        notNowImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Not now carries on to the final screen with the file just saved.
                rateDialog.dismiss();
                startIntent();

            }
        });
    }

    // for clipArt purpose=
    private void disableAllClipArts() {

        // Walks the direct children of the canvas and calls disableAll on each ClipArt among them.
        // Other children, such as added photos, are skipped.
        for (int i = 0; i < mainLayout.getChildCount(); i++) {
            if (mainLayout.getChildAt(i) instanceof ClipArt) {
                ((ClipArt) mainLayout.getChildAt(i)).disableAll();
            }
        }
    }

    //Change  flag of layout
    public static void changeLayoutFlag() {
        // Marks all four panels closed without touching their visibility; callers hide the views
        // themselves.
        cameraFlag = 0;
        stickerFlag = 0;
        frameGalleryOpen = 0;
        textOpen = 0;

    }

    int distanceBetweenPointers(MotionEvent event) {
        // Distance between the first two pointers, truncated to whole pixels. Callers use it only
        // when two pointers are down, since getX(1) needs a second pointer. For example, dx 30 and
        // dy 40 give 50.
        int dx = (int) (event.getX(0) - event.getX(1));
        int dy = (int) (event.getY(0) - event.getY(1));
        return (int) Math.sqrt(dx * dx + dy * dy);
    }

    //----------Exit dialog========================================
    public void exitDialog() {
        // Confirmation dialog with no title, as wide as half the screen height.
        // setCancelable(false) blocks back and outside touches, so only the two buttons close it.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_title);
        dialog.getWindow().setLayout((screenHeight / 2), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round);
        dialog.show();
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.txt_title)).setText("Do you want to exit?");
        Button bDecline = (Button) dialog.findViewById(R.id.btn_cancel);
        bDecline.setText("Cancel");
        Button bAccept = (Button) dialog.findViewById(R.id.btn_exit);
        bAccept.setText("Exit");
        bAccept.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clears the static active ClipArt reference before finishing, so it no longer
                // points into this closed screen.
                ClipArt.activeClipArt = null;
                FreeGrid_EditingActivity.this.finish();

            }
        });
        bDecline.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();

            }
        });

    }

    //----------openTextEffectLayout=========================================
    public void gotoOpenTextEffect() {
        // Looks up the text panel views each time the panel opens and sizes them from the screen
        // width. It then wires both spinners so that any selection reapplies font file plus style
        // to the preview. The preview first gets the stored font and style, so reopening the panel
        // shows the last choice.
        userText = (TextView) findViewById(R.id.userText);
        userText.setTypeface(Typeface.createFromAsset(getAssets(), fontFiles[selectedFontFile]), selectedFontStyle);
        fontStyleFaceLayout = (RelativeLayout) findViewById(R.id.fontstylelayoutface);
        fontFaceSpinner = (Spinner) findViewById(R.id.textfontstyle);
        fontFaceSpinner.setSelection(selectedFontFile);
        fontStyleLayout = (RelativeLayout) findViewById(R.id.fontstylelayout);
        boldItalicSpinner = (Spinner) findViewById(R.id.textfontstyleboldoritealic);
        colorLayout = (RelativeLayout) findViewById(R.id.colorlayout);
        textOkButton = (ImageView) findViewById(R.id.textOk);
        textCancelButton = (ImageView) findViewById(R.id.textCancel);
        // The OK and cancel icons are squares an eighth of the screen width wide, e.g. 135 px on a
        // 1080 px screen. The two spinners take about half the width each.
        textOkButton.getLayoutParams().width = screenWidth / 8;
        textOkButton.getLayoutParams().height = screenWidth / 8;
        textCancelButton.getLayoutParams().width = screenWidth / 8;
        textCancelButton.getLayoutParams().height = screenWidth / 8;
        fontStyleFaceLayout.getLayoutParams().width = screenWidth / 2;
        fontStyleLayout.getLayoutParams().width = screenWidth / 2 - 50;
        fontFaceSpinner.getLayoutParams().width = screenWidth / 2 - 5;
        boldItalicSpinner.getLayoutParams().width = screenWidth / 2;
        FontFileAdapter fontFileAdapter = new FontFileAdapter();
        fontFaceSpinner.setAdapter(fontFileAdapter);
        fontFaceSpinner.setSelection(selectedFontFile);
        fontFaceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {

                // Keeps the current style and changes only the face. The index is stored so the
                // style spinner and the next opening of the panel use it.
                userText.setTypeface(Typeface.createFromAsset(getAssets(),
                        fontFiles[arg2]), selectedFontStyle);
                selectedFontFile = arg2;

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        // =====Font Style Adapter======
        FontStyleAdapter fontStyleAdapter = new FontStyleAdapter();
        boldItalicSpinner.setAdapter(fontStyleAdapter);
        boldItalicSpinner.setSelection(selectedFontStyle);
        boldItalicSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {

                // Positions 0 to 3 map one to one onto the style value. Any other position keeps
                // the previous style.
                switch (arg2) {
                    case 0:
                        selectedFontStyle = 0;
                        break;
                    case 1:
                        selectedFontStyle = 1;
                        break;
                    case 2:
                        selectedFontStyle = 2;
                        break;
                    case 3:
                        selectedFontStyle = 3;
                        break;
                    default:
                        break;
                }
                // Reloads the stored font file with the new style, because setTypeface takes the
                // face and the style together.
                userText.setTypeface(Typeface.createFromAsset(getAssets(),
                        fontFiles[selectedFontFile]), selectedFontStyle);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });
    }

    //*********************************Find all view by id=====================================
    @SuppressLint("ClickableViewAccessibility")
    public void initViews() {
        // Must run after setContentView, and after onCreate has set screenWidth, screenHeight,
        // frameIndex and appContext, since it sizes and fills views from them.
        sdkVersion = android.os.Build.VERSION.SDK_INT;
        honeycombOrLater = sdkVersion >= android.os.Build.VERSION_CODES.HONEYCOMB;
        // The bottom toolbar starts hidden. The first click on the canvas slides it up and flips
        // this flag.
        AdPrefs.bottomBarVisible = false;
        bottomLayout = (RelativeLayout) findViewById(R.id.freebottomlayout);
        mainLayout = (RelativeLayout) findViewById(R.id.mainlayout33);
        optionLayout = (RelativeLayout) findViewById(R.id.optionlayout);
        textLayout = (LinearLayout) findViewById(R.id.textLayout);

        selectedFrameView = (ImageView) findViewById(R.id.uderFrameSelected);
        colorRecyclerView = (RecyclerView) findViewById(R.id.colorrecyclerview);
        colorAdapter = new ColorPaletteAdapter(appContext, colorPickerIcons, screenWidth, screenHeight);
        colorRecyclerView.setAdapter(colorAdapter);
        colorRecyclerView.setHasFixedSize(true);
        // A single row laid out horizontally, so the colour swatches scroll sideways.
        colorRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));

        colorRecyclerView.addOnItemTouchListener(new ItemClickTouchListener(appContext, colorRecyclerView, new ItemClickTouchListener.ItemClickCallback() {

            @SuppressLint({"NewApi", "ResourceAsColor"})
            @Override
            public void onClick(View view, final int position) {
                Log.i("8****", "Position==>" + position);
                // Position 0 is the picker icon, whose hex string is empty, so only positions 1 to
                // 10 are parsed as colours.
                if (position > 0) {
                    textColor = Color.parseColor(colorHexes[position]);
                    userText.setTextColor(textColor);
                } else {
                    // open color picker
                    openColorDialog(view);
                }
            }
        }));
        // Shows the background chosen on the previous screen. frameIndex must be a valid index
        // into backgroundDrawables.
        selectedFrameView.setImageResource(backgroundDrawables[FreeGrid_EditingActivity.frameIndex]);
        // A photo view with a multitouch listener that is not added to the canvas. Each picked
        // photo replaces this reference with a new view.
        newImageView = new ImageView(this);
        newImageView.setOnTouchListener(new MultiTouchListener());
        userImageText = (TextView) findViewById(R.id.userImageText);

        int q = screenHeight / 10;
        int mainLH = screenHeight - (int) (screenHeight / 4.5) - q;
        int optionLH = (int) (screenHeight / 4.5);
        int bottLH = screenHeight / 10;
        Log.i("Info", "Devices HH====>" + screenHeight + "   Mia H is===>" + mainLH + "    Optin LH===>" + optionLH + "     bottLH==>" + bottLH);
        // The bottom bar gets a ninth of the screen height, e.g. 213 px on a 1920 px tall screen.
        // Its background alpha is 70 out of 255, so the canvas shows through.
        bottomLayout.getLayoutParams().height = screenHeight / 9;
        bottomLayout.getBackground().setAlpha(70);


        frameGallery = (Gallery) findViewById(R.id.framegallery);
        frameGallery.setSpacing(1);
        gridSpacing = screenHeight / 12;
        // Fills menuButtons index by index from menuButtonIds.
        for (int i = 0; i < menuButtonIds.length; i++) {

            menuButtons[i] = (ImageView) findViewById(menuButtonIds[i]);
        }

        //Folder for saved images
        String targetPath = Environment.getExternalStorageDirectory()
                .toString() + File.separator + getString(R.string.app_name);
        // Saved collages go to a folder named after the app at the external storage root. mkdirs
        // runs only when that path is not already a directory.
        outputDir = new File(targetPath);
        if (!outputDir.isDirectory()) {
            outputDir.mkdirs();
        }
        // Camera scratch folder. File.delete removes it only if it is empty, and mkdirs then makes
        // sure it exists. The millisecond timestamp gives the capture file a new name on each
        // start.
        File destination = new File(Environment.getExternalStorageDirectory()
                + File.separator + getString(R.string.hello_world)
                + File.separator);

        if (destination.exists()) {
            destination.delete();
        }

        destination.mkdirs();

        cameraOutputFile = new File(destination, System.currentTimeMillis()
                + "frame.jpg");

        avenirTypeface = Typeface.createFromAsset(getAssets(), "font/AvenirLTStdRoman.otf");

        // The first click shows the bottom bar with a slide-up animation and sets the flag. Later
        // clicks keep it visible and clear the frame view's click listener.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!AdPrefs.bottomBarVisible) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    bottomLayout.setAnimation(animation);
                    AdPrefs.bottomBarVisible = true;

                } else {

                    bottomLayout.setVisibility(View.VISIBLE);
                    selectedFrameView.setOnClickListener(null);
                    selectedFrameView.setClickable(true);
                }


            }
        });


        // On every finger down on the canvas, deselects clip arts and hides any open panel.
        // Returning false lets the click listener above still receive the tap.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if (ClipArt.activeClipArt != null) {
                        disableAllClipArts();
                    }
                    if (optionLayout.getVisibility() == View.VISIBLE) {
                        optionLayout.setVisibility(View.GONE);
                    }

                    if (frameGallery.getVisibility() == View.VISIBLE) {
                        frameGallery.setVisibility(View.GONE);
                    }
                    if (textLayout.getVisibility() == View.VISIBLE) {
                        textLayout.setVisibility(View.GONE);
                    }


                }

                mainLayout.invalidate();
                return false;
            }
        });


    }

    //*****************************Hide soft keyboard=====
    public void keypadHide() {
        // Hides the soft keyboard using the focused view's window token. With no focused view
        // there is no token, so nothing is done.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    //**************************Activity result===
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each successful result adds one new ImageView holding the picked bitmap to the canvas,
        // with the next sequential id and a multitouch listener. Cancelled results and other
        // request codes add nothing.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == requestCamera && resultCode == RESULT_OK) {
            // The camera wrote into cameraOutputFile through EXTRA_OUTPUT, so the image is read
            // back from that file rather than from the result intent. A read failure leaves the
            // canvas unchanged.
            Uri uri = Uri.fromFile(cameraOutputFile);

            try {
                pickedBitmap = MediaStore.Images.Media.getBitmap(appContext.getContentResolver(), uri);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }


            newImageView = new ImageView(FreeGrid_EditingActivity.this);
            newImageView.setImageBitmap(pickedBitmap);
            newImageView.setVisibility(View.VISIBLE);

            newImageView.setId(nextViewId);
            mainLayout.addView(newImageView);
            nextViewId++;
            newImageView.setOnTouchListener(new MultiTouchListener());

        }

        else if (requestCode == requestGallery && resultCode == RESULT_OK) {
            try {
                // Resolves the content Uri to a file path through the DATA column, then decodes
                // that file. A null path adds nothing, and any exception from the lookup or the
                // decode is logged and dropped.
                Uri selectedImage = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = this.getContentResolver().query(selectedImage, filePath, null, null, null);
                c.moveToFirst();
                Log.d("tag", DatabaseUtils.dumpCursorToString(c));
                int columnIndex = c.getColumnIndex(filePath[0]);
                String picturePath = c.getString(columnIndex);
                c.close();

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Asks the decoder to subsample. BitmapFactory may round this down to a power of
                // two, so 3 can act as 2 and halve each side.
                options.inSampleSize = 3;


                if (picturePath != null) {
                    pickedBitmap = BitmapFactory.decodeFile(picturePath, options);

                    newImageView = new ImageView(FreeGrid_EditingActivity.this);
                    newImageView.setVisibility(View.VISIBLE);

                    newImageView.setImageBitmap(pickedBitmap);
                    newImageView.setId(nextViewId);
                    mainLayout.addView(newImageView);
                    nextViewId++;
                    newImageView.setOnTouchListener(new MultiTouchListener());
                }


            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Image  Error", "****" + e.getMessage());
            }


        }

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of leaving at once.
        exitDialog();
    }

    //===================On create layout view========================================================
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout is set, and appContext and the screen metrics are stored,
        // before initViews reads all of them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framedesignlayout);
        appContext = this;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        frameIndex = FreeGrid_FramesActivity.selectedPosition;
        // Clears any active ClipArt left over from an earlier editor.
        ClipArt.activeClipArt = null;

        prefs = this.getSharedPreferences(getPackageName(),
                Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Writes these fixed integers under their keys on every start, overwriting any stored
        // values. Each putInt is committed at once, so the final commit has nothing new to write.
        prefsEditor.putInt("case2", 25).commit();
        prefsEditor.putInt("case3", 80).commit();
        prefsEditor.putInt("case5", 64).commit();
        prefsEditor.putInt("case6", 40).commit();
        prefsEditor.putInt("case18", 100).commit();
        prefsEditor.putInt("case19", 100).commit();
        prefsEditor.putInt("case12", 10).commit();
        prefsEditor.putInt("case13", 10).commit();
        prefsEditor.putInt("case14", 10).commit();
        prefsEditor.putInt("border", 0).commit();
        prefsEditor.commit();


        // Connectivity is checked once here. save reads connected to decide whether to try ads,
        // and it is not refreshed later.
        connectionDetector = new ConnectionDetector(getApplicationContext());

        connected = connectionDetector.isConnectingToInternet();


        //*******************initiate the exit ad=====================
        if(AdPrefs.exitAdEnabled && connected){
            exitAd = new InterstitialAd(appContext);
            exitAd.setAdUnitId(getResources().getString(R.string.Interstitial_Ad_id_exit));
            loadAd();
            exitAd.setAdListener(new AdListener() {

                // Closing the exit ad turns it off for the rest of the process through the static
                // flag, then moves on to the final screen.
                @Override
                public void onAdClosed() {
                    AdPrefs.exitAdEnabled = false;
                    startIntent();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();


                }
            });
        }


        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restores the bottom bar's visibility from the shared flag on each resume, for example
        // after returning from the camera or the gallery picker.
        if (!AdPrefs.bottomBarVisible) {
            bottomLayout.setVisibility(View.INVISIBLE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }

    }


    //======================open gallery picker===============================
    public void openCameraGallery(View v) {
        // Hides every panel and starts a system image picker. The chosen image arrives in
        // onActivityResult under requestGallery.
        if (ClipArt.activeClipArt != null) {
            disableAllClipArts();
        }

        optionLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);
        frameGallery.setVisibility(View.GONE);
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, requestGallery);

    }

    //======================open color picker dialog for recycler view item click===============================

    public void openColorDialog(View v){

        // Opens the custom picker seeded with the current text colour. Both callbacks store the
        // chosen colour and apply it to the preview text.
        new ColorPickerDialog(this, textColor, new ColorPickerDialog.ColorSelectListener() {
            @Override
            public void onColorSelected(int color) {
                textColor = color;
                userText.setTextColor(textColor);
            }

            @Override
            public void onColorSelected(int color, Boolean fromPalette) {
                textColor = color;
                userText.setTextColor(textColor);
            }
        }).show();
    }


    //======================open frame gallery===============================
    public void openFrameGallery(View v) {
        // The first tap shows the options panel with the frame strip, marks the gallery open and
        // clears the other flags. The next tap hides it through selectGalleryImage.
        if (ClipArt.activeClipArt != null) {
            disableAllClipArts();
        }

        if (frameGalleryOpen == 0) {

            optionLayout.setVisibility(View.VISIBLE);
            optionLayout.bringToFront();
            frameGallery.setVisibility(View.VISIBLE);
            textLayout.setVisibility(View.GONE);

            // The adapter is rebuilt on every opening. Picking an item swaps the background and
            // closes the strip.
            FrameImageAdapter adapter = new FrameImageAdapter(FreeGrid_EditingActivity.this, backgroundDrawables, screenWidth, screenHeight);
            frameGallery.setAdapter(adapter);
            frameGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedFrameView.setImageResource(backgroundDrawables[position]);
                    selectGalleryImage(view);
                }
            });
            frameGalleryOpen = 1;
            stickerFlag = 0;
            cameraFlag = 0;
            textOpen = 0;

        } else {

            selectGalleryImage(v);

        }

    }
    //====================open text style layout =======================================

    public void openTexteffect(View v) {
        // Toggles the text panel. Opening brings it above the canvas, clears the other flags and
        // rebuilds the panel's views. Closing only hides it and resets textOpen.
        if (ClipArt.activeClipArt != null) {
            disableAllClipArts();
        }
        if (textOpen == 0) {
            optionLayout.setVisibility(View.VISIBLE);
            optionLayout.bringToFront();
            textLayout.setVisibility(View.VISIBLE);
            frameGallery.setVisibility(View.GONE);
            textOpen = 1;
            frameGalleryOpen = 0;
            cameraFlag = 0;
            stickerFlag = 0;
            gotoOpenTextEffect();
        } else {
            optionLayout.setVisibility(View.GONE);
            textLayout.setVisibility(View.GONE);
            textOpen = 0;

        }
    }


    //===================================save the view====
    public void save(View v) {
        // Clip arts are deselected and panels hidden first, so their selection frames and overlays
        // stay out of the snapshot.
        if (ClipArt.activeClipArt != null) {
            disableAllClipArts();
        }


        optionLayout.setVisibility(View.GONE);
        frameGallery.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);
        FreeGrid_EditingActivity.changeLayoutFlag();
        mainLayout.setDrawingCacheEnabled(true);
        // The drawing cache is copied with createBitmap, so the saved image does not depend on the
        // cache, which is switched off right after.
        bitmap = Bitmap.createBitmap(mainLayout.getDrawingCache());
        mainLayout.setDrawingCacheEnabled(false);
        // Names the file by day, month, two-digit year and time to the second. Two saves in the
        // same second get the same name, and the older file is deleted first.
        fileName = "Image-" + new SimpleDateFormat("ddMMyy_HHmmss")
                .format(Calendar.getInstance().getTime()) + "." + "jpg";
        savedFile = new File(outputDir, fileName);
        if (savedFile.exists())
            savedFile.delete();

        // try-with-resources closes the stream. On any failure a toast is shown and the method
        // returns before ads or navigation.
        try (FileOutputStream outputStream = new FileOutputStream(savedFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, outputStream);
            outputStream.flush();

            Toast.makeText(FreeGrid_EditingActivity.appContext, "Image saved successfully", Toast.LENGTH_SHORT).show();

            addImageToGallery(savedFile.getAbsolutePath(), FreeGrid_EditingActivity.appContext);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(FreeGrid_EditingActivity.appContext, "Image not saved", Toast.LENGTH_SHORT).show();
            return;
        }

        // After a good save while online, the order is: the splash interstitial first, whose close
        // leads to the final screen; else the exit ad, whose own listener does the same; else the
        // rate dialog once at least 3 saves have counted and the user has not rated; else straight
        // on. Offline, it goes straight on.
        if (connected) {
            saveCount++;
            //Interstitial ad show====
            if (SplashScreen.interstitialAd != null && SplashScreen.interstitialAd.isLoaded()) {
                // The listener is attached after show() and replaces any earlier listener on the
                // shared splash ad.
                SplashScreen.interstitialAd.show();
                //Interstitial ad show====
                SplashScreen.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        adShown = true;
                        startIntent();
                    }
                });
            }
            //Exit ad show====
            else if (exitAd != null && exitAd.isLoaded()) {
                adShown = true;
                exitAd.show();
            }
            //rate us dialog---====
            else if (saveCount >= 3 && !rateClicked) {
                saveCount = 0;
                showRateDialog();
            }
            // If both not shown, go to next Activity
            else {
                startIntent();
            }
        } else {
            startIntent();
        }
    }
    //==============hide the frame gallery======
    public void selectGalleryImage(View v) {
        // Closes the options panel and the frame strip and marks the gallery closed. It serves
        // both as the item-pick path and as the toggle-off path.
        optionLayout.setVisibility(View.GONE);
        frameGallery.setVisibility(View.GONE);
        frameGalleryOpen = 0;


    }

//==========goto final screen page====

    public void startIntent() {
        // Passes the saved file's path to the final screen. savedFile is set only by save, so
        // every route here comes after a save.
        Intent intent = new Intent(FreeGrid_EditingActivity.appContext, FinalScreenActivity.class);
        intent.putExtra("final_image_path",savedFile.getAbsolutePath());
        startActivity(intent);
    }



    //..................................Camera button====

//==============take a photo with the camera===
    public void stickerslayoutopen(View v) {
        // Hides the panels and launches a camera capture into cameraOutputFile. The result is
        // handled in onActivityResult under requestCamera.
        if (ClipArt.activeClipArt != null) {
            disableAllClipArts();
        }
        optionLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);
        frameGallery.setVisibility(View.GONE);

        photoUri = Uri.fromFile(cameraOutputFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        }
        else{
            File file = new File(photoUri.getPath());
            Uri fileUri = FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".provider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,fileUri );
        }

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("return-data", true);
        // Starts only if some app can handle the capture intent; otherwise the tap does nothing.
        if (intent.resolveActivity(appContext.getPackageManager()) != null) {
            startActivityForResult(intent, requestCamera);
        }
    }


    //------------- TEXT TO IMAGE Add on the grid====
    public Bitmap textAsBitmap(String text, int color, Typeface typeface) {
        // Renders one line of text at 50 px into a tight ARGB bitmap. The width is the measured
        // advance, rounded. The height is ascent plus descent, rounded, and the baseline sits at
        // -ascent so the tallest glyphs start at the top. For example, ascent -46.4 and descent
        // 12.2 give baseline 46.4 and height 59.
        float textSize = 50;        // Set text size here.


        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(color);
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.LEFT);
        //Shadow color used here
        paint.setShadowLayer(shadowRadius, shadowOffsetX, 0, Color.BLACK);
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) (paint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + paint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    //==================Text cancel button======
    public void textStyleCancel(View v) {
        // Closes the text panel without adding anything. The font, style and colour choices stay
        // in the fields for the next opening.
        keypadHide();
        optionLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);
        textOpen = 0;

    }

    //=============================Text OK: add the typed text as a sticker====
    public void textStyleOk(View v) {
        String text = userText.getText().toString();
        // Empty input falls back to a default string, which also keeps textAsBitmap from being
        // asked for a bitmap of zero width.
        if (text.length() == 0)
            text = appContext.getString(R.string.textstyltext);
        bitmap = textAsBitmap(text, textColor, userText.getTypeface());
        keypadHide();

        // On Honeycomb and later the text becomes a ClipArt built from the bitmap. The previous
        // ClipArt held in clipArt is removed first, and any exception from that removal is
        // ignored.
        if (honeycombOrLater) {
            try {
                mainLayout.removeViewInLayout(clipArt);
            } catch (Exception e) {
            }
            clipArt = new ClipArt(FreeGrid_EditingActivity.this, bitmap);

            mainLayout.addView(clipArt);
        } else {

            // Older devices reuse the single userImageText view instead. It is sized textScale +
            // 20 and moved through its margins by the drag and pinch handler below.
            userImageText.setText(text);
            userImageText.getLayoutParams().height = screenHeight / 2;

            userImageText.setTextColor(textColor);
            userImageText.setTypeface(userText.getTypeface());
            userImageText.setTextSize(textScale + 20);
            userImageText.setVisibility(View.VISIBLE);
            userImageText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    final int x = (int) event.getRawX();
                    final int y = (int) event.getRawY();
                    // Down and up record the offset from the touch to the current margins, and a
                    // move subtracts it so the text follows the finger. For example, a down at raw
                    // x 300 with leftMargin 100 stores 200, and a move to 350 sets leftMargin to
                    // 150.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_UP: {
                            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                            dragOffsetX = x - lParams.leftMargin;
                            dragOffsetY = y - lParams.topMargin;
                            break;
                        }
                        case MotionEvent.ACTION_POINTER_DOWN: {
                            break;
                        }
                        case MotionEvent.ACTION_POINTER_UP: {
                            touchSpread = null;
                            break;
                        }
                        case MotionEvent.ACTION_MOVE: {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                            layoutParams.leftMargin = x - dragOffsetX;
                            layoutParams.topMargin = y - dragOffsetY;
                            // Negative right and bottom margins let the view run past the parent's
                            // right and bottom edges rather than being squeezed as it nears them.
                            layoutParams.rightMargin = -250;
                            layoutParams.bottomMargin = -250;
                            view.setLayoutParams(layoutParams);
                            break;
                        }
                    }

                    // With two pointers, the pointer-down event records the start distance and
                    // scale. Later events scale by 2 to the power of (distance change / 200), so
                    // spreading 200 px doubles the size and pinching 200 px halves it, clamped to
                    // 0.1–1024. For example, scale 5 spread by 100 px gives 5 × 2^0.5 ≈ 7.07, so
                    // the text size is 27.07.
                    if (event.getPointerCount() == 2) {
                        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
                            pinchStartDistance = distanceBetweenPointers(event);
                            pinchStartScale = textScale;
                        } else {
                            int newDistance = distanceBetweenPointers(event);
                            float scale = (float) Math.pow(2, (double) (newDistance - pinchStartDistance) / 200);
                            textScale = Math.min(1024.0f, Math.max(0.1f, pinchStartScale * scale));

                            userImageText.setTextSize(textScale + 20);
                        }
                    }

                    // Returning true keeps the gesture on this view, so later move and pointer
                    // events keep arriving.
                    mainLayout.invalidate();
                    return true;
                }
            });
        }
        // Both paths end by closing the text panel and clearing textOpen.
        optionLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);
        textOpen = 0;

    }

}
