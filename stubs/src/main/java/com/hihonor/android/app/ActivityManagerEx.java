// Stand-in for the maker's framework class ActivityManagerEx (com.hihonor.android.app), present only on the maker's
// devices: the current user is the one this process runs as.
package com.hihonor.android.app;

public class ActivityManagerEx {
    public static int getCurrentUser() {
        return android.os.Process.myUid() / 100000;
    }
}
