package com.velmetor.fastcharger.ui;

/**
 * One row of the battery info list: a header (icon and title) and a content text.
 */
public interface InfoItem {

    void setupHeader();

    /**
     * Reads the current value and shows it.
     */
    void loadContent();

    void showContent(String content);

    /**
     * Shows result for the raw value origin, formatted as the row needs.
     */
    void formatContent(Object origin, String result);

    /**
     * Same as formatContent, for a value the caller has just read.
     */
    default void update(Object origin, String result) {
        formatContent(origin, result);
    }

    /**
     * Same as loadContent: the row reads its value again.
     */
    default void refresh() {
        loadContent();
    }
}
