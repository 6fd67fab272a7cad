package unnamed;

import java.io.IOException;

/**
 * Decodes a T source into a LoadResult of Z; both methods may throw IOException.
 */
public interface ResourceDecoder<T, Z> {

    boolean handles(T source, LoadOptions options) throws IOException;

    LoadResult<Z> decode(T source, int width, int height, LoadOptions options)
            throws IOException;
}
