/*
 * Creates a home-screen shortcut for a file or folder. It prefers ShortcutManager pinning and
 * otherwise broadcasts the launcher install intent, if some receiver handles it. createShortcut
 * handles a directory at once with a fixed folder icon and an open-directory intent. Any other
 * file goes to a FolderIconLoader thread, which decorates folderIcon and posts to UiHandler;
 * UiHandler then builds the shortcut on its looper thread with a view intent. The pinning calls go
 * through reflection and return false or null instead of throwing when the methods cannot be
 * invoked. compatMode, shortcutId and folderIcon are stored on the instance and read later by
 * UiHandler through its owner.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Icon;
import android.os.Handler;
import android.os.Message;

import androidx.core.graphics.drawable.IconCompat;

import com.huawei.hidisk.common.model.been.MimeType;
import com.huawei.hidisk.filemanager.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 创建快捷方式类
 *
 */
public class ShortcutMenu {
    /**
     * A fixed English locale makes the lower-casing for the .apk check independent of the device
     * locale.
     */
    public static final Locale ProcessEnglishLocale = new Locale("en");

    public Context context = null;

    /**
     * Icon passed in by the caller; FolderIconLoader replaces it with the result of
     * FileHelper.addShortcutIcon, which UiHandler then uses for non-directory shortcuts.
     */
    public Bitmap folderIcon = null;

    public File file = null;

    /**
     * When true, addShortcut uses ShortcutInfoCompat and ShortcutManagerCompat instead of the
     * framework builder and pin request.
     */
    public boolean compatMode = false;

    /**
     * Id used only by the compat form; the framework form uses the file path as its id.
     */
    public String shortcutId;

    /**
     * Created with the no-argument Handler constructor, so it binds to the looper of the thread
     * that builds ShortcutMenu, and messages from FolderIconLoader run there.
     */
    public final UiHandler uiHandler = new UiHandler(this);

    /**
     * ShortCutMenuHandler 构造器
     *
     * @param context 上下文对象
     * @param file 文件
     * @param folderIcon 文件夹图标
     */
    public ShortcutMenu(Context context, File file, Bitmap folderIcon) {
        this.context = context;
        this.file = file;
        this.folderIcon = folderIcon;
    }

    /**
     * Looks up isRequestPinShortcutSupported reflectively; any lookup or invocation failure is
     * logged and reported as false.
     */
    public static boolean isPinShortcutSupported(ShortcutManager shortcutManager) {
        try {
            Method isRequestPinShortcutSupported = ShortcutManager.class.getMethod("isRequestPinShortcutSupported");
            Boolean result = (Boolean) isRequestPinShortcutSupported.invoke((Object) shortcutManager);
            return result;
        } catch (NoSuchMethodException e) {
            FilesLogger.logError("ShortCutMenuHandler", "NoSuchMethodException isRequestPinShortcutSupported: " + e.toString());
        } catch (IllegalAccessException e) {
            FilesLogger.logError("ShortCutMenuHandler", "IllegalAccessException isRequestPinShortcutSupported: " + e.toString());
        } catch (IllegalArgumentException e) {
            FilesLogger.logError("ShortCutMenuHandler", "IllegalArgumentException isRequestPinShortcutSupported: " + e.toString());
        } catch (InvocationTargetException e) {
            FilesLogger.logError("ShortCutMenuHandler", "InvocationTargetException isRequestPinShortcutSupported: " + e.toString());
        }
        return false;
    }

    /**
     * Calls Builder.setShortLabel reflectively and returns the builder it yields, or null after
     * logging a failure; addShortcut treats null as failure.
     */
    public static ShortcutInfo.Builder setShortLabel(ShortcutInfo.Builder ref, String shortLabel) {
        try {
            Method isRequestPinShortcutSupported = ShortcutInfo.Builder.class.getMethod("setShortLabel", CharSequence.class);
            ShortcutInfo.Builder builder = (ShortcutInfo.Builder)isRequestPinShortcutSupported.invoke(ref, shortLabel);
            return builder;
        } catch (NoSuchMethodException e) {
            FilesLogger.logError("ShortCutMenuHandler", "NoSuchMethodException setShortLabel: " + e.toString());
        } catch (IllegalAccessException e) {
            FilesLogger.logError("ShortCutMenuHandler", "IllegalAccessException setShortLabel: " + e.toString());
        } catch (IllegalArgumentException e) {
            FilesLogger.logError("ShortCutMenuHandler", "IllegalArgumentException setShortLabel: " + e.toString());
        } catch (InvocationTargetException e) {
            FilesLogger.logError("ShortCutMenuHandler", "InvocationTargetException setShortLabel: " + e.toString());
        }
        return null;
    }

