/* Stand-in for the outside clip and border modifiers; not drawn. */
package g2;

import S.o_2;

public final class d_2 {
    private d_2() {
    }

    public static o_2 v(o_2 modifier, float width, long color, w.d_2 shape) {
        return modifier;
    }

    public static o_2 z(o_2 modifier, w.d_2 shape) {
        return modifier;
    }
}
