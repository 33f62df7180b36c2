/* Stand-in for the outside shared flow factory: hands on to kotlinx SharedFlowKt.MutableSharedFlow. */
package S1;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class u_2 {
    private u_2() {
    }

    public static t_2 a(int replay, int extraBufferCapacity, Object onBufferOverflow, int defaults) {
        return new t_2(SharedFlowKt.MutableSharedFlow(replay, extraBufferCapacity, (BufferOverflow) onBufferOverflow));
    }
}
