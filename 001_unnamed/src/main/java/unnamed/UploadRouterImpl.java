/*
 * Handler2 implementation built from an AppDependencies instance, declaring no members besides its
 * constructor.
 */
package unnamed;

public class UploadRouterImpl implements Handler2 {
    public UploadRouterImpl(AppDependencies config) {
    }
}
