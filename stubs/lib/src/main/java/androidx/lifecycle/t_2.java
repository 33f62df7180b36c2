/* Stand-in for the outside lifecycle owner (b: its registry): it is androidx's LifecycleOwner. */
package androidx.lifecycle;

public interface t_2 extends LifecycleOwner {
    v_2 b();
}
