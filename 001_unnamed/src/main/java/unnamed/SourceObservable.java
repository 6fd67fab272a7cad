/*
 * Base for an Observable of R that wraps an upstream Subscribable of T.
 */
package unnamed;

public abstract class SourceObservable<T, R> extends Observable<R> implements TypeMarker<T>
{
    public final Subscribable<T> source;

    public SourceObservable(Subscribable<T> source)
    {
        this.source = source;
    }
}
