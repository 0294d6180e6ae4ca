/*
 * Builds a photo collage: the user places photos into the slots of a two-, three- or four-photo
 * frame, can add one text sticker, and saves the composed canvas as a JPEG before moving on to a
 * final screen. onCreate measures the screen, prepares the output folders and the camera capture
 * file, and finds the views through layoutsRegisters, which also wires the text panel through
 * textDialog. It then chooses the active slot views with buttonsVisible, using the EditorState
 * mode flags and AdPrefs.lastLayoutIndex. Tapping a photo tile stores a slot number in
 * EditorState.selectedSlot and opens the camera/gallery chooser, and onActivityResult decodes the
 * picked image into that slot. Choosing a frame copies the loaded photos into the slotBitmap
 * fields and calls buttonsVisible again to switch layouts. Saving captures canvasLayout, writes
 * and registers the file, then shows an ad, the rate dialog or the final screen.
 */
package com.midevex.photogridmixer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.text.Html;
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
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * One activity holds all editor state in fields. The slot1Image to slot4Image aliases point at
 * whatever ImageViews the most recent buttonsVisible call picked, so any code that writes to a
 * slot goes through whichever layout is currently active.
 */
@SuppressWarnings("ResourceType")
public class Photo_Editing_Activity extends AppCompatActivity implements View.OnClickListener {

    // Photos
    Bitmap slotBitmap1, slotBitmap2, slotBitmap3, slotBitmap4;

    // Layouts
    LinearLayout framesButton, galleryButton, textButton, dualLayout,
            dualLayout2, tripleLayout1, tripleLayout2, tripleLayout3,
            tripleLayout4, quadLayout1, quadLayout2, quadLayout3, quadLayout4,
            quadLayout5, quadLayout6, quadLayout7, pic1Layout, pic2Layout,
            pic3Layout, pic4Layout;
    /**
     * framesDialogLayout, textDialogLayout and galleryDialogLayout are the three pop-up panels.
     * buttonsClick hides the other two before toggling one, and a touch on the canvas closes all
     * three.
     */
    RelativeLayout bottomLayout, framesDialogLayout, textDialogLayout,
            galleryDialogLayout;

    /**
     * Horizontal list of frame thumbnails built from frameResIds. The position a user taps is also
     * the layout id passed to buttonsVisible.
     */
    RecyclerView framesRecycler;

    // Images
    ImageView frameImage, framesIcon, galleryIcon, textIcon, saveIcon;
    /**
     * Thumbnails inside the gallery panel. Each is screenWidth/7 tall, so a 1080-pixel-wide screen
     * gives 154 pixels.
     */
    ImageView pic1Image, pic2Image, pic3Image, pic4Image;
    /**
     * Aliases, not views of their own. buttonsVisible points them at the slots of the visible
     * layout, and onActivityResult puts decoded photos into them.
     */
    ImageView slot1Image, slot2Image, slot3Image, slot4Image;
    /**
     * Slots of the two dual layouts: ids 0 and 3 use the dual2 pair, and every other id uses the
     * first pair.
     */
    ImageView dualSlotA, dualSlotB, dual2SlotA, dual2SlotB;
    /**
     * Slots of the four triple layouts, grouped by layout and then by slot A, B and C.
     */
    ImageView tripleSlot1A, tripleSlot1B, tripleSlot1C,
            tripleSlot2A, tripleSlot2B, tripleSlot2C,
            tripleSlot3A, tripleSlot3B, tripleSlot3C,
            tripleSlot4A, tripleSlot4B, tripleSlot4C;
    /**
     * Slots of the seven quad layouts. In buttonsVisible only layouts 3, 5 and 6 are ever assigned
     * to the aliases.
     */
    ImageView quadSlot1A, quadSlot1B, quadSlot1C, quadSlot1D,
            quadSlot2A, quadSlot2B, quadSlot2C, quadSlot2D,
            quadSlot3A, quadSlot3B, quadSlot3C, quadSlot3D,
            quadSlot4A, quadSlot4B, quadSlot4C, quadSlot4D,
            quadSlot5A, quadSlot5B, quadSlot5C, quadSlot5D,
            quadSlot6A, quadSlot6B, quadSlot6C, quadSlot6D,
            quadSlot7A, quadSlot7B, quadSlot7C, quadSlot7D;

    // Textviews
    TextView framesLabel, galleryLabel, textLabel, saveLabel;

    // Bitmap
    private Bitmap photoBitmap1, photoBitmap2, photoBitmap3,
            photoBitmap4;

    // File
    public static File photoFile;

    // Screen Width and Height Variables

    public static int screenWidth;

    /**
     * Together with screenWidth, this is filled from the display metrics in onCreate before any
     * view is sized. Most sizes in this class are fractions of these two values.
     */
    public static int screenHeight;

    /**
     * Holds this activity and serves as the Context for dialogs, inflaters, toasts and adapters.
     * It is set in onCreate before any of these are created.
     */
    static Context appContext;

    // Result Bitmap
    Bitmap resultBitmap;
    /**
     * True on API 11 (HONEYCOMB) and above. The text OK handler only adds the text sticker when
     * this is true.
     */
    Boolean isSdkAtLeast11;
    int sdkVersion;
    /**
     * The frame container captured by save(). It also holds the ClipArt children that disableall
     * walks.
     */
    RelativeLayout canvasLayout;
    /**
     * The single text sticker. The text OK handler removes the old one before adding its
     * replacement.
     */
    ClipArt textClipArt;
    String outputFileName;
    File saveDirectory;
    /**
     * Set only by save(). startIntent reads its path, so the final screen can only be opened after
     * a save has run.
     */
    File outputFile;

    /**
     * Drawable ids of the frames for the current mode, indexed both by frameIndex and by the frame
     * recycler position.
     */
    int[] frameResIds;
    private int frameIndex;
    RelativeLayout fontFaceLayout, fontStyleLayout, colorLayout;
    Spinner fontFaceSpinner, fontStyleSpinner;
    ConnectionDetector connectionDetector;
    /**
     * Read once in onCreate. A change in connectivity while the screen is open does not change how
     * save() behaves.
     */
    boolean isOnline;
    /**
     * A second interstitial that save() checks only when the SplashScreen interstitial is missing
     * or not loaded.
     */
    InterstitialAd interstitialAd;
    /**
     * Counts online saves. Once it reaches 3 and the user has not tapped rate, save() shows the
     * rate dialog and sets it back to 0.
     */
    int adShownCount;
    AlertDialog.Builder rateDialogBuilder;
    AlertDialog rateDialog;

    /**
     * The text preview. Its current typeface, together with textColor, is what textAsBitmap
     * renders into the sticker.
     */
    TextView userText;
    /**
     * Horizontal shadow offset passed to setShadowLayer in textAsBitmap. Its default is 0, which
     * places the shadow straight under the text.
     */
    int shadowDx;

    ImageView textOkButton, textCancelButton;

    /**
     * Horizontal colour palette in the text panel. The adapter positions line up with colorIconIds
     * and colorHexValues.
     */
    RecyclerView colorRecycler;
    ColorPaletteAdapter colorAdapter;
    /**
     * File URI of photoFile, built each time the camera option is chosen. On API 24 and above it
     * is only used to get the path for FileProvider.
     */
    Uri captureUri;

    AlertDialog.Builder cameraDialogBuilder;
    AlertDialog cameraDialog;

    LinearLayout openGalleryLayout, openCameraLayout;

