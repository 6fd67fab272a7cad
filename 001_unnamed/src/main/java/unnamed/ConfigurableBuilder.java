/*
 * Abstract KeyStoreLoader that also holds an optional BuilderCallback; setCallback returns this so
 * calls can be chained.
 */
package unnamed;

public abstract class ConfigurableBuilder<T extends SignerProvider> extends KeyStoreLoader<T> {

    public BuilderCallback callback;

    public ConfigurableBuilder(KeyCharacteristics characteristics) {
        super(characteristics);
    }

    public ConfigurableBuilder<T> setCallback(BuilderCallback callback) {
        this.callback = callback;
        return this;
    }
}
