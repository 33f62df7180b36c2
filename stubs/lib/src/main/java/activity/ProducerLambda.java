/* Stand-in for the outside view model producers of an activity: 4 the factory (androidx's
 * AndroidViewModelFactory for the Application), 5 the store, 6 the creation extras. */
package activity;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.MutableCreationExtras;
import kotlin.jvm.functions.Function0;

public final class ProducerLambda implements Function0<Object> {
    private final ComponentActivity activity;
    private final int tag;

    public ProducerLambda(ComponentActivity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public Object invoke() {
        if (tag == 4) {
            return ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication());
        }
        if (tag == 5) {
            return activity.getViewModelStore();
        }
        MutableCreationExtras extras = new MutableCreationExtras();
        extras.set(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY, activity.getApplication());
        return extras;
    }
}
