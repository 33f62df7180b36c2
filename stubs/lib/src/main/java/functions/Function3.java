/* Stand-in for the outside runtime's 3-argument function type: it is kotlin's own, so objects of
 * it go wherever Kotlin code takes a function of 3 arguments. */
package functions;

public interface Function3<P1, P2, P3, R> extends kotlin.jvm.functions.Function3<P1, P2, P3, R> {
}
