/*
 * Abstract LoadListener base whose onResourceReady(Object) ignores every delivered resource.
 */
package unnamed;

@Deprecated
public abstract class DeprecatedResource<ResourceT> implements LoadListener<ResourceT> {

	@Override
	public void onResourceReady(Object o) {

	}
}
