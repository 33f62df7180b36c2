/* Stand-in for the outside runtime's class reference: holds kotlin's own KClass. */
package runtime;

public final class KClass {
    public final kotlin.reflect.KClass real;

    KClass(kotlin.reflect.KClass real) {
        this.real = real;
    }
}
