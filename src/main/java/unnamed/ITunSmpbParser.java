/*
 * Finds gapless playback data in a tag container and records encoder delay and padding. It scans
 * entries in order, looking for comment tags described as iTunSMPB or com.apple.iTunes domain tags
 * named iTunSMPB, and stops at the first one that parses. Both fields stay -1 if no entry
 * qualifies.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ITunSmpbParser {
    /**
     * The value must start with a space and one skipped 8-digit hex field; the next two 8-digit
     * hex fields are captured, and trailing text is ignored.
     */
    public static final Pattern SMPB_PATTERN = Pattern.compile("^ [0-9a-fA-F]{8} ([0-9a-fA-F]{8}) ([0-9a-fA-F]{8})");
    public int encoderDelay = -1;
    public int encoderPadding = -1;

    public final void parseGapless(TagContainer container) {
        int i = 0;
        while (true) {
            TagEntry[] entries = container.entries;
            if (i >= entries.length) {
                return;
            }
            TagEntry entry = entries[i];
            if (entry instanceof CommentTag) {
                CommentTag commentTag = (CommentTag) entry;
                if ("iTunSMPB".equals(commentTag.description) && parseSmpbTag(commentTag.text)) {
                    return;
                }
            } else if (entry instanceof DomainTag) {
                DomainTag domainTag = (DomainTag) entry;
                if ("com.apple.iTunes".equals(domainTag.domain) && "iTunSMPB".equals(domainTag.name) && parseSmpbTag(domainTag.text)) {
                    return;
                }
            }
            i++;
        }
    }

    public final boolean parseSmpbTag(String str) {
        Matcher matcher = SMPB_PATTERN.matcher(str);
        if (matcher.find()) {
            try {
                String delayHex = matcher.group(1);
                int sdkInt = MediaUtil.SDK_INT;
                // Example: " 00000000 00000840 000001CA" gives delay 0x840 = 2112 and padding
                // 0x1CA = 458. An 8-digit value above 7FFFFFFF overflows int, throws
                // NumberFormatException and yields false.
                int delay = Integer.parseInt(delayHex, 16);
                int padding = Integer.parseInt(matcher.group(2), 16);
                // When both values are zero the tag counts as not parsed, so the scan goes on to
                // later entries.
                if (delay > 0 || padding > 0) {
                    this.encoderDelay = delay;
                    this.encoderPadding = padding;
                    return true;
                }
                return false;
            } catch (NumberFormatException unused) {
                return false;
            }
        }
        return false;
    }
}
