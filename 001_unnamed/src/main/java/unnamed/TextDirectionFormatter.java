/*
 * Wraps text with Unicode directional characters so that it keeps its own direction when shown
 * inside a left-to-right or right-to-left context. unicodeWrap decides the text's direction with
 * an RtlChecker. When that direction differs from the context, it encloses the text between an
 * opener and a closer; when isolating, it adds marks before and after, based on the text's leading
 * and trailing strong direction. DirectionalityEstimator supplies those leading and trailing
 * directions by scanning characters and tracking embedding levels. Builder returns one of two
 * shared instances, chosen from the default locale's layout direction, unless its flags or
 * heuristic differ from the defaults.
 */
package unnamed;

import android.text.SpannableStringBuilder;

import java.util.Locale;

public final class TextDirectionFormatter {
    /**
     * The heuristic used by both shared instances and set by Builder.reset.
     */
    public static final RtlChecker defaultHeuristic;
    public final boolean isRtlContext;
    /**
     * Bit 2 enables the mark placed before the text in unicodeWrap. The shown constructors and
     * Builder.reset pass 2.
     */
    public final int flags;
    public final RtlChecker textDirectionHeuristic;
    public static final String ltrMark;
    public static final String rtlMark;
    public static final TextDirectionFormatter defaultLtr;
    public static final TextDirectionFormatter defaultRtl;

    public TextDirectionFormatter(boolean isRtlContext, int flags, RtlChecker textDirectionHeuristic) {
        this.isRtlContext = isRtlContext;
        this.flags = flags;
        this.textDirectionHeuristic = textDirectionHeuristic;
    }

    public CharSequence wrapText(CharSequence text) {
        return this.unicodeWrap(text, this.textDirectionHeuristic, true);
    }

    public String wrapString(String text) {
        return this.wrapStringWith(text, this.textDirectionHeuristic, true);
    }

    public String wrapStringWith(String text, RtlChecker textDirectionHeuristic, boolean isolate) {
        return text == null ? null : this.unicodeWrap(text, textDirectionHeuristic, isolate).toString();
    }

    public boolean isStereoReset() {
        // True under the default flags of 2, so isolating wraps put a mark before the text as well
        // as after it.
        return (this.flags & 2) != 0;
    }

    /**
     * Used after the text. In an LTR context, text that is RTL or whose exit direction is 1 gets
     * ltrMark. In an RTL context, text that is not RTL or whose exit direction is -1 gets rtlMark.
     * Otherwise the result is the empty string.
     */
    public final String getEntryMark(CharSequence text, RtlChecker textDirectionHeuristic) {
        boolean isRtl = textDirectionHeuristic.isRtl(text, 0, text.length());
        if (!this.isRtlContext && (isRtl || getExitDirection(text) == 1)) {
            return ltrMark;
        } else {
            return this.isRtlContext && (!isRtl || getExitDirection(text) == -1) ? rtlMark : "";
        }
    }

    /**
     * Mirror of getEntryMark, placed before the text and judged on the text's entry direction
     * instead of its exit direction.
     */
    public final String getExitMark(CharSequence text, RtlChecker textDirectionHeuristic) {
        boolean isRtl = textDirectionHeuristic.isRtl(text, 0, text.length());
        if (!this.isRtlContext && (isRtl || getEntryDirection(text) == 1)) {
            return ltrMark;
        } else {
            return this.isRtlContext && (!isRtl || getEntryDirection(text) == -1) ? rtlMark : "";
        }
    }

    public CharSequence unicodeWrap(CharSequence text, RtlChecker textDirectionHeuristic, boolean isolate) {
        if (text == null) {
            return null;
        } else {
            // Decided once with the caller's heuristic. The marks below re-check the text with a
            // fixed heuristic picked from this result.
            boolean isRtl = textDirectionHeuristic.isRtl(text, 0, text.length());
            SpannableStringBuilder result = new SpannableStringBuilder();
            if (this.isStereoReset() && isolate) {
                // A leading mark is added only when isolating with bit 2 set.
                result.append(this.getExitMark(text, isRtl ? TextDirectionHeuristics2.RTL : TextDirectionHeuristics2.LTR));
            }

            if (isRtl != this.isRtlContext) {
                result.append((char)(isRtl ? 8235 : 8234));
                result.append(text);
                result.append('\u202c');
            } else {
                result.append(text);
            }

            // wrapText and wrapString always pass isolate true, so they always get this trailing
            // mark check.
            if (isolate) {
                result.append(this.getEntryMark(text, isRtl ? TextDirectionHeuristics2.RTL : TextDirectionHeuristics2.LTR));
            }

            return result;
        }
    }

