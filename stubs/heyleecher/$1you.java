/*
 * Stand-in for outside code that no registry serves: the hook that BaseActivity calls first,
 * before the activity is created. It has no work to do here.
 */
package heyleecher;

import android.app.Activity;

public final class $1you {
    private $1you() {
    }

    public static void get(Activity activity) {
    }
}
