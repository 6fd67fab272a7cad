package unnamed;

/**
 * A property that a physical interpolator animates.
 */
public interface AnimatedProperty {
}
