/*
 * Sums the bytes under a file or directory tree and posts the result to a handler as formatted
 * text. Local paths are walked recursively, and message 0 with the running total is posted every
 * 500 counted entries. Samba and remote files take their size from the bean instead. The final
 * length is sent as message 1, and cancel stops the walk early, leaving a partial sum.
 */
package unnamed;

import android.app.Activity;

import com.huawei.hidisk.common.model.been.CommonFileBean;

import java.io.File;

public class FileLengthRunnable implements Runnable {

	public long fileCount = 0;
	public long totalLength = 0;
	public boolean pause = false;
	public File file;
	public FileSizeHandler handler;
	public CommonFileBean fileItem;

	public FileLengthRunnable(FileSizeHandler handler, File file, CommonFileBean fileItem) {
		this.handler = handler;
		this.file = file;
		this.fileItem = fileItem;
	}

	public void cancel() {
		this.pause = true;
	}

	public final long fileSize(File file) {
		return FileDeleteThread.getFileSize(file);
	}

	@Override
	public void run() {
		long fileLength = 0;
		// The local path is walked unless the item is a Samba item or a remote file, so a remote
		// directory is still walked. A Samba item that is not a file leaves the length at 0.
		if (!(this.fileItem.isSambaFile() || (this.fileItem.isRemote() && this.fileItem.isFile()))) {
			fileLength = countFileLength(this.file);
		} else if (this.fileItem.isFile()) {
			fileLength = this.fileItem.getSize();
		}
		Activity activity = ActivityCallbacks.getCurrentActivity();
		AppUtils.asLong(fileLength);
		this.handler.sendMessage(this.handler.obtainMessage(1, AutoUploadSettings.formatSize(activity, fileLength)));
	}

	public final void reportProgress(long count,long totalLength) {
		// For example, counts 500, 1000 and 1500 each post a progress message and the counts in
		// between do not. Empty or unlistable directories also raise the count.
		if (count % 500 == 0) {
			Activity activity = ActivityCallbacks.getCurrentActivity();
			AppUtils.asLong(totalLength);
			this.handler.sendMessage(this.handler.obtainMessage(0, AutoUploadSettings.formatSize(activity, totalLength)));
		}
	}

	public final long countFileLength(File f) {
		Exception e;
		long length=0;
		try {
			if(this.pause) {
				return 0;
			}
			File[] files;
			if(f.isDirectory()) {
				files = f.listFiles();
				if(files == null || files.length == 0) {
					this.fileCount++;
					reportProgress(this.fileCount,this.totalLength);
					return length;
				}
				File[] fileArray = files;
				int childCount = files.length;
				for (int i = 0; i < childCount; i++) {
					File file = fileArray[i];
					if(!this.pause) {
						length += countFileLength(file);
					}
				}
			}else {
				this.fileCount++;
				length = fileSize(f);
				this.totalLength += length;
				reportProgress(this.fileCount,this.totalLength);
			}
		} catch (Exception e2) {
			e = e2;
			FilesLogger.e("FileLengthRunnable", "createDetailsContextMenu: "+e.toString());
			return length;
		}
		return length;
	}
}
