package unnamed;

import java.io.InputStream;

/**
 * DeltaOptions.
 */
public class DeltaOptions extends StreamFilter2 {
    /**
     * Defaults to 1, the lowest value setDistance accepts.
     */
    public int distance = 1;

    /**
     * DeltaOptions.
     */
    public DeltaOptions() {
    }

    /**
     * DeltaOptions.
     *
     * @param distance distance.
     * @throws InvalidOptionException if the distance is out of range.
     */
    public DeltaOptions(int distance) throws InvalidOptionException {
        setDistance(distance);
    }

    /**
     * filterWith.
     *
     * @param input  input.
     * @param sizeof sizeof.
     * @return dif stream.
     */
    @Override
    public InputStream filterWith(InputStream input, BufferPool sizeof) {
        // The input side receives only the distance value, while the output side below receives
        // this whole options object.
        return new DeltaInputStream(input, distance);
    }

    /**
     * transformWith
     *
     * @param output output
     * @param sizeof sizeof
     * @return BaseOutputStream
     */
    @Override
    public BaseOutputStream transformWith(BaseOutputStream output, BufferPool sizeof) {
        return new DeltaOutputStream(output, this);
    }

    /**
     * Setter
     *
     * @param distance distance
     * @throws InvalidOptionException if the distance is out of range
     */
    public void setDistance(int distance) throws InvalidOptionException {
        // Accepts 1 to 256 inclusive; 0 or 257 throws and leaves the current distance unchanged.
        if (distance < 1 || distance > 256) {
            throw new InvalidOptionException("Delta distance must be in the range [1, 256]: " + distance);
        }

        this.distance = distance;
    }

    /**
     * clone
     *
     * @return clone object
     */
    @Override
    public Object clone() {
        try {
            // Shallow copy; distance is a primitive, so the clone's value is independent.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException();
        }
    }

    /**
     * Getter
     *
     * @return distance
     */
    public int getDistance() {
        return distance;
    }
}
