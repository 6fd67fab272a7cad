/*
 * Sorts a MediaAlbum list in place by getSortKey, largest first. Swapping the arguments to
 * Integer.compare gives descending order without the overflow that subtraction could cause.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ItemSorter {

    public static void sortDescending(List<MediaAlbum> list) {
        Collections.sort(list, new Comparator<MediaAlbum>() {
            @Override
            public int compare(MediaAlbum o1, MediaAlbum o2) {
                int key1 = o1.getSortKey();
                int key2 = o2.getSortKey();
                return Integer.compare(key2, key1);
            }
        });
    }
}
