/*
 * Reads and writes rows of source records through a content provider at AppConfig.SOURCE_BEAN_URI,
 * with each row keyed by the package name in file_pkg and holding display data, a folder list and
 * upload settings. The query methods turn cursor rows into SourceBean objects and decode the
 * stored text columns with splitFileList and splitCategoryList. getSourceBeanMap also filters rows
 * through isValidSource and splits them into two sorted groups with addToGroup. The write methods
 * build ContentValues or ContentProviderOperation batches for the provider authority;
 * updateSourceBeans encodes folders with joinFileList and, on a full update, calls
 * deleteSourcesExcept to drop rows missing from the new list. Provider calls sit inside try blocks
 * that log exceptions, so a failed call yields an empty result, false or no change.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.hidisk.common.model.been.recent.SourceBean;
import com.huawei.hidisk.filemanager.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Has no state of its own: every member is static, and most methods fetch a fresh ContentResolver
 * from AppManager's context on each call.
 */
public class SourceBeanPresenter {
    private static final String TAG = "SourceBeanPresenter";

    /**
     * A non-empty file list is always valid. With an empty list, only the receive package is
     * valid, or the favorite package while AppConfig.favoriteEnabled is set. fileList must
     * not be null.
     */
    public static boolean isValidSource(String packageName, ArrayList<String> fileList) {
        // Example: an unlisted package with an empty list enters this branch and gets false,
        // because it matches neither package; the receive package with an empty list skips the
        // branch and gets true.
        if (fileList.size() == 0 && !"com.huawei.hidisk.receive".equals(packageName)) {
            return "com.huawei.hidisk.favorite".equals(packageName) && AppConfig.favoriteEnabled;
        }
        return true;
    }

    // Sources with receive_download == 1 go to the second group, all others to the first
    public static void addToGroup(ArrayList<SourceBean> partOneMap, ArrayList<SourceBean> partTwoMap, int receiveDownload, SourceBean bean2) {
        // Any other value, such as 0 or 2, lands in partOneMap, which getSourceBeanMap stores
        // under key 0.
        if (receiveDownload == 1) {
            partTwoMap.add(bean2);
        } else {
            partOneMap.add(bean2);
        }
    }

    /**
     * Resets the upload settings of every row whose upload_confirm is 1 and stamps lastUserId on
     * those rows. It first queries the confirmed packages, then matches them with an OR selection.
     * Example: three packages give "file_pkg=? OR file_pkg=? OR file_pkg=?" with the three names
     * as args.
     */
    public static void clearUploadSettings(String lastUserId) {
        ArrayList<SourceBean> confirmedUpload = getConfirmedUploadBeans();

        String[] packageArgs = new String[confirmedUpload.size()];
        StringBuilder packageSelection = new StringBuilder();
        // The first placeholder is appended before the loop, so the loop adds " OR file_pkg=?"
        // only from index 1 on, while still filling an argument for every index.
        packageSelection.append("file_pkg").append("=?");

        for (int i = 0; i < confirmedUpload.size(); i++) {
            packageArgs[i] = confirmedUpload.get(i).getPkgName();
            if (i > 0) {
                packageSelection.append(" OR ").append("file_pkg").append("=?");
            }
        }

        String selection2 = packageSelection.toString();

        String[] args = packageArgs;

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        ContentResolver contentResolver = AppManager.getInstance().getContext().getContentResolver();

        // One update operation covers all matched rows: confirm, cancel flag, last count and last
        // time go to 0, the category goes to an empty string, and last_userid takes the caller's
        // value.
        operations.add(ContentProviderOperation.newUpdate(AppConfig.SOURCE_BEAN_URI)
                .withSelection(selection2, args)
                .withValue("upload_confirm", 0)
                .withValue("upload_category", "")
                .withValue("click_cancel", 0)
                .withValue("upload_last_count", 0)
                .withValue("upload_last_time", 0)
                .withValue("last_userid", lastUserId)
                .build());
        FilesLogger.logInfo(TAG, "clearUploadSetting success");
        // A failed batch is only logged; the caller gets no signal, because the method returns
        // void.
        try {
            contentResolver.applyBatch("com.huawei.hidisk.filemanager.recentfileprovider", operations);
        } catch (Exception e) {
            FilesLogger.logError(TAG, "clearUploadSetting error: " + e.toString());
        }
    }

