/*
 * Runs on its own thread and turns a list of file paths into a ClipData, then starts a global
 * drag-and-drop from the given view. run calls getUrisList first. That method turns each existing
 * file into a Uri, grants read access to the packages that may receive it and adds up totalSize.
 * It keeps the first file as primaryItem, primaryUri and mimeTypes, and puts the rest in a map
 * from Uri to whether the path is a directory. run then builds the clip from those shared fields,
 * either as one item per Uri or as a single XML file that lists the Uris, and hands it to
 * startDrag, which prepares the drag shadow and animations. stopDrag sets a volatile flag that is
 * checked between files and again before the drag starts.
 */
package unnamed;

import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Xml;
import android.view.View;

import androidx.core.content.FileProvider;

import com.huawei.hidisk.common.model.been.DragBitmapAnimBean;
import com.huawei.hidisk.common.model.been.DragCornerBean;
import com.huawei.hidisk.common.model.been.DragUriBean;
import com.huawei.hidisk.view.fragment.base.FileBrowserFragment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

/**
 * 拖拽操作线程类，用于处理文件拖拽功能
 * 主要功能包括：
 * 1. 管理拖拽操作的生命周期
 * 2. 处理文件URI权限
 * 3. 创建拖拽数据剪贴板
 * 4. 管理拖拽动画效果
 */
public class DragDropThread extends Thread {
    // 最大拖拽文件数量限制
    private static final int COUNT_MAX = 50;
    // 上下文
    public Context context;
    // UI视图
    public View view;
    // 拖拽操作类型
    public int dragSource;
    // 要拖拽的文件路径列表
    public ArrayList<String> filePaths;
    // 主Fragment
    public Fragment fragment;
    // 拖拽阴影绘制器
    public ThumbnailDragShadow dragHelper;
    // 拖拽标签
    public String label;
    // 文件总大小
    public long totalSize = 0;

    /**
     * Passed unchanged to ThumbnailDragShadow when the drag shadow is built.
     */
    public FileInfo2 dragConfig;
    // 拖拽是否停止标志
    public volatile boolean stopped = false;
    /**
     * In getUrisList this makes every Uri get the full permission grant. In run it sends the clip
     * down the per-item path whatever the file count.
     */
    public boolean isPcCastMode = false;
    // 剪贴板数据项
    public ClipData.Item primaryItem = null;
    // 首个文件的MIME类型
    public String sourceTag = "";
    // 支持的MIME类型数组
    public String[] mimeTypes = null;
    // 主URI
    public Uri primaryUri = null;
    // 是否包含目录标志
    public boolean containsDirectory = false;
    // 是否在多窗口模式
    public boolean isInMultiWindow = false;
    // 是否在窗口切换模式
    public boolean isPendingWindow = false;
    // 是否只支持中转站
    public boolean isOnlyZhongZhuanZhan = false;
    // 是否在投屏模式
    public boolean isInSinkWindowsCastMode = false;
    // 是否在投屏模式
    public boolean isInWindowsCastMode = false;
    // 是否简单动画标志
    public boolean isSimpleAnim = false;

