package app.charger.core;

import androidx.fragment.app.Fragment;

import app.device.TitledItem;

import java.util.ArrayList;

/**
 * Tab titles for a list of pages, each page being a TitledItem.
 */
public class TabTitles {

    /** One title per fragment, in the list's order. */
    public static String[] fromFragments(ArrayList<Fragment> fragments) {
        String[] titles = new String[fragments.size()];
        for (int i = 0; i < fragments.size(); i++) {
            titles[i] = ((TitledItem) fragments.get(i)).getTitle();
        }
        return titles;
    }
}
