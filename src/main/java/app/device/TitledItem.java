package app.device;

/**
 * Implemented by items that expose a title string for display.
 */
public interface TitledItem {

    /**
     * Obtain the title from an Item object
     *
     * @return The item title
     */
    String getTitle();
}