    /**
     * Both direction helpers return -1 for left-to-right, 1 for right-to-left and 0 when no
     * direction is found. HTML skipping is off here.
     */
    public static int getEntryDirection(CharSequence text) {
        return (new DirectionalityEstimator(text, false)).resolveEntryDirection();
    }

    public static int getExitDirection(CharSequence text) {
        return (new DirectionalityEstimator(text, false)).resolveExitDirection();
    }

    public static TextDirectionFormatter getDefault() {
        return (new Builder()).build();
    }

    public static boolean isRtlLocale(Locale locale) {
        // getLayoutDirectionFromLocale returns 1, View.LAYOUT_DIRECTION_RTL, for right-to-left
        // locales.
        return android.text.TextUtils.getLayoutDirectionFromLocale(locale) == 1;
    }

    static {
        defaultHeuristic = TextDirectionHeuristics2.FIRST_STRONG_LTR;
        ltrMark = Character.toString('\u200e');
        rtlMark = Character.toString('\u200f');
        // The two shared instances both use flags 2 and defaultHeuristic, and differ only in
        // context direction.
        defaultLtr = new TextDirectionFormatter(false, 2, defaultHeuristic);
        defaultRtl = new TextDirectionFormatter(true, 2, defaultHeuristic);
    }

    // Directionality values are the Character.DIRECTIONALITY_* codes.
    public static class DirectionalityEstimator {
        /**
         * Lookup table for chars below 1792, filled once in the static block. Higher chars call
         * Character.getDirectionality each time.
         */
        public static final byte[] charTypes = new byte[1792];
        public final CharSequence text;
        public final int textLength;
        public final boolean isHtml;
        /**
         * Scan cursor shared by the forward and backward readers. Each resolve method resets it
         * first, so an estimator can be reused.
         */
        public int index;
        /**
         * The last char consumed. The tag and entity skippers overwrite it as they scan.
         */
        public char lastChar;

        public DirectionalityEstimator(CharSequence text, boolean isHtml) {
            this.text = text;
            this.isHtml = isHtml;
            this.textLength = text.length();
        }

        public static byte getCharDirectionality(char ch) {
            return ch < 1792 ? charTypes[ch] : Character.getDirectionality(ch);
        }

        public byte previousDirectionality() {
            // Reads the char before index. A low surrogate makes it read the whole code point and
            // step back by its char count: 2 for a valid pair, 1 for a lone surrogate.
            this.lastChar = this.text.charAt(this.index - 1);
            int codePoint;
            if (Character.isLowSurrogate(this.lastChar)) {
                codePoint = Character.codePointBefore(this.text, this.index);
                this.index -= Character.charCount(codePoint);
                return Character.getDirectionality(codePoint);
            } else {
                --this.index;
                byte dir = getCharDirectionality(this.lastChar);
                // In HTML mode, a '>' or ';' makes the whole tag or entity count as one unit, with
                // the skipper's result as its directionality.
                if (this.isHtml) {
                    if (this.lastChar == '>') {
                        dir = this.skipTagBackward();
                    } else if (this.lastChar == ';') {
                        dir = this.skipEntityBackward();
                    }
                }

                return dir;
            }
        }

        public byte nextDirectionality() {
            // Forward counterpart. A high surrogate consumes a full code point; otherwise one char
            // is consumed, and in HTML mode a '<' or '&' skips a tag or entity.
            this.lastChar = this.text.charAt(this.index);
            int codePoint;
            if (Character.isHighSurrogate(this.lastChar)) {
                codePoint = Character.codePointAt(this.text, this.index);
                this.index += Character.charCount(codePoint);
                return Character.getDirectionality(codePoint);
            } else {
                ++this.index;
                byte dir = getCharDirectionality(this.lastChar);
                if (this.isHtml) {
                    if (this.lastChar == '<') {
                        dir = this.skipTagForward();
                    } else if (this.lastChar == '&') {
                        dir = this.skipEntityForward();
                    }
                }

                return dir;
            }
        }