    /**
     * Returns the pin request's own answer, and false when that answer is null or the reflective
     * call fails.
     */
    public static Boolean requestPinShortcut(ShortcutInfo item, IntentSender resultIntent, ShortcutManager shortcutManager) {
        try {
            Method requestPinShortcut = ShortcutManager.class.getMethod("requestPinShortcut", ShortcutInfo.class, IntentSender.class);
            Boolean result = (Boolean) requestPinShortcut.invoke(shortcutManager, item, resultIntent);
            if (result != null) {
                return result;
            }
        } catch (NoSuchMethodException e) {
            FilesLogger.logError("ShortCutMenuHandler", "NoSuchMethodException requestPinShortcut: " + e.toString());
        } catch (IllegalAccessException e) {
            FilesLogger.logError("ShortCutMenuHandler", "IllegalAccessException requestPinShortcut: " + e.toString());
        } catch (IllegalArgumentException e) {
            FilesLogger.logError("ShortCutMenuHandler", "IllegalArgumentException requestPinShortcut: " + e.toString());
        } catch (InvocationTargetException e) {
            FilesLogger.logError("ShortCutMenuHandler", "InvocationTargetException requestPinShortcut: " + e.toString());
        }
        return false;
    }

    /**
     * True only when at least one broadcast receiver resolves the action; a null list counts as
     * none. The result is logged at error level either way.
     */
    public static boolean hasBroadcastReceiver(Context context1, String action) {
        PackageManager packageManager = context1.getPackageManager();
        Intent intent = new Intent(action);
        boolean bFlag = false;
        List<ResolveInfo> resolves = packageManager.queryBroadcastReceivers(intent, 0);
        if (resolves != null) {
            bFlag = !resolves.isEmpty();
        }
        FilesLogger.logError("ShortCutMenuHandler", "bFlag is: " + Boolean.toString(bFlag));
        return bFlag;
    }

