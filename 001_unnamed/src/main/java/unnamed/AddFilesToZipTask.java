/*
 * Adds a list of files to a zip described by a ZipModel, as one task run through the
 * AbstractZipTask framework. executeTask first calls validateOptions with the file-add options. It
 * then expands the caller's list with getFilesToAdd and passes the result, the options and the
 * parameters' factory to the inherited addFiles. Progress totals come from the inherited
 * calculateTotalWork, which runs over the caller's unexpanded list and the same options.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * {@link AbstractZipTask} task to add files to a zip
 *
 */
public class AddFilesToZipTask extends AbstractZipTask<AddFilesToZipTask.Parameters> {

  public AddFilesToZipTask(ZipModel zipModel, char[] password, ZipParameters zipParameters,
      AsyncZipTask.AsyncTaskParameters asyncTaskParameters) {
    super(zipModel, password, zipParameters, asyncTaskParameters);
  }

  @Override
  public void executeTask(Parameters taskParameters, ProgressMonitor progressMonitor)
      throws IOException {

    validateOptions(taskParameters.symlinkAction);

    List<File> filesToAdd = getFilesToAdd(taskParameters);

    addFiles(filesToAdd, progressMonitor, taskParameters.symlinkAction, taskParameters.factory);
  }

  @Override
  public ProgressMonitor.ProgressState getTaskType() {
    return super.getTaskType();
  }

  @Override
  public long calculateTotalWork(Parameters taskParameters) throws CryptoException {
    return calculateTotalWork(taskParameters.files, taskParameters.symlinkAction);
  }

  public final List<File> getFilesToAdd(Parameters taskParameters) throws CryptoException {
    List<File> filesToAdd = new ArrayList<>();
    for (File file : taskParameters.files) {
      filesToAdd.add(file);

      // Every listed file is kept. A symbolic link also pulls in whatever
      // getFilesInDirectoryRecursive returns for it, unless the link action is INCLUDE_LINK_ONLY,
      // which keeps only the link entry itself.
      boolean isSymlink = ZipFileUtils.isSymbolicLink(file);
      FileAddOptions.SymlinkAction symlinkAction = taskParameters.symlinkAction.getSymlinkAction();
      if (isSymlink && !FileAddOptions.SymlinkAction.INCLUDE_LINK_ONLY.equals(symlinkAction)) {
        filesToAdd.addAll(ZipFileUtils.getFilesInDirectoryRecursive(file, taskParameters.symlinkAction));
      }
    }

    return filesToAdd;
  }

  public static class Parameters extends BaseRequestHandler {
    public final List<File> files;
    public final FileAddOptions symlinkAction;

    public Parameters(List<File> files, FileAddOptions symlinkAction, ZipConfig options) {
      super(options);
      this.files = files;
      this.symlinkAction = symlinkAction;
    }
  }
}
