package unnamed;

/** The contract of a context component (BaseContextComponent); it declares no methods of its own. */
public interface ComponentContract {
}
