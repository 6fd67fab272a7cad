package unnamed;

/** Receives the advance (x, y) a renderer sets for a glyph (see EmptyRenderer.applyOffset). */
public interface AdvanceTarget {
    void setAdvance(float x, float y);
}
