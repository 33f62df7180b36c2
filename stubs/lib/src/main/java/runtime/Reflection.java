/* Stand-in for the outside runtime's reflection entry: hands on to kotlin.jvm.internal.Reflection. */
package runtime;

public final class Reflection {
    private Reflection() {
    }

    public static KClass kotlinClass(Class javaClass) {
        return new KClass(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(javaClass));
    }
}
