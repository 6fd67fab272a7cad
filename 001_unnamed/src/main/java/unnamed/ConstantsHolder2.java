/*
 * Empty final class that declares no constants or other members.
 */
package unnamed;

public final class ConstantsHolder2 {
}
