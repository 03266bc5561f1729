/*
 * Mutable defaults for styled text colors, underline, border and typeface. Colors are ARGB ints,
 * so the negative values are opaque colors in signed form.
 */
package app.text;

import android.graphics.Typeface;

public final class TextStyle {
    public int linkColor = -11906216;

    public boolean underlined = true;

    public int hintColor = -3355444;
    public int backgroundColor = -1314830;
    public boolean showBorder = true;
    public int textColor = -15888004;
    public int selectionColor = -15888004;
    public int borderColor = -1841176;
    public int accentColor = -1314830;
    public Typeface typeface = Typeface.DEFAULT_BOLD;

}
