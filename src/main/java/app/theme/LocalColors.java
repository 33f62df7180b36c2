/*
 * The app theme: AppTheme picks the dark or light palette from the theme preference (AUTO follows
 * the system), provides it through ColorsKt.LocalColors and runs the content inside the material
 * theme. defaultColors is the palette used outside any AppTheme.
 */
package app.theme;

import app.download.FlagLambda;
import app.screen.ComposeContentLambda;
import app.screen.ThemePrefSwitchMap;

import com.calretra.dl.data.ThemePref;

import kotlin.NoWhenBranchMatchedException;

public final class LocalColors {
    public static final ColorPalette defaultColors = ColorsKt.DarkColors;

    private LocalColors() {
    }

    public static void AppTheme(ThemePref themePref, O.a_2 content, G.p_2 composer, int changed) {
        G.p_2 c = composer.startRestartGroup(-1610612345);
        if ((changed & 3) == 2 && c.B()) {
            c.P();
        } else {
            boolean dark;
            switch (ThemePrefSwitchMap.WhenMappings[themePref.ordinal()]) {
                case 1:
                    dark = true;
                    break;
                case 2:
                    dark = false;
                    break;
                case 3:
                    dark = a.a_2.H(c);
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            ColorPalette palette = dark ? ColorsKt.DarkColors : ColorsKt.LightColors;
            O.a_2 themed = O.f.b(-1153297811, new ComposeContentLambda(new D.J_2(), 4, content), c);
            G.CompositionLocal.CompositionLocalProvider(ColorsKt.LocalColors, palette, themed, c, 0);
        }
        G.RestartScope scope = c.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new FlagLambda(changed, 2, themePref, content));
        }
    }
}
