/* Stand-in for the outside composable lambda: runs its body (2 arguments, or 3 with a scope) in
 * a group keyed by key. */
package O;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public class a_2 implements Function2, Function3 {
    public final int key;
    private final Object lambda;

    public a_2(int key, Object lambda, boolean tracked) {
        this.key = key;
        this.lambda = lambda;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        return invoke(null, composer, changed);
    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        G.p_2 c = (G.p_2) composer;
        c.U(key);
        Object result = lambda instanceof Function3
                ? ((Function3) lambda).invoke(scope, c, changed)
                : ((Function2) lambda).invoke(c, changed);
        c.p(false);
        return result;
    }
}
