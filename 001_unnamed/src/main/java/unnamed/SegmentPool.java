/*
 * Pools okio Segments in a power-of-two set of atomic buckets chosen by thread id, so buffers can
 * reuse segments instead of allocating. take swaps in the LOCK sentinel to pop a head, and recycle
 * pushes with compare-and-set. The head's limit field records how many bytes a bucket holds.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import okio.Segment;

import java.util.concurrent.atomic.AtomicReference;

public final class SegmentPool {
    public static final int SEGMENT_SIZE = 65536;
    public static final Segment LOCK = new Segment(new byte[0], 0, 0, false, false);
    public static final AtomicReference<Segment>[] HASH_BUCKETS;
    public static final SegmentPool INSTANCE = new SegmentPool();
    public static final int HASH_BUCKET_COUNT;

    static {
        // Gives the largest power of two not above twice the processor count minus one, e.g. 4
        // processors give 7 and so 4 buckets, which lets currentBucket mask the thread id.
        int bucketCount = Integer.highestOneBit((Runtime.getRuntime().availableProcessors() * 2) - 1);
        HASH_BUCKET_COUNT = bucketCount;
        AtomicReference[] buckets = new AtomicReference[bucketCount];
        for (int i = 0; i < bucketCount; i++) {
            buckets[i] = new AtomicReference<>();
        }
        HASH_BUCKETS = buckets;
    }

    public final AtomicReference<Segment> currentBucket() {
        int id = (int) (Thread.currentThread().getId() & ((long) (HASH_BUCKET_COUNT - 1)));
        return HASH_BUCKETS[id];
    }

    public static final Segment take() {
        AtomicReference<Segment> bucket = INSTANCE.currentBucket();
        Segment andSet = bucket.getAndSet(LOCK);
        // Another thread holds this bucket, so allocate instead of waiting.
        if (andSet == LOCK) {
            return new Segment();
        }
        if (andSet == null) {
            bucket.set(null);
            return new Segment();
        }
        // Pops the head: its successor becomes the new head, which also releases the lock.
        bucket.set(andSet.next);
        andSet.next = null;
        andSet.limit = 0;
        return andSet;
    }

    public static final void recycle(Segment byteSegment) {
        Intrinsics.checkNotNullParameter(byteSegment, "segment");
        // Only detached segments may be pooled, and shared segments are never added.
        if (!(byteSegment.next == null && byteSegment.prev == null)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        } else if (!byteSegment.shared) {
            AtomicReference<Segment> bucket = INSTANCE.currentBucket();
            Segment first = bucket.get();
            if (first != LOCK) {
                // The head's limit holds the bucket's byte total, and each push adds 8192, so
                // pushing stops at SEGMENT_SIZE, which is eight segments.
                int i = first == null ? 0 : first.limit;
                if (i < SEGMENT_SIZE) {
                    byteSegment.next = first;
                    byteSegment.pos = 0;
                    byteSegment.limit = i + 8192;
                    // If the head changed in the meantime, the segment is dropped rather than
                    // retried.
                    if (!bucket.compareAndSet(first, byteSegment)) {
                        byteSegment.next = null;
                    }
                }
            }
        }
    }
}
