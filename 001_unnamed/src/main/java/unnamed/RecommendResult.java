package unnamed;

import java.util.List;

/**
 * What the ads recommendation returned: the contents of each ad slot.
 */
public class RecommendResult {
    private final List<SlotRecommendation> slots;

    public RecommendResult(List<SlotRecommendation> slots) {
        this.slots = slots;
    }

    public List<SlotRecommendation> getSlots() {
        return slots;
    }
}
