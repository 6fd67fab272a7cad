/*
 * Manages the credential data of one box. A FileHandle (info) holds the working values, a
 * WorkInfoRecord (record) mirrors them for storage through a PasswordCallback, and a Utf8Codec
 * handler chosen by workType and category runs the password steps. Most operations run a handler
 * step on info, copy info into record with buildRecord and save it through the callback. Several
 * then fetch the settings again and, only if workInfo2 reads back unchanged, cache workInfo2 and
 * encryptSalt1 and store the password with saveCredential. Password checks fall back through
 * PasswordCodec, PasswordCipher and PasswordKeyManager when the current handler fails.
 */
package unnamed;

import android.text.TextUtils;

public class PasswordManager {
    /**
     * Null until initPassword or syncRecordFromSettings assigns it; upgradeEncryption and
     * migratePassword swap in a PasswordCodec.
     */
    public Utf8Codec handler;
    public PasswordCallback callback;
    public WorkInfoRecord record;
    public FileHandle info;
    /**
     * These hold the workInfo2 and encryptSalt1 last confirmed by a read-back.
     * checkPasswordWithRefresh restores info from them, and loadWorkInfo2 and loadEncryptSalt1 use
     * them as a cache.
     */
    public String savedWorkInfo2;
    public String savedEncryptSalt1;

    /**
     * Only the box identity fields of record are set here. info starts as a new FileHandle and
     * handler stays null, so initPassword or syncRecordFromSettings must run before any password
     * check.
     */
    public PasswordManager(BoxInfo boxInfo, PasswordCallback passwordCallback) {
        this.callback = passwordCallback;
        this.info = new FileHandle();
        this.record = new WorkInfoRecord();
        this.record.setAlias(boxInfo.alias);
        this.record.setCreaterType(boxInfo.createrType);
        this.record.setCreaterId(boxInfo.createrId);
        this.record.setCreateTime(boxInfo.createTime);
        this.record.setUserId(boxInfo.createTime + boxInfo.createrId);
    }

    /**
     * A new PasswordCodec becomes the handler even when isDirectory then fails. On success the
     * built record goes through storeSettings, not saveSettingsWithPassword, and there is no
     * read-back check.
     */
    public boolean initPassword(String password) {
        this.handler = new PasswordCodec();
        if (!this.handler.isDirectory(password, this.info)) {
            return false;
        }
        this.callback.storeSettings(buildRecord());
        return true;
    }

    /**
     * Handler choice, shared with getStoredKey: workType 1 with category 0 uses PasswordCipher,
     * workType 2 uses PasswordCodec, and any other pair keeps the current handler, so workType 1
     * with category 3 uses whatever handler is installed.
     */
    public boolean updatePassword(String password, String caller) {
        Utf8Codec pwdHandler = this.handler;
        if (1 == this.info.getWorkType() && this.info.getCategory() == 0) {
            pwdHandler = new PasswordCipher();
        } else if (2 == this.info.getWorkType()) {
            pwdHandler = new PasswordCodec();
        }
        // Empty password bytes are filled from the saved password of the current box; this
        // dereferences getCurrentBox, so a current box must exist.
        if (this.info.getPasswordBytes().length == 0) {
            String boxId = StrongBoxManager.getInstance().getCurrentBox().getBoxId();
            this.info.setPasswordBytes(Utf8Codec.encodeUtf8(BindBoxUtil.getInstance().getSavedPassword(boxId)));
        }
        if (!pwdHandler.canWrite(password, this.info)) {
            return false;
        }
        // Success needs all three: the save returned true, the fetch returned a record, and that
        // record's workInfo2 equals info's. Otherwise the method returns false and the cached
        // values and stored credential stay as they were.
        boolean saved = this.callback.saveSettingsWithPassword(buildRecord(), caller);
        WorkInfoRecord settings = this.callback.fetchSettings();
        if (!saved || settings == null || !TextUtils.equals(this.info.getWorkInfo2(), settings.getWorkInfo2())) {
            return false;
        }
        this.savedWorkInfo2 = this.info.getWorkInfo2();
        this.savedEncryptSalt1 = this.info.getEncryptSalt1();
        saveCredential(password);
        return true;
    }

    /**
     * record is not rebuilt here, so the applied record still holds the values from the last
     * buildRecord, not the cleared info.
     */
    public void reset() {
        clearInfo();
        this.callback.applySettings(this.record);
    }

