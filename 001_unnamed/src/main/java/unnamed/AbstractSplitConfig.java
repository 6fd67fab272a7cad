package unnamed;

/** Base of the split-screen configurations (BaseSplitConfig); it adds no members of its own. */
public abstract class AbstractSplitConfig {
}
