package base.modules.deviceinfo.model;

/**
 * A label and its value, shown on a SIMPLE card.
 */
public class InfoItem extends CardItem {

    public InfoItem(String title, String subtitle) {
        super(null, title, subtitle, null);
    }

    @Override
    public CardType getType() {
        return CardType.SIMPLE;
    }
}
