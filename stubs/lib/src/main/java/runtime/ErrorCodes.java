/* Stand-in for the outside runtime's null and equality checks: hands on to
 * kotlin.jvm.internal.Intrinsics. */
package runtime;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorCodes {
    private ErrorCodes() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void checkNotNullParameter(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }
}