    /**
     * 拖拽线程构造函数
     *
     * @param view 拖拽事件的视图对象
     * @param filePaths 要拖拽的文件路径列表
     * @param label 拖拽操作的标签
     * @param context 应用上下文环境
     * @param config 文件信息配置对象
     * @param isPcCastMode 是否为PC投屏模式
     * @param isInMultiWindow 是否在多窗口模式
     * @param isPendingWindow 是否在窗口切换模式
     * @param isOnlyZhongZhuanZhan 是否只支持中转站
     * @param isInSinkWindowsCastMode 是否在投屏模式
     * @param isInWindowsCastMode 是否在投屏模式
     * @param isSimpleAnim 是否使用简单动画
     */
    public DragDropThread(View view, ArrayList<String> filePaths, String label,
                          Context context, FileInfo2 config, boolean isPcCastMode, boolean isInMultiWindow, boolean isPendingWindow,
                          boolean isOnlyZhongZhuanZhan, boolean isInSinkWindowsCastMode, boolean isInWindowsCastMode, boolean isSimpleAnim) {
        // dragSource and fragment are not set here. Callers supply them with setDragSource and
        // setFragment before the thread starts, otherwise the shadow gets source 0 and the
        // fragment check fails.
        this.context = context;
        this.label = label;
        this.view = view;
        this.filePaths = filePaths;
        this.dragConfig = config;
        this.isPcCastMode = isPcCastMode;
        this.isInMultiWindow = isInMultiWindow;
        this.isPendingWindow = isPendingWindow;
        this.isOnlyZhongZhuanZhan = isOnlyZhongZhuanZhan;
        this.isInSinkWindowsCastMode = isInSinkWindowsCastMode;
        this.isInWindowsCastMode = isInWindowsCastMode;
        this.isSimpleAnim = isSimpleAnim;
    }
    /**
     * 创建剪贴板数据
     *
     * @param label 拖拽操作标签
     * @param hasSharedUri 是否有分享URI
     * @return 创建的剪贴板数据对象
     */
    public final ClipData createClipData(String label, boolean hasSharedUri) {
        // Builds the base clip from the first file. primaryItem, primaryUri and mimeTypes must
        // already be filled in by getUrisList, and label must not be null because equals is called
        // on it.
        ClipData data;

        // With shared Uris the clip always wraps primaryItem, whose Intent carries the directory
        // or package hints. Only the description label differs: filemanagerdragdrop in
        // transit-only mode and fromself otherwise.
        if (hasSharedUri) {
            if (isOnlyZhongZhuanZhan) {
                data = new ClipData(new ClipDescription("filemanagerdragdrop", mimeTypes), primaryItem);
            } else {
                data = new ClipData(new ClipDescription("fromself", mimeTypes), primaryItem);
            }
        } else {
            // Without shared Uris, the cloud label is checked before the transit-only flag, so a
            // containcloudfiles drag always gets a plain newUri clip with the cloud-specific
            // label.
            if (label.equals("containcloudfiles")) {
                data = ClipData.newUri(this.context.getContentResolver(),
                        "urinumlessthanmax_containcloudfiles", primaryUri);
            } else {
                if (isOnlyZhongZhuanZhan) {
                    data = new ClipData(new ClipDescription("filemanagerdragdrop", mimeTypes), primaryItem);
                } else {
                    data = ClipData.newUri(this.context.getContentResolver(),
                            "urinumlessthanmax",
                            primaryUri);
                }
            }
        }

        return data;
    }
    /**
     * 当文件数量超过最大限制时创建剪贴板数据
     *
     * @param label 拖拽操作标签
     * @param filesMap 文件URI及是否为目录的映射
     * @return 创建的剪贴板数据对象
     */
    public final ClipData createClipDataForExceedMax(String label, Map<Uri, Boolean> filesMap) {
        // Used when too many files exist to put one in each item. The Uris are written to an XML
        // file, and the clip carries only that file's Uri. Returns null if the file cannot be
        // created or written.
        ClipData data = null;
        FilesLogger.logInfo("DragDropThread", "getClipDataForExceedMax  in");
        File uriXmlFile = null;
        BufferedOutputStream outputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            XmlSerializer serializer = Xml.newSerializer();
            // The file name is always the same, so each large drag writes over the list left by
            // the previous one.
            uriXmlFile = getUriXmlFile();
            if (!uriXmlFile.exists()) {
                if (!uriXmlFile.createNewFile()) {
                    FilesLogger.logError("DragDropThread", "uriXmlFile createNewFile fail");
                    return null;
                }
            }
            fileOutputStream = FileUtils.openFileOutputStream(uriXmlFile);
            outputStream = new BufferedOutputStream(fileOutputStream);
            serializer.setOutput(outputStream, "UTF-8");
            // The output is a totalSize element holding the summed file lengths, followed by one
            // url element per non-directory Uri.
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "totalSize");
            serializer.text(String.valueOf(this.totalSize));
            serializer.endTag(null, "totalSize");

            // The first file's Uri is written only when it is not a directory. The loop below
            // likewise skips map entries marked as directories, so directories never appear in the
            // list.
            if (!containsDirectory) {
                serializer.startTag(null, "url");
                serializer.text(primaryUri.toString());
                serializer.endTag(null, "url");
            }

            // The map is a HashMap, so the order of the url elements after the first one is not
            // defined.
            for (Map.Entry<Uri, Boolean> entry : filesMap.entrySet()) {
                if (entry.getValue()) {
                    continue;
                }
                serializer.startTag(null, "url");
                serializer.text(entry.getKey().toString());
                serializer.endTag(null, "url");
            }

