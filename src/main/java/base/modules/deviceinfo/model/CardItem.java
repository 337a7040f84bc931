package base.modules.deviceinfo.model;

import android.graphics.drawable.Drawable;

/**
 * One row of a device-info tab. Title and subtitle are never null, since the cards measure them.
 */
public abstract class CardItem {
    private final String cardTitle;
    private final String title;
    private final String subtitle;
    private final Drawable icon;

    protected CardItem(String cardTitle, String title, String subtitle, Drawable icon) {
        this.cardTitle = cardTitle;
        this.title = title == null ? "" : title;
        this.subtitle = subtitle == null ? "" : subtitle;
        this.icon = icon;
    }

    public abstract CardType getType();

    public String getCardTitle() {
        return cardTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Drawable getIcon() {
        return icon;
    }
}
