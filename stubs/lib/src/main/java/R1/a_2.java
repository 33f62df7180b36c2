/* Stand-in for the outside buffer overflow constants: hands on to kotlinx BufferOverflow. */
package R1;

import kotlinx.coroutines.channels.BufferOverflow;

public final class a_2 {
    public static final BufferOverflow DROP_OLDEST = BufferOverflow.DROP_OLDEST;

    private a_2() {
    }
}
