/*
 * Pairs an ad slot id with its candidate contents, both set once when the object is built; the
 * list is stored as passed, not copied.
 */
package unnamed;

import java.util.List;

/**
 * The recommended contents of one ad slot.
 */
public class SlotRecommendation {
    private final String slotId;

    private final List<ContentCandidate> contents;

    public SlotRecommendation(String slotId, List<ContentCandidate> contents) {
        this.slotId = slotId;
        this.contents = contents;
    }

    public String getSlotId() {
        return slotId;
    }

    public List<ContentCandidate> getContents() {
        return contents;
    }
}
