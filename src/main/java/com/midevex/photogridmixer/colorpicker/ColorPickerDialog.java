/*
 * Builds an AlertDialog in code with a preview strip and three seek bars from 0 to 255, seeded
 * from the initial colour's channels. Every progress change rebuilds the colour from all three
 * bars and repaints the preview. OK passes the current colour to the one-argument onColorSelected;
 * this class calls only that method. Construct the dialog, then call show.
 */
package com.midevex.photogridmixer.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/*
 * A plain dialog for picking any colour: red, green and blue bars with a preview.
 * OK reports the colour through onColorSelected(int); Cancel reports nothing.
 */
public class ColorPickerDialog implements SeekBar.OnSeekBarChangeListener {

    public interface ColorSelectListener {
        void onColorSelected(int color);

        void onColorSelected(int color, Boolean isColorSelectionCompleted);
    }

    Context context;
    /**
     * Overwritten by every updatePreview, so after show it holds an opaque colour; for example, a
     * starting 0x80FF0000 becomes 0xFFFF0000.
     */
    int color;
    ColorSelectListener listener;

    View preview;
    SeekBar[] seekBars = new SeekBar[3];
    String[] channelNames = {"Red", "Green", "Blue"};

    public ColorPickerDialog(Context context, int initialColor, ColorSelectListener listener) {
        this.context = context;
        this.color = initialColor;
        this.listener = listener;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The builder's context carries the dialog theme, so the views built here match the
        // dialog.
        Context dialogContext = builder.getContext();

        LinearLayout layout = new LinearLayout(dialogContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(24, 24, 24, 24);

        preview = new View(dialogContext);
        layout.addView(preview, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 80));

        int[] channels = {Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < 3; i++) {
            TextView label = new TextView(dialogContext);
            label.setText(channelNames[i]);
            layout.addView(label);

            seekBars[i] = new SeekBar(dialogContext);
            // A max of 255 matches the 0 to 255 range that Color.rgb takes for each channel.
            seekBars[i].setMax(255);
            seekBars[i].setProgress(channels[i]);
            // The listener is attached after setProgress, so setup fires no callback. Otherwise
            // updatePreview would read bars that do not exist yet, or a null preview.
            seekBars[i].setOnSeekBarChangeListener(this);
            layout.addView(seekBars[i]);
        }
        // No listener fired during setup, so the preview is painted here once.
        updatePreview();

        builder.setView(layout)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the field when OK is pressed, so the listener gets the colour from
                        // the bars' last values.
                        listener.onColorSelected(color);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    void updatePreview() {
        color = Color.rgb(seekBars[0].getProgress(), seekBars[1].getProgress(),
                seekBars[2].getProgress());
        preview.setBackgroundColor(color);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and for programmatic changes alike, since fromUser is not checked.
        updatePreview();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