    /**
     * Uses the current handler, so initPassword or syncRecordFromSettings must have run first.
     */
    public boolean verifyAndSave(FileSource fileSource, String caller) {
        if (!this.handler.copyFrom(fileSource, this.info)) {
            return false;
        }
        WorkInfoRecord recordCached = buildRecord();
        return this.callback.saveSettingsWithPassword(recordCached, caller);
    }

    public void clearInfo() {
        this.info.clear();
    }

    /**
     * Null strings become "" on the way into record. The same record object is changed and
     * returned each time, so any reference handed out earlier also sees the new values.
     */
    public final WorkInfoRecord buildRecord() {
        this.record.setWorkInfo1(this.info.getWorkInfo1() != null ? this.info.getWorkInfo1() : "");
        this.record.setWorkInfo2(this.info.getWorkInfo2() != null ? this.info.getWorkInfo2() : "");
        this.record.setWorkInfo3(this.info.getWorkInfo3() != null ? this.info.getWorkInfo3() : "");
        this.record.setEncryptSalt1(this.info.getEncryptSalt1() != null ? this.info.getEncryptSalt1() : "");
        this.record.setEncryptSalt2(this.info.getEncryptSalt2() != null ? this.info.getEncryptSalt2() : "");
        this.record.setQtId(this.info.getQtId());
        this.record.setCq(this.info.getCq());
        this.record.setSalt(this.info.getSalt() != null ? this.info.getSalt() : "");
        this.record.setWorkType(this.info.getWorkType());
        this.record.setCategory(this.info.getCategory());
        this.record.setCq2(this.info.getCq2());
        this.record.setQtId2(this.info.getQtId2());
        this.record.setQt(this.info.getQt());
        return this.record;
    }

    public String getCq2() {
        return this.info.getCq2();
    }

    public int getQtId2() {
        return this.info.getQtId2();
    }

    public int getQt() {
        return this.info.getQt();
    }

    public String getCq() {
        return this.info.getCq();
    }

    public WorkInfoRecord getSettings() {
        return this.record;
    }

    public int getQtId() {
        return this.info.getQtId();
    }

    /**
     * The result is the first non-empty getFilePath from the chosen handler, PasswordKeyManager,
     * PasswordCipher and PasswordCodec, in that order (see resolveKey).
     */
    public String getStoredKey() {
        Utf8Codec pwdHandler = this.handler;
        if (1 == this.info.getWorkType() && this.info.getCategory() == 0) {
            pwdHandler = new PasswordCipher();
        } else if (2 == this.info.getWorkType()) {
            pwdHandler = new PasswordCodec();
        }
        return resolveKey(pwdHandler);
    }

    /**
     * The password must pass checkPasswordWithRefresh first. workType 0 or 1 is migrated to 2 with
     * a new PasswordCodec, saved, installed as the handler, and the strongbox_needupdate
     * preference is set. Any other workType returns true without saving. The return value is the
     * save result, while workType 2 and the new handler stay in place even when that save fails.
     */
    public boolean upgradeEncryption(String password, String caller) {
        String key;
        if (!checkPasswordWithRefresh(password)) {
            return false;
        }
        this.info.setPasswordBytes(Utf8Codec.encodeUtf8(password));
        boolean update;
        boolean typeUpdated = false;
        // The key is resolved by the row's own format (as getStoredKey does) while workType still
        // has its old value, because migration reads it.
        String keyString = getStoredKey();
        if (this.info.getWorkType() == 0) {
            PasswordCodec migratedHandler = new PasswordCodec();
            migratedHandler.migrateFromType0(this.info, keyString);
            this.info.setPasswordBytes(Utf8Codec.encodeUtf8(password));
            AnalyticsReportUtil.reportSafeBox("update encrypt type from 0 to 2");
            this.info.setWorkType(2);
            update = this.callback.saveSettingsWithPassword(buildRecord(), caller);
            this.handler = migratedHandler;
            typeUpdated = true;
        } else if (1 == this.info.getWorkType()) {
            PasswordCodec migratedHandler = new PasswordCodec();
            // A null key for workType 1 is replaced by PasswordCipher's getFilePath on the same
            // info.
            if (keyString == null) {
                key = new PasswordCipher().getFilePath(this.info);
            } else {
                key = keyString;
            }
            migratedHandler.migrateFromType1(this.info, key);
            this.info.setPasswordBytes(Utf8Codec.encodeUtf8(password));
            AnalyticsReportUtil.reportSafeBox("update encrypt type from 1 to 2");
            this.info.setWorkType(2);
            update = this.callback.saveSettingsWithPassword(buildRecord(), caller);
            this.handler = migratedHandler;
            typeUpdated = true;
        } else {
            update = true;
        }
        // The flag is written whenever a migration ran, whatever the save returned.
        if (typeUpdated) {
            PrefsUtil.putBoolean(AppManager.getInstance().getContext(), "FileManager_SP", "strongbox_needupdate", true);
        }
        return update;
    }

