/*
 * Binary search helpers used to map a byte index in okio's SegmentedByteString to the segment
 * holding it. The search runs over the directory array, whose leading entries are cumulative
 * segment end offsets.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import okio.SegmentedByteString;

public final class SearchUtils
{
    // Returns the index of n, or -(insertion point) - 1 when it is absent.
    public static final int binarySearch(final int[] array, final int n, int i, int n2) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        // The caller passes an exclusive end; decrementing makes it the last index searched.
        --n2;
        while (i <= n2) {
            // The unsigned shift keeps the midpoint correct even if i + n2 overflows int.
            final int n3 = i + n2 >>> 1;
            final int n4 = array[n3];
            if (n4 < n) {
                i = n3 + 1;
            }
            else {
                if (n4 <= n) {
                    return n3;
                }
                n2 = n3 - 1;
            }
        }
        return -i - 1;
    }
    
    public static final int indexOfSegment(final SegmentedByteString sortedRanges, final int n) {
        Intrinsics.checkNotNullParameter(sortedRanges, "<this>");
        // Searches for n + 1 among the first segment-count entries. With ends [3, 7], byte 3
        // searches for 4, misses with insertion point 1, and ~(-2) gives segment 1; byte 2
        // searches for 3 and hits segment 0.
        final int binarySearch = binarySearch(sortedRanges.getDirectory$okio(), n + 1, 0, sortedRanges.getSegments$okio().length);
        return (binarySearch < 0) ? (~binarySearch) : binarySearch;
    }
}
