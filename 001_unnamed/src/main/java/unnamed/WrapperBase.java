package unnamed;

/** Base of the wrappers (FallbackWrapper); it adds no members of its own. */
public class WrapperBase {
}
