/*
 * The app's dark and light palettes, and LocalColors, the composition local that hands the current
 * palette to the screens. Outside an AppTheme it gives the default palette (ResultProvider(1)).
 */
package app.theme;

import app.download.ResultProvider;

public final class ColorsKt {
    public static final ColorPalette DarkColors = new ColorPalette(
            Z.p_2.d(0xFF0B1220L), Z.p_2.d(0xFF111B2EL), Z.p_2.d(0xFF16213AL), Z.p_2.d(0xFF2A3A5CL), Z.p_2.d(0xFF334466L),
            Z.p_2.d(0xFFF1F5F9L), Z.p_2.d(0xFFCBD5E1L), Z.p_2.d(0xFF94A3B8L), Z.p_2.d(0xFF64748BL), Z.p_2.d(0xFF38BDF8L),
            Z.p_2.d(0xFF0F1A2EL), Z.p_2.d(0xFF334155L), Z.p_2.d(0xFF1E293BL), Z.p_2.d(0xFF0EA5E9L),
            Z.p_2.d(0xFF4ADE80L), Z.p_2.d(0xFFF87171L), Z.p_2.d(0xFF60A5FAL));
    public static final ColorPalette LightColors = new ColorPalette(
            Z.p_2.d(0xFFF8FAFCL), Z.p_2.d(0xFFF1F5F9L), Z.p_2.d(0xFFFFFFFFL), Z.p_2.d(0xFFE2E8F0L), Z.p_2.d(0xFFCBD5E1L),
            Z.p_2.d(0xFF0F172AL), Z.p_2.d(0xFF334155L), Z.p_2.d(0xFF64748BL), Z.p_2.d(0xFF94A3B8L), Z.p_2.d(0xFF0284C7L),
            Z.p_2.d(0xFFFFFFFFL), Z.p_2.d(0xFFCBD5E1L), Z.p_2.d(0xFFE0F2FEL), Z.p_2.d(0xFF7DD3FCL),
            Z.p_2.d(0xFF16A34AL), Z.p_2.d(0xFFDC2626L), Z.p_2.d(0xFF2563EBL));
    public static final G.CompositionLocal LocalColors = new G.CompositionLocal(new ResultProvider(1));

    private ColorsKt() {
    }
}
