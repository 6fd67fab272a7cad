package unnamed;

/**
 * Holds no fields or methods; only its type can be referenced.
 */
public final class EmptyMarker {
}
