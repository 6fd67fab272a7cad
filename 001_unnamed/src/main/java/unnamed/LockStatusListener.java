package unnamed;

/**
 * Told by ClickLimiter how many wrong attempts were made, when the lock starts or ends, and each
 * second of the cooldown that remains.
 */
public interface LockStatusListener {
    void onAttemptsChanged(int clickCount, int remainingAttempts);

    void onLimitChanged(boolean limited);

    void onCooldownChanged(int remainingSeconds);
}
