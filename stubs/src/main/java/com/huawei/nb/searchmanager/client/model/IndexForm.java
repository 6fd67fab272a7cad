// Stand-in for the search service's index field description (HiSearch): a plain holder.
package com.huawei.nb.searchmanager.client.model;

public class IndexForm {
    private final String indexFieldName;
    private final String indexType;
    private final boolean isPrimaryKey;
    private final boolean isStore;
    private final boolean isSearch;

    public IndexForm(String indexFieldName, String indexType, boolean isPrimaryKey, boolean isStore,
            boolean isSearch) {
        this.indexFieldName = indexFieldName;
        this.indexType = indexType;
        this.isPrimaryKey = isPrimaryKey;
        this.isStore = isStore;
        this.isSearch = isSearch;
    }
}
