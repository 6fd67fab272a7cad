package unnamed;

/**
 * A group of lists that keeps its own packed sort settings (see SortDefaults) in a preferences
 * file of its own, named by its key. The main lists keep theirs in "sortInfo".
 */
public enum SortCategory {
    SORT_INFO_EX_ONE("sortInfoEx");

    private final String key;

    SortCategory(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getPrefsName() {
        return key;
    }

    public String getPrefName() {
        return key;
    }

    public String getName() {
        return key;
    }
}
