/*
 * Abstract float getter and setter over T; the constructor discards its name.
 */
package unnamed;

public abstract class FloatProperty<T> {
    public abstract float getValue(T object);

    public abstract void setValue(T object, float value);

    public FloatProperty(String name) {
    }
}
