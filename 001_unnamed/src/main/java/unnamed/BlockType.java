/*
 * Enumerates four block kinds: initial, stored, dynamic-code and fixed-code blocks.
 */
package unnamed;

public enum BlockType {
    INITIAL,
    STORED,
    DYNAMIC_CODES,
    FIXED_CODES
}