    /**
     * When the first check fails and the confirmed savedWorkInfo2 differs from info's, info's
     * workInfo2 and encryptSalt1 are put back to the saved pair and the check runs once more.
     * There is no retry when savedWorkInfo2 is null or already equal, and the restored pair stays
     * in info even if the retry fails.
     */
    public boolean checkPasswordWithRefresh(String password) {
        boolean status = isPasswordValid(password);
        if (status || this.savedWorkInfo2 == null || this.savedWorkInfo2.equals(this.info.getWorkInfo2())) {
            return status;
        }
        this.info.setWorkInfo2(this.savedWorkInfo2);
        this.info.setEncryptSalt1(this.savedEncryptSalt1);
        FilesLogger.logInfo("checkPasswd", "verifyPasswd");
        return isPasswordValid(password);
    }

    /**
     * An empty old key returns false without touching info. Otherwise the old key and IV replace
     * info's workInfo2 and encryptSalt1. On failure they are restored from loadWorkInfo2 and
     * loadEncryptSalt1, which may return null; on success the old pair stays in info.
     */
    public boolean checkPasswordWithOldKey(String password) {
        String oldKey = BindBoxUtil.getInstance().getOldKey();
        String oldIV = BindBoxUtil.getInstance().getOldIv();
        if (TextUtils.isEmpty(oldKey)) {
            return false;
        }
        this.info.setWorkInfo2(oldKey);
        this.info.setEncryptSalt1(oldIV);
        boolean status = isPasswordValid(password);
        if (!status) {
            this.info.setWorkInfo2(loadWorkInfo2());
            this.info.setEncryptSalt1(loadEncryptSalt1());
        } else {
            FilesLogger.logInfo("checkPasswdWithOldKey", "checkPasswdWithOldKey ok");
        }
        return status;
    }

    /**
     * Returns false while no handler is set. If the current handler fails, PasswordCodec and
     * PasswordCipher both run before the final expression, and PasswordKeyManager runs in it, so
     * all three are tried and any success gives true.
     */
    public final boolean isPasswordValid(String password) {
        if (this.handler == null) {
            return false;
        }
        boolean valid = this.handler.createFile(password, this.info);
        if (valid) {
            return valid;
        }
        boolean codecValid = new PasswordCodec().createFile(password, this.info);
        boolean cipherValid = new PasswordCipher().createFile(password, this.info);
        return new PasswordKeyManager().createFile(password, this.info) || cipherValid || codecValid || valid;
    }

    /**
     * Same fallback order as isPasswordValid, using verify; false when info or handler is null.
     */
    public boolean verifyPassword(String password) {
        if (this.info == null || this.handler == null) {
            return false;
        }
        boolean valid = this.handler.verify(password, this.info);
        if (valid) {
            return valid;
        }
        boolean codecValid = new PasswordCodec().verify(password, this.info);
        boolean cipherValid = new PasswordCipher().verify(password, this.info);
        return new PasswordKeyManager().verify(password, this.info) || cipherValid || codecValid;
    }

    public String getKeyString() {
        if (this.info != null) {
            return Utf8Codec.decodeUtf8(this.info.getPasswordBytes());
        }
        return null;
    }

    /**
     * Returns the cached value when it is non-empty; otherwise it fetches the settings and caches
     * the stored workInfo2, or null when the record or value is missing or empty. A null cache
     * means the next call fetches again.
     */
    public final String loadWorkInfo2() {
        if (!TextUtils.isEmpty(this.savedWorkInfo2)) {
            return this.savedWorkInfo2;
        }
        WorkInfoRecord cachedRecord = this.callback.fetchSettings();
        this.savedWorkInfo2 = (cachedRecord == null || TextUtils.isEmpty(cachedRecord.getWorkInfo2())) ? null : cachedRecord.getWorkInfo2();
        return this.savedWorkInfo2;
    }

    public final String loadEncryptSalt1() {
        if (!TextUtils.isEmpty(this.savedEncryptSalt1)) {
            return this.savedEncryptSalt1;
        }
        WorkInfoRecord cachedRecord = this.callback.fetchSettings();
        this.savedEncryptSalt1 = (cachedRecord == null || TextUtils.isEmpty(cachedRecord.getEncryptSalt1())) ? null : cachedRecord.getEncryptSalt1();
        return this.savedEncryptSalt1;
    }

