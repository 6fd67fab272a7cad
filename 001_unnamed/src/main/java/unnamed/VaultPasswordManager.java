/*
 * Manages the password for one vault box. config is a StrongboxData holding the key material, and
 * record is a UserInfo that mirrors it for saving through the VaultCallback. cipher is the
 * BasePasswordHelper picked for the stored format and version; loadConfigFromRecord or
 * setupNewPassword must set it before the methods that use it. Methods that change data copy
 * config into record with syncRecordFromConfig and save it. Checks and key reads try cipher first,
 * then PasswordManager and the two LegacyKeyDeriver classes. cachedPrimaryKey and
 * cachedSecondaryKey keep the last confirmed salt and encrypted key so they can be put back.
 */
package unnamed;

import android.text.TextUtils;

public class VaultPasswordManager {

    /**
     * Working copy changed by the verify and rekey methods; it reaches storage by way of
     * syncRecordFromConfig.
     */
    public StrongboxData config;
    public UserInfo record;
    public VaultCallback callback;
    /**
     * matchesPassword and verifyStoredPassword return false while this is null.
     */
    public BasePasswordHelper cipher;
    /**
     * Set from the last load or confirmed rekey; verifyWithFallback and tryUnlock copy them back
     * into config when the current values fail.
     */
    public String cachedPrimaryKey;
    public String cachedSecondaryKey;

    public VaultPasswordManager(BoxInfo boxInfo, VaultCallback cb) {
        callback = cb;
        config = new StrongboxData();
        record = new UserInfo();
        record.setBoxId(boxInfo.boxId);
        record.setBoxName(boxInfo.boxName);
        record.setBoxFolder(boxInfo.boxFolder);
        record.setRootPath(boxInfo.rootPath);
        // The two parts are joined with no separator, so "/a/" plus "box1" gives "/a/box1".
        record.setBoxPath(boxInfo.rootPath + boxInfo.boxFolder);
    }

    public void resetConfig() {
        config.clear();
    }

    /**
     * Checks an answer with verifyAnswer; if cipher rejects it, all three helpers are tried and a
     * match from any of them counts. Returns false when config or cipher is null.
     */
    public boolean verifyStoredPassword(String pwd) {
        if (config == null || cipher == null) {
            return false;
        }
        boolean result = cipher.verifyAnswer(pwd, config);
        if (!result) {
            // All three helpers run even when an earlier one matches; the result is their OR.
            PasswordManager passwordManager = new PasswordManager();
            boolean currentMatch = passwordManager.verifyAnswer(pwd, config);
            LegacyKeyDeriverA legacyA = new LegacyKeyDeriverA();
            boolean legacyAMatch = legacyA.verifyAnswer(pwd, config);
            LegacyKeyDeriverB legacyB = new LegacyKeyDeriverB();
            boolean legacyBMatch = legacyB.verifyAnswer(pwd, config);
            result = legacyBMatch || legacyAMatch || currentMatch;
        }
        return result;
    }

    public boolean setupNewPassword(String pwd) {
        // Always starts from PasswordManager and replaces any earlier cipher; if initPassword
        // fails, nothing is saved.
        cipher = new PasswordManager();
        if (cipher.initPassword(pwd, config)) {
            // The record is synced from config before being handed to saveRecord; its result is
            // returned.
            return callback.saveRecord(syncRecordFromConfig());
        }
        return false;
    }

    /**
     * After curPwd passes verifyWithFallback, a version 0 or 1 config is moved to version 2 and
     * saved with recoveryId. Any other version returns true with nothing saved. Either move also
     * sets the strongbox_needupdate preference.
     */
    public boolean changePassword(String curPwd, String recoveryId) {
        if (!verifyWithFallback(curPwd)) {
            return false;
        }
        // Set before resolveEncryptedValue so that the helpers read config with this secret in
        // place.
        config.setSecret(BasePasswordHelper.stringToBytes(curPwd));
        String curPasswd = resolveEncryptedValue(cipher);
        boolean flag = false;
        boolean resFlag = false;
        if (config.getVersion() == 0) {
            PasswordManager pm = new PasswordManager();
            flag = true;
            pm.rewrapKey(config, curPasswd);
            // Set again after rewrapKey so the saved config holds curPwd's bytes, whatever
            // rewrapKey left there.
            config.setSecret(BasePasswordHelper.stringToBytes(curPwd));
            DebugLog.log("update encrypt type from 0 to 2");
            config.setVersion(2);
            resFlag = callback.saveRecordWithPassword(syncRecordFromConfig(), recoveryId);
            cipher = pm;
        } else if (1 == config.getVersion()) {
            flag = true;
            if (curPasswd == null) {
                LegacyKeyDeriverA oldPwdStrategy = new LegacyKeyDeriverA();
                curPasswd = oldPwdStrategy.readPassword(config);
            }
            PasswordManager pm2 = new PasswordManager();
            pm2.updateEncryptedPassword(config, curPasswd);
            config.setSecret(BasePasswordHelper.stringToBytes(curPwd));
            DebugLog.log("update encrypt type from 1 to 2");
            config.setVersion(2);
            resFlag = callback.saveRecordWithPassword(syncRecordFromConfig(), recoveryId);
            // cipher is switched after the save, whatever the save returned.
            cipher = pm2;
        } else {
            resFlag = true;
        }
        // flag records that a move ran, so the preference is set even if the save failed.
        if (flag) {
            PrefsUtil.putBoolean(AppManager.getInstance().getContext(), "FileManager_SP", "strongbox_needupdate", true);
        }
        return resFlag;
    }

