/*
 * Provides a shared singleton BinaryOperator over strings whose result is always the later
 * argument, and it notifies the search manager before returning. Arguments that are not strings
 * fail the casts.
 */
package unnamed;

import com.huawei.hidisk.cloud.search.HiSearchManager;

import java.util.function.BinaryOperator;

public final class SearchMergeOperator implements BinaryOperator {
    public static final SearchMergeOperator INSTANCE = new SearchMergeOperator();

    private SearchMergeOperator() {
    }

    // Keeps the second value and reports both to the search manager.
    @Override
    public final Object apply(Object first, Object second) {
        String existing = (String) first;
        String replacement = (String) second;
        HiSearchManager.INSTANCE.onMerge(existing, replacement);
        return replacement;
    }
}
