package unnamed;

/**
 * Holder type of the utility classes' ItemRecord fields and parameters.
 */
public class ItemRecord {
}
