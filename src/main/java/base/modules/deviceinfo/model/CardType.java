package base.modules.deviceinfo.model;

/**
 * The card a CardItem is shown on: SIMPLE for a two-line card, IMAGE for a card with an icon.
 */
public enum CardType {
    SIMPLE,
    IMAGE
}
