package unnamed;

/**
 * One stored custom attribute of ViewAttributes.attributeMap.
 */
public class StoredAttribute {
}
