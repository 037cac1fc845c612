/*
 * Immutable key made of a width, a height and four strings, where equal keys also hash alike.
 * equals compares all six fields, with TextUtils.equals counting two nulls as equal. hashCode
 * folds the same six fields with the factor 31 and maps a null string to 0.
 */
package unnamed;

import android.text.TextUtils;

public final class CacheKey
{
	public final int width;
	public final int height;
	public final String name;
	public final String version;
	public final String token;
	public final String locale;
    
    public CacheKey(int width, int height, String name, String version, String token, String locale) {
		this.width = width;
		this.height = height;
		this.name = name;
		this.version = version;
		this.token = token;
		this.locale = locale;
	}
    
    @Override
    public final boolean equals(Object name) {
		int matches;
		check:
		{
			if (this == name) {
				return true;
			}

			// Requires the exact same class rather than instanceof, so an object of any other
			// class is never equal, even with matching fields.
			if (name != null && CacheKey.class == name.getClass()) {
				CacheKey other = (CacheKey) name;
				if (width == other.width && height == other.height && TextUtils.equals(this.name, other.name) && TextUtils.equals(this.version, other.version) && TextUtils.equals(this.token, other.token) && TextUtils.equals(this.locale, other.locale)) {
					matches = 1;
					break check;
				}
			}

			matches = 0;
		}

		if (matches != 0) {
			return true;
		}

		return false;
	}
    
    @Override
    public final int hashCode() {
		// Example: width 2 and height 3 give (2*31+3)*31 = 2015 before the four strings are mixed
		// in.
		int result = (width * 31 + height) * 31;
		result = (result + (name != null ? name.hashCode() : 0)) * 31;
		result = (result + (version != null ? version.hashCode() : 0)) * 31;
		result = (result + (token != null ? token.hashCode() : 0)) * 31;
		return result + (locale != null ? locale.hashCode() : 0);
	}
}
