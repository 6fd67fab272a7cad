package unnamed;

import com.huawei.hicloud.request.userk.bean.EncryptBaseResp;

/**
 * Answer to the token-encryption request: the token encrypted for the account.
 */
public class EncryptedTokenResp extends EncryptBaseResp {
    public String encryptedToken;

    public String getEncryptedToken() {
        return this.encryptedToken;
    }
}
