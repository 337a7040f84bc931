// Stand-in for outside code uec.l.abc that cannot be had here. Nothing in the app says what it
// checks, so this stand-in checks nothing and blocks nothing.
package uec.l;

import android.app.Activity;

public class abc {
    public static void ck(Activity activity) {
    }
}
