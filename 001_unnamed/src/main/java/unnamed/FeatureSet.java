package unnamed;

/** The helper object a FeatureHolder hands out through getHelper(). */
public interface FeatureSet {
}
