/*
 * Lists three transitions: off to on, on to off, and on to on.
 */
package unnamed;

public enum ToggleState {
    OFF_TO_ON,
    ON_TO_OFF,
    ON_ON;
}