    /**
     * Clears upload_confirm and upload_category on every row with support_upload = 1. Returns true
     * even when the batch throws, so the result carries no success information.
     */
    public static boolean closeAllUploadConfig() {
        FilesLogger.logDebug(TAG, "closeAllSupportUploadConfig");
        // Runs before the provider write, so it takes effect even when the update below fails.
        RecentFileUtil.setUploadConfirm(null);
        try {
            ContentResolver contentResolver = AppManager.getInstance().getContext().getContentResolver();

            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            operations.add(ContentProviderOperation.newUpdate(AppConfig.SOURCE_BEAN_URI)
                    .withSelection("support_upload=?", new String[] {"1"})
                    .withValue("upload_confirm", 0)
                    .withValue("upload_category", "").build());
            contentResolver.applyBatch("com.huawei.hidisk.filemanager.recentfileprovider", operations);

        } catch (Exception e) {
            FilesLogger.logError(TAG, "getSupportUploadConfig error: " + e.toString());
        }
        return true;
    }

    /**
     * Deletes rows whose package is not in the list and is not a CUSTOM_SOURCE: entry, plus rows
     * with a null package. Example: [a, b] builds "(file_pkg<>? AND file_pkg<>? AND file_pkg not
     * like 'CUSTOM_SOURCE:%') OR file_pkg is null" with args {a, b}. An empty list deletes
     * nothing.
     */
    public static void deleteSourcesExcept(ContentResolver contentResolver, ArrayList<String> preserveImmuneSource) {
        try {
            StringBuilder condition = new StringBuilder();
            // The array is sized to the list, and the loop fills one argument for each "<>?" it
            // appends, so the placeholder and argument counts stay equal.
            String[] whereArgs = new String[preserveImmuneSource.size()];
            if (preserveImmuneSource.size() > 0) {
                condition.append("(");
                for (int i = 0; i < preserveImmuneSource.size(); i++) {
                    if (i > 0) {
                        condition.append(" AND ");
                    }
                    condition.append("file_pkg").append("<>?");
                    whereArgs[i] = preserveImmuneSource.get(i);
                }

                // The LIKE pattern is written into the SQL text rather than bound, so it needs no
                // entry in whereArgs.
                condition.append(" AND ").append("file_pkg").append(" not like '").
                        append("CUSTOM_SOURCE:").append("%'")
                        .append(")");

                // The null test sits outside the parentheses because in SQL a "<>" comparison
                // against NULL is never true, so null-package rows would otherwise never match.
                condition.append(" OR ").append("file_pkg")
                        .append(" is null");
                contentResolver.delete(AppConfig.SOURCE_BEAN_URI, condition.toString(), whereArgs);
            }
        } catch (Exception e) {
            FilesLogger.logError(TAG, "deleteNoUpdate error: " + e.getMessage());
        }

    }

    /**
     * Returns true only when the provider reports at least one deleted row. An empty name, the
     * app's own package and a provider exception all yield false.
     */
    public static boolean deleteSourceBean(String pkg) {
        ContentResolver contentResolver = AppManager.getInstance().getContext().getContentResolver();

        if (TextUtils.isEmpty(pkg) || "com.huawei.hidisk".equals(pkg)) {
            return false;
        } else {
            try {
                int count = contentResolver.delete(AppConfig.SOURCE_BEAN_URI, "file_pkg = ?", new String[]{pkg});
                if (count > 0) {
                    return true;
                } else {
                    return false;
                }

            } catch (Exception e) {
                FilesLogger.logError(TAG, "deleteSourceBeanDb error: " + e.toString());
            }
        }
        return false;
    }

