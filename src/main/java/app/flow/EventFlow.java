/*
 * Wraps a shared event stream with no replay and an extra buffer of 16 that drops the oldest event
 * when full. emitEvent passes COROUTINE_SUSPENDED through when the emit suspends and otherwise
 * returns unit. tryEmitEvent ignores the result of tryEmit.
 */
package app.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class EventFlow {
    public final MutableSharedFlow events = SharedFlowKt.MutableSharedFlow(0, 16, BufferOverflow.DROP_OLDEST);

    public final Object emitEvent(Event event, Continuation continuation) {
        Object result = events.emit(event, continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public final void tryEmitEvent(Event event) {
        events.tryEmit(event);
    }
}
