/* Stand-in for the outside check helpers: each throws IllegalStateException with the message. */
package j0;

public final class c_2 {
    private c_2() {
    }

    public static void d0(String message) {
        throw new IllegalStateException(message);
    }

    public static void e0(String message) {
        throw new IllegalStateException(message);
    }
}
