/*
 * No-argument supplier whose result depends on mode. Mode 0 returns the unit value, and any other
 * mode returns the shared default palette from LocalColors.
 */
package app.download;

import app.theme.LocalColors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResultProvider implements Function0 {

    public final int mode;

    public ResultProvider(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return Unit.INSTANCE;
            default:
                return LocalColors.defaultColors;
        }
    }
}
