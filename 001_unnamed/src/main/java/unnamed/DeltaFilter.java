/*
 * Defines a delta codec filter set by a single distance. Reading wraps the input in a
 * TrackedInputStream with that distance, and writing builds a DeltaSink that is given the filter
 * itself.
 */
package unnamed;

import java.io.InputStream;

public class DeltaFilter extends CodecFilter {
    public int distance = 1;

    public DeltaFilter(int distance) throws TaskException {
        setDistance(distance);
    }

    @Override // unnamed.CodecFilter
    public InputStream getInputStream(InputStream in, CryptoContext cryptoContext) {
        return new TrackedInputStream(in, this.distance);
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException();
        }
    }

    @Override // unnamed.CodecFilter
    public StreamSink getSink(StreamSink out, CryptoContext cryptoContext) {
        return new DeltaSink(out, this);
    }

    public int getDistance() {
        return this.distance;
    }

    public void setDistance(int distance) throws TaskException {
        // Accepts 1 to 256 inclusive, so 256 is kept while 0 or 257 throws TaskException and
        // leaves the previous distance as it was.
        if (distance < 1 || distance > 256) {
            throw new TaskException("Delta distance must be in the range [1, 256]: " + distance);
        }
        this.distance = distance;
    }
}
