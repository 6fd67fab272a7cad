/*
 * Base chain stage producing U that holds a fixed upstream source of T.
 */
package unnamed;

public abstract class DelegatingSource<T, U> extends RxChain<U> {

    public final UpstreamSource<T> source;

    public DelegatingSource(UpstreamSource<T> source) {
        this.source = source;
    }
}
