/*
 * Builds two parallel tables once, at class load, for ChineseSegmenter. It sorts every character
 * from U+4E00 to U+9FA5 by Chinese collation and transliterates them all to upper-case ASCII in
 * one call. Then it keeps the first character of each run of neighbours that share a spelling,
 * together with that spelling.
 */
package unnamed;

import android.icu.text.Transliterator;
import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Boundary characters and spellings for ChineseSegmenter, built once from the system
 * transliterator: the CJK characters in Chinese collation order, with one entry wherever the
 * spelling changes. Spellings are stored last entry first, the order ChineseSegmenter reads them.
 */
final class PinyinTables {
    /**
     * Ascending in collation order; entry i starts the run whose spelling sits at SPELLINGS[length
     * - 1 - i].
     */
    static final char[] BOUNDARY_CHARS;

    static final byte[][] SPELLINGS;

    static {
        Collator collator = Collator.getInstance(Locale.CHINA);
        Transliterator transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII; Any-Upper");
        // One key per character: 0x9fa5 - 0x4e00 + 1 = 20902 keys.
        CollationKey[] keys = new CollationKey[0x9fa5 - 0x4e00 + 1];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = collator.getCollationKey(String.valueOf((char) (0x4e00 + i)));
        }
        // CollationKey compares by collation, so this orders characters as Chinese sorts them, not
        // by code point.
        Arrays.sort(keys);
        // Joining with '|' after each character lets one transliterate call serve all of them;
        // split then undoes it and drops the trailing empty piece.
        StringBuilder all = new StringBuilder(keys.length * 2);
        for (CollationKey key : keys) {
            all.append(key.getSourceString()).append('|');
        }
        String[] spelled = transliterator.transliterate(all.toString()).split("\\|");
        List<Character> bounds = new ArrayList<>();
        List<String> spellings = new ArrayList<>();
        String previous = null;
        // Bounded by both lengths, so a transliteration that yields fewer pieces than keys cannot
        // index past spelled.
        for (int i = 0; i < keys.length && i < spelled.length; i++) {
            String spelling = spelled[i].trim();
            // Runs collapse to one entry: characters a, b, c spelled A, A, B give the bounds a and
            // c.
            if (!spelling.equals(previous)) {
                bounds.add(keys[i].getSourceString().charAt(0));
                spellings.add(spelling);
                previous = spelling;
            }
        }
        BOUNDARY_CHARS = new char[bounds.size()];
        SPELLINGS = new byte[spellings.size()][];
        for (int i = 0; i < bounds.size(); i++) {
            BOUNDARY_CHARS[i] = bounds.get(i);
            // Stored in reverse: with 3 spellings, i = 0 goes to SPELLINGS[2]. Any non-ASCII
            // character left after transliteration becomes '?'.
            SPELLINGS[spellings.size() - 1 - i] = spellings.get(i).getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        }
    }

    private PinyinTables() {
    }
}
