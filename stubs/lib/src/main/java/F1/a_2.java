/* Stand-in for the outside 0-argument function type (invoke renamed a): it is kotlin's Function0,
 * so objects of it go wherever Kotlin code takes a function of no argument. */
package F1;

public interface a_2 extends kotlin.jvm.functions.Function0<Object>, G1.k_2 {
    Object a();

    @Override
    default Object invoke() {
        return a();
    }
}