            serializer.endDocument();
        } catch (Exception e) {
            FilesLogger.logError("DragDropThread", "getClipDataForExceedMax Exception:" + e.toString());
            return null;
        } finally {
            IoUtils.closeQuietly(outputStream);
            IoUtils.closeQuietly(fileOutputStream);
        }

        // The XML file itself is exposed through the same FileProvider authority, and receivers
        // get read access to it just as they do to file Uris.
        Uri uri = FileProvider.getUriForFile(this.context,
                "com.huawei.filemanager.share.fileprovider", uriXmlFile);
        grantUriPermissions(this.context, uri);

        if (label.equals("containcloudfiles")) {
            data = ClipData.newUri(this.context.getContentResolver(),
                    "urinummorethanmax_containcloudfiles", uri);
        } else {
            data = ClipData.newUri(this.context.getContentResolver(),
                    "urinummorethanmax", uri);
        }

        // Adds a second item carrying the XML Uri after the item that newUri already created.
        data.addItem(new ClipData.Item(uri));
        FilesLogger.logInfo("DragDropThread", "getClipDataForExceedMax  out");
        return data;
    }
    /**
     * 当文件数量少于最大限制时创建剪贴板数据
     *
     * @param label 拖拽操作标签
     * @param filesMap 文件URI及是否为目录的映射
     * @param filesCount 文件数量
     * @param hasSharedUri 是否有分享URI
     * @return 创建的剪贴板数据对象
     */
    public final ClipData createClipDataForLessMax(String label, Map<Uri, Boolean> filesMap, int filesCount, boolean hasSharedUri) {
        FilesLogger.logInfo("DragDropThread", "getClipDataForLessMax  in");

        // The first file goes in through the base clip, and the loop appends the remaining files
        // from the map.
        ClipData dragData = createClipData(label, hasSharedUri);

        for (Map.Entry<Uri, Boolean> entry : filesMap.entrySet()) {
            // The item form depends only on the transit, multi-window and pending-window flags, so
            // PC cast mode on its own still adds plain Uri items. In those three modes each item
            // carries an Intent typed filemanagerdir for directories, or holding the package name
            // the helper maps to the Uri.
            if (!isOnlyZhongZhuanZhan && !isInMultiWindow && !isPendingWindow) {
                dragData.addItem(new ClipData.Item(entry.getKey()));
            } else {
                Intent intent = new Intent();
                if (entry.getValue()) {
                    intent.setType("filemanagerdir");
                } else {
                    String pkgName = DragDropHelper.getInstance().getMapping(entry.getKey().toString());

                    if (!TextUtils.isEmpty(pkgName)) {
                        FilesLogger.logInfo("DragDropThread", "pkgName = " + pkgName);
                        intent.putExtra("transit_apk_pkg_name", pkgName);
                    }
                }

                dragData.addItem(new ClipData.Item(null, intent, entry.getKey()));
            }
        }
        FilesLogger.logInfo("DragDropThread", "getClipDataForLessMax  out");
        return dragData;
    }

    /**
     * 创建拖拽URI对象
     *
     * @param file 文件对象
     * @return 拖拽URI对象
     */
    public final DragUriBean createDragUriBean(File file) {
        // In the three share modes MediaUriHelper is tried first. A null result falls back to
        // FileProvider. In every other mode FileProvider is always used, and the bean records
        // which source produced the Uri.
        DragUriBean dragUriBean = new DragUriBean();
        boolean shouldGetInfoWithShareUri = isOnlyZhongZhuanZhan || isInMultiWindow || isPendingWindow;

        Uri uri = null;

        if (shouldGetInfoWithShareUri) {
            uri = MediaUriHelper.getInfoWithShareUri(file, false).getUri();
        }
        boolean isFromFileProvider = false;
        if (uri == null) {
            isFromFileProvider = true;
            uri = FileProvider.getUriForFile(AppContext2.getContext(), "com.huawei.filemanager.share.fileprovider", file);
        }

        dragUriBean.setFromFileProvider(isFromFileProvider);
        dragUriBean.setUri(uri);
        return dragUriBean;
    }

    /**
     * 获取URI XML文件对象
     * 该文件用于在文件数量超过最大限制时存储URI列表
     *
     * @return URI XML文件对象
     */
    public final File getUriXmlFile() {
        // Resolves to shareURIList.xml in the app's private files directory.
        String savePath = context.getFilesDir().getPath() + "/";

        FilesLogger.logInfo("DragDropThread", "getUriXmlFile uriXmlFileSavePath: " + savePath);
        return FileUtils.newFile(savePath, "shareURIList.xml");
    }

    /**
     * 获取文件URI列表及处理相关权限
     *
     * @param isPcCastMode 是否在PC模式下
     * @param isInMultiWindow 是否在多窗口模式下
     * @param isPendingWindow 是否在窗口切换模式下
     * @return 文件URI与是否为目录的映射
     */
    public final Map<Uri, Boolean> getUrisList(boolean isPcCastMode, boolean isInMultiWindow, boolean isPendingWindow) {
        FilesLogger.logInfo("DragDropThread", "DragDropThread getUrisList in");

        // Reset so that calling this again does not add to an earlier total.
        totalSize = 0;
        // True in the transit, multi-window or pending-window modes, or when the common utility
        // reports PC virtual input mode.
        boolean shouldGrantAllPermissions = isInMultiWindow || isPendingWindow || isOnlyZhongZhuanZhan
                || HiDiskCommonUtil.isPcVirtualInputMode();

        Map<Uri, Boolean> filesMap = new HashMap();
        boolean isHuawei = HiDiskCommonUtil.isHuawei;
        boolean isFirst = true;

        for (String filePath : filePaths) {
            if (filePath == null) {
                FilesLogger.logInfo("DragDropThread", "path is null");
                continue;
            }

            File file = new File(filePath);
            // A stop request ends the whole loop. A missing file, like a null path, is skipped
            // on its own.
            if (stopped) {
                break;
            }
            if (!file.exists()) {
                continue;
            }

            // Only files that exist and were reached before a stop get a Uri, a permission grant
            // and a size entry.
            DragUriBean dragUriBean = createDragUriBean(file);
            Uri uri = dragUriBean.getUri();
            boolean isUriFromFileProvider = dragUriBean.isFromFileProvider();

            // PC cast mode always grants broadly. Otherwise the broad grant happens only in the
            // share modes, and only for FileProvider Uris. In every other case, on Huawei devices
            // only the PC assistant package gets read access.
            if (isPcCastMode || (shouldGrantAllPermissions && isUriFromFileProvider)) {
                grantUriPermissions(this.context, uri);
            } else {
                if (isHuawei) {
                    AppContext2.getContext().grantUriPermission(
                            "com.huawei.pcassistant",
                            uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                    );
                }
            }

            // Adds File.length for every kept path, including the first one, so the total covers
            // the primary file too.
            totalSize += file.length();
            // Records the Uri chosen for this path with the shared helper.
            DragDropHelper.getInstance().replaceUri(filePath, uri);

            // The first existing file becomes the primary item and is left out of the map. For
            // example, three existing files give one primary item and a map of size 2, so the
            // count in run is one less than the number of files.
            if (isFirst) {
                Intent intent = new Intent();
                if (file.isDirectory()) {
                    intent.setType("filemanagerdir");
                    containsDirectory = true;
                } else {
                    String pkgName = DragDropHelper.getInstance().getMapping(uri.toString());
                    if (!TextUtils.isEmpty(pkgName)) {
                        intent.putExtra("transit_apk_pkg_name", pkgName);
                        FilesLogger.logInfo("DragDropThread", "pkgName = " + pkgName);
                    }
                }

                primaryItem = new ClipData.Item(null, intent, uri);

                String mimeType = MimeTypeUtils.getMimeType(file);
                sourceTag = mimeType;
                primaryUri = uri;

                // When no MIME type is known from the file, content Uris fall back to the
                // resolver. Its own type is placed first unless the stream types already contain
                // it. For example, image/png with stream types [image/jpeg] gives [image/png,
                // image/jpeg].
                if (mimeType == null) {
                    ContentResolver contentResolver = this.context.getContentResolver();
                    String[] types = null;

                    if ("content".equals(uri.getScheme())) {
                        String mimeTypeByContent = contentResolver.getType(uri);
                        types = contentResolver.getStreamTypes(uri, "*/*");

                        if (mimeTypeByContent != null) {
                            if (types == null) {
                                types = new String[]{mimeTypeByContent};
                            } else if (!ArrayUtils.contains(types, mimeTypeByContent)) {
                                String[] newTypes = new String[types.length + 1];
                                newTypes[0] = mimeTypeByContent;
                                System.arraycopy(types, 0, newTypes, 1, types.length);
                                types = newTypes;
                            }
                        }
                    }

                    // Falls back to text/uri-list if the resolver gave no types or the Uri is not
                    // a content Uri.
                    if (types == null) {
                        types = new String[]{ClipDescription.MIMETYPE_TEXT_URILIST};
                    }

                    mimeTypes = types;
                } else {
                    mimeTypes = new String[]{mimeType};
                }

                isFirst = false;
                continue;
            }

            // The map is keyed by Uri, so two paths that resolve to the same Uri leave a single
            // entry.
            filesMap.put(uri, file.isDirectory());
        }

        FilesLogger.logInfo("DragDropThread", "DragDropThread getUrisList out");
        return filesMap;
    }

    /**
     * 授予URI权限
     *
     * @param context 应用上下文
     * @param uri 要授予权限的URI
     */
    public final void grantUriPermissions(Context context, Uri uri) {
        // Does nothing if either argument is null.
        if (context != null && uri != null) {
            Intent sendIntent = new Intent();
            sendIntent.setAction("android.intent.action.SEND");
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The resolver's type for the Uri decides which ACTION_SEND activities match, and each
            // matching package gets read access.
            sendIntent.setType(context.getContentResolver().getType(uri));

            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> resInfoList = pm.queryIntentActivities(sendIntent,
                    PackageManager.MATCH_DEFAULT_ONLY);

            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                context.grantUriPermission(packageName, uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            // If the Honor-specific grant returns false, four fixed packages get read access. The
            // PC assistant also gets write access.
            if (!HiDiskCommonUtil.grantHonorDragPermission(uri)) {
                AppContext2.getContext().grantUriPermission("com.huawei.desktop.explorer", uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
                AppContext2.getContext().grantUriPermission("com.huawei.desktop.systemui", uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
                AppContext2.getContext().grantUriPermission("com.huawei.associateAssistant", uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
                AppContext2.getContext().grantUriPermission("com.huawei.pcassistant", uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
    }

    /**
     * 启动拖拽流程
     *
     * @param dragData 拖拽数据剪贴板
     */
    public final void startDragFlow(ClipData dragData) {
        FilesLogger.logInfo("DragDropThread", "clipData item count: " + dragData.getItemCount());
        DragAnimator.getInstance().initScreenSize(this.context);
        // The helper's active state is set from the two cast flags just below, and the check that
        // follows uses it to skip all animation setup while it is active.
        DragDropHelper.getInstance().setActive(isInSinkWindowsCastMode || isInWindowsCastMode);
        dragHelper = new ThumbnailDragShadow(this.dragSource, this.dragConfig, this.view, this.context, isSimpleAnim);
        dragHelper.setFixedSize(isSimpleAnim);
        // When the split flag check passes and the fragment is a FileBrowserFragment, the shadow
        // is handed to that fragment.
        if (ActivityUtils.updateSplitFlag(context) && fragment instanceof FileBrowserFragment) {
            ((FileBrowserFragment) fragment).hh(dragHelper);
        }
        if (!DragDropHelper.getInstance().isActive()) {
            // The simple mode sizes the canvas and image once from a fitted bean and registers no
            // animators.
            if (isSimpleAnim) {
                DragBitmapAnimBean newBitmapBean = dragHelper.createFitBean();
                dragHelper.setWidth(newBitmapBean.getCanvasWidth());
                dragHelper.setHeight(newBitmapBean.getCanvasHeight());
                int width = (int) newBitmapBean.getBitmapWidth();
                int height = (int) newBitmapBean.getBitmapHeight();
                dragHelper.resizeImage(width, height);
                dragHelper.reset();
                dragHelper.updateBitmap(newBitmapBean, false);
            } else {
                // The full mode builds start and end states for the bitmap, layer and corner
                // animations, then registers them with DragAnimator after the shadow is reset.
                DragBitmapAnimBean oldBitmapBean = dragHelper.createBitmapAnimBean();
                DragBitmapAnimBean newBitmapBean = dragHelper.createShrunkBitmapBean(oldBitmapBean);

                DragBitmapAnimBean oldLayerBean = dragHelper.createEmptyLayerBean();
                DragBitmapAnimBean newLayerBean = dragHelper.createLayerAnimBean();

                DragCornerBean oldCornerBean = dragHelper.createEmptyCornerBean();
                DragCornerBean newCornerBean = dragHelper.createCornerBean();
                DragCornerBean grownCornerBean = dragHelper.createEnlargedCornerBean();

                dragHelper.reset();
                DragAnimator.getInstance().setCallback(dragHelper);
                DragAnimator.getInstance().prepareBitmapAnimator(newBitmapBean, oldBitmapBean, new BitmapAnimCallback());
                DragAnimator.getInstance().prepareLayerAnimator(oldLayerBean, newLayerBean, new LayerAnimCallback());
                DragAnimator.getInstance().prepareCornerAnimator(oldCornerBean, grownCornerBean, newCornerBean, new DragCornerEvaluator());
            }
        }

        FilesLogger.logInfo("DragDropThread", "view start drag");
        // The global flags let other apps and windows receive the drop and read or write the
        // granted Uris. The authority string is passed as the drag's local state.
        boolean dragResult = view.startDragAndDrop(dragData, dragHelper, "com.huawei.filemanager.share.fileprovider",
                View.DRAG_FLAG_GLOBAL | View.DRAG_FLAG_GLOBAL_URI_READ | View.DRAG_FLAG_GLOBAL_URI_WRITE
        );
        // When the drag does not start, the shadow's image is released here. When it does start,
        // the image is kept for the drag.
        if(!dragResult) {
            if(dragHelper != null) {
                dragHelper.recycleImage();
            }
        }
        FilesLogger.logInfo("DragDropThread", "DragResult: " + dragResult);
    }
    /**
     * 执行拖拽操作
     *
     * @param dragData 拖拽数据剪贴板
     */
    public final void startDrag(ClipData dragData) {
        // Exceptions from the drag setup are logged and not rethrown, so the thread ends quietly.
        try {
            FilesLogger.logInfo("DragDropThread", "startDrag in ");

            if (this.stopped) {
                return;
            }
            startDragFlow(dragData);
        } catch (Exception e) {
            FilesLogger.logError("DragDropThread", "view.startDrag Exception: " + e.toString());
        }
    }

    @Override
    public void run() {
        FilesLogger.logInfo("DragDropThread", "DragDropThread run begin");

        FilesLogger.logInfo("DragDropThread", "isPcCastMode: " + isPcCastMode
                + " isInMultiWindow: " + isInMultiWindow + " isPendingWindow: " + isPendingWindow
                + "isOnlyZhongZhuanZhan: " + isOnlyZhongZhuanZhan
                + " isInSinkWindowsCastMode: " + isInSinkWindowsCastMode + " isInWindowsCastMode: " + isInWindowsCastMode);

        // A null path list skips all work apart from logging.
        if (this.filePaths != null) {
            Map<Uri, Boolean> filesMap = getUrisList(isPcCastMode, isInMultiWindow, isPendingWindow);
            int count = filesMap.size();
            FilesLogger.logInfo("DragDropThread", "sharedUris.size():" + count);

            // Stops only when there is neither a primary item nor any other file. A single
            // existing file gives count 0 but still produces a drag.
            if (count == 0 && primaryItem == null) {
                FilesLogger.logInfo("DragDropThread", "sharedUris.size() == 0");
                return;
            }

            // Checked again because stopDrag may have been called while the paths were being
            // turned into Uris.
            if (stopped) {
                FilesLogger.logInfo("DragDropThread", "isStop");
                return;
            }

            FilesLogger.logInfo("DragDropThread", "write dragdata in ");

            ClipData dragData;
            // Any share mode takes the per-item path with shared Uris. Otherwise the map size
            // decides: for example, 50 existing files leave 49 map entries and take the per-item
            // path, while 51 files leave 50 and use the XML list.
            if (isOnlyZhongZhuanZhan || isPcCastMode || isInMultiWindow || isPendingWindow) {
                dragData = createClipDataForLessMax(this.label, filesMap, count, true);
            } else {
                if (count < COUNT_MAX) {
                    dragData = createClipDataForLessMax(this.label, filesMap, count, false);
                } else {
                    dragData = createClipDataForExceedMax(this.label, filesMap);
                }
            }

            // Only the XML path can return null, when writing the file fails.
            if (dragData == null) {
                FilesLogger.logInfo("DragDropThread", "run dragData == null");
                return;
            }

            startDrag(dragData);
        }

        FilesLogger.logInfo("DragDropThread", "DragDropThread run end");
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 设置拖拽源类型
     *
     * @param source 拖拽源标识
     */
    public void setDragSource(int source) {
        this.dragSource = source;
    }

    /**
     * 停止拖拽操作
     */
    public void stopDrag() {
        // A volatile write, so getUrisList, run and startDrag see it at their next check. A drag
        // that has already started is not cancelled.
        this.stopped = true;
    }
}
