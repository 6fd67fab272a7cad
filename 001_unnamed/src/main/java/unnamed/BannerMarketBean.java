/*
 * Subclass of CryptoException that adds no fields, methods or constructors.
 */
package unnamed;

public class BannerMarketBean extends CryptoException {
}
