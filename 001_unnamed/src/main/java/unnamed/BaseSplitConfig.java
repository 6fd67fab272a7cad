/*
 * Concrete subclass of AbstractSplitConfig that declares no members of its own.
 */
package unnamed;

public class BaseSplitConfig extends AbstractSplitConfig {}