    /**
     * Tries getFilePath on the given codec, then PasswordKeyManager, then PasswordCipher, then
     * PasswordCodec, and stops at the first non-empty path. The last result is returned as it is,
     * so it can still be empty or null.
     */
    public final String resolveKey(Utf8Codec codec) {
        String path = codec.getFilePath(this.info);
        if (TextUtils.isEmpty(path)) {
            path = new PasswordKeyManager().getFilePath(this.info);
        }
        if (TextUtils.isEmpty(path)) {
            path = new PasswordCipher().getFilePath(this.info);
        }
        if (TextUtils.isEmpty(path)) {
            return new PasswordCodec().getFilePath(this.info);
        }
        return path;
    }

    /**
     * Same fallback chain as resolveKey but with getChildPath and the password, starting from the
     * current handler, which must be non-null.
     */
    public final String resolveKeyForPassword(String password) {
        String child = this.handler.getChildPath(this.info, password);
        if (TextUtils.isEmpty(child)) {
            child = new PasswordKeyManager().getChildPath(this.info, password);
        }
        if (TextUtils.isEmpty(child)) {
            child = new PasswordCipher().getChildPath(this.info, password);
        }
        if (TextUtils.isEmpty(child)) {
            return new PasswordCodec().getChildPath(this.info, password);
        }
        return child;
    }

    public String getCurrentKey() {
        return this.info == null ? "" : this.info.getWorkInfo2();
    }

    public String getCurrentIv() {
        return this.info == null ? "" : this.info.getEncryptSalt1();
    }

    /**
     * Replaces record with the fetched object and copies it into info, turning empty strings into
     * null (the reverse of buildRecord). Category is copied only when the stored value is 0; a
     * nonzero stored category leaves info's category unchanged. Handler choice checks category
     * first, so category 0 with workType 2 installs PasswordKeyManager, not PasswordCodec.
     */
    public boolean syncRecordFromSettings() {
        // When fetchSettings returns null, record is kept and false is returned.
        WorkInfoRecord fetched = this.callback.fetchSettings();
        if (fetched == null) {
            return false;
        }
        this.record = fetched;
        FileHandle fileHandle = this.info;
        String salt = null;
        fileHandle.setWorkInfo1(TextUtils.isEmpty(this.record.getWorkInfo1()) ? null : this.record.getWorkInfo1());
        this.info.setWorkInfo2(TextUtils.isEmpty(this.record.getWorkInfo2()) ? null : this.record.getWorkInfo2());
        this.info.setWorkInfo3(TextUtils.isEmpty(this.record.getWorkInfo3()) ? null : this.record.getWorkInfo3());
        this.info.setEncryptSalt1(TextUtils.isEmpty(this.record.getEncryptSalt1()) ? null : this.record.getEncryptSalt1());
        this.info.setEncryptSalt2(TextUtils.isEmpty(this.record.getEncryptSalt2()) ? null : this.record.getEncryptSalt2());
        this.info.setQtId(this.record.getQtId());
        this.info.setQtId2(this.record.getQtId2());
        this.info.setCq(this.record.getCq());
        this.info.setCq2(this.record.getCq2());
        FileHandle fileHandle6 = this.info;
        if (!TextUtils.isEmpty(this.record.getSalt())) {
            salt = this.record.getSalt();
        }
        fileHandle6.setSalt(salt);
        this.info.setWorkType(this.record.getWorkType());
        this.info.setQt(this.record.getQt());
        this.savedWorkInfo2 = this.info.getWorkInfo2();
        this.savedEncryptSalt1 = this.info.getEncryptSalt1();
        if (this.record.getCategory() == 0) {
            this.info.setCategory(0);
        }
        if (this.info.getCategory() == 0) {
            this.handler = new PasswordKeyManager();
        } else if (this.info.getWorkType() == 2) {
            this.handler = new PasswordCodec();
        } else {
            this.handler = new PasswordCipher();
        }
        return true;
    }

