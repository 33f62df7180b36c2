/* Stand-in for the outside activity result registry: its request-code and callback tables, and
 * the launch of the one contract the project launches, the notification permission request. */
package activity;

import android.Manifest;
import android.app.Activity;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class ActivityResultRegistry {
    public final LinkedHashMap keyToRequestCode = new LinkedHashMap();
    public final LinkedHashMap requestCodeToKey = new LinkedHashMap();
    public final LinkedHashMap keyToCallbacks = new LinkedHashMap();
    public final ArrayList launchedKeys = new ArrayList();
    private final Activity activity;

    ActivityResultRegistry(Activity activity) {
        this.activity = activity;
    }

    public void onLaunch(int requestCode, result.RequestPermission contract) {
        activity.requestPermissions(new String[] {Manifest.permission.POST_NOTIFICATIONS}, requestCode);
    }
}