        /**
         * Returns the direction of the first strong char. A strong char at level 0 decides at
         * once. Codes 14 to 17 raise the level and 18 lowers it. The first content found inside an
         * embedding fixes firstNonEmptyEmbeddingLevel and ends the scan. Example: an opener coded
         * 16 followed by 'a' (code 0) gives level 1 with embeddingLevelDir 1, so the result is 1.
         */
        public int resolveEntryDirection() {
            this.index = 0;
            int embeddingLevel = 0;
            int embeddingLevelDir = 0;
            int firstNonEmptyEmbeddingLevel = 0;

            while (this.index < this.textLength && firstNonEmptyEmbeddingLevel == 0) {
                byte dirType = this.nextDirectionality();
                switch (dirType) {
                    case 0:
                        if (embeddingLevel == 0) {
                            return -1;
                        }
                        firstNonEmptyEmbeddingLevel = embeddingLevel;
                        break;
                    case 1:
                    case 2:
                        if (embeddingLevel == 0) {
                            return 1;
                        }
                        firstNonEmptyEmbeddingLevel = embeddingLevel;
                        break;
                    // Chars with code 9 are skipped entirely and do not count as content.
                    case 9:
                        break;
                    case 14:
                    case 15:
                        ++embeddingLevel;
                        embeddingLevelDir = -1;
                        break;
                    case 16:
                    case 17:
                        ++embeddingLevel;
                        embeddingLevelDir = 1;
                        break;
                    case 18:
                        --embeddingLevel;
                        embeddingLevelDir = 0;
                        break;
                    // Any other code counts as content at the current level, including the 12 or
                    // 13 that the HTML skippers return.
                    default:
                        firstNonEmptyEmbeddingLevel = embeddingLevel;
                        break;
                }
            }

            // No content at all, as in empty text, yields 0.
            if (firstNonEmptyEmbeddingLevel == 0) {
                return 0;
            } else if (embeddingLevelDir != 0) {
                // The last level change was an opener, so its direction is the answer.
                return embeddingLevelDir;
            } else {
                // A pop followed the content. The scan walks back from the current position to the
                // opener at the content's level and takes that opener's direction.
                while (this.index > 0) {
                    switch (this.previousDirectionality()) {
                        case 14:
                        case 15:
                            if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
                                return -1;
                            }

                            --embeddingLevel;
                            break;
                        case 16:
                        case 17:
                            if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
                                return 1;
                            }

                            --embeddingLevel;
                            break;
                        case 18:
                            ++embeddingLevel;
                            break;
                        default:
                            break;
                    }
                }

