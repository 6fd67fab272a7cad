/*
 * Handles button presses and the back key for the recent-delete progress dialog. The positive
 * button hides the dialog, picks the restore or delete notification from operateParam, reports the
 * choice, shows a toast, pops the notification up and clears the pop-up two seconds later. The negative button
 * dismisses the dialog, marks the operation cancelled with a timestamp and tells the manager to
 * stop progress. After either button the fragment's list is refreshed when it is flagged for
 * refresh or its category index is 11. notificationId and eventName are overwritten on every
 * positive click.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

import com.huawei.hidisk.common.model.been.recentdelete.FileOperateParam;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.fragment.base.FileListFragment;

/**
 * 最近删除进度对话框的按钮点击与按键监听
 *
 */

public class RecentDeleteDialogListener
    implements DialogInterface.OnKeyListener, DialogInterface.OnClickListener
{
    /**
     * TAG is used both in log lines and as the source argument of every click report.
     */
    private static final String TAG = "RecentlyDeleteDialogClickImp";

    public DialogWithProgress progressDialogHolder;

    public FileOperateParam operateParam;

    public int notificationId;

    public String eventName;

    public FileListFragment fileListFragment;

    public RecentDeleteDialogListener(DialogWithProgress progressDialogHolder, FileOperateParam mOperateParam,
                                      FileListFragment fileListFragment)
    {
        this.progressDialogHolder = progressDialogHolder;
        this.operateParam = mOperateParam;
        this.fileListFragment = fileListFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FilesLogger.i(TAG, "recent delete click which: " + which);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            FilesLogger.i(TAG, "recent delete click dialog hide");
            int toastStringId;
            BaseNotificationManager task;
            if (progressDialogHolder != null) {
                progressDialogHolder.hideDialog();
            }
            // A null operateParam falls through to the delete branch, so the delete task, toast
            // and event are used.
            if (operateParam != null && operateParam.isRestore()) {
                toastStringId = R.string.restore_notification_toast;
                task = RestoreNotificationManager.getInstance();
                // The id and event name stored in this branch are the values reported on the line
                // after the if/else.
                notificationId = 786;
                eventName = "recently_delete_click_hide_when_restore";
            } else {
                toastStringId = R.string.delete_notification_toast;
                task = DeleteNotificationManager.getInstance();
                notificationId = 782;
                eventName = "recently_delete_click_hide_when_delete";
            }
            RecentlyDeleteProgressManager.getInstance().reportRecentlyDeleteOperation(notificationId, eventName);
            Toast.makeText(AppContext2.getContext(), toastStringId, Toast.LENGTH_SHORT).show();
            task.showPopNotification();
            DismissTimerTask timerThread=new DismissTimerTask(task);  
            // A Handler created without a Looper binds to the calling thread, so DismissTimerTask
            // runs there after 2000 ms and calls stop on the same task started above.
            Handler mHandler = new Handler();
            mHandler.postDelayed(timerThread, 2000L);
            RecentlyDeleteProgressManager.getInstance().reportClickEvent(operateParam, "recentDeleteClickHide", TAG, null);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            FilesLogger.i(TAG, "recent delete progressDialog onDismiss");
            // 关闭progressDialog时捕获异常
            try {
                if (progressDialogHolder != null) {
                    progressDialogHolder.dismissDialog();
                }
            } catch (Exception e) {
                FilesLogger.e(TAG, "recent delete progressDialog dismiss exception: " + e.toString());
            }
            if (operateParam != null) {
                operateParam.setCancel(true).setCancelTime(AppUtils.getCurrentTime());
            }
            // The manager is told to stop progress even when operateParam is null.
            RecentlyDeleteProgressManager.getInstance().notifyStopProgress(operateParam);
            RecentlyDeleteProgressManager.getInstance().reportClickEvent(operateParam, "recentDeleteClickEnd", TAG, null);
        }
        // This check runs after any button value, including ones neither branch handles.
        if(fileListFragment != null
                && (fileListFragment.needsRefresh || fileListFragment.getCategoryIndex() == 11)){
            fileListFragment.refreshList();
            fileListFragment.updateEmptyView();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 进度对话框显示时拦截返回键，可取消时关闭对话框
        if (keyCode == KeyEvent.KEYCODE_BACK && progressDialogHolder != null && progressDialogHolder.isShowing()
            && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (progressDialogHolder.isCancelable()) {
                FilesLogger.i(TAG, "recent delete click KeyEvent.KEYCODE_BACK");
                try {
                    progressDialogHolder.dismissDialog();
                } catch (Exception e) {
                    FilesLogger.e(TAG, "recent delete click KeyEvent.KEYCODE_BACK progressDialog dismiss exception: "
                        + e.toString());
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * Holds the notification that popped up in the field named dialog and clears it when run; any exception is
     * logged instead of escaping to the Handler's thread.
     */
    public static class DismissTimerTask implements Runnable {   
    	public BaseNotificationManager dialog;
    	public DismissTimerTask(BaseNotificationManager taskDialog){
    		dialog=taskDialog;
    	}
    	
        @Override
        public void run() {
           try {
        	   if(dialog!=null){
        		   dialog.clearPopNotification();
        		   }
    		} catch (Exception e) {
    			FilesLogger.e(TAG, "recent delete DismissTimerThread Exception e: "+e.toString());
    		}
        }   
    } 
    
}
