/*
 * Declares one method through which implementers hand out a ThumbnailGenerator.
 */
package unnamed;

public interface StateProvider
{
    ThumbnailGenerator getState();
}
