package unnamed;

import java.io.IOException;

public interface StreamFilter {
    /**
     * Applies a filter function on the {@link DataChunk}
     *
     * @param dataSource The {@link DataSource}.
     * @param dataChunk  The {@link DataChunk}
     */
    DataChunk filter(DataSource dataSource, DataChunk dataChunk) throws IOException;
}
