/* Stand-in for the outside runtime's object reference holder (Ref.ObjectRef): d is the element. */
package G1;

public final class u_2 {
    public Object d;
}
