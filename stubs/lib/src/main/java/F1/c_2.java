/* Stand-in for the outside 1-argument function type (invoke renamed d): it is kotlin's Function1. */
package F1;

public interface c_2 extends kotlin.jvm.functions.Function1<Object, Object> {
    Object d(Object p1);

    @Override
    default Object invoke(Object p1) {
        return d(p1);
    }
}
