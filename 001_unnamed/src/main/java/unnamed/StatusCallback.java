package unnamed;

/**
 * Checks the account's standing with the cloud before an operation: start() calls the handler
 * of the first problem on record (a service token the server refused, or sync held back as a
 * risk), and the handlers end the operation by throwing.
 */
public abstract class StatusCallback<E extends Exception> {
    public abstract void onForcedUpgrade() throws E;

    public abstract void onSiteNotMatch() throws E;

    public abstract void onStInvalidByServer() throws E;

    public abstract void onSyncRiskEffective() throws E;

    public void start() throws E {
        if (AccountManager4.getInstance().isStInvalid()) {
            onStInvalidByServer();
        }
        if (AccountManager4.getInstance().isSyncRisk()) {
            onSyncRiskEffective();
        }
    }
}
