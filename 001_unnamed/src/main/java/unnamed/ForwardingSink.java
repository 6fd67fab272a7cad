/*
 * An Okio Sink that forwards write, flush, close and timeout to a wrapped sink given at
 * construction. Subclasses can override any non-final method to intercept those calls. delegate
 * and _deprecated_delegate return the same sink.
 */
package unnamed;

import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;
import okio.Buffer;
import okio.Sink;
import okio.Timeout;

public abstract class ForwardingSink implements Sink
{
    public final Sink delegate;
    
    public ForwardingSink(final Sink sink) {
        Intrinsics.checkNotNullParameter(sink, "delegate");
        this.delegate = sink;
    }
    
    public final Sink _deprecated_delegate() {
        return this.delegate;
    }
    
    @Override
    public void close() throws IOException {
        this.delegate.close();
    }
    
    public final Sink delegate() {
        return this.delegate;
    }
    
    @Override
    public void flush() throws IOException {
        this.delegate.flush();
    }
    
    @Override
    public Timeout timeout() {
        return this.delegate.timeout();
    }
    
    @Override
    public String toString() {
        return this.getClass().getSimpleName() + '(' + this.delegate + ')';
    }
    
    @Override
    public void write(final Buffer buffer2, final long n) throws IOException {
        // The source buffer is checked for null before anything reaches the delegate.
        Intrinsics.checkNotNullParameter(buffer2, "source");
        this.delegate.write(buffer2, n);
    }
}
