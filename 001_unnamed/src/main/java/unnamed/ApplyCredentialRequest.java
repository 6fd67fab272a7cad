/*
 * Builds an applyCredential service request whose with-methods each add one parameter to the
 * inherited params map and return this, so they chain, e.g. withCty(c).withProductFlavor().
 */
package unnamed;

public class ApplyCredentialRequest extends ServiceRequest {
    public ApplyCredentialRequest withProductFlavor() {
        params.put("flavor", "product");
        return this;
    }

    public ApplyCredentialRequest withCredentialPackage(String credentialPkgName) {
        params.put("credentialPackageName", credentialPkgName);
        return this;
    }

    public ApplyCredentialRequest withCty(String cty) {
        params.put("cty", cty);
        return this;
    }

    @Override
    public String getActionName() {
        return "applyCredential";
    }
}