    /**
     * Copies the callback's record into config. Empty strings become null for lastMessage, salt,
     * hint, encryptedKey, recoveryKey and password; the other values are copied unchanged. It then
     * picks cipher and returns false only when there is no record.
     */
    public boolean loadConfigFromRecord() {
        UserInfo rd = callback.loadRecord();
        // record is replaced before the null check, so a failed load leaves record null for later
        // syncRecordFromConfig calls.
        record = rd;
        if (rd == null) {
            return false;
        }
        config.setLastMessage(TextUtils.isEmpty(rd.getLastMessage()) ? null : rd.getLastMessage());
        config.setSalt(TextUtils.isEmpty(rd.getSalt()) ? null : rd.getSalt());
        config.setHint(TextUtils.isEmpty(rd.getHint()) ? null : rd.getHint());
        config.setEncryptedKey(TextUtils.isEmpty(rd.getEncryptedKey()) ? null : rd.getEncryptedKey());
        config.setRecoveryKey(TextUtils.isEmpty(rd.getRecoveryKey()) ? null : rd.getRecoveryKey());
        config.setState(rd.getState());
        config.setTries(rd.getTries());
        config.setQuestion(rd.getQuestion());
        config.setAnswer(rd.getAnswer());
        String userPasswd = !TextUtils.isEmpty(rd.getPassword()) ? rd.getPassword() : null;
        config.setPassword(userPasswd);
        config.setVersion(rd.getVersion());
        config.setTimeout(rd.getTimeout());
        cachedPrimaryKey = config.getSalt();
        cachedSecondaryKey = config.getEncryptedKey();
        // Format is only ever set to 0 here; a non-zero stored format leaves config's current
        // format unchanged.
        if (rd.getFormat() == 0) {
            config.setFormat(0);
        }
        // Format 0 gives LegacyKeyDeriverB, otherwise version 2 gives PasswordManager, otherwise
        // LegacyKeyDeriverA; for example, format 1 with version 1 picks LegacyKeyDeriverA.
        if (config.getFormat() == 0) {
            cipher = new LegacyKeyDeriverB();
        } else if (config.getVersion() == 2) {
            cipher = new PasswordManager();
        } else {
            cipher = new LegacyKeyDeriverA();
        }
        return true;
    }

    /**
     * Tries pwd against the old key pair that BindBoxUtil holds. On failure, config gets the
     * cached values back, reloaded from the record when the cache is empty. An empty old key
     * returns false with config untouched.
     */
    public boolean tryUnlock(String pwd) {
        String origKey = BindBoxUtil.getInstance().getOldEncryptedKey();
        String origSalt = BindBoxUtil.getInstance().getOldEncryptedSalt();
        if (TextUtils.isEmpty(origKey)) {
            return false;
        }
        config.setSalt(origKey);
        config.setEncryptedKey(origSalt);
        boolean result = matchesPassword(pwd);
        if (!result) {
            // restore the cached keys
            config.setSalt(resolveCachedKey());
            config.setEncryptedKey(resolveCachedSecondaryKey());
        } else {
            FilesLogger.i("checkPasswdWithOldKey", "checkPasswdWithOldKey ok");
        }
        return result;
    }

