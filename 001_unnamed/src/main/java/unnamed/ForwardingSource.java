/*
 * Gives okio Source decorators a held delegate and a toString naming both the subclass and the
 * delegate.
 */
package unnamed;

import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;
import okio.Buffer;
import okio.Source;
import okio.Timeout;

/**
 * Wraps another Source; timeout and close pass through, and read is left to subclasses.
 */
public abstract class ForwardingSource implements Source {

    public final Source delegate;

    @Override
    public abstract long read(Buffer sink, long byteCount) throws IOException;

    public ForwardingSource(Source delegate) {
        // A null delegate fails here with an exception from the Kotlin runtime check.
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        this.delegate = delegate;
    }

    /**
     * Returns the same object as delegate().
     */
    public final Source _deprecated_delegate() {
        return this.delegate;
    }

    @Override
    public Timeout timeout() {
        return this.delegate.timeout();
    }

    @Override
    public void close() throws IOException {
        this.delegate.close();
    }

    public final Source delegate() {
        return this.delegate;
    }

    public String toString() {
        // A subclass named Foo wrapping source s prints as Foo(...) with s's own toString inside
        // the parentheses.
        return getClass().getSimpleName() + '(' + this.delegate + ')';
    }
}
