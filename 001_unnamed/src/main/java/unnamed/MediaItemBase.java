/*
 * Declares MediaItemBase as a subclass of WrappedException with no added members.
 */
package unnamed;

public class MediaItemBase extends WrappedException {
}
