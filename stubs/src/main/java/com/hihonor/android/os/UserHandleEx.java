// Stand-in for the maker's device SDK class com.hihonor.android.os.UserHandleEx (user handles by user id).
// Builds the handle from the user's first uid, as the platform numbers users.
package com.hihonor.android.os;

import android.os.UserHandle;

public class UserHandleEx {
    private static final int PER_USER_RANGE = 100000;

    public static UserHandle getUserHandle(int userId) {
        return UserHandle.getUserHandleForUid(userId * PER_USER_RANGE);
    }
}
