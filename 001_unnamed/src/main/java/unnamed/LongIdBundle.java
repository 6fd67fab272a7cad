/*
 * Pairs a list of long ids with a label; the list is stored as passed, not copied.
 */
package unnamed;

import java.util.ArrayList;

public class LongIdBundle {
    public final ArrayList<Long> ids;
    public final String label;

    public LongIdBundle(ArrayList<Long> ids, String label) {
        this.ids = ids;
        this.label = label;
    }
}
