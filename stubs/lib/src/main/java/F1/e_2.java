/* Stand-in for the outside 2-argument function type: it is kotlin's Function2. */
package F1;

public interface e_2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
