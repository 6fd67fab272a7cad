/*
 * Builds a config named credentialFromString by chained calls that each put one string entry into
 * params and return this.
 */
package unnamed;

public class CredentialBuilder extends BaseConfig {
    @Override
    public String getName() {
        return "credentialFromString";
    }

    public CredentialBuilder withFlavorProduct() {
        params.put("flavor", "product");
        return this;
    }

    public CredentialBuilder withAppName(String appName) {
        params.put("credentialAppName", appName);
        return this;
    }

    public CredentialBuilder withAkSkVersion(int akSkVersion) {
        // The number is stored as its decimal text, so 3 becomes "3".
        params.put("akSkVersion", String.valueOf(akSkVersion));
        return this;
    }

    public CredentialBuilder withContentType(String value) {
        params.put("cty", value);
        return this;
    }
}
