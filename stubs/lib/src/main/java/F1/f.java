/* Stand-in for the outside 3-argument function type (invoke renamed c): it is kotlin's Function3. */
package F1;

public interface f extends kotlin.jvm.functions.Function3<Object, Object, Object, Object> {
    Object c(Object p1, Object p2, Object p3);

    @Override
    default Object invoke(Object p1, Object p2, Object p3) {
        return c(p1, p2, p3);
    }
}
