/*
 * Declares what a host of split-mode screens must provide. It hands out FragmentProxy objects for
 * an activity or fragment, reports whether an activity is split, and forwards fragment requests,
 * file data and back presses. It also loads icons for file items. The host carries enabled and
 * active flags with paired setters and getters, plus initialize, refresh and release steps that
 * take a Context.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.huawei.hidisk.common.splitmode.view.fragment.FragmentProxy;

import java.util.ArrayList;

public abstract interface FragmentHost {
  public abstract FragmentProxy getActivityProxy(Activity activity);
  
  public abstract FragmentProxy getFragmentProxy(Fragment fragment);
  
  public abstract void reset();
  
  public abstract void registerOperationListener(Activity activity, OperationRegistry.OperationListener listener);
  
  public abstract void handleFileData(Activity activity, DirectoryType fileData);
  
  public abstract void handleFragmentRequest(Fragment fragment, String action, int[] values, int requestCode, String extra);
  
  public abstract void initialize(Context context);
  
  public abstract void sendFileList(Handler handler, ArrayList<String> paths);
  
  public abstract void loadIcon(FileItem2 item, ImageView imageView, boolean isGrid, boolean isSelected);
  
  public abstract void setEnabled(boolean enabled);
  
  public abstract boolean isProxyShowing(FragmentProxy proxy);
  
  public abstract void refresh(Context context);
  
  public abstract void setActive(boolean active);
  
  public abstract boolean isEnabled();
  
  public abstract boolean isSplitActivity(Activity activity);
  
  public abstract boolean isProxyActive(FragmentProxy proxy);
  
  public abstract void release(Context context);
  
  public abstract boolean isActive();
  
  public abstract boolean isSplitMode(Activity activity);
  
  public abstract void finishSplit(Activity activity);
  
  public abstract Fragment getCurrentFragment(Activity activity);
  
  public abstract boolean handleBack(Activity activity);
}
