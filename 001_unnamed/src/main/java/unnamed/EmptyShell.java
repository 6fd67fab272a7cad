/*
 * Final class that declares no members and has no behavior.
 */
package unnamed;

public final class EmptyShell {
}
