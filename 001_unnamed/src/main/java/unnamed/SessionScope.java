package unnamed;

/**
 * Declares two constants, Session and None, with no fields or behaviour.
 */
public enum SessionScope {
    Session,

    None,
    ;
}
