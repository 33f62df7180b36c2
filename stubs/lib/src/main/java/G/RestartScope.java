/* Stand-in for the outside recompose scope of a restart group (p_2.endRestartGroup()): it keeps
 * the body's recompose lambda. The stand-in composes again from the root, so it is not called. */
package G;

import kotlin.jvm.functions.Function2;

public final class RestartScope {
    public Function2 block;

    public void updateScope(Function2 block) {
        this.block = block;
    }
}
