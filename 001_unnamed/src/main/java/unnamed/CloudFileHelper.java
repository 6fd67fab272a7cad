/*
 * Static helpers for cloud-disk file work. They check folder nesting against the limit from
 * AppUtils before a create or copy, and validate names against illegal-character lists and
 * reserved paths. They generate "(n)" names so local save paths do not clash, and show cached
 * images or queue thumbnail tasks on the IO pool. They also build the breadcrumb list of parent
 * folders and delete local files and media-store rows. The only shared state is FILE_ID_CACHE, a
 * concurrent map from local row id to cloud file id.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CloudParentIdBean;
import com.huawei.hidisk.common.view.widget.RoundRectImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public class CloudFileHelper {
    private static final String TAG = "CloudFileHelper";
    /**
     * Reserved cloud paths; isReservedPath compares against these two values exactly, so a subpath
     * or a different letter case does not match.
     */
    private static final String RECYCLE = "/Recycle";

    private static final String APP = "/Netdisk/我的应用";

    /**
     * Static and concurrent, so any thread may read or fill it; nothing in this class removes
     * entries.
     */
    private static final ConcurrentHashMap<Integer, String> FILE_ID_CACHE = new ConcurrentHashMap<>();

    /**
     * Characters rejected in file names; unlike ILLEGAL_CHARS below it includes '/', so
     * directory-name checks let a slash through.
     */
    public static final String[] ILLEGAL_CHARS_FULL = {
            "<", ">", "|", ":", "\"", "*", "?", "/", "\\"
    };

    public static final String[] ILLEGAL_CHARS = {
            "<", ">", "|", ":", "\"", "*", "?", "\\"
    };

    /**
     * 检查云盘文件文件夹层级数,层级个数大于limit,返回true
     *
     * @param destParent 目标父目录
     * @param newName 新建路径
     * @param isMulti 是否多级创建
     * @param isNeedToast 超限时是否提示
     * @return 是否超过层级限制
     */
    public static boolean checkFolderLevelForCreate(CloudFileInfo destParent, String newName, boolean isMulti,
                                                    boolean isNeedToast) {
        // 获取文件夹路径层数
        int parentFolderLevel = getPathLevel(newName);
        int limitFolderLevel = AppUtils.getCloudFolderLevel();
        int childFolderLevel = 0;
        boolean isOverLimitLevel = false;
        // A non-directory parent and a single-level create fail once the path depth reaches the
        // limit (>=). A multi-level create under a directory adds the subtree depth and fails only
        // above the limit (>). Example, limit 5 and newName "/a/b/c" (depth 3): single-level gives
        // 3 >= 5, allowed; multi-level under a parent of depth 3 gives 6 > 5, over.
        if (!destParent.isCloudDirectory()) {
            isOverLimitLevel = parentFolderLevel >= limitFolderLevel;
        } else if (isMulti) {
            // 多级创建，获取文件夹下级深度
            childFolderLevel = getFolderDepth(destParent);
            isOverLimitLevel = (parentFolderLevel + childFolderLevel) > limitFolderLevel;
        } else {
            if (destParent.isCloudDirectory() && parentFolderLevel >= limitFolderLevel) {
                isOverLimitLevel = true;
            }
        }
        FilesLogger.logInfo(TAG, "checkCloudDiskFileFolderLevel parentFolderLevel: " + parentFolderLevel
                + " childFolderLevel:" + childFolderLevel
                + "limitFolderLevel: " + limitFolderLevel);
        // 判断是否超过限制
        if (isOverLimitLevel) {
            // The toast is optional; an overrun is reported as true either way.
            if (isNeedToast) {
                showToast(R.string.cloud_disk_folder_limit_create);
                return true;
            }
            return true;
        }
        return false;
    }

    public static boolean checkFolderLevelForCopy(File leaveFile, String newName, boolean isNeedToast) {
        // 获取文件夹的深度
        int leaveLevel = countFolderLevels(leaveFile, 0);
        // 获取文件夹路径层数
        int newNameLevel = getPathLevel(newName);
        // The local depth counts the top folder itself, and the sum must exceed the limit to fail.
        // Example: a folder with one level of subfolders gives 2 and newName "/x/y" gives 2, so
        // with a limit of 5 the total of 4 passes.
        int limitFolderLevel = AppUtils.getCloudFolderLevel();
        FilesLogger.logInfo(TAG, "checkCloudDiskFileFolderLevel limitFolderLevel = " + limitFolderLevel);
        // 判断是否超过限制
        if ((leaveLevel + newNameLevel) > limitFolderLevel) {
            if (isNeedToast) {
                showToast(R.string.cloud_disk_folder_limit_create);
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * Stops at the first character DeviceUtils flags; folderName must not be null, and an empty
     * name returns false.
     */
    public static boolean containsSpecialChar(String folderName) {
        final int len = folderName.length();
        for (int i = 0; i < len; i++) {
            if (DeviceUtils.isSpecialChar(folderName.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posts the toast to the top activity's UI thread, so worker threads can call this; with no
     * activity on top nothing is shown and no error is raised.
     */
    public static void showToast(final int textId) {
        final Activity activity = ActivityCallbacks.getTopActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    ToastHelper.show(activity, textId, Toast.LENGTH_LONG);
                }
            });
        }
    }

    /**
     * Depth counts the folder itself: a folder with no children in the database is 1, otherwise
     * one more than its deepest child. Example: a folder whose only child has none gives 2. Each
     * visited folder costs one database query.
     */
    public static int getFolderDepth(CloudFileInfo folder) {
        int depth = 0;
        DatabaseUtil databaseUtil = DatabaseUtil.getInstance();
        String fileId = folder.getFileId();
        int localId = folder.getLocalId();
        // 查询文件夹下第一级子文件夹
        ArrayList<CloudFileInfo> folders = databaseUtil.queryChildFiles(fileId, localId, false);
        if (HiDiskCommonUtil.isEmpty(folders)) {
            return 1;
        }
        for (CloudFileInfo subFolder : folders) {
            int subLevel = getFolderDepth(subFolder);
            if (subLevel > depth) {
                depth = subLevel;
            }
        }
        return depth + 1;
    }

    /**
     * Expects a leading slash: "/a/b" splits into three parts and gives 2, while "/a", null or
     * empty give 1. String.split drops trailing empty parts, so "/a/b/" also gives 2.
     */
    public static int getPathLevel(String path) {
        if (TextUtils.isEmpty(path)) {
            return 1;
        }
        String[] splits = path.split("/");
        if (splits.length <= 2) {
            return 1;
        }
        return splits.length - 1;
    }

    // 计算本地文件夹的最大层级
    public static int countFolderLevels(File folder, int level) {
        // A null folder adds nothing and returns the incoming level unchanged.
        if (folder == null) {
            return level;
        }
        File[] files = folder.listFiles();

        // 增加当前文件夹的层级
        level++;
        // Each directory adds one level and the result is the deepest branch; plain files never
        // add. Example: root/sub/leaf started at level 0 returns 3. listFiles yields null for a
        // plain file or an unreadable folder, which then counts as one level.
        int maxLevel = level;
        if (files != null) {
            // 递归遍历子文件夹
            for (File file : files) {
                if (file.isDirectory()) {
                    maxLevel = Math.max(maxLevel, countFolderLevels(file, level));
                }
            }
        }
        return maxLevel;
    }

    /**
     * 获取缩略图
     *
     * @param pathName        文件本地路径
     * @param fileCategory    文件类型
     * @param imageView       ImageView
     * @param videoFlag       videoFlag
     * @param type mimetype
     */
    public static void loadThumbnail(String pathName, int fileCategory, ImageView imageView, ImageView videoFlag,String type) {
        // Without an application context or its resources, the method returns before touching the
        // view.
        Resources resources = Optional.ofNullable(AppContext2.getContext()).map(Context::getResources)
            .orElse(null);
        if (resources == null) {
            return;
        }
        // The type icon goes in first as a placeholder until the queued task finishes.
        RoundRectImageView.setFileTypeIcon(imageView,  MimeTypeUtils.getFileIcon(type,false));
        try {
            // A null pathName throws here and is caught and logged below, leaving only the
            // placeholder.
            int hashCode = pathName.hashCode();
            imageView.setTag(pathName);
            byte thumbType = 0;
            // Categories 1, 2 and 5 pass through as the thumbnail type; any other category becomes
            // 0.
            switch (fileCategory) {
                case 1:
                    thumbType = 1;
                    break;
                case 2:
                    thumbType = 2;
                    break;
                case 5:
                    thumbType = 5;
                    break;
                default:
                    break;
            }
            FileUtilityBase.submitIo(new ThumbnailTask(thumbType, hashCode, null, pathName, imageView, videoFlag, true));
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "getThumbnail RuntimeException" + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(TAG, "getThumbnail Exception" + e.toString());
        }
    }

    /**
     * 显示图片
     *
     * @param absolutePath 文件本地路径
     * @param type         文件类型
     * @param created      缓存key
     * @param imageView    ImageView
     * @param tag          tag
     * @param cacheImgDir  图片缓存路径
     * @param fileType     mimetype
     */
    public static void loadImage(String absolutePath, int type, long created, ImageView imageView, ImageView tag,
                                  String cacheImgDir,String fileType) {
        // The cache hit counts only if the drawable holds a bitmap that is not recycled; anything
        // else is treated as a miss.
        BitmapDrawable bitmapDrawable = BitmapCache2.getInstance().getDrawable(absolutePath, false, created);
        Bitmap bitmap = null;
        if (bitmapDrawable != null) {
            bitmap = bitmapDrawable.getBitmap();
        }
        if (bitmapDrawable != null && bitmap != null && !bitmap.isRecycled()) {
            RoundRectImageView.setCachedImage(imageView, bitmapDrawable);
            // 类型为2时显示标识
            if (type == 2) {
                tag.setVisibility(View.VISIBLE);
            } else {
                tag.setVisibility(View.GONE);
            }
        } else {
            // On a miss, a non-null cacheImgDir hands loading to ThumbnailLoadTask; otherwise
            // loadThumbnail runs with type as its file category.
            if (cacheImgDir != null) {
                FileUtilityBase.submitIo(new ThumbnailLoadTask(absolutePath, type, created, imageView, tag, cacheImgDir));
            } else {
                loadThumbnail(absolutePath, type, imageView, tag,fileType);
            }
        }
    }

    /**
     * Null or whitespace-only names return false, so emptiness must be checked separately; "." and
     * ".." are rejected, as is any character in ILLEGAL_CHARS_FULL, '/' included.
     */
    public static boolean isIllegalFileName(String name) {
        if (name == null || name.trim().equals("")) {
            return false;
        }
        if (name.equals(".") || name.equals("..")) {
            return true;
        }
        for (String illegalChar : ILLEGAL_CHARS_FULL) {
            if (name.contains(illegalChar)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same character test as isIllegalFileName, but "." and ".." pass.
     */
    public static boolean containsIllegalChar(String name) {
        if (name == null || name.trim().equals("")) {
            return false;
        }
        for (String illegalChar : ILLEGAL_CHARS_FULL) {
            if (name.contains(illegalChar)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查云盘预留目录
     *
     * @param cloudDiskPath 云盘文件路径
     *
     * @return 如果路径为预留路径返回true
     */
    public static boolean isReservedPath(String cloudDiskPath) {
        if (cloudDiskPath == null) {
            return false;
        }
        return (cloudDiskPath.equals(RECYCLE) || cloudDiskPath.equals(APP));
    }

    /**
     * Exact, case-sensitive membership; a null dirs array, which File.list returns for an
     * unreadable folder, gives false.
     */
    public static boolean containsString(String name, String[] dirs) {
        if (name == null || dirs == null) {
            return false;
        }
        for (String dir : dirs) {
            if (name.equals(dir)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses ILLEGAL_CHARS, which lacks '/', so "a/b" is accepted; blank names return false and "."
     * and ".." are rejected.
     */
    public static boolean isIllegalDirName(String name) {
        if (name == null || name.trim().equals("")) {
            return false;
        }
        if (name.equals(".") || name.equals("..")) {
            return true;
        }
        for (String illegalChar : ILLEGAL_CHARS) {
            if (name.contains(illegalChar)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds stem(count)suffix and recurses with count + 1 while dirs holds that name. Example:
     * "a.txt" at 1 gives "a(1).txt"; if taken, the call with "a(1).txt" and 2 cuts at the last '('
     * to give "a(2).txt". A name without a dot, or whose only dot is first, gets no suffix:
     * "folder" becomes "folder(1)". A first call with count above 1 needs a '(' in the name, or
     * substring throws on index -1.
     */
    public static String buildUniqueName(String auxiliaryName, int count, String[] dirs) {
        int index = auxiliaryName.lastIndexOf('.');
        String srcName = auxiliaryName;
        String suffixName = "";
        if (index > 0) {
            srcName = auxiliaryName.substring(0, index);
            suffixName = auxiliaryName.substring(index);
        }
        String dstName = srcName;
        if (count > 1) {
            index = auxiliaryName.lastIndexOf("(");
            dstName = auxiliaryName.substring(0, index);
        }
        dstName += "(" + count + ")" + suffixName;
        if (containsString(dstName, dirs)) {
            return buildUniqueName(dstName, count + 1, dirs);
        }
        return dstName;
    }

    /**
     * 名字重复时重命名
     *
     * @param item
     *            需要下载的任务
     * @return 重命名后的任务
     */
    public static DownloadItem2 renameIfConflict(DownloadItem2 item) {
        String fullPath = item.savePath;
        if (TextUtils.isEmpty(fullPath)) {
            return item;
        }

        // result is the same object as item, so the rename below changes the caller's item in
        // place.
        DownloadItem2 result = item;

        String separator = File.separator;
        // Only an index above 0 splits folder from entry, so a path with no separator or just a
        // leading one is returned unchanged.
        int index = fullPath.lastIndexOf(separator);
        if (index > 0) {
            String folderPath = fullPath.substring(0, index);
            String folderName = fullPath.substring(index + 1);
            File folder = FileUtils.getFile(folderPath);
            if (folder.exists()) {
                String[] dirs = folder.list();

                // On a clash the name is rebuilt from count 1 against the folder's current
                // listing. Example: "/data/d/a.txt" with a.txt present becomes saveName "a(1).txt"
                // and savePath "/data/d/a(1).txt".
                if (CloudFileHelper.containsString(folderName, dirs)) {
                    folderName = CloudFileHelper.buildUniqueName(folderName, 1, dirs);
                    result.saveName = folderName;
                    result.savePath = folderPath + separator + folderName;
                    FilesLogger.logInfo(TAG, "File name already in use, rename it.");
                }
            }
        }
        return result;
    }

    /**
     * Breadcrumb items keep the order queryParentIdBeans returns; ancestors whose display name is
     * empty are dropped.
     */
    public static ArrayList<PathPaneView.PathItem> buildParentList(String curFileId, String fileId, int localId) {
        ArrayList<PathPaneView.PathItem> parentList = new ArrayList<>();
        // 获取父路径
        List<CloudParentIdBean> parentIdBeans = CloudUiUtil.queryParentIdBeans(fileId, localId);
        for (CloudParentIdBean item : parentIdBeans) {
            String parentId = item.getParentId();
            // 剔除当前文件的父目录
            if (!TextUtils.isEmpty(parentId) && parentId.equals(curFileId)) {
                continue;
            }
            int parentLocalId = item.getParentLocalId();
            String pathName = CloudUiUtil.getFileName(parentId, parentLocalId);
            String fileName = FileUtilityBase.getDisplayName(pathName);
            if (!TextUtils.isEmpty(fileName)) {
                parentList.add(new PathPaneView.PathItem(fileName, parentId, parentLocalId));
            }
        }
        // 最后加入当前目录
        String rootName = CloudUiUtil.getFileName(fileId, localId);
        // The current folder is appended last with the raw name from getFileName, without
        // getDisplayName, and is skipped when that name is empty.
        if (!TextUtils.isEmpty(rootName)) {
            parentList.add(new PathPaneView.PathItem(rootName, fileId, localId));
        }
        return parentList;
    }

    /**
     * 删除文件，并删除其所在目录（该目录不是指定保留目录时）
     *
     * @param parentPath 被删除文件路径
     * @param fileName   不删除的目录路径
     */
    public static boolean deleteFileAndEmptyParent(String parentPath, String fileName) {
        // parentPath is the file to delete and fileName the directory to keep; the result reflects
        // only the file deletion and is false when the file did not exist.
        boolean isDelete = false;
        if (TextUtils.isEmpty(parentPath)) {
            FilesLogger.logInfo(TAG, "deleteFile filePath is null");
            return isDelete;
        }
        File deleteFile = FileUtils.getFile(parentPath);
        if (deleteFile.exists()) {
            isDelete = deleteFile.delete();
        }
        int lastIndex = parentPath.lastIndexOf(File.separator);
        if (lastIndex != -1) {
            //上一级父目录
            String parentFolderPath = parentPath.substring(0, lastIndex);
            // The immediate parent goes unless it equals the kept path; File.delete removes only
            // empty directories, so a parent with entries stays and the failure is just logged.
            if (!TextUtils.equals(parentFolderPath, fileName)) {
                File parentFile = FileUtils.getFile(parentFolderPath);

                if (parentFile.exists()) {
                    boolean parentDelete = parentFile.delete();
                    if (!parentDelete) {
                        FilesLogger.logInfo(TAG, " deleteCacheFiles ,Delete dir fail!");
                    }
                }
            }

        }

        return isDelete;
    }

    /**
     * 删除单个文件
     *
     * @param filePath filePath
     */
    public static boolean deleteFileQuietly(String filePath) {
        // An absent file counts as success; only an empty path or a failed delete gives false.
        if (TextUtils.isEmpty(filePath)) {
            FilesLogger.logError(TAG, "deleteFile filePath is null");
            return false;
        }
        File deleteFile = FileUtils.getFile(filePath);
        if (deleteFile.exists()) {
            return deleteFile.delete();
        }
        return true;
    }

    /**
     * Deletes rows in the external files collection whose DATA column equals fileid, so a file
     * path is expected. Returns true only when at least one row was deleted; any exception is
     * logged and gives false.
     */
    public static boolean deleteMediaRecords(ContentResolver cr, String fileid) {
        if (cr == null) {
            FilesLogger.logDebug(TAG, "deleteMediaRecords cr is null");
            return false;
        }
        if (TextUtils.isEmpty(fileid)) {
            FilesLogger.logDebug(TAG, "deleteMediaRecords fileid is null");
            return false;
        }
        Uri videoUri = MediaStore.Files.getContentUri("external");
        try {
            int row = cr.delete(videoUri, MediaStore.MediaColumns.DATA + " = ?", new String[] {fileid});
            if (row > 0) {
                return true;
            }
        } catch (UnsupportedOperationException e) {
            FilesLogger.logError(TAG, "deleteMediaRecords UnsupportedOperationException");
        } catch (Exception e) {
            FilesLogger.logError(TAG, "deleteMediaRecords Exception: " + e.toString());
        }
        return false;
    }

    /** The cloud id of a folder by its local row id, as cached by cacheFileId; null when unknown. */
    public static String getCachedFileId(int localId) {
        return FILE_ID_CACHE.get(localId);
    }

    /**
     * Empty ids are ignored so lookups stay null; a repeated localId overwrites the earlier id.
     */
    public static void cacheFileId(int localId, String fileId) {
        if (!TextUtils.isEmpty(fileId)) {
            FILE_ID_CACHE.put(localId, fileId);
        }
    }

    /**
     * Delegates with filePath matched against the DATA column.
     */
    public static boolean deleteRecord(ContentResolver cr, String filePath) {
        return deleteMediaRecords(cr, filePath);
    }
}
