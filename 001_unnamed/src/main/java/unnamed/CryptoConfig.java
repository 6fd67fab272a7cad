package unnamed;

public class CryptoConfig extends BaseConfig {
    // Return the type of the configuration, which is "crypto"
    @Override
    public String getType() {
        return "crypto";
    }

    // Set the product flavor parameter to "product" and return the configuration
    public CryptoConfig withProductFlavor() {
        params.put("flavor", "product");
        // Returns this so the call can be chained after construction.
        return this;
    }
}
