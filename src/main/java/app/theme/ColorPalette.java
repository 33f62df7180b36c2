/*
 * The app's colours (Compose colours as ARGB longs) and the accent brush. The screens read the
 * fields directly. Some names are read under two spellings (textColor and primaryText for
 * textPrimary, secondaryText and messageText for textSecondary, cardBackground for surface,
 * cardBorder for border); those are the same colour. ok, err and info colour the messages by
 * their ErrorType.
 */
package app.theme;

public final class ColorPalette {
    public final long background;
    public final long surface;
    public final long card;
    public final long border;
    public final long divider;
    public final long textPrimary;
    public final long textSecondary;
    public final long textTertiary;
    public final long textHint;
    public final long accent;
    public final long inputBackground;
    public final long inputBorder;
    public final long labelBackground;
    public final long labelBorder;
    public final long ok;
    public final long err;
    public final long info;

    public final long textColor;
    public final long primaryText;
    public final long secondaryText;
    public final long messageText;
    public final long cardBackground;
    public final long cardBorder;
    public final long keyText;
    public final long statusDot;

    public ColorPalette(long background, long surface, long card, long border, long divider, long textPrimary,
            long textSecondary, long textTertiary, long textHint, long accent, long inputBackground, long inputBorder,
            long labelBackground, long labelBorder, long ok, long err, long info) {
        this.background = background;
        this.surface = surface;
        this.card = card;
        this.border = border;
        this.divider = divider;
        this.textPrimary = textPrimary;
        this.textSecondary = textSecondary;
        this.textTertiary = textTertiary;
        this.textHint = textHint;
        this.accent = accent;
        this.inputBackground = inputBackground;
        this.inputBorder = inputBorder;
        this.labelBackground = labelBackground;
        this.labelBorder = labelBorder;
        this.ok = ok;
        this.err = err;
        this.info = info;
        this.textColor = textPrimary;
        this.primaryText = textPrimary;
        this.secondaryText = textSecondary;
        this.messageText = textSecondary;
        this.cardBackground = surface;
        this.cardBorder = border;
        this.keyText = accent;
        this.statusDot = ok;
    }

    /** The fill of the primary button and the logo: the accent colour. */
    public Z.Q_2 accentBrush() {
        return new Z.Q_2(accent);
    }
}
