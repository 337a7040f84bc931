/*
 * Turns a list of CardItem into card views that are appended to the card_container LinearLayout
 * inside a tab's root view.
 */
package cards;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import base.modules.deviceinfo.R;
import base.modules.deviceinfo.model.CardItem;
import base.modules.deviceinfo.model.CardType;

import java.util.ArrayList;

public class CardListBuilder {
    public static void populate(Context context, View rootView, ArrayList<CardItem> contentList) {
        LinearLayout container = rootView.findViewById(R.id.card_container);
        // Cards are added in list order and the container is not cleared first, so calling this
        // twice doubles the cards. Items whose type is neither SIMPLE nor IMAGE are skipped.
        for (CardItem item : contentList) {
            if (item.getType() == CardType.SIMPLE) {
                SimpleCard simpleCard = new SimpleCard(rootView.getContext());
                simpleCard.setContent(item);
                container.addView(simpleCard);
            } else if (item.getType() == CardType.IMAGE) {
                ImageCard imageCard = new ImageCard(rootView.getContext());
                imageCard.setContent(item);
                container.addView(imageCard);
            }
        }
    }
}
