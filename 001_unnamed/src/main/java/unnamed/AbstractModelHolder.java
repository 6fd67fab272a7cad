/*
 * Base for holders that keep one model, fixed when the holder is constructed.
 */
package unnamed;

public abstract class AbstractModelHolder<V extends Model> implements ModelHolder {
    public final V model;

    public AbstractModelHolder(V v) {
        this.model = v;
    }
}
