/*
 * Abstract base that gives each subclass one public int value.
 */
package unnamed;

public abstract class BaseBean {
    public int value;
}