    /**
     * Calls resetPassword with curPwd using a helper chosen from config, saves, and reloads the
     * record. It succeeds only if the stored salt equals config's salt; only then are the caches
     * updated and the password kept for the current box.
     */
    public boolean verifyAndRekey(String curPwd, String recoveryId) {
        BasePasswordHelper pwdOpr = cipher;
        // Version 1 with format 0 uses LegacyKeyDeriverA and version 2 uses PasswordManager;
        // anything else keeps cipher.
        if (1 == config.getVersion() && config.getFormat() == 0) {
            pwdOpr = new LegacyKeyDeriverA();
        } else if (2 == config.getVersion()) {
            pwdOpr = new PasswordManager();
        }
        // An empty secret is filled from the password BindBoxUtil holds for the current box.
        if (config.getSecret().length == 0) {
            BoxInfo boxInfo = StrongBoxManager.getInstance().getCurrentBox();
            String boxId = boxInfo.getBoxId();
            BindBoxUtil bindUtil = BindBoxUtil.getInstance();
            String pwd = bindUtil.readPasswd(boxId);
            config.setSecret(BasePasswordHelper.stringToBytes(pwd));
        }
        if (pwdOpr.resetPassword(curPwd, config)) {
            boolean resFlag = callback.saveRecordWithPassword(syncRecordFromConfig(), recoveryId);
            UserInfo record2 = callback.loadRecord();
            if (resFlag && record2 != null) {
                String salt2 = record2.getSalt();
                // If the reloaded salt differs, false is returned although config has already been
                // changed in memory.
                if (TextUtils.equals(config.getSalt(), salt2)) {
                    cachedPrimaryKey = config.getSalt();
                    cachedSecondaryKey = config.getEncryptedKey();
                    persistPassword(curPwd);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Seeds the secret from key first, so a non-empty key skips the BindBoxUtil lookup in
     * verifyAndRekey.
     */
    public boolean setPasswordWithKey(String curPwd, String key, String recoveryId) {
        config.setSecret(BasePasswordHelper.stringToBytes(key));
        return verifyAndRekey(curPwd, recoveryId);
    }

    /**
     * With version 2 or more and a non-zero format, cipher.updatePassword is used and the save
     * result is returned, even when the reload check fails; the caches are then left alone.
     * Otherwise the original password is recovered and the config is moved to version 2 with
     * PasswordManager; true then needs both the save and the salt check.
     */
    public boolean migrateAndSetPassword(String oldPwd, String newPwd, String recoveryId) {
        if (2 <= config.getVersion() && config.getFormat() != 0) {
            if (cipher.updatePassword(oldPwd, newPwd, config)) {
                boolean result = callback.saveRecordWithPassword(syncRecordFromConfig(), recoveryId);
                UserInfo record2 = callback.loadRecord();
                if (!(record2 == null || !result || !TextUtils.equals(config.getSalt(), record2.getSalt()))) {
                    cachedPrimaryKey = config.getSalt();
                    cachedSecondaryKey = config.getEncryptedKey();
                    persistPassword(oldPwd);
                }
                return result;
            }
            return false;
        }
        PasswordManager pm = new PasswordManager();
        String origPwd = "";
        // With version 0 or an empty secret, the original comes from decryptValue given newPwd.
        // The next test can only hold through format 0, since version 0 is caught here; version 1
        // with format 0 reads with PasswordManager first, and version 1 with format 1 uses cipher.
        if (config.getVersion() == 0 || config.getSecret().length == 0) {
            origPwd = decryptValue(newPwd);
        } else if (config.getVersion() == 0 || config.getFormat() == 0) {
            origPwd = resolveEncryptedValue(pm);
        } else {
            origPwd = resolveEncryptedValue(cipher);
        }
        // Version and secret are changed before changeToCurVersion and stay changed in config even
        // if it fails.
        config.setVersion(2);
        config.setSecret(BasePasswordHelper.stringToBytes(oldPwd));
        if (pm.changeToCurVersion(newPwd, origPwd, config)) {
            cipher = pm;
            boolean result = callback.saveRecordWithPassword(syncRecordFromConfig(), recoveryId);
            UserInfo savedRecord = callback.loadRecord();
            if (!(savedRecord == null || !result || !TextUtils.equals(config.getSalt(), savedRecord.getSalt()))) {
                cachedPrimaryKey = config.getSalt();
                cachedSecondaryKey = config.getEncryptedKey();
                persistPassword(oldPwd);
                return true;
            }
        }
        return false;
    }

    public boolean verifyAuthToken(PasswordBackup token, String recoveryId) {
        // On success the restored config is saved; otherwise nothing is saved.
        if (cipher.restoreFromBackup(token, config)) {
            return callback.saveRecordWithPassword(syncRecordFromConfig(), recoveryId);
        }
        return false;
    }

    public String getConfigName() {
        return config.getQuestion();
    }

    public String getConfigKeyString() {
        if (config != null) {
            // Turns the secret bytes back into a string.
            return BasePasswordHelper.bytesToString(config.getSecret());
        }
        return null;
    }

    /**
     * Picks a helper the same way verifyAndRekey does, then applies the resolveEncryptedValue
     * fallbacks.
     */
    public String getEncryptedValue() {
        BasePasswordHelper helper = null;
        BasePasswordHelper pwdOpr = cipher;
        if (1 == config.getVersion() && config.getFormat() == 0) {
            LegacyKeyDeriverA oldPwdSwap = new LegacyKeyDeriverA();
            helper = oldPwdSwap;
        } else if (2 == config.getVersion()) {
            PasswordManager passwordManager = new PasswordManager();
            helper = passwordManager;
        } else {
            helper = pwdOpr;
        }
        return resolveEncryptedValue(helper);
    }

    /**
     * Clears config and saves record as it stands, without syncRecordFromConfig, so config changes
     * not yet synced are not written.
     */
    public void saveConfig() {
        resetConfig();
        callback.saveRecord(record);
    }

    /**
     * If pwd fails and the cached salt differs from config's, config takes the cached salt and
     * encrypted key and pwd is tried once more. The cached values stay in config even if that try
     * fails too.
     */
    public boolean verifyWithFallback(String pwd) {
        boolean isMatch = matchesPassword(pwd);
        if (!isMatch && cachedPrimaryKey != null && !cachedPrimaryKey.equals(config.getSalt())) {
            config.setSalt(cachedPrimaryKey);
            config.setEncryptedKey(cachedSecondaryKey);
            FilesLogger.i("checkPasswd", "verifyPasswd");
            isMatch = matchesPassword(pwd);
        }
        return isMatch;
    }

    /**
     * Same fallback as verifyStoredPassword, but with verifyPassword.
     */
    public final boolean matchesPassword(String pwd) {
        if (cipher == null) {
            return false;
        }
        boolean result = cipher.verifyPassword(pwd, config);
        if (!result) {
            PasswordManager passwordManager = new PasswordManager();
            boolean currentMatch = passwordManager.verifyPassword(pwd, config);
            LegacyKeyDeriverA legacyA = new LegacyKeyDeriverA();
            boolean legacyAMatch = legacyA.verifyPassword(pwd, config);
            LegacyKeyDeriverB legacyB = new LegacyKeyDeriverB();
            boolean legacyBMatch = legacyB.verifyPassword(pwd, config);
            result = legacyBMatch || legacyAMatch || currentMatch;
        }
        return result;
    }

    /**
     * Does nothing when no box is current. A box bound to an account and not yet upgraded is bound
     * again using the user id, or the stored bind value when the user id is empty. Otherwise the
     * password is saved only when canAutoUnlock is true.
     */
    public final void persistPassword(String pwd) {
        BindBoxUtil bindUtil = BindBoxUtil.getInstance();
        BoxInfo selBox = StrongBoxManager.getInstance().getCurrentBox();
        if (selBox != null) {
            if (bindUtil.isAccountBindBox(selBox.getBoxId()) && !bindUtil.isUpgraded(selBox.getBoxId())) {
                String key = AccountManager3.getInstance().getUserId();
                if (TextUtils.isEmpty(key)) {
                    key = bindUtil.getBindValue(selBox.getBoxId());
                }
                bindUtil.bindAccount(selBox.getBoxId(), key, pwd);
            } else if (canAutoUnlock()) {
                bindUtil.savePassword(selBox.getBoxId(), pwd);
            }
        }
    }

    /**
     * True only outside restricted mode and when face or fingerprint unlock is bound.
     */
    public final boolean canAutoUnlock() {
        return !NetworkUtil.isRestrictedMode()
                && (FaceIdAuthManager.isFaceBindBox() || BiometricAuth.getInstance().isFingerprintBound());
    }

    /**
     * Tries the given helper, then LegacyKeyDeriverB, LegacyKeyDeriverA and PasswordManager, and
     * stops at the first non-empty value; if all four fail, the last null or empty result is
     * returned.
     */
    public final String resolveEncryptedValue(BasePasswordHelper helper) {
        String ev = helper.readPassword(config);
        if (TextUtils.isEmpty(ev)) {
            LegacyKeyDeriverB legacyB = new LegacyKeyDeriverB();
            ev = legacyB.readPassword(config);
        }
        if (TextUtils.isEmpty(ev)) {
            LegacyKeyDeriverA legacyA = new LegacyKeyDeriverA();
            ev = legacyA.readPassword(config);
        }
        if (TextUtils.isEmpty(ev)) {
            PasswordManager passwordManager = new PasswordManager();
            ev = passwordManager.readPassword(config);
        }
        return ev;
    }

    /**
     * Same order as resolveEncryptedValue, starting from cipher and using deriveKeyByAnswer with
     * recoveryId as its second argument.
     */
    public final String decryptValue(String recoveryId) {
        String pwd = cipher.deriveKeyByAnswer(config, recoveryId);
        if (TextUtils.isEmpty(pwd)) {
            LegacyKeyDeriverB legacyB = new LegacyKeyDeriverB();
            pwd = legacyB.deriveKeyByAnswer(config, recoveryId);
        }
        if (TextUtils.isEmpty(pwd)) {
            LegacyKeyDeriverA legacyA = new LegacyKeyDeriverA();
            pwd = legacyA.deriveKeyByAnswer(config, recoveryId);
        }
        if (TextUtils.isEmpty(pwd)) {
            PasswordManager passwordManager = new PasswordManager();
            pwd = passwordManager.deriveKeyByAnswer(config, recoveryId);
        }
        return pwd;
    }

    /**
     * A non-empty cache is returned as is; otherwise the record is reloaded and its salt cached,
     * with a missing or empty salt stored as null.
     */
    public final String resolveCachedKey() {
        if (!TextUtils.isEmpty(cachedPrimaryKey)) {
            return cachedPrimaryKey;
        }
        UserInfo record2 = callback.loadRecord();
        cachedPrimaryKey = (record2 == null || TextUtils.isEmpty(record2.getSalt())) ? null : record2.getSalt();
        return cachedPrimaryKey;
    }

    /**
     * Same lazy reload as resolveCachedKey, for the encrypted key.
     */
    public final String resolveCachedSecondaryKey() {
        if (!TextUtils.isEmpty(cachedSecondaryKey)) {
            return cachedSecondaryKey;
        }
        UserInfo record2 = callback.loadRecord();
        cachedSecondaryKey = (record2 == null || TextUtils.isEmpty(record2.getEncryptedKey()))
                ? null : record2.getEncryptedKey();
        return cachedSecondaryKey;
    }

    /**
     * Writes config into the same record object and returns it, so callers save this instance.
     * Null strings become "", the reverse of the empty-to-null step in loadConfigFromRecord, and
     * format is always copied.
     */
    public final UserInfo syncRecordFromConfig() {
        record.setLastMessage(config.getLastMessage() != null ? config.getLastMessage() : "");
        record.setSalt(config.getSalt() != null ? config.getSalt() : "");
        record.setHint(config.getHint() != null ? config.getHint() : "");
        record.setEncryptedKey(config.getEncryptedKey() != null ? config.getEncryptedKey() : "");
        record.setRecoveryKey(config.getRecoveryKey() != null ? config.getRecoveryKey() : "");
        record.setState(config.getState());
        record.setQuestion(config.getQuestion());
        record.setPassword(config.getPassword() != null ? config.getPassword() : "");
        record.setVersion(config.getVersion());
        record.setFormat(config.getFormat());
        record.setAnswer(config.getAnswer());
        record.setTries(config.getTries());
        record.setTimeout(config.getTimeout());
        return record;
    }

    /**
     * Storage for the record, supplied by the owner; the boolean results of the save methods come
     * back as this class's results.
     */
    public interface VaultCallback {
        boolean deleteRecord(UserInfo userInfo);

        UserInfo loadRecord();

        boolean saveRecord(UserInfo userInfo);

        boolean saveRecordWithPassword(UserInfo userInfo, String recoveryId);
    }

    public UserInfo getRecord() {
        return record;
    }

    /**
     * Returns config's salt, or "" when config is null.
     */
    public String getConfigSecret() {
        return config == null ? "" : config.getSalt();
    }

    /**
     * Returns config's encrypted key, or "" when config is null.
     */
    public String getConfigSalt() {
        return config == null ? "" : config.getEncryptedKey();
    }

    public int getConfigLength() {
        return config.getState();
    }

    public int getConfigIndex() {
        return config.getTries();
    }

    public int getConfigPadding() {
        return config.getTimeout();
    }

    public String getConfigHash() {
        return config.getAnswer();
    }
}
