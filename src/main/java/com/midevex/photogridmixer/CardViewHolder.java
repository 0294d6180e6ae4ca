/*
 * Caches the views of one card row and sizes them in the constructor from the static
 * ViewFiles.screenWidth: the text strip is an eighth of the width, and the card is half the width
 * wide and two-thirds of it tall. With a 1080-pixel width that gives a 135-pixel strip and a 540
 * by 720 card.
 */
package com.midevex.photogridmixer;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CardViewHolder extends RecyclerView.ViewHolder {

    ImageView image;
    TextView nameText;
    RelativeLayout container, textContainer;

    public CardViewHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.userNameText);
        nameText = (TextView) itemView.findViewById(R.id.userNameText33);
        container = (RelativeLayout) itemView.findViewById(R.id.llContainer222);
        textContainer = (RelativeLayout) itemView.findViewById(R.id.usertextrelative);
        CardView cardView = (CardView) itemView.findViewById(R.id.llContainer22);

        // Integer division truncates, so a 1000-pixel width gives 125 and 1001 also gives 125.
        textContainer.getLayoutParams().height = ViewFiles.screenWidth/8;

        ViewGroup.LayoutParams cardParams = cardView.getLayoutParams();
        // Divides as a double and then truncates: 1000 / 1.5 = 666.67 becomes 666.
        cardParams.height = (int) (ViewFiles.screenWidth/1.5);
        cardView.getLayoutParams().width =  ViewFiles.screenWidth/2;
    }
}