    // Stored file lists use "><" as separator
    public static ArrayList<String> splitFileList(String fileList) {
        ArrayList<String> resultList = new ArrayList<String>();
        // A leading separator, or two separators in a row, produce empty pieces that the check
        // below drops. String.split already drops trailing empties, so "a><b><" gives [a, b], and
        // "" gives an empty list. A null argument throws NullPointerException.
        String[] sources = fileList.split("><");
        for (String source : sources) {
            if (!TextUtils.isEmpty(source)) {
                resultList.add(source);
            }
        }
        return resultList;
    }

    /**
     * Writes each non-empty entry followed by the separator, so ["a", "", "b"] becomes "a><b><".
     * splitFileList turns that back into [a, b].
     */
    public static String joinFileList(ArrayList<String> preserveImmuneSource) {
        StringBuilder resultList = new StringBuilder();
        for (String f : preserveImmuneSource) {
            if (TextUtils.isEmpty(f)) {
                continue;
            }
            resultList.append(f + "><");
        }

        String result = resultList.toString();
        // An empty result, from an empty list or one holding only empty strings, is logged but
        // still returned, so the row stores an empty file_list.
        if (TextUtils.isEmpty(result)) {
            FilesLogger.logError(TAG, "fileListWrapper error: File List NULL");
        }
        return result;
    }