                return 0;
            }
        }

        /**
         * Walks backwards from the end, where a strong char outside any embedding decides at once.
         * Reading 18 backwards enters an embedding, and an opener met at the level of the last
         * content found decides the result. Example: for the sequence 16, 'x' (code 0), 18,
         * reading 18 gives level 1. Then 'x' sets lastNonEmptyEmbeddingLevel to 1, and 16 at level
         * 1 returns 1.
         */
        public int resolveExitDirection() {
            this.index = this.textLength;
            int embeddingLevel = 0;
            int lastNonEmptyEmbeddingLevel = 0;

            while (this.index > 0) {
                byte dirType = this.previousDirectionality();
                switch (dirType) {
                    case 0:
                        if (embeddingLevel == 0) {
                            return -1;
                        }
                        if (lastNonEmptyEmbeddingLevel == 0) {
                            lastNonEmptyEmbeddingLevel = embeddingLevel;
                        }
                        break;
                    case 1:
                    case 2:
                        if (embeddingLevel == 0) {
                            return 1;
                        }
                        if (lastNonEmptyEmbeddingLevel == 0) {
                            lastNonEmptyEmbeddingLevel = embeddingLevel;
                        }
                        break;
                    case 9:
                        break;
                    case 14:
                    case 15:
                        if (lastNonEmptyEmbeddingLevel == embeddingLevel) {
                            return -1;
                        }

                        --embeddingLevel;
                        break;
                    case 16:
                    case 17:
                        if (lastNonEmptyEmbeddingLevel == embeddingLevel) {
                            return 1;
                        }

                        --embeddingLevel;
                        break;
                    case 18:
                        ++embeddingLevel;
                        break;
                    default:
                        if (lastNonEmptyEmbeddingLevel == 0) {
                            lastNonEmptyEmbeddingLevel = embeddingLevel;
                        }
                        break;
                }
            }

            // Returns 0 when no strong char or deciding opener is found, including for empty text.
            return 0;
        }

        /**
         * Called just after '&'. It consumes chars through the next ';' or to the end of the text,
         * and both paths return 12, so the entity counts as content.
         */
        public final byte skipEntityForward() {
            char c;
            do {
                if (this.index >= this.textLength) {
                    return 12;
                }

                c = this.text.charAt(this.index++);
                this.lastChar = c;
            } while(c != ';');

            return 12;
        }

        public final byte skipEntityBackward() {
            // Called with index on a ';'. It walks back to an '&', leaves index there and returns
            // 12. Meeting another ';' or the start instead restores index and returns 13, so the
            // ';' stands alone.
            int initialIndex = this.index;

            char c;
            do {
                if (this.index <= 0) {
                    this.index = initialIndex;
                    this.lastChar = ';';
                    return 13;
                }

                c = this.text.charAt(--this.index);
                this.lastChar = c;
                if (c == '&') {
                    return 12;
                }
            } while(c != ';');

            this.index = initialIndex;
            this.lastChar = ';';
            return 13;
        }

        public final byte skipTagForward() {
            // Called just after '<'. It scans to the closing '>' and returns 12, skipping quoted
            // values so that a '>' inside quotes does not end the tag. An unclosed tag restores
            // index to just after '<' and returns 13.
            int initialIndex = this.index;

            while (this.index < this.textLength) {
                char c = this.text.charAt(this.index++);
                this.lastChar = c;
                if (c == '>') {
                    return 12;
                }

                if (c == '"' || c == '\'') {
                    char q = c;

                    // Skip the quoted attribute value.
                    while (this.index < this.textLength) {
                        this.lastChar = this.text.charAt(this.index++);
                        if (this.lastChar == q) {
                            break;
                        }
                    }
                }
            }

            this.index = initialIndex;
            this.lastChar = '<';
            return 13;
        }

        public final byte skipTagBackward() {
            // Backward counterpart, starting from a '>'. It looks for the opening '<'. Meeting
            // another '>' first, or reaching the start, restores index and returns 13.
            int initialIndex = this.index;

            while (this.index > 0) {
                char c = this.text.charAt(--this.index);
                this.lastChar = c;
                if (c == '<') {
                    return 12;
                }

                if (c == '>') {
                    break;
                }

                if (c == '"' || c == '\'') {
                    char q = c;

                    // Skip the quoted attribute value.
                    while (this.index > 0) {
                        this.lastChar = this.text.charAt(--this.index);
                        if (this.lastChar == q) {
                            break;
                        }
                    }
                }
            }

            this.index = initialIndex;
            this.lastChar = '>';
            return 13;
        }

        static {
            for(int i = 0; i < charTypes.length; ++i) {
                charTypes[i] = Character.getDirectionality(i);
            }

        }
    }

    public static final class Builder {
        public boolean isRtl;
        public RtlChecker textDirectionHeuristic;
        public int flags;

        public Builder() {
            // The context direction comes from the default locale at the time the Builder is
            // constructed.
            this.reset(TextDirectionFormatter.isRtlLocale(Locale.getDefault()));
        }

        public final void reset(boolean isRtlContext) {
            this.isRtl = isRtlContext;
            this.textDirectionHeuristic = TextDirectionFormatter.defaultHeuristic;
            this.flags = 2;
        }

        public TextDirectionFormatter build() {
            // Default flags and the default heuristic return a shared instance instead of a new
            // object, so build() may hand out the same formatter repeatedly.
            return this.flags == 2 && this.textDirectionHeuristic == TextDirectionFormatter.defaultHeuristic ? pickInstance(this.isRtl) : new TextDirectionFormatter(this.isRtl, this.flags, this.textDirectionHeuristic);
        }

        public static TextDirectionFormatter pickInstance(boolean isRtl) {
            return isRtl ? TextDirectionFormatter.defaultRtl : TextDirectionFormatter.defaultLtr;
        }
    }
}
