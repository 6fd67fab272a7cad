/*
 * Helpers for converting to android.app.RemoteInput. toRemoteInputs returns null for null input
 * and an empty array for empty input; for a non-empty array, converting the first element throws.
 */
package unnamed;

import android.app.RemoteInput;

public final class RemoteInputHolder {
    // Always throws a NullPointerException.
    public String getName() {
        throw null;
    }

    public static RemoteInput toRemoteInput(RemoteInputHolder p) {
        p.getName();
        throw null;
    }

    public static RemoteInput[] toRemoteInputs(RemoteInputHolder[] p) {
        if (p == null) return null;
        RemoteInput[] rs = new RemoteInput[p.length];
        for (int n = 0; n < p.length; n++) {
            rs[n] = toRemoteInput(p[n]);
        }
        return rs;
    }
}
