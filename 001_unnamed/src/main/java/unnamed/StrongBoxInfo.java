package unnamed;

/**
 * The open safe's binding key, which binding it to an account sends to the account server.
 */
public class StrongBoxInfo {
    private final String key;

    public StrongBoxInfo(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
