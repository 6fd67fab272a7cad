package unnamed;

/**
 * Values bound to ViewAttributes (bindValues).
 */
public class AttributeValues {
}
