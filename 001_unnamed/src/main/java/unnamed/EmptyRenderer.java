/*
 * Reports no support, and applyOffset passes floor_x and 0 to setAdvance.
 */
package unnamed;

public class EmptyRenderer {

    public boolean isSupported() {
        return false;
    }

    public void applyOffset(float floor_x, float lcd_X, float y, AdvanceTarget advance) {
        advance.setAdvance(floor_x, 0);
    }

}
