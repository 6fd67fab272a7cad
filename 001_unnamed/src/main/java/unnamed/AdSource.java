/*
 * Single-method contract for any source that returns an ad as a string.
 */
package unnamed;

public interface AdSource {
    String requestAd();
}
