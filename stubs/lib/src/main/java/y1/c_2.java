/* Stand-in for the outside continuation type that suspend functions take: kotlin's Continuation. */
package y1;

public interface c_2 extends kotlin.coroutines.Continuation {
}
