/*
 * Converts an array of helpers into platform RemoteInput objects one element at a time through
 * toRemoteInput, keeping the array's order and length.
 */
package unnamed;

import android.app.RemoteInput;

public final class RemoteInputHelper {
    public static RemoteInput toRemoteInput(RemoteInputHelper remoteInputHelper) {
        throw null;
    }

    public static RemoteInput[] toRemoteInputs(RemoteInputHelper[] remoteInputHelperArr) {
        // A null array yields null rather than an empty array, and an empty array yields an empty
        // one.
        if (remoteInputHelperArr == null) {
            return null;
        }
        RemoteInput[] remoteInputArr = new RemoteInput[remoteInputHelperArr.length];
        for (int i = 0; i < remoteInputHelperArr.length; i++) {
            RemoteInputHelper remoteInputHelper = remoteInputHelperArr[i];
            remoteInputArr[i] = toRemoteInput(remoteInputHelper);
        }
        return remoteInputArr;
    }
}
