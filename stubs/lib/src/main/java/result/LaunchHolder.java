/* Stand-in for the outside result registration holder: a lifecycle and its observers. */
package result;

import java.util.ArrayList;

public final class LaunchHolder {
    public final androidx.lifecycle.v_2 lifecycle;
    public final ArrayList callbacks = new ArrayList();

    public LaunchHolder(androidx.lifecycle.v_2 lifecycle) {
        this.lifecycle = lifecycle;
    }
}
