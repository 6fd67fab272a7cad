package unnamed;

/**
 * Reads the order of the character that starts at a position of a byte buffer, as the charset
 * detector counts it; -1 for a character it does not count. Subclasses give the order for their
 * charset (the copies name the method getOrder or charLength); the base counts none.
 */
public class CharLengthDetector {
    public int getOrder(byte[] buf, int offset) {
        return -1;
    }

    public int charLength(byte[] data, int i) {
        return -1;
    }
}
