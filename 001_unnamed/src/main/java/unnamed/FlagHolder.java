/*
 * Holds a mutable boolean flag, true by default, with a getter.
 */
package unnamed;

public class FlagHolder {
    public boolean enabled = true;

    public boolean getEnabled() {
        return this.enabled;
    }
}
