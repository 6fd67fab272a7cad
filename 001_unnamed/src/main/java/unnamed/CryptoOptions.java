/*
 * Service request for the "crypto" module; withProductFlavor puts flavor=product into params and
 * returns the same object for chaining.
 */
package unnamed;

public class CryptoOptions extends ServiceRequest {
    @Override
    public String getModuleName() {
        return "crypto";
    }

    public CryptoOptions withProductFlavor() {
        params.put("flavor", "product");
        return this;
    }
}
