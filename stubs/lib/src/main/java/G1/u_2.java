/* Stand-in for the outside runtime's object reference holder (Ref.ObjectRef): d is the element. */
package G1;

public class u_2 implements java.io.Serializable {
    public Object d;
}
