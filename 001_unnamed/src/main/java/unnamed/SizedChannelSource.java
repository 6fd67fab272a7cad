/*
 * Pairs an openable data channel, which may throw IOException, with its length.
 */
package unnamed;

import java.io.IOException;

public interface SizedChannelSource {

    DataSource getChannel() throws IOException;

    long getLength();

}
