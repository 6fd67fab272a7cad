package unnamed;

/**
 * A named value of an object of type T that an animation drives.
 *
 * @param <T> the type of the object that holds the value
 */
public abstract class ValueProperty<T> implements AnimatedProperty {
    protected final String name;

    public ValueProperty(String name) {
        this.name = name;
    }
}
