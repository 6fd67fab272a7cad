package unnamed;

/**
 * Tells a KeyStoreLoader which key store to open.
 */
public interface KeyStoreConfig {
    /**
     * @return the type handed to KeyStore.getInstance
     */
    String getKeyStoreType();
}
