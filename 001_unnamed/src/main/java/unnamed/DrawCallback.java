package unnamed;

/** The callback a BaseRenderer keeps (setCallback). */
public interface DrawCallback {
}
