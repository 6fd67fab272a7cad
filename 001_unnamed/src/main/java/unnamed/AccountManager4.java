package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

/**
 * What the cloud disk sync keeps between runs, in the preferences "cloud_disk_sync": the drive's
 * root folder id, its data version ("V2.0" has operations and batch times on files), the change
 * cursor that the next run reads from, and the cursors with which a full listing (syncAll) or a
 * forced comparison (compare) goes on after a break. The account is the signed-in HUAWEI ID.
 */
public class AccountManager4 {
    private static final String PREFS = "cloud_disk_sync";

    private static final String NEW_DATA_VERSION = "V2.0";

    private static final AccountManager4 INSTANCE = new AccountManager4();

    private Context context;

    public static AccountManager4 getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context != null ? context : AppContext2.getContext();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        return PrefsUtil.getSharedPreferences(getContext(), PREFS);
    }

    private String get(String key) {
        return prefs().getString(key, null);
    }

    private void put(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    private boolean flag(String key) {
        return prefs().getBoolean(key, false);
    }

    private void flag(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    // ---- the account ----

    public AuthHuaweiId getAccount() {
        return HuaweiIdAuthManager.getAuthResult();
    }

    public String getUserId() {
        AuthHuaweiId account = getAccount();
        return account == null ? null : account.getUid();
    }

    /**
     * The id of the account's drive: its root folder, which the database's root checks compare
     * with; the user id (which no folder has) until the first sync has stored the root.
     */
    public String getAccountId() {
        String root = getRootFileId();
        return root == null ? getUserId() : root;
    }

    public boolean isLogin() {
        return getAccount() != null;
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public String getPushToken() {
        return get("pushToken");
    }

    public void setPushToken(String pushToken) {
        put("pushToken", pushToken);
    }

    /** Set while the server holds the account's sync back as a risk; no full sync then. */
    public boolean isSyncRisk() {
        return flag("syncRisk");
    }

    /** Set while the account's service token is known to be invalid. */
    public boolean isStInvalid() {
        return flag("stInvalid");
    }

    public void setStInvalid(boolean stInvalid) {
        flag("stInvalid", stInvalid);
    }

    /** The server reported the service token invalid. */
    public void handleStInvalid() {
        setStInvalid(true);
    }

    /** The server holds the account's sync back as a risk. */
    public void handleSyncRisk() {
        flag("syncRisk", true);
    }

    /** The member grade last read from the grade service. */
    public String getGradeCode() {
        return get("gradeCode");
    }

    public void setGradeCode(String gradeCode) {
        put("gradeCode", gradeCode);
    }

    // ---- the drive's root and data version ----

    public String getRootFileId() {
        return get("rootFileId");
    }

    public String getRootFolderId() {
        return getRootFileId();
    }

    public String getRootId() {
        return getRootFileId();
    }

    /** The folder that a file without a known parent goes into: the root. */
    public String getDefaultParentId() {
        return getRootFileId();
    }

    public void setRootFileId(String rootFileId) {
        put("rootFileId", rootFileId);
    }

    public void setRootId(String rootId) {
        setRootFileId(rootId);
    }

    public String getDataVersion() {
        return get("dataVersion");
    }

    public void setDataVersion(String dataVersion) {
        put("dataVersion", dataVersion);
    }

    public boolean isNewDataVersion() {
        return NEW_DATA_VERSION.equalsIgnoreCase(getDataVersion());
    }

    /** Files carry their operation (create, update) with the new data version. */
    public boolean isOperationSupported() {
        return isNewDataVersion();
    }

    public boolean isSupportOperation() {
        return isNewDataVersion();
    }

    public boolean isRecordOperator() {
        return isNewDataVersion();
    }

    public boolean isOperationAttrRequired() {
        return isNewDataVersion();
    }

    /** Files of one batch carry the batch time with the new data version. */
    public boolean isBatchOperEnabled() {
        return isNewDataVersion();
    }

    public boolean isBatchOperationSupported() {
        return isNewDataVersion();
    }

    public boolean isMigrationAfter() {
        return isNewDataVersion();
    }

    public void clearVersions() {
        prefs().edit().remove("dataVersion").remove("rootFileId").remove("changeCursor").remove("syncAllStartCursor").commit();
    }

    // ---- switches ----

    /** The cloud disk is on for a signed-in user. */
    public boolean isEnabled() {
        return isLogin();
    }

    public boolean isAutoBackupEnabled() {
        return flag("autoBackup");
    }

    public boolean isAutoUploadEnabled() {
        return flag("autoUpload");
    }

    public boolean isDeviceCategoryEnabled() {
        return flag("deviceCategory");
    }

    public boolean isCloudRevertEnabled() {
        return isNewDataVersion();
    }

    public void setNeedUpdateCapacity(boolean needUpdateCapacity) {
        flag("needUpdateCapacity", needUpdateCapacity);
    }

    // ---- cursors ----

    /** The change cursor from which the next sync reads the drive's changes. */
    public String getChangeCursor() {
        return get("changeCursor");
    }

    public String getStartCursor() {
        return getChangeCursor();
    }

    public void setChangeCursor(String cursor) {
        put("changeCursor", cursor);
    }

    /** The cursor that the last batch of local changes was sent against. */
    public void setBaseCursor(String cursor) {
        put("baseCursor", cursor);
    }

    public String getChangeBreakCursor() {
        return get("changeBreakCursor");
    }

    public void setChangeBreakCursor(String cursor) {
        put("changeBreakCursor", cursor);
    }

    public String getSyncAllStartCursor() {
        return get("syncAllStartCursor");
    }

    public void setSyncAllStartCursor(String cursor) {
        put("syncAllStartCursor", cursor);
    }

    public String getSyncAllNextCursor() {
        return get("syncAllNextCursor");
    }

    public void setSyncAllNextCursor(String cursor) {
        put("syncAllNextCursor", cursor);
    }

    public String getCompareStartCursor() {
        return get("compareStartCursor");
    }

    public void setCompareStartCursor(String cursor) {
        put("compareStartCursor", cursor);
    }

    public String getCompareNextCursor() {
        return get("compareNextCursor");
    }

    public void setCompareNextCursor(String cursor) {
        put("compareNextCursor", cursor);
    }

    public boolean isForceComparison() {
        return flag("forceComparison");
    }

    public void setForceComparison(boolean forceComparison) {
        flag("forceComparison", forceComparison);
    }

    /** A full listing is under way: it has a start cursor and no change cursor yet. */
    public boolean isFullSync() {
        return getSyncAllStartCursor() != null && getChangeCursor() == null;
    }

    public void onSyncAllComplete() {
        setLastSyncTime(System.currentTimeMillis());
    }

    /** No full listing has finished yet for this account. */
    public boolean isFirstSync() {
        return getLastSyncTime() == 0L;
    }

    public void setSyncCompleted(boolean completed) {
        flag("syncCompleted", completed);
    }

    /** Rows made from uploads carry the device category when the drive records it. */
    public boolean needFillDevice() {
        return isDeviceCategoryEnabled();
    }

    public long getLastSyncTime() {
        return prefs().getLong("lastSyncTime", 0L);
    }

    public void setLastSyncTime(long time) {
        prefs().edit().putLong("lastSyncTime", time).commit();
    }

    // ---- change notices ----

    /** Notes that a change notice goes to the drive. */
    public void prepareNotify() {
        prefs().edit().putLong("lastNotifyTime", System.currentTimeMillis()).commit();
    }

    public void onNotifyPush() {
        prepareNotify();
    }
}
