/*
 * Holds a row view and caches its TextView with the platform id android.R.id.text1, which
 * getSimpleLabel returns; the field is null if the layout has no view with that id.
 */
package com.midevex.photogridmixer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class SimpleLabelHolder extends RecyclerView.ViewHolder {
    TextView label;

    public SimpleLabelHolder(View itemView) {
        super(itemView);
        label = (TextView) itemView.findViewById(android.R.id.text1);
    }

    public TextView getSimpleLabel() {
        return label;
    }
}
