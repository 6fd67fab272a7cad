/*
 * Holds the header, payload and signature of a compact JWS and joins them with dots to rebuild the
 * signing input or the full token.
 */
package unnamed;

import android.text.TextUtils;

@Deprecated
public class AppAuthentication {
    public String header;

    public String payload;

    public String signature;

    /**
     * Throws code 2001 if any part is empty; header "h", payload "p" and signature "s" give
     * "h.p.s".
     */
    public String getJws() throws CodedException {
        if ((TextUtils.isEmpty(header)) || (TextUtils.isEmpty(payload)) || (TextUtils.isEmpty(signature)))
            throw new CodedException(2001L, "get  AppAuthtication JWS is empty...");
        return getSignStr() + "." + signature;
    }
    public String getSignStr() throws CodedException {
        if ((TextUtils.isEmpty(header)) || (TextUtils.isEmpty(payload)))
            throw new CodedException(2001L, "Get AppAuthtication signStr error");
        return header + "." + payload;
    }
}
