/* Stand-in for the outside runtime's 1-argument function type: it is kotlin's own, so objects of
 * it go wherever Kotlin code takes a function of 1 argument. */
package functions;

public interface Function1<P1, R> extends kotlin.jvm.functions.Function1<P1, R> {
}