    /**
     * Returns beans that carry only their package name, one for each row with upload_confirm = 1.
     * A null or empty cursor, or an exception, gives an empty list.
     */
    public static ArrayList<SourceBean> getConfirmedUploadBeans() {
        FilesLogger.logInfo(TAG, "getConfirmedUploadConfig");

        ArrayList<SourceBean> confirmedUploadBeans = new ArrayList<>();

        ContentResolver contentResolver = AppManager.getInstance().getContext().getContentResolver();
        Cursor cursor = null;

        try {
            cursor = contentResolver.query(AppConfig.SOURCE_BEAN_URI,
                    null,
                    "upload_confirm =?",
                    new String[] {"1"},
                    null);
            if (cursor == null || cursor.getCount() == 0) {
                FilesLogger.logError(TAG, "getConfirmedUploadConfig error: CURSOR NULL");
                // This early return still passes through the finally block, so the cursor is
                // closed on every path.
                return confirmedUploadBeans;
            }
            while (cursor.moveToNext()) {
                String filePkg = cursor.getString(cursor.getColumnIndex("file_pkg"));
                SourceBean sourceBean = new SourceBean();
                sourceBean.setPkgName(filePkg);
                confirmedUploadBeans.add(sourceBean);
            }
        } catch (Exception e) {
            FilesLogger.logError(TAG, "getConfirmedUploadConfig error: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return confirmedUploadBeans;
    }

    /**
     * Always returns a map with keys 0 and 1, even after an error, each holding a list sorted by
     * SourceBean's natural ordering. Rows go to key 1 when receive_download is 1 and to key 0
     * otherwise.
     */
    public static HashMap<Integer, ArrayList<SourceBean>> getSourceBeanMap() {
        FilesLogger.logInfo(TAG, "getSourceBeanList");

        HashMap<Integer, ArrayList<SourceBean>> resultMap = new HashMap<>();
        ArrayList<SourceBean> partOneMap = new ArrayList<>();
        ArrayList<SourceBean> partTwoMap = new ArrayList<>();
        ContentResolver contentResolver = AppManager.getInstance().getContext().getContentResolver();
        Cursor cursor = null;

        try {
            cursor = contentResolver.query(AppConfig.SOURCE_BEAN_URI,
                    null,
                    null,
                    null,
                    null);
            if (cursor == null || cursor.getCount() == 0) {
                FilesLogger.logError(TAG, "getSourceBeanList error: CURSOR NULL");
            } else {
                while (cursor.moveToNext()) {
                    String displayName = cursor.getString(cursor.getColumnIndex("bean_name"));
                    String filePkg = cursor.getString(cursor.getColumnIndex("file_pkg"));
                    int fileCount = cursor.getInt(cursor.getColumnIndex("file_count"));
                    ArrayList<String> sourceFolder = splitFileList(cursor.getString(cursor.getColumnIndex("file_list")));
                    int sort = cursor.getInt(cursor.getColumnIndex("bean_sort"));
                    long lastFileTime = cursor.getLong(cursor.getColumnIndex("last_file_time"));
                    long lastCancelTopTime = cursor.getLong(cursor.getColumnIndex("cancel_top_time"));
                    boolean isInstalled = 1 == cursor.getInt(cursor.getColumnIndex("bean_installed"));
                    boolean isDeleted = 1 == cursor.getInt(cursor.getColumnIndex("bean_deleted"));
                    // The stored flag is passed through HiDiskCommonUtil.isUploadSupported, so a
                    // row holding 1 may still be treated as not supporting upload.
                    boolean isSupportUpload = HiDiskCommonUtil.isUploadSupported(1 == cursor.getInt(cursor.getColumnIndex("support_upload")));
                    int receiveDownload = cursor.getInt(cursor.getColumnIndex("receive_download"));

                    boolean uploadConfirm = false;
                    String uploadPath = "";
                    String uploadCategory = "";

                    int uploadLastTime = 0;
                    int uploadLastCount = 0;
                    String lastUserId = "";
                    // Upload columns are read only when upload support is allowed. Otherwise the
                    // defaults above stay and are never copied into the bean.
                    if (isSupportUpload) {
                        uploadConfirm = 1 == cursor.getInt(cursor.getColumnIndex("upload_confirm"));
                        uploadPath = cursor.getString(cursor.getColumnIndex("upload_path"));
                        uploadCategory = cursor.getString(cursor.getColumnIndex("upload_category"));

                        uploadLastTime = cursor.getInt(cursor.getColumnIndex("upload_last_time"));
                        uploadLastCount = cursor.getInt(cursor.getColumnIndex("upload_last_count"));
                        lastUserId = cursor.getString(cursor.getColumnIndex("last_userid"));
                    }

                    boolean validSource = isValidSource(filePkg, sourceFolder);
                    // Even when isValidSource accepts them, these two package names are always
                    // left out of the result.
                    if (validSource && ("com.huawei.hidisk".equals(filePkg) || "com.huawei.hwid".equals(filePkg))) {
                        validSource = false;
                    }
                    if (validSource) {
                        SourceBean sourceBean = new SourceBean();
                        sourceBean.setDisplayName(displayName);
                        sourceBean.setFileNum(fileCount);
                        sourceBean.setPkgName(filePkg);
                        sourceBean.setSourceFolder(sourceFolder);
                        sourceBean.setSort(sort);
                        sourceBean.setLastFileTime(lastFileTime);
                        sourceBean.setLastCancelTopTime(lastCancelTopTime);
                        sourceBean.setIsInstalled(isInstalled);
                        sourceBean.setIsCanNotShow(isDeleted);
                        // Resident mirrors bean_deleted: 1 when deleted, 0 otherwise.
                        // updateSourceBeans writes getResident back into bean_deleted, so the
                        // value survives a save-and-load round trip.
                        sourceBean.setIsResident(isDeleted ? 1 : 0);
                        sourceBean.setIsSupportUpload(isSupportUpload);
                        sourceBean.setReceiveDownload(receiveDownload);
                        if(isSupportUpload) {
                            sourceBean.setUploadConfirm(uploadConfirm);
                            sourceBean.setUpLoadedLastTime(uploadLastTime);
                            sourceBean.setUploadedLastCount(uploadLastCount);
                            sourceBean.setUploadPath(uploadPath);
                            sourceBean.setLastUserId(lastUserId);
                            // An empty category text leaves the bean's category list at whatever
                            // SourceBean starts with, instead of setting an empty list.
                            if (!TextUtils.isEmpty(uploadCategory)) {
                                ArrayList<String> catogoryList = splitCategoryList(uploadCategory);
                                sourceBean.setUpLoadCategoryList(catogoryList);
                            }
                        }
                        addToGroup(partOneMap, partTwoMap, receiveDownload, sourceBean);
                    }
                }
            }
        } catch (Exception e) {
            FilesLogger.logError(TAG, "getSourceBeanList error: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Sorting happens after the finally block, so partial results are sorted too; SourceBean
        // must be Comparable for Collections.sort to work.
        Collections.sort(partOneMap);
        Collections.sort(partTwoMap);
        resultMap.put(0, partOneMap);
        resultMap.put(1, partTwoMap);
        return resultMap;
    }


    /**
     * Splits on commas. Empty pieces in the middle are kept and trailing ones are dropped by
     * String.split: "a,,b" gives [a, "", b] and "a,b," gives [a, b]. Null or empty input gives an
     * empty list.
     */
    public static ArrayList<String> splitCategoryList(String uploadCategory) {
        ArrayList<String> categorys = new ArrayList<>();
        if (TextUtils.isEmpty(uploadCategory)) {
            return categorys;
        } else {
            String[] split = uploadCategory.split(",");

            for (int i = 0; i < split.length; i++) {
                categorys.add(split[i]);
            }
            return categorys;
        }

    }

    /**
     * Returns beans for rows with support_upload = 1 and a non-empty folder list, with display
     * names resolved for the two packages that resolveDisplayName handles.
     */
    public static ArrayList<SourceBean> getSupportUploadBeans() {
        FilesLogger.logInfo(TAG, "getSupportUploadConfig");

        ArrayList<SourceBean> supportUploadBeans = new ArrayList<>();
        // When uploads are disabled, the provider is not queried at all, and the result is empty.
        if (HiDiskCommonUtil.isUploadDisabled()){
            return supportUploadBeans;
        }

        ContentResolver contentResolver = AppManager.getInstance().getContext().getContentResolver();
        Cursor cursor = null;

        try {
            cursor = contentResolver.query(AppConfig.SOURCE_BEAN_URI,
                    null,
                    "support_upload=?",
                    new String[] {"1"},
                    null);
            if (cursor == null || cursor.getCount() == 0) {
                FilesLogger.logError(TAG, "getSupportUploadConfig error: CURSOR NULL");
                return supportUploadBeans;
            }
            while (cursor.moveToNext()) {
                String displayName = cursor.getString(cursor.getColumnIndex("bean_name"));
                String filePkg = cursor.getString(cursor.getColumnIndex("file_pkg"));
                ArrayList<String> sourceFolder = splitFileList(cursor.getString(cursor.getColumnIndex("file_list")));
                // The query already selects stored value 1, but the flag still goes through
                // isUploadSupported, so a returned bean can report false.
                boolean isSupportUpload = HiDiskCommonUtil.isUploadSupported(1 == cursor.getInt(cursor.getColumnIndex("support_upload")));
                boolean uploadConfirm = 1 == cursor.getInt(cursor.getColumnIndex("upload_confirm"));
                String uploadPath = cursor.getString(cursor.getColumnIndex("upload_path"));
                String uploadCategory = cursor.getString(cursor.getColumnIndex("upload_category"));
                // Rows with an empty folder list are skipped, so a source that stores no folders
                // never shows up here.
                if (sourceFolder.size() != 0) {
                    SourceBean sourceBean = new SourceBean();
                    sourceBean.setDisplayName(displayName);
                    sourceBean.setPkgName(filePkg);
                    sourceBean.setIsSupportUpload(isSupportUpload);
                    sourceBean.setUploadConfirm(uploadConfirm);
                    sourceBean.setUploadPath(uploadPath);

                    ArrayList<String> catogoryList = splitCategoryList(uploadCategory);
                    sourceBean.setUpLoadCategoryList(catogoryList);
                    sourceBean.setSourceFolder(sourceFolder);
                    // Calls resolveDisplayName, which switches on the package name, so a null
                    // file_pkg throws. The catch below logs it and ends the loop with the beans
                    // gathered so far.
                    resolveDisplayName(AppManager.getInstance().getContext(), sourceBean);
                    supportUploadBeans.add(sourceBean);
                }
            }
        } catch (Exception e) {
            FilesLogger.logError(TAG, "getSupportUploadConfig error: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return supportUploadBeans;
    }

    /**
     * Returns null only for an empty package name. In every other case it returns a bean, which
     * stays empty when no row matches, when the row's folder list is empty, or when an exception
     * occurs.
     */
    public static SourceBean getUploadBean(String destPkg) {
        if (TextUtils.isEmpty(destPkg)) {
            return null;
        }

        FilesLogger.logInfo(TAG, "getUploadConfig");
        SourceBean sourceBean = new SourceBean();
        ContentResolver contentResolver = AppManager.getInstance().getContext().getContentResolver();
        Cursor cursor = null;

        try {
            cursor = contentResolver.query(AppConfig.SOURCE_BEAN_URI,
                    null,
                    "file_pkg =?",
                    new String[] {destPkg},
                    null);
            if (cursor == null || cursor.getCount() == 0) {
                FilesLogger.logError(TAG, "getUploadConfig error: CURSOR NULL");
                return sourceBean;
            }
            // If several rows match, each one with folders overwrites the same bean, so the last
            // such row wins.
            while (cursor.moveToNext()) {
                String displayName = cursor.getString(cursor.getColumnIndex("bean_name"));
                String filePkg = cursor.getString(cursor.getColumnIndex("file_pkg"));
                int fileCount = cursor.getInt(cursor.getColumnIndex("file_count"));
                ArrayList<String> sourceFolder = splitFileList(cursor.getString(cursor.getColumnIndex("file_list")));
                int sort = cursor.getInt(cursor.getColumnIndex("bean_sort"));
                long lastFileTime = cursor.getLong(cursor.getColumnIndex("last_file_time"));
                long lastCancelTopTime = cursor.getLong(cursor.getColumnIndex("cancel_top_time"));
                boolean isInstalled = 1 == cursor.getInt(cursor.getColumnIndex("bean_installed"));
                boolean isDeleted = 1 == cursor.getInt(cursor.getColumnIndex("bean_deleted"));
                // Here the raw stored flag is used without isUploadSupported, unlike
                // getSourceBeanMap and getSupportUploadBeans.
                boolean isSupportUpload = 1 == cursor.getInt(cursor.getColumnIndex("support_upload"));
                boolean uploadConfirm = 1 == cursor.getInt(cursor.getColumnIndex("upload_confirm"));
                int clickCancel = cursor.getInt(cursor.getColumnIndex("click_cancel"));
                String uploadPath = cursor.getString(cursor.getColumnIndex("upload_path"));
                String uploadCategory = cursor.getString(cursor.getColumnIndex("upload_category"));
                int uploadLastTime = cursor.getInt(cursor.getColumnIndex("upload_last_time"));
                int uploadLastCount = cursor.getInt(cursor.getColumnIndex("upload_last_count"));
                String lastUserId = cursor.getString(cursor.getColumnIndex("last_userid"));

                if (sourceFolder.size() != 0) {
                    sourceBean.setDisplayName(displayName);
                    sourceBean.setFileNum(fileCount);
                    sourceBean.setPkgName(filePkg);
                    sourceBean.setSourceFolder(sourceFolder);
                    sourceBean.setSort(sort);
                    sourceBean.setLastFileTime(lastFileTime);
                    sourceBean.setLastCancelTopTime(lastCancelTopTime);
                    sourceBean.setIsInstalled(isInstalled);
                    sourceBean.setIsCanNotShow(isDeleted);
                    sourceBean.setIsSupportUpload(isSupportUpload);
                    sourceBean.setClickCancel(clickCancel);
                    sourceBean.setUploadConfirm(uploadConfirm);
                    sourceBean.setUploadPath(uploadPath);


                    ArrayList<String> catogoryList = splitCategoryList(uploadCategory);
                    sourceBean.setUpLoadCategoryList(catogoryList);
                    sourceBean.setUpLoadedLastTime(uploadLastTime);
                    sourceBean.setUploadedLastCount(uploadLastCount);
                    sourceBean.setLastUserId(lastUserId);
                }
            }
        } catch (Exception e) {
            FilesLogger.logError(TAG, "getUploadConfig error: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return sourceBean;
    }

    /**
     * Replaces the display name with a localized string resource for two specific packages and
     * writes other names back unchanged. A null package name throws NullPointerException from the
     * String switch.
     */
    public static void resolveDisplayName(Context context, SourceBean sourceBean) {
        String displayName = sourceBean.getDisplayName();
        String filePkg = sourceBean.getPkgName();
        switch (filePkg) {
            case "com.tencent.mm":
                displayName = context.getString(R.string.recent_app_micromsg);
                break;
            case "com.tencent.mobileqq":
                displayName = context.getString(R.string.recent_app_qq);
                break;
            default:
                break;
        }
        sourceBean.setDisplayName(displayName);
    }

    /**
     * Upserts each bean by package name: it updates the row directly and queues an insert when no
     * row was updated. Queued inserts are applied in one batch after the loop. When partial is
     * false, rows not in the list are then deleted. Returns false if any step throws.
     */
    public static boolean updateSourceBeans(ArrayList<SourceBean> sourceBeanList, boolean partial) {
        FilesLogger.logInfo(TAG, "updateSourceBeanDb:" + sourceBeanList.size());
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        ContentResolver contentResolver = AppManager.getInstance().getContext().getContentResolver();
        ArrayList<String> preserveImmuneSource = new ArrayList<>();
        boolean success = true;
        try {
            for (SourceBean sourceBean : sourceBeanList) {
                ContentValues values = new ContentValues();

                boolean supportUpload = HiDiskCommonUtil.isUploadSupported(sourceBean.isSupportUpload());
                boolean isUploadConfirm = sourceBean.isUploadConfirm();
                int isSupportUploadConfig = supportUpload ? 1 : 0;
                int isUploadConfirmConfig = isUploadConfirm ? 1 : 0;
                final String sourcePkgName = sourceBean.getPkgName();
                final ArrayList<String> upLoadCategoryList = sourceBean.getUpLoadCategoryList();

                // Skipped beans are also kept out of preserveImmuneSource, so on a full update the
                // existing rows for these packages fall under deleteSourcesExcept.
                if (TextUtils.isEmpty(sourcePkgName) || "com.huawei.hidisk".equals(sourcePkgName) || "com.huawei.hwid".equals(sourcePkgName)) {
                    continue;
                }
                preserveImmuneSource.add(sourcePkgName);

                values.put("bean_name", sourceBean.getDisplayName());
                values.put("file_pkg", sourcePkgName);
                values.put("file_count", sourceBean.getFileNum());
                values.put("file_list", joinFileList(sourceBean.getSourceFolder()));
                values.put("last_file_time", sourceBean.getLastFileTime());
                values.put("bean_installed", sourceBean.isInstalled());
                values.put("support_upload", isSupportUploadConfig);
                values.put("upload_confirm", isUploadConfirmConfig);
                values.put("upload_path", sourceBean.getUploadPath());
                // With a null or empty category list the column is left out, so an update keeps
                // the stored categories instead of clearing them.
                if (upLoadCategoryList != null && !upLoadCategoryList.isEmpty()) {
                    values.put("upload_category", HiDiskCommonUtil.listToString(upLoadCategoryList));

                }
                values.put("receive_download", sourceBean.getReceiveDownload());
                values.put("bean_deleted", sourceBean.getResident());

                // On a full update, a sort of 0 is not written, so an existing row keeps its
                // stored bean_sort. Example: stored 5 with bean sort 0 stays 5 when partial is
                // false, but becomes 0 when partial is true.
                if (partial || sourceBean.getSort() != 0) {
                    values.put("bean_sort", sourceBean.getSort());
                }

                String selection = "file_pkg=?";
                String[] selectionArgs = {sourcePkgName};
                // Updates run immediately, one at a time and outside the batch, so an exception on
                // a later bean leaves earlier updates in place.
                int update = contentResolver.update(AppConfig.SOURCE_BEAN_URI, values, selection, selectionArgs);
                if (update < 1) {
                    operations.add(ContentProviderOperation.newInsert(AppConfig.SOURCE_BEAN_URI).withValues(values).build());
                }
            }
            // Inserts are applied before the delete, and their packages are in
            // preserveImmuneSource, so new rows survive it.
            contentResolver.applyBatch("com.huawei.hidisk.filemanager.recentfileprovider", operations);
            if(!partial){
                deleteSourcesExcept(contentResolver, preserveImmuneSource);
            }

        } catch (Exception e) {
            FilesLogger.logError(TAG, "updateSourceBeanDb error: " + e.toString());
            success = false;
        }

        // Runs whether or not the update succeeded.
        RecentFileUtil.setQuickAccessDisplay(false);
        return success;
    }


    /**
     * Writes one package's confirm flag, category list, last user id and cancel flag in a single
     * update. A null bean is ignored.
     */
    public static void updateUploadSetting(SourceBean sourceBean) {
        if (sourceBean == null) {
            return;
        }
        // Called before the database write and regardless of its outcome, as in
        // closeAllUploadConfig.
        RecentFileUtil.setUploadConfirm(null);
        String lastUserId = sourceBean.getLastUserId();

        final boolean isUploadConfirm = sourceBean.isUploadConfirm();
        final int isUploadConfirmConfig = isUploadConfirm ? 1 : 0;

        final int clickCancelConfig = sourceBean.getClickCancel();
        // A confirmed upload clears last_userid to an empty string; otherwise the bean's own value
        // is written.
        if (isUploadConfirm) {
            lastUserId = "";
        }
        String filePkg = sourceBean.getPkgName();
        ArrayList<String> upLoadCategoryList = sourceBean.getUpLoadCategoryList();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        ContentResolver contentResolver = AppManager.getInstance().getContext().getContentResolver();
        // Unlike updateSourceBeans, this writes the category column on every call, whatever the
        // list holds.
        operations.add(ContentProviderOperation.newUpdate(AppConfig.SOURCE_BEAN_URI)
                .withSelection("file_pkg=?", new String[] {filePkg})
                .withValue("upload_confirm", isUploadConfirmConfig)
                .withValue("upload_category", HiDiskCommonUtil.listToString(upLoadCategoryList))
                .withValue("last_userid", lastUserId)
                .withValue("click_cancel", clickCancelConfig)
                .build());

        try {
            contentResolver.applyBatch("com.huawei.hidisk.filemanager.recentfileprovider", operations);
        } catch (Exception e) {
            FilesLogger.logError(TAG, "updateUploadSetting error: " + e.toString());
        }
    }

    /**
     * Records the last upload time and count for one package. An empty name is logged and ignored,
     * and a package with no row matches nothing and changes nothing.
     */
    public static void updateUploadState(String pkgName, int lastUploadTime, int lastUploadNum) {
        if (TextUtils.isEmpty(pkgName)) {
            FilesLogger.logInfo(TAG, "updateUploadState pkgName is null");
            return;
        }
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        ContentResolver contentResolver = AppManager.getInstance().getContext().getContentResolver();
        operations.add(ContentProviderOperation.newUpdate(AppConfig.SOURCE_BEAN_URI)
                .withSelection("file_pkg=?", new String[] {pkgName})
                .withValue("upload_last_time", lastUploadTime)
                .withValue("upload_last_count", lastUploadNum).build());

        try {
            contentResolver.applyBatch("com.huawei.hidisk.filemanager.recentfileprovider", operations);
        } catch (Exception e) {
            FilesLogger.logError(TAG, "updateUploadState error: " + e.toString());
        }
    }
}
