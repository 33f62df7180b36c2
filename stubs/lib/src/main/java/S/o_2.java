/* Stand-in for the outside modifier: only a click (with its enabled state) is kept; sizes,
 * padding, colours and shapes are not drawn. */
package S;

import kotlin.jvm.functions.Function0;

public class o_2 {
    public final Function0 onClick;
    public final boolean clickEnabled;

    public o_2(Function0 onClick, boolean clickEnabled) {
        this.onClick = onClick;
        this.clickEnabled = clickEnabled;
    }
}
