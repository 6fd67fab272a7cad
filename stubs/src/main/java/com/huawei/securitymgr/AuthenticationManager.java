// Stand-in for the maker's old fingerprint service client (com.huawei.securitymgr.AuthenticationManager),
// a device service: no fingerprint hardware, so nothing is enabled, no ids are enrolled and no
// identification ever reports a match.
package com.huawei.securitymgr;

public class AuthenticationManager {
    public interface CaptureCallback {
        void onWaitingForInput();

        void onInput();

        void onCaptureCompleted();
    }

    public interface IdentifyCallback {
        void onNoMatch(int errCode);

        void onIdentified(int fingerId, byte[] token, boolean authenticated);
    }

    public static AuthenticationManager open(int type) {
        return new AuthenticationManager();
    }

    public static boolean getEnabled(int type) {
        return false;
    }

    public int[] getIds() {
        return new int[0];
    }

    public void setCaptureCallback(CaptureCallback callback) {
    }

    public int startIdentify(IdentifyCallback callback, int[] ids, byte[] challenge) {
        return -1;
    }

    public void abort() {
    }

    public void release() {
    }
}
