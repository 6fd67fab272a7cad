package unnamed;

import android.icu.text.Transliterator;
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
    static final char[] BOUNDARY_CHARS;

    static final byte[][] SPELLINGS;

    static {
        Collator collator = Collator.getInstance(Locale.CHINA);
        Transliterator transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII; Any-Upper");
        String[] chars = new String[0x9fa5 - 0x4e00 + 1];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = String.valueOf((char) (0x4e00 + i));
        }
        Arrays.sort(chars, collator);
        List<Character> bounds = new ArrayList<>();
        List<String> spellings = new ArrayList<>();
        String previous = null;
        for (String ch : chars) {
            String spelling = transliterator.transliterate(ch);
            if (!spelling.equals(previous)) {
                bounds.add(ch.charAt(0));
                spellings.add(spelling);
                previous = spelling;
            }
        }
        BOUNDARY_CHARS = new char[bounds.size()];
        SPELLINGS = new byte[spellings.size()][];
        for (int i = 0; i < bounds.size(); i++) {
            BOUNDARY_CHARS[i] = bounds.get(i);
            SPELLINGS[spellings.size() - 1 - i] = spellings.get(i).getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        }
    }

    private PinyinTables() {
    }
}
