package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * Decodes a T source into a Resource of Z (Glide's Options and Resource); both methods may throw IOException.
 */
public interface ResourceDecoder<T, Z> {

    boolean handles(T source, Options options) throws IOException;

    Resource<Z> decode(T source, int width, int height, Options options)
            throws IOException;
}
