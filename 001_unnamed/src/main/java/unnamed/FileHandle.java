/*
 * Holds one safe's key material in public mutable fields. Plain accessors and alias accessors
 * (getVersion, getEncryptedKey, getRecoveryKey and others) read or write the same fields, so a
 * value set under one name is seen under all. clear() zeroes the password bytes and then resets
 * all fourteen fields to their initial values.
 */
package unnamed;

import java.util.Arrays;

/**
 * The safe's key material while it is open: the file key wrapped under the password (workInfo2,
 * with its parameters in encryptSalt1), wrapped under the security answer (workInfo3, with
 * encryptSalt2), the key's check hash (workInfo1) and salt, the key scheme version (workType)
 * and the security question. The password itself is held only in memory (passwordBytes).
 * The key helpers of each version read the same values under their own names.
 */
public class FileHandle {
    public int workType;
    /**
     * Starts at 1, and clear() restores 1 rather than 0.
     */
    public int category = 1;
    public String workInfo1;
    public String workInfo2;
    public String workInfo3;
    public String encryptSalt1;
    public String encryptSalt2;
    public String salt;
    /**
     * The accessors keep this non-null: it starts empty, null input becomes an empty array, and
     * clear() leaves an empty array.
     */
    public byte[] passwordBytes = new byte[0];
    public int qtId;
    public int qtId2;
    public int qt;
    public String cq;
    public String cq2;

    public void clear() {
        // The old array is zeroed in place before it is replaced. Any caller still holding the
        // array from getPasswordBytes then sees only zeros.
        Arrays.fill(passwordBytes, (byte) 0);
        passwordBytes = new byte[0];
        workType = 0;
        category = 1;
        workInfo1 = null;
        workInfo2 = null;
        workInfo3 = null;
        encryptSalt1 = null;
        encryptSalt2 = null;
        salt = null;
        qtId = 0;
        qtId2 = 0;
        qt = 0;
        cq = null;
        cq2 = null;
    }

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    /**
     * Alias of workType: version and work type are one value.
     */
    public int getVersion() {
        return workType;
    }

    public void setVersion(int version) {
        workType = version;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getWorkInfo1() {
        return workInfo1;
    }

    public void setWorkInfo1(String value) {
        workInfo1 = value;
    }

    public String getKeyHash() {
        return workInfo1;
    }

    /**
     * getKeyHash and getPasswordHash both return workInfo1.
     */
    public String getPasswordHash() {
        return workInfo1;
    }

    public String getWorkInfo2() {
        return workInfo2;
    }

    public void setWorkInfo2(String value) {
        workInfo2 = value;
    }

    public String getEncryptedKey() {
        return workInfo2;
    }

    public void setEncryptedKey(String value) {
        workInfo2 = value;
    }

    /**
     * getEncryptedKey, getBackupEncryptedKey and getRecoveryKey all return workInfo2.
     */
    public String getBackupEncryptedKey() {
        return workInfo2;
    }

    public String getRecoveryKey() {
        return workInfo2;
    }

    /**
     * Writes workInfo2, the same field as setEncryptedKey, so the last of the two calls wins.
     */
    public void setRecoveryKey(String value) {
        workInfo2 = value;
    }

    public String getWorkInfo3() {
        return workInfo3;
    }

    public void setWorkInfo3(String value) {
        workInfo3 = value;
    }

    public String getEncryptSalt1() {
        return encryptSalt1;
    }

    public void setEncryptSalt1(String value) {
        encryptSalt1 = value;
    }

    /**
     * Alias of encryptSalt1.
     */
    public String getKeyParams() {
        return encryptSalt1;
    }

    public String getEncryptSalt2() {
        return encryptSalt2;
    }

    public void setEncryptSalt2(String value) {
        encryptSalt2 = value;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public byte[] getPasswordBytes() {
        // The live array is returned, not a copy: writing into it changes the held password, and
        // clear() zeroes it.
        return passwordBytes;
    }

    public void setPasswordBytes(byte[] bytes) {
        // Null becomes an empty array. A non-null array is kept as given, so clear() later zeroes
        // the caller's own array.
        passwordBytes = bytes == null ? new byte[0] : bytes;
    }

    public byte[] getEncodedPassword() {
        return passwordBytes;
    }

    public void setEncodedPassword(byte[] bytes) {
        setPasswordBytes(bytes);
    }

    public int getQtId() {
        return qtId;
    }

    public void setQtId(int qtId) {
        this.qtId = qtId;
    }

    /**
     * Writes qtId, the same field as setQtId.
     */
    public void setRecoveryQuestion(int question) {
        qtId = question;
    }

    public int getQtId2() {
        return qtId2;
    }

    public void setQtId2(int qtId2) {
        this.qtId2 = qtId2;
    }

    public int getQt() {
        return qt;
    }

    public void setQt(int qt) {
        this.qt = qt;
    }

    /**
     * Writes qt, the same field as setQt.
     */
    public void setRecoveryType(int type) {
        qt = type;
    }

    public String getCq() {
        return cq;
    }

    public void setCq(String cq) {
        this.cq = cq;
    }

    /**
     * Writes cq.
     */
    public void setRecoveryHint(String hint) {
        cq = hint;
    }

    public String getCq2() {
        return cq2;
    }

    public void setCq2(String cq2) {
        this.cq2 = cq2;
    }

    /**
     * Writes cq2.
     */
    public void setRecoveryAccount(String account) {
        cq2 = account;
    }
}
