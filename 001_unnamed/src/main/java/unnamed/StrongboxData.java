/*
 * Holds the fields of one strongbox record behind getters and setters, with version and format
 * both starting at 2. The secret byte array is cloned on the way in through setSecret and on the
 * way out through getSecret, so callers of those methods do not share the stored array. clear()
 * overwrites the secret with zeros before dropping it and resets the credential fields.
 */
package unnamed;

import java.util.Arrays;

public class StrongboxData {
    /**
     * Both version and format default to 2 until a setter changes them.
     */
    public int version = 2;
    public int format = 2;
    public int state;
    public String question;
    public int tries;
    public String answer;
    /**
     * Only this field is copied on set and get; the strings are stored and returned as they are.
     */
    public byte[] secret;
    public String password;
    public String salt;
    public String hint;
    public String recoveryKey;
    public String encryptedKey;
    public String lastMessage;
    public int timeout;

    /**
     * Overwriting the array with zeros first means the secret bytes do not remain in the old array
     * after the reference is dropped.
     */
    public void clear() {
        byte[] bytes = this.secret;
        if (bytes != null) {
            Arrays.fill(bytes, (byte) 0);
        }
        // State and tries are both reset to 5.
        this.state = 5;
        this.question = null;
        this.tries = 5;
        this.answer = null;
        this.secret = null;
        this.password = null;
        this.salt = null;
        // Version, format, recovery key, encrypted key, last message and timeout are not changed
        // by clear.
        this.hint = null;
    }

    public void setVersion(int value) {
        this.version = value;
    }

    public void setFormat(int value) {
        this.format = value;
    }

    public void setState(int value) {
        this.state = value;
    }

    public void setQuestion(String value) {
        this.question = value;
    }

    public void setTries(int value) {
        this.tries = value;
    }

    public void setAnswer(String value) {
        this.answer = value;
    }

    public void setSecret(byte[] bytes) {
        // A null argument throws NullPointerException, because clone is called on it.
        this.secret = bytes.clone();
    }

    public void setPassword(String value) {
        this.password = value;
    }

    public void setSalt(String value) {
        this.salt = value;
    }

    public void setHint(String value) {
        this.hint = value;
    }

    public void setRecoveryKey(String value) {
        this.recoveryKey = value;
    }

    public void setEncryptedKey(String value) {
        this.encryptedKey = value;
    }

    public void setLastMessage(String value) {
        this.lastMessage = value;
    }

    public void setTimeout(int value) {
        this.timeout = value;
    }

    public int getVersion() {
        return this.version;
    }

    public int getFormat() {
        return this.format;
    }

    public int getState() {
        return this.state;
    }

    public String getQuestion() {
        return this.question;
    }

    public int getTries() {
        return this.tries;
    }

    public String getAnswer() {
        return this.answer;
    }

    public byte[] getSecret() {
        byte[] bytes = this.secret;
        // A missing secret returns an empty array rather than null, so a cleared record and an
        // empty secret look the same to callers.
        return bytes != null ? bytes.clone() : new byte[0];
    }

    public String getPassword() {
        return this.password;
    }

    public String getSalt() {
        return this.salt;
    }

    public String getHint() {
        return this.hint;
    }

    public String getRecoveryKey() {
        return this.recoveryKey;
    }

    public String getEncryptedKey() {
        return this.encryptedKey;
    }

    public String getLastMessage() {
        return this.lastMessage;
    }

    public int getTimeout() {
        return this.timeout;
    }
}
