/*
 * Builds two Android input filters: one caps a field at 100 characters, the other rejects inserted
 * text containing path separators, wildcards, colons, quotes, angle brackets, pipes, brackets or
 * braces.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public class InputFilterFactory {
    public static InputFilter createLengthFilter() {
        int maxLength = 100;
        return new InputFilter.LengthFilter(maxLength);
    }

    public static InputFilter createFileNameFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only the inserted text is checked, not the resulting field; returning an empty
                // string drops the whole insertion, while null accepts it unchanged.
                boolean isLegal = Pattern.matches("^[^\\\\/:*?<>\"|\\[\\]\\{\\}]+$", source.toString());
                if (!isLegal) {
                    return "";
                } else {
                    return null;
                }
            }
        };
    }
}
