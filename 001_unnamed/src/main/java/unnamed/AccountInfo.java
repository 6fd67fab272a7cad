package unnamed;

/**
 * The user's answer to the terms: accepting records the consent that analytics and the cloud
 * services check ("is_hicloud_terms_confirm"); rejecting withdraws it and lets the terms dialog
 * come again.
 */
public class AccountInfo {
    private static final AccountInfo INSTANCE = new AccountInfo();

    public static AccountInfo getInstance() {
        return INSTANCE;
    }

    /** The signed-in cloud user's id. */
    public String getUserId() {
        return AccountManager3.getInstance().getUserId();
    }

    public void accept() {
        AppPreferences.getInstance().putBoolean("is_hicloud_terms_confirm", true);
    }

    public void reject() {
        AppPreferences.getInstance().putBoolean("is_hicloud_terms_confirm", false);
        AppManager.getInstance().setAgreementDialogShown(false);
    }
}
