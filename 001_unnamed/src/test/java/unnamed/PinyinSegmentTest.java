/*
 * Checks two segmenters, the `Segment` singleton and the `ChineseSegmenter` singleton, on mixed
 * input. A Latin run comes out as one type-1 token whose target equals its source. Each Chinese
 * character comes out as its own type-2 token whose target is its pinyin in capitals.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Pinyin tokens used to sort names: Latin runs stay together, each Chinese character becomes
 * its own token spelled in capitals, and a space only ends a run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinyinSegmentTest {
    @Test
    public void systemSegmenterSpellsEachChineseCharacter() {
        ArrayList<Segment.SegmentToken> tokens = Segment.getInstance().segment("ab张三");
        assertEquals(3, tokens.size());
        assertToken(tokens.get(0), 1, "ab", "ab");
        assertToken(tokens.get(1), 2, "张", "ZHANG");
        assertToken(tokens.get(2), 2, "三", "SAN");
    }

    @Test
    public void tableSegmenterFindsTheSpellingRangeAndSplitsOnSpaces() {
        // The two spaces between "ab" and "cd" yield no empty token, so the input gives exactly
        // three tokens.
        ArrayList<Segment.SegmentToken> tokens = ChineseSegmenter.getInstance().segment("ab  cd 李");
        assertEquals(3, tokens.size());
        assertToken(tokens.get(0), 1, "ab", "ab");
        assertToken(tokens.get(1), 1, "cd", "cd");
        assertToken(tokens.get(2), 2, "李", "LI");
    }

    /**
     * Checks the token's type, then its source text, then its target text.
     */
    private static void assertToken(Segment.SegmentToken token, int type, String source, String target) {
        assertEquals(type, token.type);
        assertEquals(source, token.source);
        assertEquals(target, token.target);
    }
}
