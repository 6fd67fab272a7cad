/*
 * Declares a search type that adds nothing to BaseSearch.
 */
package unnamed;

public class CloudSearchTask extends BaseSearch {
}
