/* Stand-in for the outside lifecycle registry (c: state, a: add an observer): it is androidx's
 * Lifecycle; the owner moves it with handle(event), and a new observer first gets the events up
 * to the current state. */
package androidx.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class v_2 extends Lifecycle {
    public State c = State.INITIALIZED;
    private final LifecycleOwner owner;
    private final List<LifecycleEventObserver> observers = new CopyOnWriteArrayList<>();

    public v_2(LifecycleOwner owner) {
        this.owner = owner;
    }

    public void a(LifecycleObserver observer) {
        addObserver(observer);
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        LifecycleEventObserver added = (LifecycleEventObserver) observer;
        observers.add(added);
        for (State state = State.INITIALIZED; state.compareTo(getCurrentState()) < 0; ) {
            Event event = Event.upFrom(state);
            added.onStateChanged(owner, event);
            state = event.getTargetState();
        }
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return c;
    }

    public void handle(Event event) {
        c = event.getTargetState();
        for (LifecycleEventObserver observer : observers) {
            observer.onStateChanged(owner, event);
        }
    }
}
