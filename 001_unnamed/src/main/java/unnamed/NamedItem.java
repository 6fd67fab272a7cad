/*
 * Holds one public name, read through getName; there is no setter.
 */
package unnamed;

public class NamedItem {
    public String name;

    public String getName() {
        return this.name;
    }
}
