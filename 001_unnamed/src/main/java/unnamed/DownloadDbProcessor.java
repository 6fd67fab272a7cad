/*
 * Reads and writes download records through the content resolver against
 * DownloadItemContract.CONTENT_URI. Update and delete requests are packed as a DbRequest (values,
 * selection, selection args) into a Message whose what is 0 for update and 1 for delete. The
 * message goes to the RequestSender, whose callback runs it through handleUpdate or handleDelete
 * into doUpdateItem or doDeleteItem. updateOneItem, queryAllItems and executeBatch bypass that
 * path and call the resolver directly. Failures are logged and swallowed, so callers see only a
 * null result or an empty or partial map.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadDbProcessor
{
  public static DownloadDbProcessor instance;
  /**
   * Dispatches queued requests by Message.what, ignoring null messages and unknown codes; the
   * callback returns false on every path, and errors passed to onError are dropped.
   */
  public RequestSender handler = new RequestSender(new RequestSender.Callback()
  {
    @Override
    public boolean handleMessage(Message message)
    {
      if (message == null) {
        return false;
      }
      switch (message.what)
      {
      case 0: 
        DownloadDbProcessor.handleUpdate(DownloadDbProcessor.this, message);
        break;
      case 1: 
        DownloadDbProcessor.handleDelete(DownloadDbProcessor.this, message);
        break;
      default: 
        break;
      }
      return false;
    }
    
    @Override
    public void onError(Exception e) {}
  });
  
  /**
   * Lazily creates the shared instance; synchronized so that concurrent first calls cannot build
   * two processors.
   */
  public static synchronized DownloadDbProcessor getInstance()
  {
    if (instance == null) {
      instance = new DownloadDbProcessor();
    }
    return instance;
  }
  
  /**
   * Only appends one delete by _id to the caller's batch; nothing runs until the list is passed to
   * executeBatch. A null list is ignored.
   */
  public void addDeleteOperation(ArrayList<ContentProviderOperation> operations, int id)
  {
    if (operations == null) {
      return;
    }
    operations.add(ContentProviderOperation.newDelete(DownloadItemContract.CONTENT_URI).withSelection("_id = ? ", new String[] { String.valueOf(id) }).build());
  }
  
  public void deleteAll()
  {
    // Queues a delete with null selection and null args, so the resolver delete carries no row
    // filter for the URI.
    this.handler.sendRequestMessage(Message.obtain(null, 1, new DbRequest(null, null, null)));
  }
  
  /**
   * Queues deletion of every row whose operationType is not 1.
   */
  public void deleteNonTypeOne()
  {
    String[] args = new String[1];
    args[0] = String.valueOf(1);
    this.handler.sendRequestMessage(Message.obtain(null, 1, new DbRequest(null, "operationType != ? ", args)));
  }
  
  public void deleteByStatus(int status)
  {
    String[] args = new String[1];
    args[0] = String.valueOf(status);
    this.handler.sendRequestMessage(Message.obtain(null, 1, new DbRequest(null, "itemStatus = ? ", args)));
  }
  
  /**
   * A null item is ignored; otherwise the row is matched by the item's id.
   */
  public void deleteItem(DownloadItem2 item)
  {
    if (item == null) {
      return;
    }
    String[] args = new String[1];
    args[0] = String.valueOf(item.id);
    this.handler.sendRequestMessage(Message.obtain(null, 1, new DbRequest(null, "_id = ? ", args)));
  }
  
  /**
   * A message whose obj is null does nothing, and any exception, including a wrong obj type, is
   * logged and swallowed.
   */
  public final void doDeleteItem(Message message)
  {
    try
    {
      DbRequest request = (DbRequest)message.obj;
      if (request != null) {
        AppContext2.getContext().getContentResolver().delete(DownloadItemContract.CONTENT_URI, request.getSelection(), request.getSelectionArgs());
      }
    }
    catch (Exception e)
    {
      FilesLogger.logError("DownloadDBProcerssor", "doDeleteItem error: " + e.getMessage());
    }
  }
  
  /**
   * Applies the request's ContentValues to the rows its selection matches, with the same null and
   * error handling as doDeleteItem.
   */
  public final void doUpdateItem(Message message)
  {
    try
    {
      DbRequest request = (DbRequest)message.obj;
      if (request != null) {
        AppContext2.getContext().getContentResolver().update(DownloadItemContract.CONTENT_URI, request.getValues(), request.getSelection(), request.getSelectionArgs());
      }
    }
    catch (Exception e)
    {
      FilesLogger.logError("DownloadDBProcerssor", "doUpdateItem error: " + e.getMessage());
    }
  }
  
  /**
   * Returns null when the list is null or empty, when the resolver is missing, or when applyBatch
   * throws. The finally clears the caller's list on every path that reaches applyBatch, so the
   * list can be refilled for the next batch.
   */
  public ContentProviderResult[] executeBatch(ArrayList<ContentProviderOperation> operations)
  {
    if ((operations == null) || (operations.size() == 0))
    {
      FilesLogger.logInfo("DownloadDBProcerssor", "executeApplyBatch ops is null");
      return null;
    }
    ContentResolver resolver = AppContext2.getContext().getContentResolver();
    if (resolver == null)
    {
      FilesLogger.logError("DownloadDBProcerssor", "executeApplyBatch cr is null");
      return null;
    }
    try
    {
      return resolver.applyBatch("com.huawei.hidisk.provider.DBank", operations);
    }
    catch (Exception e)
    {
      FilesLogger.logError("DownloadDBProcerssor", "executeApplyBatch error: " + e.toString());
      return null;
    }
    finally
    {
      operations.clear();
    }
  }
  
  /**
   * A null info falls back to the default cloud file info; the result is true only when a cache
   * path is set and a file exists there.
   */
  public boolean isCacheExists(CloudFileInfo info)
  {
    if (info == null)
    {
      if (HiDiskCommonUtil.getDefaultCloudFileInfo() == null) {
        return false;
      }
      info = HiDiskCommonUtil.getDefaultCloudFileInfo();
    }
    String cachePath = info.getCachePath();
    if (cachePath != null) {
      return FileUtils.toFile(cachePath).exists();
    }
    return false;
  }
  
  /**
   * Maps the row the cursor is already positioned on to a DownloadItem2 by column name. An
   * unparsable itemSize is logged and leaves the size unset. fileDownlen and actualSize are set
   * only when non-null, and isAuto 0 becomes manualDownload true.
   */
  public final DownloadItem2 getItemFromCursor(Cursor cursor)
  {
    DownloadItem2 item = new DownloadItem2();
    item.itemName = cursor.getString(cursor.getColumnIndex("itemName"));
    item.downloadUrl = cursor.getString(cursor.getColumnIndex("downloadURL"));
    try
    {
      item.setItemSize(NumberParser.parseLong(cursor.getString(cursor.getColumnIndex("itemSize"))));
    }
    catch (NumberFormatException e)
    {
      FilesLogger.logError("DownloadDBProcerssor", "getDownItemFromCursor parse long err");
    }
    item.id = cursor.getInt(cursor.getColumnIndex("_id"));
    item.savePath = cursor.getString(cursor.getColumnIndex("savePath"));
    item.saveName = cursor.getString(cursor.getColumnIndex("saveName"));
    item.setItemStatus(cursor.getInt(cursor.getColumnIndex("itemStatus")));
    item.downloadTime = cursor.getString(cursor.getColumnIndex("downloadTime"));
    item.fromWhere = cursor.getString(cursor.getColumnIndex("fromWhere"));
    item.fileMd5 = cursor.getString(cursor.getColumnIndex("fileMD5"));
    item.fileType = cursor.getInt(cursor.getColumnIndex("filetype"));
    item.fileCategory = cursor.getInt(cursor.getColumnIndex("fileCategory"));
    item.isFavorite = cursor.getInt(cursor.getColumnIndex("isFavorite"));
    String downloadLength = cursor.getString(cursor.getColumnIndex("fileDownlen"));
    if (downloadLength != null) {
      item.setFileDownlen(NumberParser.parseLong(downloadLength));
    }
    String actualSize = cursor.getString(cursor.getColumnIndex("actualSize"));
    if (actualSize != null) {
      item.setActualSize(NumberParser.parseLong(actualSize));
    }
    item.manualDownload = (cursor.getInt(cursor.getColumnIndex("isAuto")) == 0);
    item.operationType = cursor.getInt(cursor.getColumnIndex("operationType"));
    item.fileId = cursor.getString(cursor.getColumnIndex("fileId"));
    item.setMobileDownload(cursor.getInt(cursor.getColumnIndex("mobileDownload")));
    return item;
  }
  
  /**
   * Reads rows whose operationType is not 7, in _id order, and keeps only those CloudUtil accepts
   * as cloud operation types, keyed by fileId. When two rows share a fileId, the row with the
   * higher _id replaces the earlier one. An exception ends the scan and returns what was collected
   * so far, and the cursor is closed in every case.
   */
  public HashMap<String, DownloadItem2> queryAllItems()
  {
    HashMap<String, DownloadItem2> items = new HashMap<>();
    Cursor cursor = null;
    try
    {
      cursor = AppContext2.getContext().getContentResolver().query(DownloadItemContract.CONTENT_URI, null, "operationType != 7", null, "_id");
      if ((cursor != null) && (cursor.moveToNext())) {
        do
        {
          DownloadItem2 item = getItemFromCursor(cursor);
          if (CloudUtil.isCloudOperationType(item.operationType)) {
            items.put(item.fileId, item);
          }
        } while (cursor.moveToNext());
      }
    }
    catch (RuntimeException e)
    {
      FilesLogger.logError("DownloadDBProcerssor", "RuntimeException error : " + e.toString());
    }
    catch (Exception e)
    {
      FilesLogger.logError("DownloadDBProcerssor", "getItemInDB error : " + e.toString());
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
    }
    return items;
  }
  
  /**
   * Builds an OR of itemStatus tests with one bound argument per status. For example, {"2","3"}
   * gives the selection "( itemStatus = ? or itemStatus = ? )" with args {"2","3"}. A null or
   * empty array queues nothing.
   */
  public void updateByStatuses(ContentValues values, String[] statuses)
  {
    if ((statuses == null) || (statuses.length <= 0)) {
      return;
    }
    StringBuilder builder = new StringBuilder();
    String[] args = new String[statuses.length];
    builder.append("( ");
    boolean first = true;
    int index = 0;
    for (String status : statuses)
    {
      if (first) {
        first = false;
      } else {
        builder.append(" or ");
      }
      builder.append("itemStatus = ? ");
      args[index] = status;
      index++;
    }
    builder.append(")");
    this.handler.sendRequestMessage(Message.obtain(null, 0, new DbRequest(values, builder.toString(), args)));
  }
  
  /**
   * Unlike updateItem, this runs the update synchronously on the calling thread instead of queuing
   * it; errors are logged.
   */
  public void updateOneItem(DownloadItem2 item)
  {
    if (item == null) {
      return;
    }
    try
    {
      String[] args = new String[1];
      args[0] = String.valueOf(item.id);
      AppContext2.getContext().getContentResolver().update(DownloadItemContract.CONTENT_URI, item.toContentValues(), "_id = ? ", args);
    }
    catch (Exception e)
    {
      FilesLogger.logError("DownloadDBProcerssor", "updateOneDownItem error: " + e.getMessage());
    }
  }
  
  /**
   * Queues the update; doUpdateItem later applies the values to the row with this _id.
   */
  public void updateById(ContentValues values, int id)
  {
    String[] args = new String[1];
    args[0] = String.valueOf(id);
    this.handler.sendRequestMessage(Message.obtain(null, 0, new DbRequest(values, "_id = ? ", args)));
  }
  
  /**
   * Static bridges that the handler callback uses to reach the instance methods.
   */
  public static void handleDelete(DownloadDbProcessor processor, Message message)
  {
    processor.doDeleteItem(message);
  }
  
  public static void handleUpdate(DownloadDbProcessor processor, Message message)
  {
    processor.doUpdateItem(message);
  }
  
  /**
   * Queued counterpart of updateOneItem; a null item is ignored.
   */
  public void updateItem(DownloadItem2 item)
  {
    if (item == null) {
      return;
    }
    updateById(item.toContentValues(), item.id);
  }
}
