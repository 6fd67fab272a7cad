/*
 * Turns text into a list of SegmentToken objects by walking it one char at a time. Chars below 256
 * are gathered into runs. Every other char goes through segmentChar, which ranks it against
 * boundary chars using a Chinese collator and maps that rank to a zero-terminated byte spelling
 * that decodePinyin turns into text. flushToken emits the pending run when the kind of char
 * changes, when a space appears, or when the input ends, while each mapped char becomes a token of
 * its own. getInstance builds one shared instance, and segment returns nothing when no Chinese
 * collator locale is available.
 */
package unnamed;

import android.text.TextUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Splits text into tokens. Type 1 is a run of chars below 256, type 2 is one char with a spelling
 * from PinyinTables.SPELLINGS, and type 4 is a run of unmapped chars.
 */
public class ChineseSegmenter {
    /**
     * Built for Locale.CHINA when the class loads, whatever getInstance later finds; segmentChar
     * relies on its sort order, not on code point order.
     */
    public static final Collator chineseCollator = Collator.getInstance(Locale.CHINA);
    public static ChineseSegmenter instance = null;
    /**
     * Set once by getInstance; when it is false, segment returns an empty list for any input.
     */
    public final boolean hasChineseLocale;

    public ChineseSegmenter(boolean hasChineseLocale) {
        this.hasChineseLocale = hasChineseLocale;
    }

    public static ChineseSegmenter getInstance() {
        // The class lock means only the first call scans the available locales; later calls return
        // the cached instance.
        synchronized(ChineseSegmenter.class) {
            if (instance != null) {
                return instance;
            }

            Locale[] locales = Collator.getAvailableLocales();
            Locale chinese = new Locale("zh");

            for(int i = 0; i < locales.length; ++i) {
                if (locales[i].equals(Locale.CHINA) || locales[i].equals(chinese)) {
                    instance = new ChineseSegmenter(true);
                    return instance;
                }
            }

            instance = new ChineseSegmenter(false);
            return instance;
        }
    }

    public final Segment.SegmentToken segmentChar(char ch) {
        Segment.SegmentToken token = new Segment.SegmentToken();
        String text = Character.toString(ch);
        token.source = text;
        if (ch < 256) {
            token.type = 1;
            token.target = text;
            return token;
        }
        // Chars that collate before the lower anchor fall outside the table and keep their own
        // text as type 4.
        int compare = chineseCollator.compare(text, "阿");
        if (compare < 0) {
            token.type = 4;
            token.target = text;
            return token;
        }
        int low = 0;
        int index;
        // An exact match on an anchor skips the search: the lower anchor is boundary 0 and the
        // upper anchor is the last boundary.
        if (compare == 0) {
            token.type = 2;
            index = 0;
        } else {
            compare = chineseCollator.compare(text, "\u9fff");
            if (compare > 0) {
                token.type = 4;
                token.target = text;
                return token;
            }
            if (compare == 0) {
                token.type = 2;
                index = PinyinTables.BOUNDARY_CHARS.length - 1;
            } else {
                index = -1;
            }
        }
        token.type = 2;
        // binary search for the boundary character by collation order
        if (index < 0) {
            int high = PinyinTables.BOUNDARY_CHARS.length - 1;
            while (low <= high) {
                // Addition binds tighter than >>>, so this is (low + high) >>> 1, an unsigned
                // halving.
                index = low + high >>> 1;
                compare = chineseCollator.compare(text, Character.toString(PinyinTables.BOUNDARY_CHARS[index]));
                if (compare == 0) {
                    break;
                }

                if (compare > 0) {
                    low = index + 1;
                } else {
                    high = index - 1;
                }
            }
        }

        // With no exact match, a negative final comparison means the char sorts before boundary
        // index, so it belongs to the previous range; a search ending at index 5 with compare < 0
        // uses range 4.
        int tableIndex = compare < 0 ? index - 1 : index;
        byte[][] pinyinTable = PinyinTables.SPELLINGS;
        // SPELLINGS is read back to front, so range 0 uses its last entry.
        this.decodePinyin(token, pinyinTable[pinyinTable.length - 1 - tableIndex]);
        return token;
    }

    public final void decodePinyin(Segment.SegmentToken token, byte[] spelling) {
        StringBuilder builder = new StringBuilder();

        // Stops at the first zero byte, so shorter spellings can be zero-padded; each byte becomes
        // one char.
        for(int i = 0; i < spelling.length && spelling[i] != 0; ++i) {
            builder.append((char)spelling[i]);
        }

        token.target = builder.toString();
        // An empty spelling means the char has no mapping, so it is reported as type 4 with its
        // own text.
        if (TextUtils.isEmpty(token.target)) {
            token.type = 4;
            token.target = token.source;
        }

    }

    public ArrayList<Segment.SegmentToken> segment(String input) {
        ArrayList<Segment.SegmentToken> tokens = new ArrayList<>();
        if (!this.hasChineseLocale || TextUtils.isEmpty(input)) {
            return tokens;
        }

        int length = input.length();
        StringBuilder builder = new StringBuilder();
        int currentType = 1;

        for(int i = 0; i < length; ++i) {
            char ch = input.charAt(i);
            // Spaces end the pending run and are dropped, but currentType stays the same, so a
            // following char of the same kind starts a new token.
            if (ch == ' ') {
                this.flushToken(builder, tokens, currentType);
            } else if (ch < 'Ā') {
                if (currentType != 1) {
                    this.flushToken(builder, tokens, currentType);
                    currentType = 1;
                }

                builder.append(ch);
            } else {
                Segment.SegmentToken token = this.segmentChar(ch);
                // A mapped char flushes the pending run and stands alone, so "ab", one mapped
                // char, then "c" yields three tokens.
                if (token.type == 2) {
                    this.flushToken(builder, tokens, currentType);
                    tokens.add(token);
                    currentType = 2;
                } else {
                    // Unmapped chars (type 4) collect into one run until a char of another kind
                    // arrives.
                    if (currentType != token.type) {
                        this.flushToken(builder, tokens, currentType);
                    }

                    currentType = token.type;
                    builder.append(ch);
                }
            }
        }

        this.flushToken(builder, tokens, currentType);
        return tokens;
    }

    public final void flushToken(StringBuilder builder, ArrayList<Segment.SegmentToken> tokens, int type) {
        // An empty builder adds nothing, so callers may flush at any time; source and target both
        // get the same text.
        if (builder.length() > 0) {
            String text = builder.toString();
            tokens.add(new Segment.SegmentToken(type, text, text));
            builder.setLength(0);
        }

    }
}
