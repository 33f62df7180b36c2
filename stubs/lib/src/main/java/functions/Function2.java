/* Stand-in for the outside runtime's 2-argument function type: it is kotlin's own, so objects of
 * it go wherever Kotlin code takes a function of 2 arguments. */
package functions;

public interface Function2<P1, P2, R> extends kotlin.jvm.functions.Function2<P1, P2, R> {
}
