/*
 * Holds one search string and tests candidate text against it by containment, ignoring case. The
 * enabled and selected flags are plain state that matches never reads.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Locale;

/**
 * search query string
 *
 */
public class SearchQuery {
    public final String query;
    public final String upperQuery;

    public boolean enabled = true;
    public boolean selected = false;

    public SearchQuery(String query) {
        this.query = query;
        // The query must be non-null. Trimming happens only here, so " ab " becomes "AB" and
        // matches "xaBc". A blank query becomes "" and matches any non-empty value.
        this.upperQuery = query.trim().toUpperCase(Locale.getDefault());
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean matches(String value) {
        // An empty or null value never matches, and a non-empty value is uppercased with the same
        // default locale before the containment check.
        if (!TextUtils.isEmpty(value)) {
            return value.toUpperCase(Locale.getDefault()).contains(upperQuery);
        } else {
            return false;
        }
    }
}
