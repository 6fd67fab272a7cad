/*
 * Declares one callback that receives a BoxFileInfo together with a String result.
 */
package unnamed;

public interface LoadCallback {

	void onLoaded(BoxFileInfo boxItem,String result);

}
