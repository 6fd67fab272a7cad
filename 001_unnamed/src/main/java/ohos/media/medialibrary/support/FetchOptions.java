// Stand-in for the ohos media library's query options (a device host API that no registry serves).
package ohos.media.medialibrary.support;

/**
 * Plain holder of query options. All fields are public and stay null unless set.
 */
public class FetchOptions {
    public String selfId;

    public String selection;

    public String[] selectionArgs;

    public String sortOrder;

    /**
     * Each setter writes into one shared FetchOptions and returns the builder for chaining.
     * build() returns that same object, so setters called after build() still change it, and
     * repeated build() calls yield one instance.
     */
    public static class Builder {
        private final FetchOptions options = new FetchOptions();

        public Builder setSelfId(String selfId) {
            options.selfId = selfId;
            return this;
        }

        public Builder setSelection(String selection) {
            options.selection = selection;
            return this;
        }

        public Builder setSelectionArgs(String[] selectionArgs) {
            options.selectionArgs = selectionArgs;
            return this;
        }

        public Builder setSortOrder(String sortOrder) {
            options.sortOrder = sortOrder;
            return this;
        }

        public FetchOptions build() {
            return options;
        }
    }
}
