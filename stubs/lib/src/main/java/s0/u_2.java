/* Stand-in for the outside composition owner (s0_3: its queued modifier-local tasks). */
package s0;

public final class u_2 {
    public final I.d_2 s0_3 = new I.d_2(new Object[16]);
}
