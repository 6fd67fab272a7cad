/*
 * Wraps a media-session RemoteUserInfo so it can serve as a UserKey, with equality and hashing
 * both delegated to that info.
 */
package unnamed;

import android.media.session.MediaSessionManager;

public final class RemoteUserKey implements UserKey {
    public final MediaSessionManager.RemoteUserInfo remoteUserInfo;

    public RemoteUserKey(MediaSessionManager.RemoteUserInfo remoteUserInfo) {
        this.remoteUserInfo = remoteUserInfo;
    }

    public RemoteUserKey(String packageName, int pid, int uid) {
        remoteUserInfo = new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof RemoteUserKey)) return false;

        RemoteUserKey probe = (RemoteUserKey) obj;
        // Two keys are equal exactly when their RemoteUserInfo values are equal, which keeps
        // equals consistent with hashCode below.
        return remoteUserInfo.equals(probe.remoteUserInfo);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(remoteUserInfo);
    }
}
