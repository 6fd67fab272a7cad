package unnamed;

/**
 * What a click on a list item does in action mode: select it or open it.
 */
public enum StateCallback {
    SELECT,
    OPEN
}
