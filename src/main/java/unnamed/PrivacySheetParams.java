package unnamed;

import java.util.ArrayList;

/**
 * Value holder for the text of a privacy sheet: a title, a subtitle, a list of actions and a
 * two-part footer. Equality, hashing and toString all use the same five fields, so two instances
 * with equal fields act as one key in hash-based collections.
 */
public final class PrivacySheetParams
{
    public final String title;
    
    public final String subtitle;
    
    public final ArrayList actions;
    
    public final String footerTitle;
    
    public final String footerText;
    
    public PrivacySheetParams( final String title , final String subtitle ,
            final ArrayList actions ,
            final String footerTitle , final String footerText )
    {
        super();
        this.title = title;
        this.subtitle = subtitle;
        // Stores the caller's list itself, so later changes to that list show up in this object's
        // equals, hashCode and toString.
        this.actions = actions;
        this.footerTitle = footerTitle;
        this.footerText = footerText;
    }
    
    @Override
    public boolean equals( final Object o )
    {
        boolean b = true;
        if ( this != o )
        {
            if ( o instanceof PrivacySheetParams )
            {
                final PrivacySheetParams privacySheetParams = ( PrivacySheetParams ) o;
                // Each comparison calls equals on this object's field, so a null field here throws
                // NullPointerException; every field is expected to be non-null.
                if ( !this.title.equals( privacySheetParams.title )
                        || !this.subtitle.equals( privacySheetParams.subtitle )
                        || !this.actions.equals( privacySheetParams.actions )
                        || !this.footerTitle.equals( privacySheetParams.footerTitle )
                        || !this.footerText.equals( privacySheetParams.footerText ) )
                {
                    b = false;
                }
            }
            else
            {
                b = false;
            }
        }
        return b;
    }
    
    @Override
    public int hashCode()
    {
        // Hash chain: title hash times 31, subtitle folded in by HashUtil.combine, actions hash
        // added and the sum times 31, footerTitle folded in, footerText hash added last; int
        // overflow simply wraps.
        final int n = this.title.hashCode() * 31;
        final int hash = HashUtil.combine( n, 31, this.subtitle );
        final int hash1 = HashUtil.combine( ( this.actions.hashCode() + hash ) * 31, 31, this.footerTitle );
        return this.footerText.hashCode() + hash1;
    }
    
    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder( "PrivacySheetParams(title=" );
        sb.append( this.title );
        sb.append( ", subtitle=" );
        sb.append( this.subtitle );
        sb.append( ", actions=" );
        sb.append( this.actions );
        sb.append( ", footerTitle=" );
        sb.append( this.footerTitle );
        sb.append( ", footerText=" );
        // TextUtil.finish receives the footer text and the closing ')' to complete the string.
        return TextUtil.finish( sb, this.footerText, ')' );
    }
}
