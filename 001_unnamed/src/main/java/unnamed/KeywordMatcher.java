/*
 * Holds one keyword and tests input for it case-insensitively by comparing uppercase forms under
 * the default locale; enabled and hasMatch are plain flags that only callers read or set.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Locale;

public class KeywordMatcher {

    public final String keyword;

    public final String upperKeyword;

    public boolean enabled = true;

    public boolean hasMatch = false;

    public KeywordMatcher(String keyword) {
        this.keyword = keyword;
        // Only the keyword is trimmed, not the input; a null keyword throws here.
        this.upperKeyword = this.keyword.trim().toUpperCase(Locale.getDefault());
    }

    public boolean matches(String input) {
        // Null or empty input never matches.
        if (!TextUtils.isEmpty(input)) {
            String upperInput = input.toUpperCase(Locale.getDefault());
            return upperInput.contains(upperKeyword);
        }
        return false;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
