/*
 * Mutable holder for one float, set at construction and replaced through setValue.
 */
package unnamed;

public final class FloatHolder {
    public float value = 0;

    public FloatHolder(float initValue) {
        setValue(initValue);
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
