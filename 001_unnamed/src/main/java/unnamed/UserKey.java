package unnamed;

/**
 * Key of a remote user of a media session (RemoteUserKey).
 */
public interface UserKey {
}
