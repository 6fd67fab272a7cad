/*
 * Creates a home-screen shortcut for a file or folder: ShortcutManager pinning, called by
 * reflection, when it is reported supported, else the legacy INSTALL_SHORTCUT broadcast when some
 * receiver handles it. Folders are done synchronously in createShortcut with a fixed folder icon.
 * For other files, IconLoader processes the stored bitmap on a new thread and posts message 2 to
 * ShortcutHandler, which builds the shortcut on the handler's thread from the processed bitmap.
 * Message 1, posted 200 ms ahead, shows a waiting popup only if processing is slow. The bitmap
 * field is the state the two threads share.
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

import com.huawei.hidisk.common.model.been.MimeType;
import com.huawei.hidisk.filemanager.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

/**
 * File management shortcut handler class.
 */
public class ShortcutMenuHandler implements ShortcutCreator {

    private static final Locale LOCALE = new Locale("en");

    /**
     * Starts as the constructor's bitmap; IconLoader replaces it with the processed icon that
     * message 2 then reads.
     */
    private Bitmap bitmap;

    private Context context;

    private File file;

    /**
     * Handler's no-argument constructor binds to the Looper of the constructing thread, so
     * instances must be created on a thread that has one, and messages run there.
     */
    private final ShortcutMenuHandler.ShortcutHandler handler = new ShortcutMenuHandler.ShortcutHandler(this);

    /**
     * 构造方法.
     *
     * @param context context
     * @param file    file
     * @param bitmap  bitmap
     */
    public ShortcutMenuHandler(Context context, File file, Bitmap bitmap) {
        this.context = context;
        this.file = file;
        this.bitmap = bitmap;
    }