    /**
     * 创建快捷方式
     *
     */
    public boolean createShortcut(Context context1, File file1, String className, boolean compatMode1, String shortcutId1) {
        // Uses the file and context given to the constructor and returns false if either is null;
        // otherwise it returns true whichever branch runs.
        if (this.file != null && this.context != null) {
            this.compatMode = compatMode1;
            this.shortcutId = shortcutId1;
            ShortcutManager shortcutManager = context1.getSystemService(ShortcutManager.class);
            // The fixed folder drawable, which must be a BitmapDrawable for this cast, is the icon
            // for directory shortcuts.
            Bitmap origin = ((BitmapDrawable) this.context.getResources().getDrawable(R.drawable.hidisk_shortcut_icon_folder)).getBitmap();
            Intent intent = FileHelper.createOpenDirIntent(this.file);
            // NEW_TASK lets the intent start from the launcher outside an existing task; CLEAR_TOP
            // closes activities above an existing instance of the target.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (this.file.isDirectory()) {
                FilesLogger.logInfo("ShortCutMenuHandler", "isRequestPinShortcutSupported : " + isPinShortcutSupported(shortcutManager));
                // Pinning wins when supported. The broadcast is only a fallback, sent when a
                // receiver exists; otherwise no shortcut is created.
                if (isPinShortcutSupported(shortcutManager)) {
                    addShortcut(context1, origin, intent, shortcutManager, compatMode1, shortcutId1);
                } else if (hasBroadcastReceiver(context1, "com.android.launcher.action.INSTALL_SHORTCUT")) {
                    Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, this.file.getName());
                    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, origin);
                    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                    // In this broadcast the directory path serves as the shortcut id.
                    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ID, this.file.getPath());
                    this.context.sendBroadcast(shortcutIntent);
                }
            } else {
                // For non-directories the icon is built on a background thread, and the rest
                // happens later in UiHandler.
                new Thread(new FolderIconLoader(this.context)).start();
            }
            return true;
        }
        return false;
    }

    public class FolderIconLoader implements Runnable {
        public Context context1 = null;

        public FolderIconLoader(Context context1) {
            this.context1 = context1;
        }

        /** 在后台生成文件快捷方式图标，完成后通知 UI 线程创建快捷方式 */
        @Override
        public void run() {
            // Schedules the waiting dialog 200 ms ahead; removeMessages(1) below cancels it if the
            // icon is ready in time, so quick loads show no dialog.
            uiHandler.sendEmptyMessageDelayed(1, 200L);
            if (folderIcon != null && file != null) {
                MimeType typeinfo = MimeTypeUtils.getMimeType(file);
                boolean isMedia = null != typeinfo && (typeinfo.isImage() || typeinfo.isVideo());
                // APK, image and video files call addShortcutIcon with false, and all other files
                // with true. For example, "App.APK" lower-cases to "app.apk" and takes the false
                // branch.
                if (file.getName().toLowerCase(ProcessEnglishLocale).endsWith(".apk") || isMedia) {
                    folderIcon = FileHelper.addShortcutIcon(folderIcon, false, context1);
                } else {
                    folderIcon = FileHelper.addShortcutIcon(folderIcon, true, context1);
                }
            }
            // Message 2 is sent even when folderIcon or file is null; UiHandler then dismisses the
            // dialog and skips creation.
            Message msg = Message.obtain();
            msg.what = 2;
            uiHandler.removeMessages(1);
            uiHandler.sendMessage(msg);
        }
    }

    public static class UiHandler extends Handler {
        /**
         * Dialog shown on message 1 and dismissed on message 2; it is reset to null after each
         * message 2.
         */
        public ProgressDialog2 progressDialog = null;

        public ShortcutMenu owner = null;

        public UiHandler(ShortcutMenu owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Without an owner context nothing can be built, so all pending messages are dropped.
            if (owner == null || owner.context == null) {
                msg.getTarget().removeCallbacksAndMessages(null);
                return;
            }

            Context context1 = owner.context;
            switch (msg.what) {
                case 1:
                    // Runs only when FolderIconLoader took longer than the 200 ms delay.
                    progressDialog = CommonUtil.createProgressDialog(context1, context1.getString(R.string.waiting), null);
                    progressDialog.show();
                    break;
                case 2:
                    // The dialog is never shown when message 1 was cancelled, hence the null and
                    // isShowing checks.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    ShortcutManager shortcutManager = context1.getSystemService(ShortcutManager.class);
                    FilesLogger.logInfo("ShortCutMenuHandler", "isRequestPinShortcutSupported : " + isPinShortcutSupported(shortcutManager));
                    if (isPinShortcutSupported(shortcutManager)) {
                        if (owner.file != null && owner.folderIcon != null) {
                            // Unlike the directory branch, this uses the decorated icon and a view
                            // intent for the file.
                            owner.addShortcut(owner.context, owner.folderIcon, FileHelper.createViewIntent(context1, owner.file), shortcutManager, owner.compatMode, owner.shortcutId);
                        }
                    } else if (hasBroadcastReceiver(context1, "com.android.launcher.action.INSTALL_SHORTCUT")) {
                        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                        // Nothing is broadcast when the file or icon is missing, and this
                        // broadcast carries no shortcut id.
                        if (owner.file != null && owner.folderIcon != null) {
                            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, owner.file.getName());
                            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, owner.folderIcon);
                            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, FileHelper.createViewIntent(context1, owner.file));
                            context1.sendBroadcast(intent);
                        }
                    }
                    progressDialog = null;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Uses this.file for the label and id, so the instance must hold a file. Returns false only
     * when the reflective setShortLabel yields null, and true otherwise.
     */
    public final boolean addShortcut(Context context1, Bitmap origin, Intent intent, ShortcutManager shortcutManager, boolean compatMode1, String shortcutId1) {
        if (compatMode1) {
            // The compat shortcut is identified by shortcutId1 rather than the file path.
            ShortcutInfoCompat info =
                    new ShortcutInfoCompat.Builder(context1, shortcutId1)
                            .e(file.getName())
                            .setIcon(IconCompat.c(origin))
                            .setIntent(intent)
                            .build();
            List<ShortcutInfoCompat> mListShortcuts = new ArrayList<>();
            mListShortcuts.add(info);
            ShortcutManagerCompat.e(context1, mListShortcuts);
        } else {
            // The framework form uses the file path as its id, so repeated requests for one path
            // share that id.
            ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context1, file.getPath())
                            .setIcon(Icon.createWithBitmap(origin))
                            .setIntent(intent);

            // A null builder here stops before anything is pinned or recorded as recent.
            builder = setShortLabel(builder, file.getName());
            if (builder == null) return false;
            // With a null result IntentSender, no callback arrives when the pin request is
            // handled.
            requestPinShortcut(builder.build(), null, shortcutManager);
            // 记录最近访问
            RecentFilesStore.getInstance().addRecentPath(this.context, file.getPath());
        }
        return true;
    }

    /** 使用默认参数创建快捷方式 */
    public boolean createShortcutDefault(Context context, File file, String className) {
        // Delegates with compatMode false, so the null shortcutId is never read and the file path
        // serves as the id.
        return createShortcut(context, file, className, false, null);
    }
}
