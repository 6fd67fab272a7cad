package unnamed;

import java.io.IOException;

/**
 * Wraps another ByteSource; timeout and close pass through, and read is left to subclasses.
 */
public abstract class ForwardingSource implements ByteSource {

    public final ByteSource delegate;

    @Override
    public abstract long read(Buffer2 buffer2, long j) throws IOException;

    public ForwardingSource(ByteSource byteSource) {
        Intrinsics.b(byteSource, "delegate");
        this.delegate = byteSource;
    }

    public final ByteSource _deprecated_delegate() {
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

    public final ByteSource delegate() {
        return this.delegate;
    }

    /**
     * Prints the subclass name around the delegate, for example MySource(inner).
     */
    public String toString() {
        return getClass().getSimpleName() + '(' + this.delegate + ')';
    }
}
