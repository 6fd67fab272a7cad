package unnamed;

/**
 * Float holder
 */
public final class FloatHolder2 {
    public float value = 0.0f;

    /**
     * Float holder with one param
     *
     * @param val  float value
     */
    public FloatHolder2(float val) {
        setValue(val);
    }

    /**
     * Get float value
     *
     * @return float value
     */
    public float getValue() {
        return value;
    }

    /**
     * Set float value
     *
     * @param val  float value
     */
    public void setValue(float val) {
        this.value = val;
    }
}
