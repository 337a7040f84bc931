package base.modules.deviceinfo.model;

import android.graphics.drawable.Drawable;

/**
 * A header card with its own title and an icon, shown on an IMAGE card.
 */
public class DetailedInfoItem extends CardItem {

    public DetailedInfoItem(String cardTitle, String title, String subtitle, Drawable icon) {
        super(cardTitle, title, subtitle, icon);
    }

    @Override
    public CardType getType() {
        return CardType.IMAGE;
    }
}
