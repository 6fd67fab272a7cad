/*
 * Abstract accessor that reads and writes a float value on a T.
 */
package unnamed;

public abstract class FloatProperty2<T> {
    public abstract float getValue(T t);

    public abstract void setValue(T t, float value);

    public FloatProperty2(String name) {
    }
}
