package unnamed;

/** The result of an Invokable that gives back nothing. */
public final class VoidResult {
}
