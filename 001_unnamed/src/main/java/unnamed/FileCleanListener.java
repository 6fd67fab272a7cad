/*
 * Callback for each cleaned file's data and for the end of cleaning.
 */
package unnamed;

import com.huawei.hidisk.common.model.been.FileCleanBean;

public abstract interface FileCleanListener
{
  public abstract void onCleanFinished();
  
  public abstract void onFileClean(FileCleanBean bean);
}
