package unnamed;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The index letter of a name for jumping through a list: the first letter of its pinyin (a
 * Chinese first character) or of the name itself, in capitals; "#" when the name starts with
 * anything else.
 */
public final class PinyinUtils {
    private PinyinUtils() {
    }

    public static String getInitial(String name) {
        if (name == null || name.isEmpty()) {
            return "#";
        }
        ArrayList<Segment.SegmentToken> tokens = Segment.getInstance().segment(name.substring(0, 1));
        String spelled = tokens.isEmpty() ? name : tokens.get(0).target;
        char first = spelled.isEmpty() ? '#' : spelled.toUpperCase(Locale.ROOT).charAt(0);
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }
}
