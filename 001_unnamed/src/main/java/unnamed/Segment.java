package unnamed;

import android.icu.text.Transliterator;
import java.util.ArrayList;

/**
 * Splits text into pinyin tokens with the system transliterator (Han to Latin). Runs of other
 * characters stay together as one token of type 1; a Chinese character becomes a token of type 2
 * whose target is its spelling in capitals.
 */
public class Segment {
    private static final Segment INSTANCE = new Segment();

    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII; Any-Upper");

    public static Segment getInstance() {
        return INSTANCE;
    }

    public ArrayList<SegmentToken> segment(String input) {
        ArrayList<SegmentToken> tokens = new ArrayList<>();
        if (input == null || input.isEmpty()) {
            return tokens;
        }
        StringBuilder other = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);
            if (Character.UnicodeScript.of(ch) == Character.UnicodeScript.HAN) {
                if (other.length() > 0) {
                    tokens.add(new SegmentToken(1, other.toString(), other.toString()));
                    other.setLength(0);
                }
                String source = String.valueOf(ch);
                tokens.add(new SegmentToken(2, source, transliterator.transliterate(source)));
            } else {
                other.append(ch);
            }
        }
        if (other.length() > 0) {
            tokens.add(new SegmentToken(1, other.toString(), other.toString()));
        }
        return tokens;
    }

    /**
     * One run of text: its type, the source characters and their spelling.
     */
    public static class SegmentToken {
        public int type;

        public String source;

        public String target;

        public SegmentToken() {
        }

        public SegmentToken(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }
}
