/*
 * Transforms a SizedChannelSource for a RarArchive and may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface RequestInterceptor {
    SizedChannelSource intercept(RarArchive rarArchive, SizedChannelSource sizedChannelSource) throws IOException;
}
