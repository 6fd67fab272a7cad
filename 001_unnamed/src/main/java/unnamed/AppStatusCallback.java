/*
 * Turns each app-status event from StatusCallback into a thrown CloudException that carries a
 * numeric code, a message and the name of the callback. The sync-risk and invalid-token events
 * first notify the AccountManager4 singleton, so the account state is updated before the exception
 * reaches the caller.
 */
package unnamed;

public class AppStatusCallback extends StatusCallback<CloudException> {
   @Override
   public void onForcedUpgrade() throws CloudException {
      throw new CloudException(4011, "forced upgrade error", "CheckAppStatus onForcedUpgrade");
   }

   @Override
   public void onSiteNotMatch() throws CloudException {
      throw new CloudException(4012, "site not match error", "CheckAppStatus onSiteNotMatch");
   }

   @Override
   public void onStInvalidByServer() throws CloudException {
      // The account manager must be called before the throw, because the throw ends the method.
      AccountManager4 accountManager = AccountManager4.getInstance();
      accountManager.handleStInvalid();
      throw new CloudException(1102, "service token invalid.", "CheckAppStatus onStInvalidByServer");
   }

   @Override
   public void onSyncRiskEffective() throws CloudException {
      AccountManager4 accountManager = AccountManager4.getInstance();
      accountManager.handleSyncRisk();
      throw new CloudException(4008, "sync risk error.", "CheckAppStatus onSyncRiskEffective");
   }
}
