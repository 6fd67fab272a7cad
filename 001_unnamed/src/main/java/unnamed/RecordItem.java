package unnamed;

/**
 * Holder type of the utility classes' RecordItem fields and parameters.
 */
public class RecordItem {
}
