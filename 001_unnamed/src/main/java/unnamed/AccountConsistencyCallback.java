package unnamed;

/** Told whether the signed-in account is still the one the data belongs to. */
public abstract class AccountConsistencyCallback {
    public abstract void onAccountConsistent();

    public abstract void onAccountInconsistent();
}
