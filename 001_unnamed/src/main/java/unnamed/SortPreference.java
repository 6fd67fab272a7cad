package unnamed;

/**
 * Holder type of the utility classes' SortPreference fields and parameters.
 */
public class SortPreference {
}
