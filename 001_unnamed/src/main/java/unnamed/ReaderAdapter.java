/*
 * Constructor accepts a string and a ModuleConfig but stores neither, so instances hold no state.
 */
package unnamed;

public class ReaderAdapter implements RecycleMarker
{
    public ReaderAdapter(String string, ModuleConfig config)
    {
    }
}
