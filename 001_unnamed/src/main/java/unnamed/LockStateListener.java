package unnamed;

/**
 * Told by a LockTryCounter while a lockout runs (each second) and when it ends.
 */
public interface LockStateListener {
    void onLockFinished();

    void onLockTimeChanged(LockTime lockTime);
}
