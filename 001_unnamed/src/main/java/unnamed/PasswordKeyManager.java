package unnamed;

import android.text.TextUtils;

import com.huawei.hidisk.strongbox.fileencrypt.encrypt.Security;

import java.util.Arrays;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class PasswordKeyManager extends Utf8Codec {
    public int mode = 0;
    public boolean verified = false;

    public final boolean verifyPrimary(String password, FileHandle handle) {
        if (password != null && handle != null && handle.getPasswordHash() != null && handle.getEncryptedKey() != null) {
            String salt = handle.getSalt();
            this.mode = 0;
            PasswordCodec manager = new PasswordCodec();
            return this.matchesPassword(manager.hashKey(manager.unwrapKey(handle.getKeyParams(), handle.getEncryptedKey(), password, 5000), salt, 5000), handle.getPasswordHash());
        } else {
            return false;
        }
    }

    // Accepts the stored value with or without single quotes.
    public final boolean matchesPassword(String candidate, String expected) {
        if (candidate != null && expected != null) {
            if (candidate.equals(expected)) {
                return true;
            }

            if (candidate.replace("'", "").equals(expected)) {
                return true;
            }
        }

        return false;
    }

    public final boolean verifyLegacy(String password, FileHandle handle) {
        if (password != null && handle != null && handle.getPasswordHash() != null && handle.getEncryptedKey() != null) {
            String salt = this.appendSalt(handle.getSalt());
            this.mode = 0;
            return this.matchesPassword(deriveKeyOnly(PasswordCipher.decrypt(handle.getEncryptedKey(), password), salt, this.mode), handle.getPasswordHash());
        } else {
            return false;
        }
    }

    public final String appendSalt(String value) {
        return value + "SALT_SUFFIX_PLACEHOLDER";
    }

    public final boolean verifyWithFallback(String key, String salt, FileHandle handle, String password) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(salt) && !TextUtils.isEmpty(password) && handle != null) {
            boolean matched = false;
            this.mode = 0;
            boolean found;
            if (handle.getVersion() == 2) {
                found = matched;
                if (this.matchesPassword(new PasswordCodec().hashKey(key, handle.getSalt(), 5000), handle.getPasswordHash())) {
                    found = true;
                }

                matched = found;
                if (!found) {
                    matched = this.matchesPassword(deriveKeyOnly(key, salt, this.mode), handle.getPasswordHash());
                }
            } else {
                found = matched;
                if (this.matchesPassword(deriveKeyOnly(key, salt, this.mode), handle.getPasswordHash())) {
                    found = true;
                }

                matched = found;
                if (!found) {
                    this.mode = 1;
                    matched = found;
                    if (this.matchesPassword(deriveKeyOnly(encryptWithKey(password, salt, handle.getRecoveryKey(), this.mode), salt, this.mode), handle.getPasswordHash())) {
                        matched = true;
                    }
                }
            }

            return matched;
        } else {
            return false;
        }
    }

    // Decodes UTF-8 bytes into chars; malformed sequences become U+FFFD.
    public static char[] toUtf8Chars(byte[] bytes, int offset, int length) {
        char[] chars = new char[length];
        int end = offset + length;
        int count = 0;
        int pos = offset;

        outer:
        while (pos < end) {
            byte lead = bytes[pos++];
            if (isAsciiByte(lead)) {
                chars[count++] = (char) (lead & 255);
                continue;
            }

            if (!isLeadByte(lead)) {
                chars[count++] = '\ufffd';
                continue;
            }

            int extra = getSequenceLength(lead);
            if (pos + extra > end) {
                chars[count++] = '\ufffd';
                break;
            }

            int codePoint = lead & (31 >> (extra - 1));
            for (int n = 0; n < extra; n++) {
                byte next = bytes[pos];
                if ((next & 192) != 128) {
                    // The offending byte is read again as a new lead byte.
                    chars[count++] = '\ufffd';
                    continue outer;
                }

                codePoint = codePoint << 6 | next & 63;
                pos++;
            }

            if (isSurrogateInvalid(extra, codePoint)) {
                chars[count++] = '\ufffd';
                continue;
            }

            if (codePoint > 1114111) {
                chars[count++] = '\ufffd';
                continue;
            }

            if (codePoint < 65536) {
                chars[count++] = (char) codePoint;
            } else {
                int low = codePoint & '\uffff';
                chars[count++] = (char) (((codePoint >> 16 & 31) - 1 & '\uffff') << 6 | '\ud800' | low >> 10);
                chars[count++] = (char) (low & 1023 | '\udc00');
            }
        }

        if (count != length) {
            char[] trimmed = new char[count];
            System.arraycopy(chars, 0, trimmed, 0, count);
            chars = trimmed;
        }

        return chars;
    }

    public static boolean isAsciiByte(byte value) {
        boolean result;
        if ((value & 128) == 0) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public boolean deleteFile(String password, FileHandle handle) {
        if (handle == null) {
            return false;
        } else if (handle.getVersion() == 0) {
            boolean matched = false;
            if (password != null && handle.getPasswordHash() != null && handle.getEncryptedKey() != null) {
                String salt = this.appendSalt(handle.getSalt());
                if (this.verified) {
                    return this.matchesPassword(deriveKeyOnly(encryptKey(password, salt, handle.getEncryptedKey(), this.mode), salt, this.mode), handle.getPasswordHash());
                } else {
                    this.mode = 0;
                    matched = this.matchesPassword(deriveKeyOnly(encryptKey(password, salt, handle.getEncryptedKey(), this.mode), salt, this.mode), handle.getPasswordHash());
                    if (!matched) {
                        this.mode = 1;
                        matched = this.matchesPassword(deriveKeyOnly(encryptKey(password, salt, handle.getEncryptedKey(), this.mode), salt, this.mode), handle.getPasswordHash());
                    }

                    if (matched) {
                        this.verified = true;
                    }

                    return matched;
                }
            } else {
                return matched;
            }
        } else if (handle.getVersion() == 2) {
            return this.verifyPrimary(password, handle);
        } else {
            return this.verifyLegacy(password, handle);
        }
    }

    @Override
    public boolean renameFile(String first, String second, FileHandle handle) {
        return false;
    }

    @Override
    public String getFilePath(FileHandle handle) {
        return handle != null ? encryptKey(decodeUtf8(handle.getPasswordBytes()), this.appendSalt(handle.getSalt()), handle.getEncryptedKey(), this.mode) : null;
    }

    @Override
    public String getChildPath(FileHandle handle, String password) {
        return handle != null && password != null ? this.encryptWithKey(password, this.appendSalt(handle.getSalt()), handle.getRecoveryKey(), this.mode) : null;
    }

    @Override
    public boolean canWrite(String password, FileHandle handle) {
        if (handle != null && password != null && handle.getPasswordBytes() != null && handle.getSalt() != null) {
            String key = encryptKey(decodeUtf8(handle.getPasswordBytes()), this.appendSalt(handle.getSalt()), handle.getEncryptedKey(), this.mode);
            if (!this.matchesPassword(deriveKeyOnly(key, this.appendSalt(handle.getSalt()), this.mode), handle.getPasswordHash())) {
                FilesLogger.e("KeyManagerImpVer0", "setPasswd checkKey error");
                return false;
            } else {
                handle.setPasswordBytes(encodeUtf8(password));
                handle.setEncryptedKey(decryptKey(password, this.appendSalt(handle.getSalt()), key, this.mode));
                if (handle.getEncryptedKey() == null) {
                    FilesLogger.e("KeyManagerImpVer0", "setPasswd error");
                    return false;
                } else {
                    return true;
                }
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean copyFrom(FileSource source, FileHandle handle) {
        if (source != null && handle != null && handle.getSalt() != null && handle.getEncryptedKey() != null) {
            String key;
            if (handle.getVersion() == 0) {
                source.setPassword(decodeUtf8(handle.getPasswordBytes()));
                key = encryptKey(source.getPassword(), this.appendSalt(handle.getSalt()), handle.getEncryptedKey(), this.mode);
            } else if (2 == handle.getVersion()) {
                key = (new PasswordCodec()).unwrapKey(handle.getKeyParams(), handle.getEncryptedKey(), decodeUtf8(handle.getPasswordBytes()), 5000);
            } else {
                source.setPassword(decodeUtf8(handle.getPasswordBytes()));
                key = PasswordCipher.decrypt(handle.getEncryptedKey(), source.getPassword());
            }

            handle.setRecoveryQuestion(source.getRecoveryQuestion());
            handle.setRecoveryType(source.getRecoveryType());
            handle.setRecoveryKey(this.decryptValue(source.getRecoverySecret(), this.appendSalt(handle.getSalt()), key));
            handle.setRecoveryHint(source.getRecoveryHint());
            handle.setRecoveryAccount(source.getRecoveryAccount());
            handle.setVersion(1);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean moveFile(String first, String second, FileHandle handle) {
        return false;
    }

    @Override
    public boolean isDirectory(String value, FileHandle handle) {
        return false;
    }

    public static String encryptWithKey(String password, String salt, String data, int format) {
        return Security.a.e(data, deriveKey(password, salt, format));
    }

    public static String encryptKey(String password, String salt, String data, int format) {
        return Security.a.e(data, deriveKey(password, salt, format));
    }

    public static String decryptKey(String password, String salt, String data, int format) {
        return Security.a.f(data, deriveKey(password, salt, format));
    }

    // PBKDF2-HMAC-SHA1, 1000 iterations, 192-bit output; returns "" on empty input or failure.
    public static String deriveKey(String password, String salt, int format) {
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(salt)) {
            try {
                PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), encodeUtf8(salt), 1000, 192);
                String key = decodeBytes(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(), format);
                return key;
            } catch (RuntimeException e) {
                FilesLogger.e("KeyManagerImpVer0", "pf2 Runtime error: " + e.toString());
            } catch (Exception e) {
                FilesLogger.e("KeyManagerImpVer0", "pf2 error: " + e.toString());
            }
        }

        return "";
    }

    public static String deriveKeyOnly(String password, String salt, int format) {
        return deriveKey(password, salt, format);
    }

    public final String decryptValue(String password, String salt, String data) {
        return Security.a.f(data, deriveKey(password, salt, this.mode));
    }

    // Converts the derived bytes to a string and wipes them afterwards.
    public static String decodeBytes(byte[] bytes, int format) {
        if (bytes == null) {
            return "";
        } else {
            String result;
            if (format != 0) {
                if (format != 1) {
                    result = decodeUtf8(bytes);
                } else {
                    char[] chars = toUtf8Chars(bytes, 0, bytes.length);
                    result = new String(chars);
                    Arrays.fill(chars, '\u0000');
                }
            } else {
                result = decodeUtf8(bytes);
            }

            Arrays.fill(bytes, (byte) 0);
            return result;
        }
    }

    @Override
    public boolean createFile(String password, FileHandle handle) {
        if (password != null && handle != null && handle.getPasswordHash() != null && handle.getRecoveryKey() != null) {
            String salt = this.appendSalt(handle.getSalt());
            boolean matched = this.verifyWithFallback(this.encryptWithKey(password, salt, handle.getRecoveryKey(), this.mode), salt, handle, password);
            boolean result = matched;
            if (!matched) {
                result = this.verifyWithFallback((new PasswordCodec()).getChildPath(handle, password), salt, handle, password);
            }

            matched = result;
            if (!result) {
                matched = this.verifyWithFallback((new PasswordCipher()).getChildPath(handle, password), salt, handle, password);
            }

            if (matched) {
                this.verified = true;
            }

            return matched;
        } else {
            return false;
        }
    }
}
