/*
 * Checks EcpmRanker inside a Robolectric application context. rank is expected to return the very
 * RecommendResult it was given, with its contents in their original order, and to map null to
 * null. The static score helpers are called directly on content whose creative is null: the eCPM
 * score is expected to be 0 and the model-based score 0.4.
 */
package com.huawei.ads.adsrec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import unnamed.ContentCandidate;
import unnamed.ContentScore;
import unnamed.RecommendResult;
import unnamed.SlotRecommendation;

/** Ad recall ranking with the ads service answering as it does here: no ranking model, no ads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EcpmRankerTest {
    @Test
    public void withoutARankingModelTheRecallIsLeftAsItCame() {
        EcpmRanker ranker = new EcpmRanker(RuntimeEnvironment.getApplication());
        ContentCandidate first = new ContentCandidate("c1", null);
        ContentCandidate second = new ContentCandidate("c2", null);
        RecommendResult result = new RecommendResult(Collections.singletonList(
            new SlotRecommendation("banner", Arrays.asList(first, second))));

        // assertSame checks identity, so the ranker must hand back the same object, not a copy.
        assertSame(result, ranker.rank(result));
        // The first content is still first, so the list was not reordered in place either.
        assertSame(first, result.getSlots().get(0).getContents().get(0));
        // A null result is passed through as null rather than throwing.
        assertNull(ranker.rank(null));
    }

    @Test
    public void aContentWithoutACreativeScoresOnlyByTheModel() {
        ContentCandidate content = new ContentCandidate("c2", null);

        // A delta of 0 demands exactly 0, whatever the 0.4 passed in.
        assertEquals(0f, EcpmRanker.calculateEcpmScore(content, 0.4f), 0f);
        // The 1e-6 tolerance absorbs float rounding in the score arithmetic.
        assertEquals(0.4f, EcpmRanker.calculateDsScore(content,
            Arrays.asList(new ContentScore("c1", 0.9f), new ContentScore("c2", 0.8f)), 0.5f), 1e-6f);
    }
}
