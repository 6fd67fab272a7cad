package unnamed;

import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes a fresh RSA key pair for one key exchange with the account server.
 */
public class RsaKeyGenerator {

    /**
     * A new RSA pair of keySize bits, under "publicKey" and "privateKey".
     */
    public static Map<String, Key> generateKeyPair(int keySize) throws NoSuchAlgorithmException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(keySize);
        KeyPair keyPair = generator.generateKeyPair();
        Map<String, Key> keyMap = new HashMap<>();
        keyMap.put("publicKey", keyPair.getPublic());
        keyMap.put("privateKey", keyPair.getPrivate());
        return keyMap;
    }
}
