/* Stand-in for the outside view model lazy: on the first getValue, androidx's ViewModelLazy
 * builds (or finds in the store) the view model from the class and the three producers. */
package core;

import androidx.lifecycle.ViewModelLazy;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;

public final class LazyViewModel {
    public Object viewModelClass;
    public Object storeProducer;
    public Object factoryProducer;
    public Object extrasProducer;
    private ViewModelLazy lazy;

    public LazyViewModel(int tag) {
    }

    public Object getValue() {
        if (lazy == null) {
            lazy = new ViewModelLazy((KClass) viewModelClass, (Function0) storeProducer,
                    (Function0) factoryProducer, (Function0) extrasProducer);
        }
        return lazy.getValue();
    }
}