    /**
     * Eleven palette icons. Position 0 is the colour picker entry, and positions 1 to 10 are fixed
     * colours.
     */
    int[] colorIconIds = {
            R.drawable.color_picker_icon, R.drawable.c1, R.drawable.c2,
            R.drawable.c3, R.drawable.c4, R.drawable.c5, R.drawable.c6,
            R.drawable.c7, R.drawable.c8, R.drawable.c9, R.drawable.c10};

    /**
     * Lines up index for index with colorIconIds. Entry 0 is empty because position 0 opens the
     * picker and is never parsed; position 1 parses "#293375".
     */
    String[] colorHexValues = {
            "", "#293375", "#4f70b0",
            "#489ebf", "#87ccde", "#a4cde3", "#ef5a24", "#f5911e",
            "#000000", "#333333", "#65b200"
    };

    /**
     * Arbitrary codes that let onActivityResult tell a camera result from a gallery result.
     */
    int cameraRequestCode = 121, galleryRequestCode = 212;

    /**
     * Listed in the same order as the Typeface style constants NORMAL=0, BOLD=1, ITALIC=2 and
     * BOLD_ITALIC=3, so a spinner position can be passed straight to setTypeface as the style.
     */
    String[] fontStyleNames = {"Regular", "Bold", "Italic", "BoldItalic"};

    /**
     * Nineteen asset paths. A spinner position is used directly as an index, so the spinner,
     * fontFaceIndex and this array must keep the same order.
     */
    String[] fontAssetPaths = {
            "font/f1.otf", "font/f2.otf", "font/f3.ttf", "font/f4.ttf",
            "font/f5.ttf", "font/f6.ttf", "font/f7.ttf", "font/f8.ttf",
            "font/f9.ttf", "font/f10.ttf", "font/f11.ttf", "font/f12.ttf",
            "font/f13.ttf", "font/f14.ttf", "font/f15.ttf",
            "font/f17.ttf", "font/f18.otf", "font/f19.ttf", "font/f20.otf"};

    ArrayList<Bitmap> bitmapHistory = new ArrayList<Bitmap>();

    /**
     * fontFaceIndex starts at 2, which selects the third font, and matches the setSelection(2) in
     * textDialog. shadowRadius 1 gives a one-pixel shadow blur.
     */
    int fontFaceIndex = 2, shadowRadius = 1, textColor = Color.BLACK,
            fontStyleIndex = 0;

    /**
     * JPEG quality passed to Bitmap.compress, on its 0 to 100 scale.
     */
    int jpegQuality = 90;
    /**
     * rateClicked stops the rate dialog from coming back after the user chose to rate. adClosed is
     * only set in save().
     */
    boolean adClosed = false, rateClicked = false;


    /**
     * Adds a MediaStore row whose DATA column is the saved file path, so gallery apps list the new
     * JPEG. DATE_TAKEN is the current time in milliseconds.
     */
    public static void addImageToGallery(final String filePath,
                                         final Context context) {

        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, filePath);

