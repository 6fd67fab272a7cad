/*
 * Pairs a slot content's id and creative record, both fixed at construction, with a ranking score
 * that can be changed afterwards.
 */
package unnamed;

import com.huawei.ads.adsrec.db.table.AdCreativeContentRecord;

/**
 * One ad content of a slot, its creative record and its ranking score.
 */
public class ContentCandidate {
    private final String contentId;

    private final AdCreativeContentRecord creativeRecord;

    /**
     * Stays 0 until setScore is called.
     */
    private float score;

    public ContentCandidate(String contentId, AdCreativeContentRecord creativeRecord) {
        this.contentId = contentId;
        this.creativeRecord = creativeRecord;
    }

    public String getContentId() {
        return contentId;
    }

    public AdCreativeContentRecord getCreativeRecord() {
        return creativeRecord;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
