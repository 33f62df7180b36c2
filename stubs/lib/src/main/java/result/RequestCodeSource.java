/* Stand-in for the outside request code source: a random code above the 16-bit range. */
package result;

import kotlin.jvm.functions.Function0;
import kotlin.random.Random;

public final class RequestCodeSource implements Function0<Object> {
    public static final RequestCodeSource INSTANCE = new RequestCodeSource();

    private RequestCodeSource() {
    }

    @Override
    public Object invoke() {
        return Random.Default.nextInt(2147418112) + 65536;
    }
}
