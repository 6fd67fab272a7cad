/*
 * Three constants, SOURCE, TRANSFORMED and NONE, with no fields or behavior.
 */
package unnamed;

public enum SourceType {
    SOURCE,
    TRANSFORMED,
    NONE;

    private SourceType() {
    }
}
