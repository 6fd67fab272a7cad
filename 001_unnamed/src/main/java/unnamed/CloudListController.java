package unnamed;

/**
 * A cloud file list on screen (the folder list or the search results), as the transfer managers
 * reach it to refresh a row.
 */
public interface CloudListController {
    CloudFileAdapter getAdapter();
}
