/*
 * Base filter whose flags start at the base class's default value and whose collect adds nothing
 * to the given set.
 */
package unnamed;

import java.util.HashSet;

public abstract class BaseFilter extends BaseFilterBase {
    public int flags = BaseFilterBase.DEFAULT_FLAGS;

    @Override
    public void collect(HashSet<String> resultSet) {}
}
