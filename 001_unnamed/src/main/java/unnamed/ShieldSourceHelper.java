/*
 * Keeps shielded sources as string key-value pairs in one SharedPreferences file reached through a
 * lazily created singleton. It also marks recent-file rows deleted through a content provider
 * batch. Two static flags record that the shielded set changed or was cleared. removeSources and
 * clearAllSources set both to true, and the static setters are the only way to reset them.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.ShieldApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class ShieldSourceHelper
{
  public static ShieldSourceHelper instance;
  public SharedPreferences prefs;
  public static boolean shieldChanged = false;
  public static boolean shieldCleared = false;
  
  public static void setShieldChanged(boolean changed)
  {
    shieldChanged = changed;
  }
  
  public static void setShieldCleared(boolean cleared)
  {
    shieldCleared = cleared;
  }
  
  public static boolean isShieldChanged()
  {
    return shieldChanged;
  }
  
  public static boolean isShieldCleared()
  {
    return shieldCleared;
  }
  
  public ShieldSourceHelper(Context context)
  {
    // Using the application context keeps the singleton from holding on to an activity.
    prefs = PrefsUtil.getPreferences(context.getApplicationContext(), "recent_shield_preference");
  }
  
  /**
   * Only the first caller's context builds the instance; later contexts are ignored.
   */
  public static synchronized ShieldSourceHelper getInstance(Context context)
  {
    if (instance == null) {
      instance = new ShieldSourceHelper(context);
    }
    return instance;
  }
  
  public void markRecentDeleted(ArrayList<FileItem2> files)
  {
    // A null or empty list does nothing.
    if ((files != null) && (files.size() != 0)) {
      try
      {
        ContentResolver contentResolver = AppManager.getInstance().getContext().getContentResolver();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        Iterator<FileItem2> iterator = files.iterator();
        while (iterator.hasNext())
        {
          // Each FileItem2 is read through its CommonFileBean path getter.
          CommonFileBean fileBean = iterator.next();
          // Items without a path are skipped; each kept path becomes one update that sets deleted
          // to 1 on the rows with that file_path.
          if (!TextUtils.isEmpty(fileBean.getFilePath())) {
            operations.add(ContentProviderOperation.newUpdate(MediaProjections.RECENT_ITEMS_URI).withSelection("file_path =? ", new String[] { fileBean.getFilePath() }).withValue("deleted", Integer.valueOf(1)).build());
          }
        }
        // All updates go in one batch; a remote or apply failure is only logged, not rethrown.
        contentResolver.applyBatch("com.huawei.hidisk.filemanager.recentfileprovider", operations);
      }
      catch (RemoteException e)
      {
        FilesLogger.e("RecentShieldManager", "RemoteException e:" + e.toString());
      }
      catch (OperationApplicationException e)
      {
        FilesLogger.e("RecentShieldManager", "OperationApplicationException e" + e.toString());
      }
    }
  }
  
  public void putSource(String key, String value)
  {
    if (prefs == null)
    {
      FilesLogger.e("RecentShieldManager", "shieldSource mShieldSP null");
      return;
    }
    // apply writes to disk asynchronously, but later reads through prefs already see the change.
    prefs.edit().putString(key, value).apply();
  }
  
  public void removeSource(String key)
  {
    if (prefs == null)
    {
      FilesLogger.e("RecentShieldManager", "cancelSingleShieldSource mShieldSP null ");
      return;
    }
    SharedPreferences.Editor editor = prefs.edit();
    editor.remove(key);
    editor.apply();
  }
  
  public void removeSources(ArrayList<ShieldApp> apps)
  {
    if (prefs == null)
    {
      FilesLogger.e("RecentShieldManager", "cancelShieldSource mShieldSP null ");
      return;
    }
    SharedPreferences.Editor editor = prefs.edit();
    // The flags are set only when the list has at least one app; an empty list leaves them as they
    // were.
    for (ShieldApp app : apps)
    {
      editor.remove(app.shieldContent);
      setShieldChanged(true);
      setShieldCleared(true);
    }
    editor.apply();
  }
  
  public Map<String, String> getAllSources()
  {
    Map sources = null;
    if (prefs != null) {
      sources = prefs.getAll();
    } else {
      FilesLogger.e("RecentShieldManager", "getAllShieldSource mShieldSP == null ");
    }
    // The fixed key is dropped from the returned map only when its value equals the key itself. It
    // is then removed from storage in every case where prefs exist.
    if ((sources != null) && ("com.huawei.filemanager".equals((String)sources.get("com.huawei.filemanager")))) {
      sources.remove("com.huawei.filemanager");
    }
    removeSource("com.huawei.filemanager");
    // Null when prefs is missing.
    return sources;
  }
  
  public void clearAllSources()
  {
    if (prefs != null)
    {
      prefs.edit().clear().apply();
    }
    else
    {
      FilesLogger.e("RecentShieldManager", "cancelAllShieldSource mShieldSP null ");
    }
    // Both flags are set even when prefs is null and nothing was cleared.
    setShieldChanged(true);
    setShieldCleared(true);
  }
}
