/*
 * Callbacks through which a file loading job reports back: the refresh outcome, file batches and
 * loaded items as they arrive, a final result with a code and direction, and status and progress
 * changes.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;

public interface RecentFileListener {

	void onRefreshed(boolean success);

	void onFilesPrepared(long totalCount, CloudDiskService2 server, String path,
			int fileCount, File[] cache);

	void onItemsLoaded(long loadedCount,
			ArrayList<String> cloudDiskItems, int position);

	void onResult(CloudDiskService2 server, ArrayList<String> paths,
			String message, int code, int direction);

	void onStatusChanged(int status);

	void onProgress(int progress);
}
