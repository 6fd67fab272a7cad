/*
 * Contract for any object that hands out its FeatureSet through getHelper.
 */
package unnamed;

public interface FeatureHolder {
    FeatureSet getHelper();
}
