/*
 * An immutable pair of a content id and the float score that the ranking model gave it.
 */
package unnamed;

/**
 * The ranking model's score of one content.
 */
public class ContentScore {
    private final String contentId;

    private final float score;

    public ContentScore(String contentId, float score) {
        this.contentId = contentId;
        this.score = score;
    }

    public String getContentId() {
        return contentId;
    }

    public float getScore() {
        return score;
    }
}
