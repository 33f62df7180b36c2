/* Stand-in for the outside compatibility modifier node (q: element, s: modifier locals read). */
package r0;

import java.util.HashSet;

public class c_2 extends S.n_2 {
    public Object q;
    public final HashSet s = new HashSet();
}