        // Inserts into external image storage through the given context's resolver. Nothing is
        // returned, so the new row's URI is discarded.
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values);

    }

    /**
     * Builds the rate prompt from rateusdialog. The rate image opens the store listing for this
     * package, and the other image closes the prompt and goes to the final screen.
     */
    private void showRateDialog() {
        rateDialogBuilder = new AlertDialog.Builder(appContext);

        LayoutInflater inflater = (LayoutInflater) appContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.rateusdialog, null);

        rateDialogBuilder.setView(view);
        ImageView rateImage = (ImageView) view.findViewById(R.id.rateimage);
        // On a 1080-pixel-wide screen, the rate image becomes 1080/1.6 = 675 pixels square and the
        // not-now image 540 pixels square.
        rateImage.getLayoutParams().width = (int) (screenWidth / 1.6);
        rateImage.getLayoutParams().height = (int) (screenWidth / 1.6);

        ImageView notNowImage = (ImageView) view.findViewById(R.id.notnowImage);

        notNowImage.getLayoutParams().width = screenWidth / 2;
        notNowImage.getLayoutParams().height = screenWidth / 2;

        rateDialog = rateDialogBuilder.create();
        // Outside taps do not close the prompt, so the user is steered to one of the two images,
        // and each of them leads somewhere.
        rateDialog.setCanceledOnTouchOutside(false);
        rateDialog.show();

        Window window = rateDialog.getWindow();
        // Sized after show(), so this overrides the window size the dialog applies when it is
        // shown. With a width of 1080 this gives 900 by 900.
        window.setLayout((int) (screenWidth / 1.2),
                (int) (screenWidth / 1.2));

        rateImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rateDialog.dismiss();
                // Setting this keeps later saves from offering the rate prompt again while this
                // activity lives.
                rateClicked = true;
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName())));
            }
        });
        notNowImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rateDialog.dismiss();
                startIntent();

            }
        });

    }

    /**
     * Captures the canvas into a JPEG in saveDirectory and registers it with the gallery. After a
     * successful write it decides between an ad, the rate prompt or the final screen; a failed
     * write stops after the toast.
     */
    private void save() {
        textDialogLayout.setVisibility(View.GONE);
        galleryDialogLayout.setVisibility(View.GONE);

        // Calls disableAll on every ClipArt child when one is active, so the capture shows them in
        // that state.
        if (ClipArt.activeClipArt != null)
            disableall();

        // The drawing cache only exists while it is enabled, so the capture has to happen between
        // this line and the disable below.
        canvasLayout.setDrawingCacheEnabled(true);

        resultBitmap = Bitmap.createBitmap(canvasLayout.getDrawingCache());

        canvasLayout.setDrawingCacheEnabled(false);
        // Names the file from the current time with the pattern ddMMyy_HHmmss, for example
        // Image-<day><month><year>_<hour><minute><second>.jpg. Two saves within the same second
        // produce the same name.
        outputFileName = "Image-"
                + new SimpleDateFormat("ddMMyy_HHmmss").format(Calendar
                .getInstance().getTime()) + ".jpg";
        outputFile = new File(saveDirectory, outputFileName);

        // A file with the same name comes from a save made in the same second; it is deleted
        // before being rewritten.
        if (outputFile.exists()) {
            outputFile.delete();
        }

        // try-with-resources closes the stream on both paths. Any exception, for example from
        // missing storage permission, shows the failure toast and returns before the ad and
        // navigation logic.
        try (FileOutputStream outputStream = new FileOutputStream(outputFile)) {
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, outputStream);
            outputStream.flush();
            Toast.makeText(appContext,
                    "Image saved successfully", Toast.LENGTH_SHORT)
                    .show();
            addImageToGallery(outputFile.getAbsolutePath(), appContext);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(appContext,
                    "Image not saved", Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // Offline saves go straight to the final screen without counting. Online saves always
        // increase adShownCount, whether or not an ad is then shown.
        if (isOnline) {

            adShownCount++;

            // The preloaded SplashScreen interstitial takes priority. When it is shown, navigation
            // waits for the onAdClosed callback set below.
            if (SplashScreen.interstitialAd != null && SplashScreen.interstitialAd.isLoaded())

            {

                SplashScreen.interstitialAd.show();

                SplashScreen.interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        adClosed = true;
                        startIntent();
                    }
                });
            }
            else if (interstitialAd != null && interstitialAd.isLoaded())

            {

                // For this ad no listener is attached here, so this branch sets adClosed and shows
                // the ad without calling startIntent.
                adClosed = true;
                interstitialAd.show();
            }
            else if (adShownCount >= 3 && !rateClicked) {
                adShownCount = 0;
                showRateDialog();
            }
            else {
                startIntent();
            }

        }
        else {
            startIntent();
        }

    }

    /**
     * First puts all four bottom icons and labels back to their unselected look, then highlights
     * one: 1 frames, 2 gallery, 3 text, 4 save. Any other id, such as the 0 passed by
     * buttonsClick, leaves all four unselected.
     */
    void updateBottomIcons(int id) {
        framesIcon
                .setImageResource(R.drawable.ic_filter_frames_clk_24dp);
        galleryIcon
                .setImageResource(R.drawable.ic_assignment_ind_clk_24dp);
        textIcon.setImageResource(R.drawable.ic_title_black_24dp);
        saveIcon.setImageResource(R.drawable.ic_file_download_black_24dp);

        framesLabel
                .setTextColor(getResources().getColor(R.color.textprimary_color));
        galleryLabel.setTextColor(getResources().getColor(
                R.color.textprimary_color));
        textLabel.setTextColor(getResources().getColor(
                R.color.textprimary_color));
        saveLabel.setTextColor(getResources().getColor(
                R.color.textprimary_color));

        switch (id) {
            case (1):
                framesIcon
                        .setImageResource(R.drawable.ic_filter_frames_black_24dp);
                framesLabel
                        .setTextColor(getResources().getColor(R.color.color_primary));
                break;
            case (2):
                galleryIcon
                        .setImageResource(R.drawable.ic_assignment_ind_black_24dp);
                galleryLabel.setTextColor(getResources().getColor(
                        R.color.color_primary));
                break;

            case (3):
                textIcon.setImageResource(R.drawable.ic_title_clk_24dp);
                textLabel.setTextColor(getResources().getColor(
                        R.color.color_primary));
                break;
            case (4):
                saveLabel.setTextColor(getResources().getColor(
                        R.color.color_primary));
                saveIcon.setImageResource(R.drawable.ic_file_download_clk_24dp);
                break;
        }

    }

    // Buttons Click Functions
    public void buttonsClick(int id) {

        // 1 toggles the frames panel, 2 the gallery panel and 4 the text panel, hiding the others
        // first so that at most one panel stays open. 3 closes all three panels without touching
        // the icons.
        switch (id) {

            case (1):
                galleryDialogLayout.setVisibility(View.GONE);
                textDialogLayout.setVisibility(View.GONE);

                if (framesDialogLayout.getVisibility() == View.VISIBLE) {
                    framesDialogLayout.setVisibility(View.GONE);
                    updateBottomIcons(0);
                } else {
                    framesDialogLayout.setVisibility(View.VISIBLE);
                    updateBottomIcons(1);
                }
                break;

            case (2):
                framesDialogLayout.setVisibility(View.GONE);
                textDialogLayout.setVisibility(View.GONE);

                if (galleryDialogLayout.getVisibility() == View.VISIBLE) {
                    galleryDialogLayout.setVisibility(View.GONE);
                    updateBottomIcons(0);

                } else {
                    galleryDialogLayout.setVisibility(View.VISIBLE);
                    updateBottomIcons(2);
                }

                break;
            case (3):
                galleryDialogLayout.setVisibility(View.GONE);
                framesDialogLayout.setVisibility(View.GONE);
                textDialogLayout.setVisibility(View.GONE);
                break;

            case (4):
                galleryDialogLayout.setVisibility(View.GONE);
                framesDialogLayout.setVisibility(View.GONE);

                if (textDialogLayout.getVisibility() == View.VISIBLE) {
                    textDialogLayout.setVisibility(View.GONE);
                    updateBottomIcons(0);
                } else {
                    textDialogLayout.setVisibility(View.VISIBLE);
                    updateBottomIcons(3);
                }
                break;

        }

    }

    /**
     * Maps a frame position to the layout that shows it, points the slot aliases at that layout's
     * views and shows its container. It then puts any photos already held in slotBitmap1 to
     * slotBitmap4 into the new slots, each with a fresh MultiTouchListener.
     */
    @SuppressLint("ResourceType")
    public void buttonsVisible(int id) {

        //// DUAL ////
        if (EditorState.isDualMode) {

            // In dual mode, positions 0 and 3 use the second dual layout; every other position
            // uses the first.
            if (id == 0 || id == 3) {
                slot1Image = dual2SlotA;
                slot2Image = dual2SlotB;

                dualLayout.setVisibility(View.GONE);
                dualLayout2.setVisibility(View.VISIBLE);

            } else {

                slot1Image = dualSlotA;
                slot2Image = dualSlotB;

                dualLayout2.setVisibility(View.GONE);
                dualLayout.setVisibility(View.VISIBLE);

            }

            // A slot whose bitmap is null keeps whatever image and touch listener its view already
            // had.
            if (slotBitmap1 != null || slotBitmap2 != null) {
                if (slotBitmap1 != null) {
                    slot1Image.setImageBitmap(slotBitmap1);
                    slot1Image.setOnTouchListener(new MultiTouchListener());
                }

                if (slotBitmap2 != null) {
                    slot2Image.setImageBitmap(slotBitmap2);
                    slot2Image.setOnTouchListener(new MultiTouchListener());
                }

            }
            // The view ids 2 to 5 are the same numbers that onClick stores in
            // EditorState.selectedSlot for the first to fourth photos.
            slot1Image.setId(2);
            slot2Image.setId(3);

            // Dual mode needs only two photo tiles, so tiles 3 and 4 are hidden, along with two
            // containers of the other modes.
            pic3Layout.setVisibility(View.GONE);
            pic4Layout.setVisibility(View.GONE);
            quadLayout1.setVisibility(View.GONE);
            tripleLayout2.setVisibility(View.GONE);

        }


        ////TRIPLE////
        else if (EditorState.isTripleMode) {
            // In triple mode, position 5 uses layout 2, 3 uses layout 3 and 4 uses layout 4, while
            // 0 to 2 and 6 to 9 share layout 1. Any other position leaves the aliases and
            // container visibility as they were.
            if (id == 5) {
                slot1Image = tripleSlot2A;
                slot2Image = tripleSlot2B;
                slot3Image = tripleSlot2C;
                tripleLayout1.setVisibility(View.GONE);
                tripleLayout2.setVisibility(View.VISIBLE);
                tripleLayout3.setVisibility(View.GONE);
                tripleLayout4.setVisibility(View.GONE);
            } else if (id == 0
                    || id == 2
                    || id == 1
                    || id == 6
                    || id == 7 || id == 8 || id == 9) {
                slot1Image = tripleSlot1A;
                slot2Image = tripleSlot1B;
                slot3Image = tripleSlot1C;
                tripleLayout1.setVisibility(View.VISIBLE);
                tripleLayout2.setVisibility(View.GONE);
                tripleLayout3.setVisibility(View.GONE);
                tripleLayout4.setVisibility(View.GONE);
            } else if (id == 3) {
                slot1Image = tripleSlot3A;
                slot2Image = tripleSlot3B;
                slot3Image = tripleSlot3C;
                tripleLayout1.setVisibility(View.GONE);
                tripleLayout2.setVisibility(View.GONE);
                tripleLayout3.setVisibility(View.VISIBLE);
                tripleLayout4.setVisibility(View.GONE);
            } else if (id == 4) {
                slot1Image = tripleSlot4A;
                slot2Image = tripleSlot4B;
                slot3Image = tripleSlot4C;
                tripleLayout4.setVisibility(View.VISIBLE);
                tripleLayout1.setVisibility(View.GONE);
                tripleLayout2.setVisibility(View.GONE);
                tripleLayout3.setVisibility(View.GONE);
            }


            if (slotBitmap1 != null || slotBitmap2 != null || slotBitmap3 != null) {
                if (slotBitmap1 != null) {
                    slot1Image.setImageBitmap(slotBitmap1);
                    slot1Image.setOnTouchListener(new MultiTouchListener());
                }
                if (slotBitmap2 != null) {
                    slot2Image.setImageBitmap(slotBitmap2);
                    slot2Image.setOnTouchListener(new MultiTouchListener());
                }
                if (slotBitmap3 != null) {
                    slot3Image.setImageBitmap(slotBitmap3);
                    slot3Image.setOnTouchListener(new MultiTouchListener());
                }
            }
            slot1Image.setId(2);
            slot2Image.setId(3);
            slot3Image.setId(4);
            // Triple mode hides the fourth photo tile and the dual containers plus one quad
            // container.
            pic4Layout.setVisibility(View.GONE);
            dualLayout.setVisibility(View.GONE);
            dualLayout2.setVisibility(View.GONE);
            quadLayout1.setVisibility(View.GONE);
        }


        //// QUAD ////
        else if (EditorState.isQuadMode) {
            // In quad mode, position 1 uses layout 5 and 2 uses layout 6, while 0 and 3 to 9 share
            // layout 3. Any other position leaves everything as it was.
            if (id == 1) {
                slot1Image = quadSlot5A;
                slot2Image = quadSlot5B;
                slot3Image = quadSlot5C;
                slot4Image = quadSlot5D;
                quadLayout1.setVisibility(View.GONE);
                quadLayout2.setVisibility(View.GONE);
                quadLayout3.setVisibility(View.GONE);
                quadLayout4.setVisibility(View.GONE);
                quadLayout5.setVisibility(View.VISIBLE);
                quadLayout6.setVisibility(View.GONE);
                quadLayout7.setVisibility(View.GONE);
            } else if (id == 2) {
                slot1Image = quadSlot6A;
                slot2Image = quadSlot6B;
                slot3Image = quadSlot6C;
                slot4Image = quadSlot6D;
                quadLayout1.setVisibility(View.GONE);
                quadLayout2.setVisibility(View.GONE);
                quadLayout3.setVisibility(View.GONE);
                quadLayout4.setVisibility(View.GONE);
                quadLayout5.setVisibility(View.GONE);
                quadLayout6.setVisibility(View.VISIBLE);
                quadLayout7.setVisibility(View.GONE);
            } else if (id == 0
                    || id == 3
                    || id == 4
                    || id == 5
                    || id == 6
                    || id == 7 || id == 8 || id == 9) {
                slot1Image = quadSlot3A;
                slot2Image = quadSlot3B;
                slot3Image = quadSlot3C;
                slot4Image = quadSlot3D;
                quadLayout1.setVisibility(View.GONE);
                quadLayout2.setVisibility(View.GONE);
                quadLayout3.setVisibility(View.VISIBLE);
                quadLayout4.setVisibility(View.GONE);
                quadLayout5.setVisibility(View.GONE);
                quadLayout6.setVisibility(View.GONE);
                quadLayout7.setVisibility(View.GONE);
            }

            if (slotBitmap1 != null) {
                slot1Image.setImageBitmap(slotBitmap1);
                slot1Image.setOnTouchListener(new MultiTouchListener());
            }
            if (slotBitmap2 != null) {
                slot2Image.setImageBitmap(slotBitmap2);
                slot2Image.setOnTouchListener(new MultiTouchListener());

            }

            if (slotBitmap3 != null) {
                slot3Image.setImageBitmap(slotBitmap3);
                slot3Image.setOnTouchListener(new MultiTouchListener());
            }

            if (slotBitmap4 != null) {
                slot4Image.setImageBitmap(slotBitmap4);
                slot4Image.setOnTouchListener(new MultiTouchListener());
            }


            slot1Image.setId(2);
            slot2Image.setId(3);
            slot3Image.setId(4);
            slot4Image.setId(5);

            // Hides the first triple and dual containers and the third triple container; other
            // containers keep the visibility set by the layout XML or by earlier calls.
            tripleLayout1.setVisibility(View.GONE);
            dualLayout.setVisibility(View.GONE);
            tripleLayout3.setVisibility(View.GONE);
        }

    }

    /**
     * Builds and shows the Choose dialog. Camera starts a capture that writes into photoFile, and
     * Gallery starts an image pick. Both results come back through onActivityResult with their own
     * request codes.
     */
    public void createDialog() {
        cameraDialogBuilder = new AlertDialog.Builder(appContext);

        LayoutInflater inflater = (LayoutInflater) appContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.opencaremagarllerylayout, null);

        cameraDialogBuilder.setView(view);
        cameraDialogBuilder.setTitle(Html
                .fromHtml("<font color='#141414'>Choose</font>"));

        openCameraLayout = (LinearLayout) view.findViewById(R.id.OpenCamera);
        // Each option row is a third of the screen width tall (360 pixels at 1080), and its icon
        // is a sixth of the width (180 pixels).
        openCameraLayout.getLayoutParams().height = screenWidth / 3;

        openGalleryLayout = (LinearLayout) view.findViewById(R.id.OpenGallery);
        openGalleryLayout.getLayoutParams().height = screenWidth / 3;

        ImageView cameraImg = (ImageView) view.findViewById(R.id.cameraimg);
        cameraImg.getLayoutParams().width = screenWidth / 6;
        cameraImg.getLayoutParams().height = screenWidth / 6;

        ImageView galleryImg = (ImageView) view.findViewById(R.id.galleryimage);
        galleryImg.getLayoutParams().width = screenWidth / 6;
        galleryImg.getLayoutParams().height = screenWidth / 6;

        cameraDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                });

        cameraDialog = cameraDialogBuilder.create();
        cameraDialog.setCanceledOnTouchOutside(false);

        // The dialog's buttons only exist once it is shown, so the Cancel text colour is set in
        // the show listener.
        cameraDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                cameraDialog.getButton(
                        DialogInterface.BUTTON_NEGATIVE).setTextColor(
                        Color.parseColor("#141414"));


            }
        });

        cameraDialog.show();


        openCameraLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cameraDialog.dismiss();
                captureUri = Uri.fromFile(photoFile);

                Intent cameraIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);

                } else {

                    File file = new File(captureUri.getPath());
                    Uri photoURI = FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".provider", file);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                }

                // Lets the receiving camera app access the content URI given in EXTRA_OUTPUT.
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                cameraIntent.putExtra("return-data", true);

                // Only starts the capture when some activity handles it, which avoids
                // ActivityNotFoundException on devices without a camera app.
                if (cameraIntent.resolveActivity(appContext.getPackageManager()) != null) {
                    startActivityForResult(cameraIntent, cameraRequestCode);
                }

            }

        });

        openGalleryLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cameraDialog.dismiss();
                // ACTION_PICK on the external images collection returns a content URI, which
                // onActivityResult turns into a file path.
                Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, galleryRequestCode);
            }
        });

    }

    // DisableAll
    protected void disableall() {
        // Walks the direct children of canvasLayout and calls disableAll on each ClipArt among
        // them; other children are left alone.
        for (int i = 0; i < canvasLayout.getChildCount(); i++) {
            if (canvasLayout.getChildAt(i) instanceof ClipArt) {
                ClipArt frame = (ClipArt) canvasLayout.getChildAt(i);
                frame.disableAll();
            }
        }
    }

    // Exit Dialog
    public void exitDialog() {

        // Custom confirm dialog for leaving the editor, with a width of half the screen height.
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_title);

        dialog.getWindow().setLayout(screenHeight / 2,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round);

        dialog.show();
        // Not cancelable, so the back key and outside taps do not dismiss it; only the two buttons
        // do.
        dialog.setCancelable(false);

        // title
        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        txt_title.setText("Do you want to exit?");

        // cancel

        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);

        btn_cancel.setText("Cancel");

        // Exit

        Button btn_exit = (Button) dialog.findViewById(R.id.btn_exit);

        btn_exit.setText("Exit");

        btn_exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the static active sticker before finishing, so that static field does not
                // keep a view of this closed screen.
                ClipArt.activeClipArt = null;
                finish();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

    }

    // Selects the frame list for the current mode
    public void frames(int frameID) {

        // Stores the frame index and picks the frame list for the active mode. If no mode flag is
        // set, both fields keep their previous values.
        if (EditorState.isDualMode) {
            frameIndex = frameID;
            frameResIds = EditorState.dualFrameIds;
        } else if (EditorState.isTripleMode) {
            frameIndex = frameID;
            frameResIds = EditorState.tripleFrameIds;
        } else if (EditorState.isQuadMode) {
            frameIndex = frameID;
            frameResIds = EditorState.quadFrameIds;
        }

    }

    // keypadHide
    public void keypadHide() {
        // Hides the soft keyboard only when some view has focus, using that view's window token.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    // /LayoutsRegisters
    public void layoutsRegisters() {
        // Bottom Layout
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
        // The bottom bar is a ninth of the screen height; on a 1920-pixel-tall screen that is 213
        // pixels.
        bottomLayout.getLayoutParams().height = screenHeight / 9;

        // ImageViews
        framesIcon = (ImageView) findViewById(R.id.framesImage);
        galleryIcon = (ImageView) findViewById(R.id.galleryImage);
        textIcon = (ImageView) findViewById(R.id.textImage);
        saveIcon = (ImageView) findViewById(R.id.saveImage);

        // TextViews

        framesLabel = (TextView) findViewById(R.id.framesText);
        galleryLabel = (TextView) findViewById(R.id.galleryText);
        textLabel = (TextView) findViewById(R.id.textText);
        saveLabel = (TextView) findViewById(R.id.saveText);

        // LinearLayouts
        framesButton = (LinearLayout) findViewById(R.id.framesLout);
        // Bottom buttons and photo tiles all route to onClick, which tells them apart by view id.
        framesButton.setOnClickListener(this);

        galleryButton = (LinearLayout) findViewById(R.id.gallerylout);
        galleryButton.setOnClickListener(this);

        textButton = (LinearLayout) findViewById(R.id.textlayout);
        textButton.setOnClickListener(this);

        //// Dual mode ////

        dualLayout = (LinearLayout) findViewById(R.id.dualLayout);
        dualSlotA = (ImageView) findViewById(R.id.dplus1);
        dualSlotB = (ImageView) findViewById(R.id.ddplus1);

        dualLayout2 = (LinearLayout) findViewById(R.id.dualLayout2);
        dual2SlotA = (ImageView) findViewById(R.id.dplus2);
        dual2SlotB = (ImageView) findViewById(R.id.ddplus2);

        ///// Triple mode//////

        tripleLayout1 = (LinearLayout) findViewById(R.id.trippleLayout1);
        tripleLayout2 = (LinearLayout) findViewById(R.id.trippleLayout2);
        tripleLayout3 = (LinearLayout) findViewById(R.id.trippleLayout3);
        tripleLayout4 = (LinearLayout) findViewById(R.id.trippleLayout4);

        tripleSlot1A = (ImageView) findViewById(R.id.tplus1);
        tripleSlot1B = (ImageView) findViewById(R.id.ttplus1);
        tripleSlot1C = (ImageView) findViewById(R.id.tttplus1);

        tripleSlot2A = (ImageView) findViewById(R.id.tplus2);
        tripleSlot2B = (ImageView) findViewById(R.id.ttplus2);
        tripleSlot2C = (ImageView) findViewById(R.id.tttplus2);

        tripleSlot3A = (ImageView) findViewById(R.id.tplus3);
        tripleSlot3B = (ImageView) findViewById(R.id.ttplus3);
        tripleSlot3C = (ImageView) findViewById(R.id.tttplus3);

        tripleSlot4A = (ImageView) findViewById(R.id.tplus4);
        tripleSlot4B = (ImageView) findViewById(R.id.ttplus4);
        tripleSlot4C = (ImageView) findViewById(R.id.tttplus4);

        ///// Quad mode//////

        quadLayout1 = (LinearLayout) findViewById(R.id.quadapleLayout1);
        quadLayout2 = (LinearLayout) findViewById(R.id.quadapleLayout2);
        quadLayout3 = (LinearLayout) findViewById(R.id.quadapleLayout3);
        quadLayout4 = (LinearLayout) findViewById(R.id.quadapleLayout4);
        quadLayout5 = (LinearLayout) findViewById(R.id.quadapleLayout5);
        quadLayout6 = (LinearLayout) findViewById(R.id.quadapleLayout6);
        quadLayout7 = (LinearLayout) findViewById(R.id.quadapleLayout7);

        quadSlot1A = (ImageView) findViewById(R.id.fplus1);
        quadSlot1B = (ImageView) findViewById(R.id.ffplus1);
        quadSlot1C = (ImageView) findViewById(R.id.fffplus1);
        quadSlot1D = (ImageView) findViewById(R.id.ffffplus1);

        quadSlot2A = (ImageView) findViewById(R.id.fplus2);
        quadSlot2B = (ImageView) findViewById(R.id.ffplus2);
        quadSlot2C = (ImageView) findViewById(R.id.fffplus2);
        quadSlot2D = (ImageView) findViewById(R.id.ffffplus2);

        quadSlot3A = (ImageView) findViewById(R.id.fplus3);
        quadSlot3B = (ImageView) findViewById(R.id.ffplus3);
        quadSlot3C = (ImageView) findViewById(R.id.fffplus3);
        quadSlot3D = (ImageView) findViewById(R.id.ffffplus3);

        quadSlot4A = (ImageView) findViewById(R.id.fplus4);
        quadSlot4B = (ImageView) findViewById(R.id.ffplus4);
        quadSlot4C = (ImageView) findViewById(R.id.fffplus4);
        quadSlot4D = (ImageView) findViewById(R.id.ffffplus4);

        quadSlot5A = (ImageView) findViewById(R.id.fplus5);
        quadSlot5B = (ImageView) findViewById(R.id.ffplus5);
        quadSlot5C = (ImageView) findViewById(R.id.fffplus5);
        quadSlot5D = (ImageView) findViewById(R.id.ffffplus5);

        quadSlot6A = (ImageView) findViewById(R.id.fplus6);
        quadSlot6B = (ImageView) findViewById(R.id.ffplus6);
        quadSlot6C = (ImageView) findViewById(R.id.fffplus6);
        quadSlot6D = (ImageView) findViewById(R.id.ffffplus6);

        quadSlot7A = (ImageView) findViewById(R.id.fplus7);
        quadSlot7B = (ImageView) findViewById(R.id.ffplus7);
        quadSlot7C = (ImageView) findViewById(R.id.fffplus7);
        quadSlot7D = (ImageView) findViewById(R.id.ffffplus7);

        framesDialogLayout = (RelativeLayout) findViewById(R.id.framesrecylerLayout);

        textDialogLayout = (RelativeLayout) findViewById(R.id.textDialogLinear);
        galleryDialogLayout = (RelativeLayout) findViewById(R.id.galleryDialogLinear);

        // The text panel is half the screen width tall, and the gallery panel is an eighth of the
        // screen height.
        textDialogLayout.getLayoutParams().height = screenWidth / 2;
        galleryDialogLayout.getLayoutParams().height = screenHeight / 8;

        pic1Image = (ImageView) findViewById(R.id.pic1Image);
        pic1Image.getLayoutParams().height = screenWidth / 7;

        pic2Image = (ImageView) findViewById(R.id.pic2Image);
        pic2Image.getLayoutParams().height = screenWidth / 7;

        pic3Image = (ImageView) findViewById(R.id.pic3Image);
        pic3Image.getLayoutParams().height = screenWidth / 7;

        pic4Image = (ImageView) findViewById(R.id.pic4Image);
        pic4Image.getLayoutParams().height = screenWidth / 7;

        pic1Layout = (LinearLayout) findViewById(R.id.pic1);
        pic1Layout.setOnClickListener(this);

        pic2Layout = (LinearLayout) findViewById(R.id.pic2);
        pic2Layout.setOnClickListener(this);

        pic3Layout = (LinearLayout) findViewById(R.id.pic3);
        pic3Layout.setOnClickListener(this);

        pic4Layout = (LinearLayout) findViewById(R.id.pic4);
        pic4Layout.setOnClickListener(this);

        // Each tile width divides the screen by the photo count: 1080/2 = 540, 1080/3 = 360,
        // 1080/4 = 270. Tiles that a mode hides are sized too.
        if (EditorState.isDualMode) {
            pic1Layout.getLayoutParams().width = screenWidth / 2;
            pic2Layout.getLayoutParams().width = screenWidth / 2;
            pic3Layout.getLayoutParams().width = screenWidth / 2;
            pic4Layout.getLayoutParams().width = screenWidth / 2;

        } else if (EditorState.isTripleMode) {
            pic1Layout.getLayoutParams().width = screenWidth / 3;
            pic2Layout.getLayoutParams().width = screenWidth / 3;
            pic3Layout.getLayoutParams().width = screenWidth / 3;
            pic4Layout.getLayoutParams().width = screenWidth / 3;

        } else if (EditorState.isQuadMode) {
            pic1Layout.getLayoutParams().width = screenWidth / 4;
            pic2Layout.getLayoutParams().width = screenWidth / 4;
            pic3Layout.getLayoutParams().width = screenWidth / 4;
            pic4Layout.getLayoutParams().width = screenWidth / 4;
        }

        // Runs after all views above are found, so the text panel is wired as part of the same
        // setup pass.
        textDialog();

    }

    // Camera & Gallery Image Capture Result

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera wrote its image into photoFile, so the bitmap is read back from that file.
        // EditorState.selectedSlot, set to 2 to 5 by onClick, picks both the photoBitmap field and
        // the slot view.
        if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {

            Uri imageUri = Uri.fromFile(Photo_Editing_Activity.photoFile);
            try {
                if (EditorState.selectedSlot == 2) {
                    // Loads the full-size image through the content resolver. Any failure is only
                    // logged, and the slot keeps its previous image.
                    photoBitmap1 = MediaStore.Images.Media.getBitmap(
                            appContext.getContentResolver(), imageUri);
                    slot1Image.setImageBitmap(photoBitmap1);
                    slot1Image.setOnTouchListener(new MultiTouchListener());
                } else if (EditorState.selectedSlot == 3) {
                    photoBitmap2 = MediaStore.Images.Media.getBitmap(
                            appContext.getContentResolver(), imageUri);
                    slot2Image.setImageBitmap(photoBitmap2);
                    slot2Image.setOnTouchListener(new MultiTouchListener());
                } else if (EditorState.selectedSlot == 4) {
                    photoBitmap3 = MediaStore.Images.Media.getBitmap(
                            appContext.getContentResolver(), imageUri);
                    slot3Image.setImageBitmap(photoBitmap3);

                    slot3Image.setOnTouchListener(new MultiTouchListener());
                } else if (EditorState.selectedSlot == 5) {
                    photoBitmap4 = MediaStore.Images.Media.getBitmap(
                            appContext.getContentResolver(), imageUri);
                    slot4Image.setImageBitmap(photoBitmap4);
                    slot4Image.setOnTouchListener(new MultiTouchListener());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == galleryRequestCode && resultCode == RESULT_OK) {

            try {
                String imgPath = null;

                // Resolves the picked content URI to a file path through its DATA column, because
                // decodeFile below needs a path.
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.MediaColumns.DATA};
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);

                cursor.moveToFirst();

                // Logs every row of the cursor for debugging.
                Log.d("tag", DatabaseUtils.dumpCursorToString(cursor));

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

                imgPath = cursor.getString(columnIndex);

                cursor.close();

                // The decoder rounds inSampleSize down to a power of two, so 3 acts as 2: a 4000
                // by 3000 photo decodes to 2000 by 1500.
                BitmapFactory.Options options = new BitmapFactory.Options();
                // down sizing image
                options.inSampleSize = 3;
                // A null path means nothing is decoded and no slot changes.
                if (imgPath != null) {
                    if (EditorState.selectedSlot == 2) {
                        photoBitmap1 = BitmapFactory.decodeFile(imgPath,
                                options);
                        slot1Image.setImageBitmap(photoBitmap1);
                        slot1Image.setOnTouchListener(new MultiTouchListener());
                    } else if (EditorState.selectedSlot == 3) {
                        photoBitmap2 = BitmapFactory.decodeFile(imgPath,
                                options);
                        slot2Image.setImageBitmap(photoBitmap2);
                        slot2Image.setOnTouchListener(new MultiTouchListener());
                    } else if (EditorState.selectedSlot == 4) {
                        photoBitmap3 = BitmapFactory.decodeFile(imgPath,
                                options);
                        slot3Image.setImageBitmap(photoBitmap3);

                        slot3Image.setOnTouchListener(new MultiTouchListener());
                    } else if (EditorState.selectedSlot == 5) {
                        photoBitmap4 = BitmapFactory.decodeFile(imgPath,
                                options);
                        slot4Image.setImageBitmap(photoBitmap4);
                        slot4Image.setOnTouchListener(new MultiTouchListener());
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Image  Error", "****" + e.getMessage());
            }

        }
    }

    /**
     * Back asks for confirmation through exitDialog instead of closing the editor at once.
     */
    @Override
    public void onBackPressed() {
        exitDialog();
    }



    @Override
    public void onClick(View v) {
        // Photo tiles 1 to 4 store slot numbers 2 to 5, close the gallery panel and open the
        // chooser. The bottom buttons map frames to 1, gallery to 2 and text to 4 in buttonsClick.
        switch (v.getId()) {
            case (R.id.pic1):
                EditorState.selectedSlot = 2;
                galleryDialogLayout.setVisibility(View.GONE);
                createDialog();
                break;

            case (R.id.pic2):
                EditorState.selectedSlot = 3;
                galleryDialogLayout.setVisibility(View.GONE);
                createDialog();
                break;

            case (R.id.pic3):
                EditorState.selectedSlot = 4;
                galleryDialogLayout.setVisibility(View.GONE);
                createDialog();
                break;

            case (R.id.pic4):
                EditorState.selectedSlot = 5;
                galleryDialogLayout.setVisibility(View.GONE);
                createDialog();
                break;

            case (R.id.framesLout):

                buttonsClick(1);
                break;

            case (R.id.gallerylout):

                buttonsClick(2);
                break;

            case (R.id.textlayout):
                buttonsClick(4);
                galleryDialogLayout.setVisibility(View.GONE);
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_editing);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // Must be set before layoutsRegisters and the dialogs run, because all of them size views
        // from these values.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        appContext = Photo_Editing_Activity.this;

        connectionDetector = new ConnectionDetector(
                getApplicationContext());

        isOnline = connectionDetector.isConnectingToInternet();



        // Saved collages go into a folder named after the app, directly under the external storage
        // root. The folder is created if it is missing.
        String folder_path = Environment.getExternalStorageDirectory()
                .toString()
                + File.separator
                + getString(R.string.app_name);

        saveDirectory = new File(folder_path);

        if (!saveDirectory.isDirectory()) {

            saveDirectory.mkdirs();

        }

        File imageFolder = new File(Environment.getExternalStorageDirectory()
                + File.separator + getString(R.string.hello_world)
                + File.separator);
        // File.delete removes a directory only when it is empty; mkdirs then makes sure the folder
        // exists for the capture file.
        if (imageFolder.exists())
            imageFolder.delete();
        imageFolder.mkdirs();

        // The capture file name is the current time in milliseconds followed by frame.jpg, so each
        // activity instance gets a new target.
        photoFile = new File(imageFolder, String.valueOf(System
                .currentTimeMillis()) + "frame.jpg");

        frameImage = (ImageView) findViewById(R.id.frameImage);

        // Views must be found before buttonsVisible, which reads and reassigns them, using the
        // layout index saved in AdPrefs.
        layoutsRegisters();

        // Visibility
        buttonsVisible(AdPrefs.lastLayoutIndex);


        // Defaults to the dual list, then the block below and frames() replace it with the list
        // for the active mode.
        frameResIds = EditorState.dualFrameIds;
        Log.v("========", "Frames Length  ===== " + frameResIds.length);

        //// INITIALIZING TO DEFAULT FRAME ///////////

        if (EditorState.isDualMode) {
            frameIndex = AdPrefs.lastLayoutIndex;
            frameResIds = EditorState.dualFrameIds;
        } else if (EditorState.isTripleMode) {
            frameIndex = AdPrefs.lastLayoutIndex;
            frameResIds = EditorState.tripleFrameIds;

        } else if (EditorState.isQuadMode) {
            frameIndex = AdPrefs.lastLayoutIndex;
            frameResIds = EditorState.quadFrameIds;
        }

        frames(AdPrefs.lastLayoutIndex);
        // AdPrefs.lastLayoutIndex must be a valid index into the chosen frame list, or this lookup
        // throws ArrayIndexOutOfBoundsException.
        frameImage.setImageResource(frameResIds[frameIndex]);

        sdkVersion = Build.VERSION.SDK_INT;
        // HONEYCOMB is API 11.
        isSdkAtLeast11 = sdkVersion >= Build.VERSION_CODES.HONEYCOMB;

        //// CREATING THE RECYCLERVIEW FOR COLOR SELECTION TEXT TAB

        colorRecycler = (RecyclerView) findViewById(R.id.colorrecyclerview);

        colorAdapter = new ColorPaletteAdapter(appContext, colorIconIds,
                screenWidth, screenHeight);
        colorRecycler.setAdapter(colorAdapter);
        colorRecycler.setHasFixedSize(true);

        // One row laid out horizontally, so the palette scrolls sideways.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(
                1, StaggeredGridLayoutManager.HORIZONTAL);
        colorRecycler.setLayoutManager(manager);

        colorRecycler
                .addOnItemTouchListener(new ItemClickTouchListener(
                        appContext, colorRecycler,
                        new ItemClickTouchListener.ItemClickCallback() {

                            @SuppressLint({"NewApi", "ResourceAsColor"})
                            @Override
                            public void onClick(View view, int position) {

                                Log.i("8****", "Position==>" + position);

                                // Positions 1 to 10 parse a fixed colour (position 8 gives
                                // "#000000", black) and apply it to the preview; position 0 opens
                                // the full colour picker instead.
                                if (position > 0) {
                                    textColor = Color
                                            .parseColor(colorHexValues[position]);
                                    userText.setTextColor(textColor);

                                } else {

                                    openColorDialog(view);

                                }

                            }
                        }));

        //// FRAME RECYCLER VIEW / FRAME SELECTION TAB

        EditorState.isBottomOpen = false;

        // The first canvas click slides the bottom bar up and records it as open. A later click
        // while it is open removes this listener, so further canvas clicks do nothing here.
        canvasLayout = (RelativeLayout) findViewById(R.id.framesLayout);
        canvasLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EditorState.isBottomOpen == false) {

                    bottomLayout.setVisibility(View.VISIBLE);
                    bottomLayout.getBackground();

                    Animation slideUp = AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.slide_up);
                    bottomLayout.setAnimation(slideUp);
                    EditorState.isBottomOpen = true;

                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                    canvasLayout.setOnClickListener(null);
                    canvasLayout.setClickable(true);

                }
            }
        });

        canvasLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // On each finger-down, every sticker is deselected and any open panel is closed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (ClipArt.activeClipArt != null) {
                        disableall();

                    }
                    if (framesDialogLayout.getVisibility() == View.VISIBLE) {
                        framesDialogLayout.setVisibility(View.GONE);
                    }

                    if (textDialogLayout.getVisibility() == View.VISIBLE) {
                        textDialogLayout.setVisibility(View.GONE);
                    }
                    if (galleryDialogLayout.getVisibility() == View.VISIBLE) {
                        galleryDialogLayout.setVisibility(View.GONE);
                    }
                }

                // Returning false lets the view's own touch handling run, so the click listener
                // above still fires.
                return false;

            }
        });

        framesRecycler = (RecyclerView) findViewById(R.id.edit_framesRecyclerView);
        framesRecycler.setHasFixedSize(true);
        StaggeredGridLayoutManager framesManager = new StaggeredGridLayoutManager(
                1, StaggeredGridLayoutManager.HORIZONTAL);
        framesRecycler.setLayoutManager(framesManager);
        // The adapter gets frameResIds as chosen above for the current mode.
        framesRecycler.setAdapter(new ImageGridAdapter(appContext,
                frameResIds));

        framesRecycler
                .addOnItemTouchListener(new ItemClickTouchListener(
                        appContext, framesRecycler,
                        new ItemClickTouchListener.ItemClickCallback() {
                            @SuppressLint("NewApi")
                            @Override
                            public void onClick(View view, int position) {

                                // The tapped position indexes the same frameResIds array the
                                // adapter was built from.
                                frameImage
                                        .setImageResource(frameResIds[position]);

                                framesDialogLayout.setVisibility(View.GONE);

                                // Copies the loaded photos into the slotBitmap fields so that
                                // buttonsVisible can place them into the slots of the newly chosen
                                // layout.
                                if (EditorState.isDualMode) {
                                    slotBitmap1 = photoBitmap1;
                                    slotBitmap2 = photoBitmap2;

                                } else if (EditorState.isTripleMode) {
                                    slotBitmap1 = photoBitmap1;
                                    slotBitmap2 = photoBitmap2;
                                    slotBitmap3 = photoBitmap3;
                                    // Triple mode also records the frame choice shifted by 14, so
                                    // position 2 is stored as 16.
                                    EditorState.frameSelection = position + 14;
                                } else if (EditorState.isQuadMode) {

                                    slotBitmap1 = photoBitmap1;
                                    slotBitmap2 = photoBitmap2;
                                    slotBitmap3 = photoBitmap3;
                                    slotBitmap4 = photoBitmap4;

                                }

                                buttonsVisible(position);

                            }
                        }));

        saveIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Highlights the save icon, then captures and saves the canvas.
                updateBottomIcons(4);
                save();

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Keeps the bottom bar hidden until the first canvas click has opened it. Once it is open,
        // it stays visible on resume.
        if (EditorState.isBottomOpen == false) {
            bottomLayout.setVisibility(View.INVISIBLE);

        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    //// COLOR DIALOG
    protected void openColorDialog(View view) {

        // The picker starts from the current textColor. Both callbacks, with or without the
        // completion flag, apply the chosen colour to the preview in the same way.
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this,
                textColor, new ColorPickerDialog.ColorSelectListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onColorSelected(int color,
                                        Boolean isColorSelectionCompleted) {
                textColor = color;

                userText.setTextColor(textColor);

            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void onColorSelected(int color) {
                textColor = color;
                userText.setTextColor(textColor);

            }
        });
        colorPickerDialog.show();

    }

    /**
     * Opens the final screen with the saved file's path under "final_image_path". outputFile is
     * set only by save(), which has to run first.
     */
    public void startIntent() {

        Intent intent = new Intent(appContext, FinalScreenActivity.class);
        intent.putExtra("final_image_path",
                outputFile.getAbsolutePath());
        startActivity(intent);

    }

    /**
     * Renders one line of text into a bitmap sized to the text at 50 pixels. If ascent is -46.4
     * and descent is 12.2, the baseline is 46.4 and the height is (int)(46.4 + 12.2 + 0.5) = 59; a
     * measured width of 230.3 gives 230.
     */
    public Bitmap textAsBitmap(String text, int textColor, Typeface typeFace) {

        Paint paint = new Paint();
        paint.setTextSize(50.0f);
        paint.setColor(textColor);
        paint.setTypeface(typeFace);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setShadowLayer(shadowRadius, shadowDx, 0, Color.BLACK);
        // ascent is negative (above the baseline), so negating it gives the y offset that places
        // the top of the text at the top edge.
        float baseline = -paint.ascent();
        int width = (int) (paint.measureText(text) + 0.5f);

        int height = (int) (baseline + paint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);

        return image;
    }

    //// TEXT DIALOG IN TEXT TAB

    public void textDialog() {

        userText = (TextView) findViewById(R.id.userText);

        // The preview starts with font index 2 and style 0; the spinners below can change both.
        userText.setTypeface(Typeface.createFromAsset(getAssets(),
                fontAssetPaths[fontFaceIndex]), fontStyleIndex);

        fontFaceLayout = (RelativeLayout) findViewById(R.id.fontstylelayoutface);
        fontFaceSpinner = (Spinner) findViewById(R.id.textfontstyle);
        fontFaceSpinner.setSelection(fontFaceIndex);
        fontStyleLayout = (RelativeLayout) findViewById(R.id.fontstylelayout);
        fontStyleSpinner = (Spinner) findViewById(R.id.textfontstyleboldoritealic);
        colorLayout = (RelativeLayout) findViewById(R.id.colorlayout);
        textOkButton = (ImageView) findViewById(R.id.textOk);
        textCancelButton = (ImageView) findViewById(R.id.textCancel);

        textOkButton.getLayoutParams().width = screenWidth / 8;
        textOkButton.getLayoutParams().height = screenWidth / 8;
        textCancelButton.getLayoutParams().width = screenWidth / 8;
        textCancelButton.getLayoutParams().height = screenWidth / 8;

        fontFaceLayout.getLayoutParams().width = screenWidth / 2;
        // The style box is the font box width minus 50 pixels, and the font spinner is 5 pixels
        // narrower than half the screen.
        fontStyleLayout.getLayoutParams().width = screenWidth / 2 - 50;

        fontFaceSpinner.getLayoutParams().width = screenWidth / 2 - 5;

        fontStyleSpinner.getLayoutParams().width = screenWidth / 2;

        FontFaceAdapter fontFaceAdapter = new FontFaceAdapter();
        fontFaceSpinner.setAdapter(fontFaceAdapter);
        // Position 2 matches the default fontFaceIndex, so the first selection event sets the font
        // the preview already uses.
        fontFaceSpinner.setSelection(2);
        fontFaceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                // A new Typeface is loaded from assets on each change, keeping the current style
                // index.
                userText.setTypeface(Typeface.createFromAsset(getAssets(),
                        fontAssetPaths[position]), fontStyleIndex);
                fontFaceIndex = position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        FontStyleAdapter fontStyleAdapter = new FontStyleAdapter();

        fontStyleSpinner.setAdapter(fontStyleAdapter);
        // Position 2 is Italic. Once the spinner reports this selection, the listener replaces the
        // field default of 0 with 2.
        fontStyleSpinner.setSelection(2);
        fontStyleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                // Each position maps to the same style index, which is also the Typeface style
                // constant.
                switch (position) {
                    case 0:
                        fontStyleIndex = 0;
                        break;
                    case 1:
                        fontStyleIndex = 1;
                        break;
                    case 2:
                        fontStyleIndex = 2;
                        break;
                    case 3:
                        fontStyleIndex = 3;
                        break;
                }
                // The font and style are reapplied together, because setTypeface takes both at
                // once.
                userText.setTypeface(Typeface.createFromAsset(getAssets(),
                        fontAssetPaths[fontFaceIndex]), fontStyleIndex);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        textOkButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String textEntered = userText.getText().toString();
                // Empty input falls back to a string resource, so the sticker never has zero
                // width.
                if (textEntered.length() == 0)
                    textEntered = appContext.getString(R.string.textstyltext);

                resultBitmap = textAsBitmap(textEntered, textColor,
                        userText.getTypeface());
                keypadHide();

                if (isSdkAtLeast11) {
                    try {
                        // Removes the previous sticker so only one text sticker exists. On the
                        // first OK there is none, and any exception is ignored.
                        canvasLayout.removeViewInLayout(textClipArt);
                    } catch (Exception e) {

                    }
                    // Wraps the rendered text bitmap in a new ClipArt and adds it as the top child
                    // of the canvas.
                    textClipArt = new ClipArt(Photo_Editing_Activity.this,
                            resultBitmap);
                    canvasLayout.addView(textClipArt);
                }

                textDialogLayout.setVisibility(View.GONE);
            }
        });

        textCancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Cancel discards nothing already on the canvas; it only hides the keyboard and
                // closes the panel.
                keypadHide();

                textDialogLayout.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Spinner adapter showing the four style names. It inflates a new row on every call and
     * returns 0 as each item id.
     */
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
            LayoutInflater inflater = (LayoutInflater) appContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View sliceview = inflater.inflate(R.layout.fonstylelayout,
                    parent, false);

            TextView fontType = (TextView) sliceview
                    .findViewById(R.id.fontstyle);

            fontType.setText(fontStyleNames[position]);
            return sliceview;
        }
    }

    /**
     * Spinner adapter over the font paths: each row keeps the label from its layout and only
     * changes the typeface, loading it from assets on every getView call.
     */
    public class FontFaceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fontAssetPaths.length;
        }

        @Override
        public Object getItem(int position) {
            return fontAssetPaths[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) appContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View sliceview = inflater.inflate(R.layout.fonstylelayout,
                    parent, false);

            TextView fontType = (TextView) sliceview
                    .findViewById(R.id.fontstyle);
            fontType.setTypeface(Typeface.createFromAsset(getAssets(),
                    fontAssetPaths[position]));
            return sliceview;
        }
    }
}
