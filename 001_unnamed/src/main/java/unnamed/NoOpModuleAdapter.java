/*
 * A RecycleMarker with no behaviour; the constructor ignores its config argument.
 */
package unnamed;

public class NoOpModuleAdapter implements RecycleMarker {
    public NoOpModuleAdapter(ModuleConfig config) {
    }
}
