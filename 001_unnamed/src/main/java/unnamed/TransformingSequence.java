/*
 * Maps a source sequence lazily: nothing runs until iteration, and each call to iterator opens a
 * fresh iterator on the source. Every next pulls one element from that iterator and passes it
 * through the transformer, so iterating twice applies the transformer again. The static accessors
 * give the inner iterator class the stored sequence and function.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;

import java.util.Iterator;

/**
 * A sequence which returns the results of applying the given [transformer] function to the values
 * in the underlying [sequence].
 *
 * The operation is _intermediate_ and _stateless_.
 */
public final class TransformingSequence<T, R> implements Sequence<R> {
    public final Sequence<T> sequence;
    public final Transform<T, R> transformer;

    /**
     * Rejects a null sequence or transformer by throwing, then narrows the wildcard types with
     * unchecked casts.
     */
    public TransformingSequence(Sequence<? extends T> sequence, Transform<? super T, ? extends R> transformer) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        Intrinsics.checkNotNullParameter(transformer, "transformer");
        this.sequence = (Sequence<T>) sequence;
        this.transformer = (Transform<T, R>) transformer;
    }

    public static final Sequence getSequence(TransformingSequence transformingSequence) {
        return transformingSequence.sequence;
    }

    public static final Transform getTransformer(TransformingSequence transformingSequence) {
        return transformingSequence.transformer;
    }

    @Override
    public Iterator<R> iterator() {

        // Holds its own source iterator, so several iterators over one sequence advance
        // independently.
        final class TransformingIterator implements Iterator<R>, KMappedMarker {
            public final Iterator<T> iterator;

            TransformingIterator () {
                this.iterator = TransformingSequence.getSequence(TransformingSequence.this).iterator();
            }

            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public R next() {
                return (R) TransformingSequence.getTransformer(TransformingSequence.this).apply(iterator.next());
            }

            @Override
            public void remove() {
                // Removal is refused because the sequence is read-only.
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }

        return new TransformingIterator();
    }
}
