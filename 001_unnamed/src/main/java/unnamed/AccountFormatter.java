/*
 * Masks an account name for display, keeping a quarter of its length at each end and starring the
 * middle.
 */
package unnamed;

import android.text.TextUtils;

/**
 * Shows an account name with its middle hidden, e.g. "ab****yz".
 */
public class AccountFormatter {
    public static String format(String account) {
        if (TextUtils.isEmpty(account) || account.length() <= 4) {
            return account == null ? "" : account;
        }
        // A length of eight keeps 2 characters per end, so "abcdefgh" gives "ab****gh". Names of
        // four characters or fewer come back whole, and null comes back as "".
        int keep = Math.max(1, account.length() / 4);
        StringBuilder sb = new StringBuilder(account.substring(0, keep));
        for (int i = keep; i < account.length() - keep; i++) {
            sb.append('*');
        }
        return sb.append(account.substring(account.length() - keep)).toString();
    }
}