    /**
     * workType 2 or more with a nonzero category uses the current handler's moveFile and returns
     * the save result; the cache and credential update only when the read-back matches. Other
     * states take the key path from resolveKeyForPassword(str2) when workType is 0 or the password
     * bytes are empty, from resolveKey with a PasswordCodec when category is 0, and from the
     * current handler otherwise.
     */
    public boolean migratePassword(String password, String str2, String caller) {
        Utf8Codec pwdHandler2;
        String filePath;
        if (this.info.getWorkType() >= 2 && this.info.getCategory() != 0) {
            if (!this.handler.moveFile(password, str2, this.info)) {
                return false;
            }
            boolean result = this.callback.saveSettingsWithPassword(buildRecord(), caller);
            WorkInfoRecord cachedRecord = this.callback.fetchSettings();
            if (cachedRecord != null && result && TextUtils.equals(this.info.getWorkInfo2(), cachedRecord.getWorkInfo2())) {
                this.savedWorkInfo2 = this.info.getWorkInfo2();
                this.savedEncryptSalt1 = this.info.getEncryptSalt1();
                saveCredential(password);
            }
            return result;
        }
        Utf8Codec pwdHandler = new PasswordCodec();
        if (this.info.getWorkType() == 0 || this.info.getPasswordBytes().length == 0) {
            filePath = resolveKeyForPassword(str2);
            pwdHandler2 = pwdHandler;
        } else if (this.info.getWorkType() == 0 || this.info.getCategory() == 0) {
            filePath = resolveKey(pwdHandler);
            pwdHandler2 = pwdHandler;
        } else {
            filePath = resolveKey(this.handler);
            pwdHandler2 = pwdHandler;
        }
        // workType 2 and the new password bytes are written before renameFile, so they stay in
        // info even if it fails; the handler changes only after a successful rename.
        this.info.setWorkType(2);
        this.info.setPasswordBytes(Utf8Codec.encodeUtf8(password));
        boolean move = pwdHandler2.renameFile(str2, filePath, this.info);
        if (!move) {
            return move;
        }
        this.handler = pwdHandler2;
        boolean result = this.callback.saveSettingsWithPassword(buildRecord(), caller);
        WorkInfoRecord cachedRecord = this.callback.fetchSettings();
        // Unlike the first branch, this one returns true only when the save succeeded and
        // workInfo2 reads back unchanged.
        if (cachedRecord != null && result && TextUtils.equals(this.info.getWorkInfo2(), cachedRecord.getWorkInfo2())) {
            this.savedWorkInfo2 = this.info.getWorkInfo2();
            this.savedEncryptSalt1 = this.info.getEncryptSalt1();
            saveCredential(password);
            return true;
        }
        return false;
    }

    /**
     * True only on an unrestricted device where face unlock is enabled or a fingerprint
     * association exists.
     */
    public final boolean isCacheAllowed() {
        return !DeviceUtils.isRestricted() && (FaceIdAuthManager.isEnabled() || FingerprintAuthManager.getInstance().getAssociation());
    }

    /**
     * Does nothing without a current box. A box with a valid binding stores the password against
     * the account user ID, falling back to the bound user ID when that is empty; an unbound box
     * caches it only when isCacheAllowed allows.
     */
    public final void saveCredential(String password) {
        BindBoxUtil bindBoxUtil = BindBoxUtil.getInstance();
        BoxInfo boxInfo = StrongBoxManager.getInstance().getCurrentBox();
        if (boxInfo != null) {
            if (bindBoxUtil.hasBinding(boxInfo.getBoxId()) && !bindBoxUtil.isBindingInvalid(boxInfo.getBoxId())) {
                String userID = AccountManager2.getInstance().getUserId();
                if (TextUtils.isEmpty(userID)) {
                    userID = bindBoxUtil.getBoundUserId(boxInfo.getBoxId());
                }
                bindBoxUtil.saveBoundPassword(boxInfo.getBoxId(), userID, password);
            } else if (isCacheAllowed()) {
                bindBoxUtil.savePassword(boxInfo.getBoxId(), password);
            }
        }
    }

    /**
     * Setting newPassword's bytes first means updatePassword skips its reload of saved bytes.
     * oldPassword is the password passed to canWrite and saveCredential, and newKey becomes the
     * caller argument of saveSettingsWithPassword.
     */
    public boolean changePasswordWithKey(String oldPassword, String newPassword, String newKey) {
        this.info.setPasswordBytes(Utf8Codec.encodeUtf8(newPassword));
        return updatePassword(oldPassword, newKey);
    }

    /**
     * Storage hooks: initPassword uses storeSettings, update paths use saveSettingsWithPassword
     * with a caller string, fetchSettings serves read-backs and syncing, and reset uses
     * applySettings.
     */
    public interface PasswordCallback {
        boolean applySettings(WorkInfoRecord newSettings);

        WorkInfoRecord fetchSettings();

        boolean saveSettingsWithPassword(WorkInfoRecord newSettings, String oldSettings);

        boolean storeSettings(WorkInfoRecord newSettings);
    }
}
