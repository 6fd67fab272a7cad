package unnamed;

/** Base of the data chunks (DataChunk); it adds no members of its own. */
public class ChunkSource {
}
