/*
 * Fluent wrapper around StaticLayout.Builder. By default it lays out the whole text with normal
 * alignment, unlimited lines, padding included, no ellipsis and left-to-right direction. The
 * setters return this for chaining, and build applies the stored options to a new StaticLayout.
 */
package unnamed;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

public final class StaticLayoutBuilder {
    public Layout.Alignment alignment;
    public int end;
    public TextUtils.TruncateAt ellipsize;
    public boolean includePad;
    public int maxLines;
    public final TextPaint paint;
    public boolean rtl;
    public int start;
    public CharSequence text;
    public final int width;

    public static class LayoutException extends Exception {
    }

    public StaticLayoutBuilder(CharSequence charSequence, TextPaint textPaint, int width) {
        this.text = charSequence;
        this.paint = textPaint;
        this.width = width;
        this.start = 0;
        // The end index is fixed from the initial text's length, so the constructor needs a
        // non-null text.
        this.end = charSequence.length();
        this.alignment = Layout.Alignment.ALIGN_NORMAL;
        this.maxLines = Integer.MAX_VALUE;
        this.includePad = true;
        this.ellipsize = null;
    }

    public StaticLayout build() throws LayoutException {
        if (this.text == null) {
            this.text = "";
        }
        // A negative width is clamped to 0.
        int max = Math.max(0, this.width);
        CharSequence charSequence = this.text;
        // Single-line layouts are shortened to the width before layout, so the end index has to be
        // clamped afterwards.
        if (this.maxLines == 1) {
            charSequence = TextUtils.ellipsize(charSequence, this.paint, max, this.ellipsize);
        }
        // The clamped end is written back to the field. For example, a 20-character text
        // ellipsized to 12 characters leaves end at 12 for this build and for later builds.
        int min = this.end = Math.min(charSequence.length(), this.end);
        if (this.rtl) {
            // This overwrites the stored alignment, so it stays ALIGN_OPPOSITE in later builds
            // even after setRtl(false).
            this.alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }
        StaticLayout.Builder obtain = StaticLayout.Builder.obtain(charSequence, this.start, min, this.paint, max);
        obtain.setAlignment(this.alignment);
        obtain.setIncludePad(this.includePad);
        obtain.setTextDirection(this.rtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
        TextUtils.TruncateAt truncateAt = this.ellipsize;
        if (truncateAt != null) {
            obtain.setEllipsize(truncateAt);
        }
        obtain.setMaxLines(this.maxLines);
        return obtain.build();
    }

    public static StaticLayoutBuilder create(CharSequence charSequence, TextPaint textPaint, int width) {
        return new StaticLayoutBuilder(charSequence, textPaint, width);
    }

    public StaticLayoutBuilder setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    public StaticLayoutBuilder setEllipsize(TextUtils.TruncateAt truncateAt) {
        this.ellipsize = truncateAt;
        return this;
    }

    public StaticLayoutBuilder setIncludePad(boolean includePad) {
        this.includePad = includePad;
        return this;
    }

    public StaticLayoutBuilder setRtl(boolean rtl) {
        this.rtl = rtl;
        return this;
    }

    public StaticLayoutBuilder setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        return this;
    }
}
