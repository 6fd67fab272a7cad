package unnamed;

/** The delegate a BaseContextComponent keeps beside its application context. */
public interface ComponentDelegate {
}