    /**
     * Works from the fields set by the constructor, returning false only when the file or context
     * field is null or the short label cannot be set for a folder pin; true means the request was
     * dispatched, not that a shortcut now exists.
     */
    @Override
    public boolean createShortcut(Context mContext, File mFile, String name) {
        if (file == null || context == null) {
            return false;
        }
        ShortcutManager mgr = (ShortcutManager) mContext.getSystemService(ShortcutManager.class);
        BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(R.drawable.hidisk_shortcut_icon_folder);
        Bitmap icon = bd.getBitmap();
        Intent intent = FileHelper2.a(file);
        // The flags start the target in a new task and clear activities above it if it is already
        // running.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (file.isDirectory()) {
            String name2 = file.getPath();
            FilesLogger.i("ShortCutMenuHandler", "isRequestPinShortcutSupported : " + isPinShortcutSupported(mgr));
            if (isPinShortcutSupported(mgr)) {
                String tempPath = file.getName();
                // The full path is the shortcut id and the folder name its label, so two folders
                // with the same name still get distinct ids.
                ShortcutInfo.Builder shortcutInfoBuilder = new ShortcutInfo.Builder(mContext, name2)
                        .setIcon(Icon.createWithBitmap(icon))
                        .setIntent(intent);
                shortcutInfoBuilder = setShortLabelCompat(shortcutInfoBuilder, tempPath);
                // Null means setShortLabel could not be invoked, so no shortcut is requested.
                if (shortcutInfoBuilder == null) {
                    return false;
                }
                ShortcutInfo pinShortcutInfo = shortcutInfoBuilder.build();
                requestPinShortcutReflective(pinShortcutInfo, null, mgr);
            } else {
                // Without a receiver for the legacy action nothing is sent, yet the method still
                // returns true.
                if (isActionHandled(mContext, "com.android.launcher.action.INSTALL_SHORTCUT")) {
                    Intent pintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                    pintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, file.getName());
                    pintent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
                    pintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                    context.sendBroadcast(pintent);
                }
            }
        } else {
            // Files get their icon built off the main thread; the handler then creates the shortcut.
            new Thread(new IconLoader(context)).start();
        }
        return true;
    }

    private class IconLoader implements Runnable {
        Context context = null;
        IconLoader(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            // Delayed by 200 ms so the popup appears only if processing is slow; removeMessages
            // below cancels it when the work finishes first.
            handler.sendEmptyMessageDelayed(1, 200);
            // With a null bitmap or file no processing happens, but message 2 is still sent and
            // the handler then skips creation.
            if (bitmap != null && file != null) {
                boolean isMedia;
                MimeType mimeType = MimeTypeUtils.b(file);
                if (mimeType != null && (mimeType.isImage() || mimeType.isVideo())) {
                    isMedia = true;
                } else {
                    isMedia = false;
                }
                String name = file.getName();
                // Images, videos and APKs pass false to FileHelper2.a; all other files pass true.
                if (name.toLowerCase(getLocale()).endsWith(".apk") || isMedia) {
                    bitmap = FileHelper2.a(bitmap, false, this.context);
                } else {
                    bitmap = FileHelper2.a(bitmap, true, this.context);
                }
            }

            Message message = Message.obtain();
            message.what = 2;
            // Removing message 1 here means a fast run never shows the popup; a slow run has
            // already shown it, and message 2 dismisses it.
            handler.removeMessages(1);
            handler.sendMessage(message);
        }
    }

    /**
     * Static so it keeps only an explicit owner reference; it runs both messages on the Looper it
     * was bound to.
     */
    private static class ShortcutHandler extends Handler {
        private ShortcutMenuHandler owner;
        private ProgressPopup popup = null;

        ShortcutHandler(ShortcutMenuHandler owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Without an owner context nothing can be shown, so every pending callback and message
            // on this handler is dropped.
            if (owner == null || owner.getContext() == null) {
                msg.getTarget().removeCallbacksAndMessages(null);
                return;
            }

            Context context = owner.getContext();
            switch (msg.what) {
                case 1:
                    // Kept in a field so message 2 can dismiss it.
                    this.popup = CommonUtil.createProgressDialog(context, context.getString(R.string.waiting), null);
                    this.popup.show();
                    break;
                case 2:
                    if (this.popup != null && this.popup.isShowing()) {
                        this.popup.dismiss();
                    }
                    ShortcutManager mgr = context.getSystemService(ShortcutManager.class);
                    FilesLogger.i("ShortCutMenuHandler", "isRequestPinShortcutSupported : " + canPinShortcut(mgr));
                    if (canPinShortcut(mgr)) {
                        // Both the pin and broadcast paths require the file and the processed
                        // bitmap; otherwise nothing is created.
                        if (this.owner.getFile() != null && this.owner.getBitmap2() != null) {
                            String name = this.owner.getFile().getPath();
                            String tempPath = this.owner.getFile().getName();
                            // Unlike the folder path, the intent here comes from the two-argument
                            // FileHelper2.a overload and has no flags added.
                            Intent intent = FileHelper2.a(context, this.owner.getFile());
                            ShortcutInfo.Builder shortcutInfoBuilder = new ShortcutInfo.Builder(context, name)
                                    .setIcon(Icon.createWithBitmap(this.owner.getBitmap2()))
                                    .setIntent(intent);
                            shortcutInfoBuilder = setShortLabelCompat(shortcutInfoBuilder, tempPath);
                            if (shortcutInfoBuilder == null) {
                                return;
                            }
                            ShortcutInfo pinShortcutInfo = shortcutInfoBuilder.build();
                            requestPinShortcut(pinShortcutInfo, null, mgr);
                        }
                    } else if (isActionHandled(context, "com.android.launcher.action.INSTALL_SHORTCUT")) {
                        Intent pintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                        if (this.owner.getFile() != null && this.owner.getBitmap2() != null) {
                            pintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, this.owner.getFile().getName());
                            pintent.putExtra(Intent.EXTRA_SHORTCUT_ICON, this.owner.getBitmap2());

                            Intent intent = FileHelper2.a(context, this.owner.getFile());

                            pintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                            context.sendBroadcast(pintent);
                        }
                    }
                    // Cleared after each creation attempt so the next run starts without a popup
                    // reference.
                    this.popup = null;
                    break;
                default:
                    break;
            }
        }
    }

    // Calls ShortcutManager#isRequestPinShortcutSupported through reflection.
    private static boolean isPinShortcutSupported(ShortcutManager mgr) {
        // Any reflection failure is logged and leaves the result false, so callers fall back to
        // the broadcast.
        boolean result = false;
        try {
            Method isRequestPinShortcutSupportedMethod = ShortcutManager.class.getMethod("isRequestPinShortcutSupported");
            Object t = isRequestPinShortcutSupportedMethod.invoke(mgr);
            result = (boolean) t;
        } catch (NoSuchMethodException e) {
            FilesLogger.e("ShortCutMenuHandler", "NoSuchMethodException isRequestPinShortcutSupported: " + e.toString());
        } catch (IllegalAccessException e) {
            FilesLogger.e("ShortCutMenuHandler", "IllegalAccessException isRequestPinShortcutSupported: " + e.toString());
        } catch (IllegalArgumentException e) {
            FilesLogger.e("ShortCutMenuHandler", "IllegalArgumentException isRequestPinShortcutSupported: " + e.toString());
        } catch (InvocationTargetException e) {
            FilesLogger.e("ShortCutMenuHandler", "InvocationTargetException isRequestPinShortcutSupported: " + e.toString());
        }
        return result;
    }

    /**
     * 获取locale.
     *
     * @return locale
     */
    public static Locale getLocale() {
        return ShortcutMenuHandler.LOCALE;
    }

    /**
     * 是否支持固定快捷方式.
     *
     * @param mgr ShortcutManager
     * @return boolean
     */
    public static boolean canPinShortcut(ShortcutManager mgr) {
        return isPinShortcutSupported(mgr);
    }

    /**
     * requestPinShortcut.
     *
     * @param pinShortcutInfo PinShortcutInfo
     * @param args            IntentSender
     * @param mgr             ShortcutManager
     * @return Boolean
     */
    public static Boolean requestPinShortcut(ShortcutInfo pinShortcutInfo, IntentSender args,
                                             ShortcutManager mgr) {
        return requestPinShortcutReflective(pinShortcutInfo, args, mgr);
    }

    // Calls ShortcutManager#requestPinShortcut through reflection.
    private static Boolean requestPinShortcutReflective(ShortcutInfo pinShortcutInfo,
                                                        IntentSender args, ShortcutManager mgr) {
        // Stays false when the call fails or yields null.
        boolean tRet = false;
        try {
            Method requestPinShortcutMethod = ShortcutManager.class.
                    getMethod("requestPinShortcut", ShortcutInfo.class, IntentSender.class);
            Object t = requestPinShortcutMethod.invoke(mgr, pinShortcutInfo, args);
            if (t != null) {
                tRet = (boolean) t;
            }
        } catch (NoSuchMethodException e) {
            FilesLogger.e("ShortCutMenuHandler", "NoSuchMethodException requestPinShortcut: " + e.toString());
        } catch (IllegalAccessException e) {
            FilesLogger.e("ShortCutMenuHandler", "IllegalAccessException requestPinShortcut: " + e.toString());
        } catch (IllegalArgumentException e) {
            FilesLogger.e("ShortCutMenuHandler", "IllegalArgumentException requestPinShortcut: " + e.toString());
        } catch (InvocationTargetException e) {
            FilesLogger.e("ShortCutMenuHandler", "InvocationTargetException requestPinShortcut: " + e.toString());
        }

        return tRet;
    }

    /**
     * Sets the short label by reflection and returns the builder the call yields, or null on any
     * reflection failure, which both callers treat as a reason to stop.
     */
    private static ShortcutInfo.Builder setShortLabelCompat(ShortcutInfo.Builder shortcutInfoBuilder, String tempPath) {
        Method setShortLabelMethod;
        try {
            setShortLabelMethod = ShortcutInfo.Builder.class.getMethod("setShortLabel", CharSequence.class);
            return (ShortcutInfo.Builder) setShortLabelMethod.invoke(shortcutInfoBuilder, tempPath);
        } catch (NoSuchMethodException e) {
            FilesLogger.e("ShortCutMenuHandler", "NoSuchMethodException setShortLabel: " + e.toString());
        } catch (IllegalAccessException e) {
            FilesLogger.e("ShortCutMenuHandler", "IllegalAccessException setShortLabel: " + e.toString());
        } catch (IllegalArgumentException e) {
            FilesLogger.e("ShortCutMenuHandler", "IllegalArgumentException setShortLabel: " + e.toString());
        } catch (InvocationTargetException e) {
            FilesLogger.e("ShortCutMenuHandler", "InvocationTargetException setShortLabel: " + e.toString());
        }
        return null;
    }

    /**
     * True only when at least one broadcast receiver resolves for the action, with no flags passed
     * to the query.
     */
    private static boolean isActionHandled(Context mContext, String action) {
        final PackageManager pm = mContext.getPackageManager();
        final Intent intent = new Intent(action);
        List<ResolveInfo> list = pm.queryBroadcastReceivers(intent, 0);
        boolean bFlag = !(list == null || list.isEmpty());
        FilesLogger.e("ShortCutMenuHandler", "bFlag is: " + Boolean.toString(bFlag));
        return bFlag;
    }

    /**
     * get bitmap.
     *
     * @return bitmap
     */
    public Bitmap getBitmap2() {
        return bitmap;
    }

    /**
     * 设置bitmap.
     *
     * @param bitmap bitmap
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Read by ShortcutHandler to build the shortcut id, label and intent.
     */
    public File getFile() {
        return file;
    }

    /**
     * 获取上下文.
     *
     * @return Context 上下文
     */
    public Context getContext() {
        return context;
    }
}
