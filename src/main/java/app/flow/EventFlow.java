/*
 * Wraps a shared event stream with no replay and an extra buffer of 16 that drops the oldest event
 * when full. emitEvent passes COROUTINE_SUSPENDED through when the emit suspends and otherwise
 * returns unit. tryEmitEvent ignores the result of p.
 */
package app.flow;

import S1.t_2;
import S1.u_2;

import R1.a_2;

import kotlin.Unit;

public final class EventFlow {
    public final t_2 events = u_2.a(0, 16, a_2.DROP_OLDEST, 1);

    public final Object emitEvent(Event event, y1.c_2 continuation) {
        Object result = events.emit(event, continuation);
        if (result == x1.a_2.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public final void tryEmitEvent(Event event) {
        events.p(event);
    }
}
