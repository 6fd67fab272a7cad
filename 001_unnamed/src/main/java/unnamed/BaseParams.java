package unnamed;

/** Base of the parameter beans (ByteProgress, ByteRange2); it adds no members of its own. */
public class BaseParams {
}
