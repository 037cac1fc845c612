/*
 * Collects the text styling for one subtitle cue. inheritFrom fills in only the attributes this
 * style has not set, taking them from a parent style, so any value already set here always wins.
 * "Unset" is marked by -1 for the int flags, null for object fields, Float.MAX_VALUE for line
 * height, and a false has-flag for the two colors.
 */
package unnamed;

import android.text.Layout;

public final class CueStyle {
    public String fontFamily;
    public int fontColor;
    public boolean hasFontColor;
    public int backgroundColor;
    public boolean hasBackgroundColor;
    public float shearPercentage;
    public String styleId;
    public Layout.Alignment textAlignment;
    public Layout.Alignment multiRowAlignment;
    public RubyText rubyText;
    /**
     * -1 means not set. During inheritFrom any other value is kept over the parent's.
     */
    public int bold = -1;
    public int italic = -1;
    public int underline = -1;
    public int lineThrough = -1;
    public int verticalType = -1;
    public int rubyPosition = -1;
    public int textCombine = -1;
    public int rubyType = -1;
    public float lineHeight = Float.MAX_VALUE;

    public final void inheritFrom(CueStyle other) {
        // A null parent leaves every attribute unchanged.
        if(other == null) {
            return;
        }

        if(!this.hasFontColor && other.hasFontColor) {
            this.fontColor = other.fontColor;
            this.hasFontColor = true;
        }

        if(this.underline == -1) {
            this.underline = other.underline;
        }

        if(this.lineThrough == -1) {
            this.lineThrough = other.lineThrough;
        }

        if((this.fontFamily == null) && other.fontFamily != null) {
            this.fontFamily = other.fontFamily;
        }

        if(this.bold == -1) {
            this.bold = other.bold;
        }

        if(this.italic == -1) {
            this.italic = other.italic;
        }

        if(this.textCombine == -1) {
            this.textCombine = other.textCombine;
        }

        if((this.textAlignment == null) && other.textAlignment != null) {
            this.textAlignment = other.textAlignment;
        }

        if((this.multiRowAlignment == null) && other.multiRowAlignment != null) {
            this.multiRowAlignment = other.multiRowAlignment;
        }

        if(this.rubyType == -1) {
            this.rubyType = other.rubyType;
        }

        // Shear travels with the vertical type. It is copied only when verticalType was unset, and
        // it then replaces any shear this style already had.
        if(this.verticalType == -1) {
            this.verticalType = other.verticalType;
            this.shearPercentage = other.shearPercentage;
        }

        if(this.rubyText == null) {
            this.rubyText = other.rubyText;
        }

        if(this.lineHeight == Float.MAX_VALUE) {
            this.lineHeight = other.lineHeight;
        }

        if(!this.hasBackgroundColor && other.hasBackgroundColor) {
            this.backgroundColor = other.backgroundColor;
            this.hasBackgroundColor = true;
        }

        if(this.rubyPosition == -1 && other.rubyPosition != -1) {
            this.rubyPosition = other.rubyPosition;
        }
    }
}
