/*
 * Builds one caption from text that arrives one character at a time. Finished lines sit in lines,
 * the current line sits in buffer, and styleChanges records style switches by their character
 * offset in buffer. buildText turns buffer and styleChanges into underline, italic and color
 * spans. buildCue joins the lines, appends that styled text, and derives the cue's horizontal
 * position and line number from indent, tabOffset, row, rows and mode. The spans come out right
 * only if styleChanges is in ascending order of start.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayList;

public final class CaptionBuilder {

  public final ArrayList<StyleChange> styleChanges = new ArrayList<>();
  public final ArrayList<CharSequence> lines = new ArrayList<>();
  public final StringBuilder buffer = new StringBuilder();
  public int row;
  public int rows;
  public int mode;
  public int indent;
  public int tabOffset;

  public CaptionBuilder(int mode, int rows) {
    this.mode = mode;
    styleChanges.clear();
    lines.clear();
    buffer.setLength(0);
    // A new builder starts on row 15, which buildCue turns into line -2.
    row = 15;
    indent = 0;
    tabOffset = 0;
    this.rows = rows;
  }

  public final boolean isEmpty() {
    return styleChanges.isEmpty()
        && lines.isEmpty()
        && buffer.length() == 0;
  }

  public final void append(char character) {
    // The current line holds at most 32 characters, and any further characters are dropped.
    if (buffer.length() < 32) {
      buffer.append(character);
    }
  }

  /**
   * Deletes the last character and pulls back each trailing style change that started at the old
   * end, so it still points at the end of buffer; it stops at the first change that started
   * earlier.
   */
  public final void backspace() {
    final StringBuilder buffer = this.buffer;
    final int length = buffer.length();
    if (length > 0) {
      buffer.delete(length - 1, length);
      final ArrayList<StyleChange> styleChanges = this.styleChanges;
      for (int i = styleChanges.size() - 1; i >= 0; --i) {
        final StyleChange change = styleChanges.get(i);
        if (change.start == length) {
          change.start--;
        } else {
          break;
        }
      }
    }
  }

  public final CaptionCue buildCue(int justification) {
    final SpannableStringBuilder cueString = new SpannableStringBuilder();
    for (int i = 0; i < lines.size(); i++) {
      cueString.append(lines.get(i));
      cueString.append('\n');
    }

    cueString.append(buildText());

    if (cueString.length() == 0) {
      // The cue is empty.
      return null;
    }

    // The padding counts whole cue text, including earlier lines and newlines: with indent 4,
    // tabOffset 0 and 20 characters, endPadding is 8 and the delta is -4.
    final int startPadding = indent + tabOffset;
    final int endPadding = 32 - startPadding - cueString.length();
    int startEndPaddingDelta = startPadding - endPadding;
    // When no justification is given, the code picks one here: 1 when mode is 2 and the text is
    // nearly centred or overflows, 2 when mode is 2 and it sits nearer the end, otherwise 0.
    if (justification == Integer.MIN_VALUE) {
      if (mode == 2 && (Math.abs(startEndPaddingDelta) < 3 || endPadding < 0)) {
        justification = 1;
      } else if (mode == 2 && startEndPaddingDelta > 0) {
        justification = 2;
      } else {
        justification = 0;
      }
    }

    final float position;
    switch (justification) {
      case 1:
        position = 0.5f;
        break;
      case 2:
        final int maxStartEndPadding = 32 - endPadding;
        // Maps columns 0 to 32 onto 0.1 to 0.9; with endPadding 8 this gives 24 / 32 * 0.8 + 0.1 =
        // 0.7.
        position = (float) maxStartEndPadding / 32 * 0.8f + 0.1f;
        break;
      case 0:
      default:
        // With startPadding 4 this gives 4 / 32 * 0.8 + 0.1 = 0.2.
        position = (float) startPadding / 32 * 0.8f + 0.1f;
        break;
    }

    // Rows past 7 become negative line numbers.
    int rowOffset;
    if (row > 7) {
      rowOffset = (row - 17);
    } else if (mode == 1) {
      rowOffset = row - (rows - 1);
    } else {
      rowOffset = row;
    }

    return new CaptionCue(
        cueString,
        Layout.Alignment.ALIGN_NORMAL,
        null,
        null,
        rowOffset,
        1,
        Integer.MIN_VALUE,
        position,
        justification,
        Integer.MIN_VALUE,
        -3.4028235E38f,
        -3.4028235E38f,
        -3.4028235E38f,
        false,
        Color.BLACK,
        Integer.MIN_VALUE,
        0.0f);
  }

  public final SpannableString buildText() {
    SpannableStringBuilder builder = new SpannableStringBuilder(buffer);
    final int builderLength = builder.length();
    int underlineStartPosition = -1;
    int italicStartPosition = -1;
    int italicsStyle = 0;
    // underlineStyle below holds the color of the open color span, and -1 means no color span is
    // open yet.
    int foregroundStyle = -1;
    int underlineStyle = -1;
    int colorStart = 0;

    for (int i = 0; i < styleChanges.size(); i++) {
      StyleChange change = styleChanges.get(i);
      final boolean underlineValue = change.underline;
      final int color = change.style;
      // Style 8 keeps the previous style, style 7 turns on italics.
      if (color != 8) {
        final boolean italicValue = color == 7;
        italicsStyle = italicValue ? 1 : 0;
        if (color != 7) {
          // The style value is used directly as an index into ColorTable.COLORS.
          foregroundStyle = ColorTable.COLORS[color];
        }
      }
      final int position = change.start;
      final int nextPosition;
      if (i + 1 < styleChanges.size()) {
        nextPosition = styleChanges.get(i + 1).start;
      } else {
        nextPosition = builderLength;
      }
      // The skipped change still updates italicsStyle and foregroundStyle above, so its color and
      // italics carry over to the next change, but its underline flag is dropped.
      if (position == nextPosition) {
        // There's no text between this span and the next.
        continue;
      }

      if (underlineStartPosition != -1 && !underlineValue) {
        // We need to end the underline.
        builder.setSpan(new UnderlineSpan(), underlineStartPosition, position,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        underlineStartPosition = -1;
      } else if (underlineStartPosition == -1 && underlineValue) {
        // We need to start the underline.
        underlineStartPosition = position;
      }
      if (italicStartPosition != -1 && italicsStyle == 0) {
        // We need to end the italic.
        builder.setSpan(new StyleSpan(Typeface.ITALIC), italicStartPosition, position,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        italicStartPosition = -1;
      } else if (italicStartPosition == -1 && italicsStyle != 0) {
        // We need to start the italic.
        italicStartPosition = position;
      }
      // A color span is closed and a new one opened only when the color changes, so runs of the
      // same color share one span.
      if (foregroundStyle != underlineStyle) {
        if (underlineStyle != -1) {
          // We need to end the current color span.
          builder.setSpan(
              new ForegroundColorSpan(underlineStyle), colorStart, position, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        underlineStyle = foregroundStyle;
        colorStart = position;
      }
    }

    // If we ended with an unfinished underline or italic, add them.
    if (underlineStartPosition != -1 && underlineStartPosition != builderLength) {
      builder.setSpan(new UnderlineSpan(), underlineStartPosition, builderLength,
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    if (italicStartPosition != -1 && italicStartPosition != builderLength) {
      builder.setSpan(new StyleSpan(Typeface.ITALIC), italicStartPosition, builderLength,
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    // An open color span runs to the end, unless it would be empty.
    if (colorStart != builderLength && underlineStyle != -1) {
      builder.setSpan(
          new ForegroundColorSpan(underlineStyle), colorStart, builderLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return new SpannableString(builder);
  }

}
