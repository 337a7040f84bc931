/*
 * Maps each AdLoadManager position code to the placement IDs a network should request, with one
 * nested table per network. Positions without a case fall through every switch and give an empty
 * list, which makes loaders' loops over the IDs do nothing.
 */
package ads.ui;

import static ads.ui.AdLoadManager.POSITION_SPONSOR;
import static ads.ui.AdLoadManager.POSITION_RESULT_PAGE;
import static ads.ui.AdLoadManager.POSITION_HOME;
import static ads.ui.AdLoadManager.POSITION_CHARGING_CHECK;
import static ads.ui.AdLoadManager.POSITION_DIALOG;

import java.util.ArrayList;

public class AdPlacementIds {

    /**
     * The sponsor and result-page positions share UNIT_3. Unlike AdMobPlacementIds.getPlacementIds,
     * POSITION_DIALOG gets no entry here.
     */
    public static ArrayList<String> getPlacementIds(int pos) {
        // A new list is built on each call, so callers may change it freely.
        ArrayList<String> ids = new ArrayList<>();
        switch (pos) {
            case POSITION_SPONSOR:
            case POSITION_RESULT_PAGE:
                ids.add(AdMobPlacementIds.UNIT_3);
                break;
            case POSITION_HOME:
                ids.add(AdMobPlacementIds.UNIT_4);
                break;
            case POSITION_CHARGING_CHECK:
                ids.add(AdMobPlacementIds.UNIT_2);
                break;
        }
        return ids;
    }

    /**
     * Holds the AdMob ad unit IDs. Among them, only UNIT_2, UNIT_3 and UNIT_4 are returned by
     * getPlacementIds, which AdmobNativeLoader uses for cache checks and requests.
     */
    public static class AdMobPlacementIds {

        public static final String UNIT_1 = "YOUR_ADMOB_AD_UNIT_ID_1";
        public static final String UNIT_2 = "YOUR_ADMOB_AD_UNIT_ID_2";
        public static final String UNIT_3 = "YOUR_ADMOB_AD_UNIT_ID_3";
        public static final String UNIT_4 = "YOUR_ADMOB_AD_UNIT_ID_4";

        public static final String UNIT_5 = "YOUR_ADMOB_AD_UNIT_ID_5";

        public static final String UNIT_6 = "YOUR_ADMOB_AD_UNIT_ID_6";

        public static final String UNIT_7 = "YOUR_ADMOB_AD_UNIT_ID_7";

        /**
         * The sponsor, result-page and dialog positions all use UNIT_3, so they share one
         * AdCacheManager entry. An ad loaded for one of them is served to the others.
         */
        public static ArrayList<String> getPlacementIds(int pos) {
            // Example: POSITION_HOME (3) gives [UNIT_4], and an unlisted code such as 9 gives an
            // empty list.
            ArrayList<String> ids = new ArrayList<>();
            switch (pos) {
                case POSITION_SPONSOR:
                case POSITION_RESULT_PAGE:
                case POSITION_DIALOG:
                    ids.add(UNIT_3);
                    break;
                case POSITION_HOME:
                    ids.add(UNIT_4);
                   break;
                case POSITION_CHARGING_CHECK:
                    ids.add(UNIT_2);
                    break;
            }
            return ids;
        }

    }

    /**
     * Holds the Facebook placement IDs. PLACEMENT_5 is not returned by getPlacementIds.
     */
    public static class FacebookPlacementIds {
        public static final String PLACEMENT_1 = "YOUR_FACEBOOK_PLACEMENT_ID_1";
        public static final String PLACEMENT_2 = "YOUR_FACEBOOK_PLACEMENT_ID_2";
        public static final String PLACEMENT_3 = "YOUR_FACEBOOK_PLACEMENT_ID_3";
        public static final String PLACEMENT_4 = "YOUR_FACEBOOK_PLACEMENT_ID_4";
        public static final String PLACEMENT_5 = "YOUR_FACEBOOK_PLACEMENT_ID_5";

        /**
         * Every position has a Facebook placement, and the sponsor and result-page positions share
         * PLACEMENT_1.
         */
        public static ArrayList<String> getPlacementIds(int pos) {
            // Example: POSITION_CHARGING_CHECK (4) gives [PLACEMENT_2].
            ArrayList<String> ids = new ArrayList<>();
            switch (pos) {
                case POSITION_SPONSOR:
                case POSITION_RESULT_PAGE:
                    ids.add(PLACEMENT_1);
                    break;
                case POSITION_HOME:
                    ids.add(PLACEMENT_4);
                    break;
                case POSITION_CHARGING_CHECK:
                    ids.add(PLACEMENT_2);
                    break;
                case POSITION_DIALOG:
                    ids.add(PLACEMENT_3);
                    break;
            }
            return ids;
        }


    }

}
