/*
 * Stores and reads per-package source records (display name, file folders, sort order, upload
 * settings) in a content provider table keyed by the package column. updateSourceBeans writes a
 * whole source list. Rows whose package exists are updated right away, new ones are
 * batch-inserted, and rows for packages no longer in the list are then pruned. Folder lists live
 * in one text column joined with "><" by fileListWrapper and split back by fileListUnWrapper. The
 * readers turn rows into SourceBean objects, and the small writers change only the upload-setting
 * and upload-state columns of rows matched by package name.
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

public class SourceBeanDb {

    private static final String TAG_PRESENTER = "SourceBeanPresenter";
    /**
     * Authority passed to every applyBatch call, while single-row update, delete and query calls
     * go straight to AppConfig.SOURCE_BEAN_URI.
     */
    private static final String AUTHORITY = "com.huawei.hidisk.filemanager.recentfileprovider";
    private static final String PKG_HIFILE = "com.huawei.hidisk";
    private static final String PKG_HIID = "com.huawei.hwid";
    private static final String PKG_RECEIVE = "com.huawei.hidisk.receive";
    private static final String PKG_FAVOR = "com.huawei.hidisk.favorite";
    /**
     * deleteSourceBeansExcept never removes rows whose package value starts with this prefix, so
     * such rows survive a full refresh even when absent from the new list.
     */
    private static final String CUSTOM_SOURCE_PRE = "CUSTOM_SOURCE:";

    private static final String COLUMN_NAME_DISPLAYNAME = "bean_name";
    private static final String COLUMN_NAME_PKG = "file_pkg";
    private static final String COLUMN_NAME_NUM = "file_count";
    /**
     * Holds every folder path of a source in one string, each path followed by "><", as built by
     * fileListWrapper.
     */
    private static final String COLUMN_NAME_FILS = "file_list";
    private static final String COLUMN_NAME_SORT = "bean_sort";
    private static final String COLUMN_NAME_LAST_ACTIVITY_TIME = "last_file_time";
    private static final String COLUMN_NAME_LAST_CANCEL_TOP = "cancel_top_time";
    private static final String COLUMN_NAME_HAS_INSTALLED = "bean_installed";
    private static final String COLUMN_NAME_DO_NOT_SHOW = "bean_deleted";
    private static final String COLUMN_NAME_SUPPORT_UPLOAD = "support_upload";
    private static final String COLUMN_NAME_NEED_CONFIRM = "upload_confirm";
    private static final String COLUMN_NAME_CLICK_CANCEL = "click_cancel";
    private static final String COLUMN_NAME_UPLOAD_PATH = "upload_path";
    private static final String COLUMN_NAME_UPLOAD_CATEGORY = "upload_category";
    private static final String COLUMN_NAME_UPLOADED_LAST_TIME = "upload_last_time";
    private static final String COLUMN_NAME_UPLOADED_LAST_COUNT = "upload_last_count";
    private static final String COLUMN_NAME_RECEIVE_DOWNLOAD = "receive_download";
    private static final String COLUMN_LAST_USERID = "last_userid";

    /**
     * Writes each bean as one row, then prunes rows outside the list unless init is set. Returns
     * false only when the insert batch or the prune throws. The per-bean updates happen before and
     * outside that batch, so they stay applied even when it returns false.
     */
    public static boolean updateSourceBeans(ArrayList<SourceBean> sources, boolean init) {
        FilesLogger.i(TAG_PRESENTER, "updateSourceBeanDb:" + sources.size());
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        ContentResolver resolver = AppManager.getInstance().getContext().getContentResolver();
        ArrayList<String> destPkgs = new ArrayList<>();
        for (SourceBean bean : sources) {
            ContentValues values = new ContentValues();
            int supportUpload = HiDiskCommonUtil.isUploadSupported(bean.isSupportUpload()) ? 1 : 0;
            int needConfirm = bean.isUploadConfirm() ? 1 : 0;
            final String pkgName = bean.getPkgName();
            final ArrayList<String> categoryList = bean.getUpLoadCategoryList();
            // Beans with an empty or excluded package are neither written nor added to destPkgs.
            // On a non-init run the prune therefore deletes any existing rows for those packages
            // too.
            if (TextUtils.isEmpty(pkgName) || PKG_HIFILE.equals(pkgName) || PKG_HIID.equals(pkgName)) {
                continue;
            }
            destPkgs.add(pkgName);
            values.put(COLUMN_NAME_DISPLAYNAME, bean.getDisplayName());
            values.put(COLUMN_NAME_PKG, pkgName);
            values.put(COLUMN_NAME_NUM, bean.getFileNum());
            // An empty or all-empty folder list is stored as the empty string, and fileListWrapper
            // logs an error for it.
            values.put(COLUMN_NAME_FILS, fileListWrapper(bean.getSourceFolder()));
            values.put(COLUMN_NAME_LAST_ACTIVITY_TIME, bean.getLastFileTime());
            values.put(COLUMN_NAME_HAS_INSTALLED, bean.isInstalled());
            values.put(COLUMN_NAME_SUPPORT_UPLOAD, supportUpload);
            values.put(COLUMN_NAME_NEED_CONFIRM, needConfirm);
            values.put(COLUMN_NAME_UPLOAD_PATH, bean.getUploadPath());
            // With no categories the column is left out of the values. An update then keeps the
            // stored categories, and an insert leaves the column to the provider's default.
            if (categoryList != null && !categoryList.isEmpty()) {
                values.put(COLUMN_NAME_UPLOAD_CATEGORY, AppUtils.joinWithComma(categoryList));
            }
            values.put(COLUMN_NAME_RECEIVE_DOWNLOAD, bean.getReceiveDownload());
            values.put(COLUMN_NAME_DO_NOT_SHOW, bean.getResident());
            // A zero sort is written only when init is set, so a later refresh carrying sort 0
            // does not overwrite an order already stored. For example, a row saved with sort 3
            // keeps 3 when refreshed with sort 0 and init false.
            if (init || bean.getSort() != 0) {
                values.put(COLUMN_NAME_SORT, bean.getSort());
            }
            // update or insert
            if (resolver.update(AppConfig.SOURCE_BEAN_URI, values, COLUMN_NAME_PKG + "=?", new String[]{pkgName}) < 1) {
                // The update returned 0 rows, so no row has this package yet, and an insert is
                // queued for the batch instead.
                operations.add(
                        ContentProviderOperation.newInsert(AppConfig.SOURCE_BEAN_URI)
                                .withValues(values)
                                .build());
            }
        }

        // Stale rows are removed only after the insert batch succeeds. If applyBatch throws, the
        // delete is skipped, the error is logged and false is returned.
        boolean success = true;
        try {
            resolver.applyBatch(AUTHORITY, operations);
            if (!init) {
                deleteSourceBeansExcept(resolver, destPkgs);
            }
        } catch (Exception e) {
            FilesLogger.e(TAG_PRESENTER, "updateSourceBeanDb error: " + e.toString());
            success = false;
        }

        // Runs whether or not the batch succeeded.
        RecentFileUtil.setUpdate(false);
        return success;
    }

    /**
     * Deletes every row whose package equals pkgName and returns true only when at least one row
     * was removed. Empty names and the excluded package are rejected before the provider is
     * called, and an exception is logged and reported as false.
     */
    public static boolean deleteSourceBean(String pkgName) {
        ContentResolver resolver = AppManager.getInstance().getContext().getContentResolver();
        if (TextUtils.isEmpty(pkgName) || PKG_HIFILE.equals(pkgName)) {
            return false;
        }
        try {
            final int num = resolver.delete(AppConfig.SOURCE_BEAN_URI, COLUMN_NAME_PKG + " = ?", new String[]{pkgName});
            return num > 0;
        } catch (Exception e) {
            FilesLogger.e(TAG_PRESENTER, "deleteSourceBeanDb error: " + e.toString());
        }
        return false;
    }

    /**
     * Collects rows flagged as upload-capable, returning an empty list at once when
     * AppUtils.isFeatureActive() is true. Each bean carries only its name, package, upload fields
     * and folders, with its name localized. Rows whose stored folder list yields no paths are
     * skipped. An exception mid-scan returns the beans gathered so far.
     */
    public static ArrayList<SourceBean> getSupportUploadBeans() {
        FilesLogger.i(TAG_PRESENTER, "getSupportUploadConfig");
        ArrayList<SourceBean> supportUploadBeans = new ArrayList<>();
        if (AppUtils.isFeatureActive()) {
            return supportUploadBeans;
        }
        ContentResolver resolver = AppManager.getInstance().getContext().getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(AppConfig.SOURCE_BEAN_URI, null, COLUMN_NAME_SUPPORT_UPLOAD + "=?", new String[]{"1"}, null);
            if (cursor == null || cursor.getCount() == 0) {
                FilesLogger.e(TAG_PRESENTER, "getSupportUploadConfig error: CURSOR NULL");
            } else {
                while (cursor.moveToNext()) {
                    final String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_DISPLAYNAME));
                    final String pkg = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PKG));
                    final String fileListStr = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FILS));
                    final int support = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_SUPPORT_UPLOAD));
                    // The stored flag passes through HiDiskCommonUtil.isUploadSupported again, the
                    // same check applied when the flag was written.
                    final boolean supportUpload = HiDiskCommonUtil.isUploadSupported(support == 1);
                    final boolean uploadConfirm = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_NEED_CONFIRM)) == 1;
                    final String path = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_UPLOAD_PATH));
                    final String category = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_UPLOAD_CATEGORY));

                    ArrayList<String> fileList = fileListUnWrapper(fileListStr);
                    if (fileList.size() == 0) {
                        continue;
                    } else {
                        SourceBean bean = new SourceBean();
                        bean.setDisplayName(name);
                        bean.setPkgName(pkg);
                        bean.setIsSupportUpload(supportUpload);
                        bean.setUploadConfirm(uploadConfirm);
                        bean.setUploadPath(path);
                        bean.setUpLoadCategoryList(parseCategoryList(category));
                        bean.setSourceFolder(fileList);
                        localizeDisplayName(AppManager.getInstance().getContext(), bean);
                        supportUploadBeans.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            FilesLogger.e(TAG_PRESENTER, "getSupportUploadConfig error: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return supportUploadBeans;
    }

    /**
     * Splits a comma-joined string back into a list, the reverse of AppUtils.joinWithComma. Null
     * or empty input gives an empty list. String.split drops trailing empty pieces but keeps inner
     * ones, so "a,,b," becomes [a, "", b].
     */
    public static ArrayList<String> parseCategoryList(String category) {
        ArrayList<String> categories = new ArrayList<>();
        if (TextUtils.isEmpty(category)) {
            return categories;
        }

        final String[] types = category.split(",");
        for (int i = 0; i < types.length; i++) {
            categories.add(types[i]);
        }
        return categories;
    }

    /**
     * Returns null only for an empty pkg. Otherwise it always returns a bean, which stays
     * default-filled when no row matches, the query fails or every matching row has no folders. If
     * several rows match, each row with folders overwrites the same bean, so the last one read
     * wins. Unlike the list readers, the upload flag here is the raw column value, not passed
     * through isUploadSupported.
     */
    public static SourceBean getUploadConfig(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return null;
        }
        FilesLogger.i(TAG_PRESENTER, "getUploadConfig");
        SourceBean fold = new SourceBean();
        ContentResolver resolver = AppManager.getInstance().getContext().getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(AppConfig.SOURCE_BEAN_URI, null, COLUMN_NAME_PKG + " =?", new String[]{pkg}, null);
            if (cursor == null || cursor.getCount() == 0) {
                FilesLogger.e(TAG_PRESENTER, "getUploadConfig error: CURSOR NULL");
            } else {
                while (cursor.moveToNext()) {
                    final String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_DISPLAYNAME));
                    final String pkgName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PKG));
                    final int num = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_NUM));
                    final String fileListStr = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FILS));
                    final int id = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_SORT));
                    final long last = cursor.getLong(cursor.getColumnIndex(COLUMN_NAME_LAST_ACTIVITY_TIME));
                    final long cancel = cursor.getLong(cursor.getColumnIndex(COLUMN_NAME_LAST_CANCEL_TOP));
                    final boolean installed = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_HAS_INSTALLED)) == 1;
                    final boolean doNotShow = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_DO_NOT_SHOW)) == 1;
                    final boolean supportUpload = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_SUPPORT_UPLOAD)) == 1;
                    final boolean needConfirm = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_NEED_CONFIRM)) == 1;
                    final int clickCancel = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CLICK_CANCEL));
                    final String path = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_UPLOAD_PATH));
                    final String category = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_UPLOAD_CATEGORY));
                    final int uploadedLastTime = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_UPLOADED_LAST_TIME));
                    final int uploadedLastCount = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_UPLOADED_LAST_COUNT));
                    final String lastUserId = cursor.getString(cursor.getColumnIndex(COLUMN_LAST_USERID));


                    ArrayList<String> fileList = fileListUnWrapper(fileListStr);
                    if (fileList.size() == 0) {
                        continue;
                    } else {
                        fold.setDisplayName(name);
                        fold.setFileNum(num);
                        fold.setPkgName(pkgName);
                        fold.setSourceFolder(fileList);
                        fold.setSort(id);
                        fold.setLastFileTime(last);
                        fold.setLastCancelTopTime(cancel);
                        fold.setIsInstalled(installed);
                        fold.setIsCanNotShow(doNotShow);
                        fold.setIsSupportUpload(supportUpload);
                        fold.setClickCancel(clickCancel);
                        fold.setUploadConfirm(needConfirm);
                        fold.setUploadPath(path);
                        fold.setUpLoadCategoryList(parseCategoryList(category));
                        fold.setUpLoadedLastTime(uploadedLastTime);
                        fold.setUploadedLastCount(uploadedLastCount);
                        fold.setLastUserId(lastUserId);
                    }
                }
            }
        } catch (Exception e) {
            FilesLogger.e(TAG_PRESENTER, "getUploadConfig error: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fold;
    }

    /**
     * Reads all rows into a map with key 0 for ordinary sources and key 1 for rows whose
     * receive-download value is 1. Both keys are always present, and each list is sorted by
     * SourceBean's own ordering. A failing query or scan still yields both keys, holding whatever
     * rows were read before the failure.
     */
    public static HashMap<Integer, ArrayList<SourceBean>> getSourceBeanMap() {
        FilesLogger.i(TAG_PRESENTER, "getSourceBeanList");
        HashMap<Integer, ArrayList<SourceBean>> maps = new HashMap<>();
        ArrayList<SourceBean> sources = new ArrayList<>();
        ArrayList<SourceBean> uploadSources = new ArrayList<>();
        ContentResolver resolver = AppManager.getInstance().getContext().getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(AppConfig.SOURCE_BEAN_URI, null, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                FilesLogger.e(TAG_PRESENTER, "getSourceBeanList error: CURSOR NULL");
            } else {
                while (cursor.moveToNext()) {
                    final String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_DISPLAYNAME));
                    final String pkg = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PKG));
                    final int num = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_NUM));
                    final String fileListStr = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FILS));
                    final int id = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_SORT));
                    final long last = cursor.getLong(cursor.getColumnIndex(COLUMN_NAME_LAST_ACTIVITY_TIME));
                    final long cancel = cursor.getLong(cursor.getColumnIndex(COLUMN_NAME_LAST_CANCEL_TOP));
                    final boolean installed = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_HAS_INSTALLED)) == 1;
                    final boolean doNotShow = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_DO_NOT_SHOW)) == 1;
                    final boolean supportUpload = HiDiskCommonUtil.isUploadSupported((cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_SUPPORT_UPLOAD)) == 1));
                    final int receiveDownload = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_RECEIVE_DOWNLOAD));

                    // Upload fields keep these defaults unless the row supports upload, so beans
                    // without upload support never carry a stored path, user id or counters.
                    boolean needConfirm = false;
                    String path = "";
                    String category = "";
                    int uploadedLastTime = 0;
                    int uploadedLastCount = 0;
                    String lastUserId = "";
                    if (supportUpload) {
                        needConfirm = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_NEED_CONFIRM)) == 1;
                        path = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_UPLOAD_PATH));
                        category = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_UPLOAD_CATEGORY));
                        uploadedLastTime = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_UPLOADED_LAST_TIME));
                        uploadedLastCount = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_UPLOADED_LAST_COUNT));
                        lastUserId = cursor.getString(cursor.getColumnIndex(COLUMN_LAST_USERID));
                    }

                    ArrayList<String> fileList = fileListUnWrapper(fileListStr);
                    // Rows must pass isShowable, and the two excluded packages are filtered out as
                    // well, matching what updateSourceBeans refuses to write.
                    if (isShowable(pkg, fileList)) {
                        boolean canBeAdd = false;
                        if (!PKG_HIFILE.equals(pkg) && !PKG_HIID.equals(pkg)) {
                            canBeAdd = true;
                        }

                        if (canBeAdd) {
                            SourceBean source = new SourceBean();
                            source.setDisplayName(name);
                            source.setFileNum(num);
                            source.setPkgName(pkg);
                            source.setSourceFolder(fileList);
                            source.setSort(id);
                            source.setLastFileTime(last);
                            source.setLastCancelTopTime(cancel);
                            source.setIsInstalled(installed);
                            source.setIsCanNotShow(doNotShow);
                            // The same stored column feeds both the cannot-show flag and the
                            // resident value, as 1 or 0.
                            source.setIsResident(doNotShow ? 1 : 0);
                            source.setIsSupportUpload(supportUpload);
                            source.setReceiveDownload(receiveDownload);
                            if (supportUpload) {
                                source.setUploadConfirm(needConfirm);
                                source.setUpLoadedLastTime(uploadedLastTime);
                                source.setUploadedLastCount(uploadedLastCount);
                                source.setUploadPath(path);
                                source.setLastUserId(lastUserId);
                                // An empty category string leaves the bean's category list
                                // untouched instead of setting an empty list.
                                if (!TextUtils.isEmpty(category)) {
                                    source.setUpLoadCategoryList(parseCategoryList(category));
                                }
                            }
                            addToListByType(sources, uploadSources, receiveDownload, source);
                        }
                    }
                }
            }
        } catch (Exception e) {
            FilesLogger.e(TAG_PRESENTER, "getSourceBeanList error: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Collections.sort(sources);
        Collections.sort(uploadSources);
        maps.put(0, sources);
        maps.put(1, uploadSources);
        return maps;
    }

    /**
     * Reverses fileListWrapper and drops empty pieces. For example "/a></b><" splits to ["/a",
     * "/b"], and "" gives an empty list. The input must be non-null, because split is called on it
     * directly.
     */
    public static ArrayList<String> fileListUnWrapper(String fileListStr) {
        ArrayList<String> files = new ArrayList<>();
        final String[] fileSep = fileListStr.split("><");
        for (String path : fileSep) {
            if (!TextUtils.isEmpty(path)) {
                files.add(path);
            }
        }
        return files;
    }

    /**
     * Deletes rows whose package matches none of dest and lacks the custom prefix, plus rows whose
     * package is null. An empty dest deletes nothing at all, which keeps an empty refresh from
     * wiping the table.
     */
    public static void deleteSourceBeansExcept(ContentResolver resolver, ArrayList<String> dest) {
        StringBuilder selection = new StringBuilder();
        String[] args = new String[dest.size()];
        if (dest.size() > 0) {
            selection.append("(");
            for (int i = 0; i < dest.size(); i++) {
                if (i > 0) {
                    selection.append(" AND ");
                }
                selection.append(COLUMN_NAME_PKG);
                selection.append("<>?");
                args[i] = dest.get(i);
            }
            // The AND terms are bracketed so the OR applies to the whole group. For dest [p1, p2]
            // the selection is "(file_pkg<>? AND file_pkg<>? AND file_pkg not like
            // 'CUSTOM_SOURCE:%') OR file_pkg is null" with args [p1, p2].
            selection.append(" AND ")
                    .append(COLUMN_NAME_PKG)
                    .append(" not like '")
                    .append(CUSTOM_SOURCE_PRE)
                    .append("%'")
                    .append(")")
                    .append(" OR ")
                    .append(COLUMN_NAME_PKG)
                    .append(" is null");
            resolver.delete(AppConfig.SOURCE_BEAN_URI, selection.toString(),
                    args);
        }
    }

    /**
     * A source is shown when it has at least one folder. The receive package is shown even with no
     * folders, and the favorite package only while AppConfig.favoriteEnabled is set.
     */
    public static boolean isShowable(String pkg, ArrayList<String> fileList) {

        boolean isShowable = false;
        if (fileList.size() != 0 || PKG_RECEIVE.equals(pkg)) {
            isShowable = true;
        } else if (PKG_FAVOR.equals(pkg) && AppConfig.favoriteEnabled) {
            isShowable = true;
        }

        return isShowable;

    }

    /**
     * Only a receiveDownload value of exactly 1 selects the second list. Zero and every other
     * value go to the ordinary list.
     */
    public static void addToListByType(ArrayList<SourceBean> beans, ArrayList<SourceBean> uploadBeans,
                                        int receiveDownload, SourceBean bean) {

        if (receiveDownload == 1) {
            uploadBeans.add(bean);
        } else {
            beans.add(bean);
        }
    }

    /**
     * Saves the user's upload choices for one package with a single batched update touching four
     * columns only. Null beans are ignored and a failing batch is only logged.
     * RecentFileUtil.setQuickAccessUploadConfirm is passed null before the write.
     */
    public static void updateUploadSetting(SourceBean fileBean) {
        if (fileBean == null) {
            return;
        }
        RecentFileUtil.setQuickAccessUploadConfirm(null);
        final int needConfirm = fileBean.isUploadConfirm() ? 1 : 0;
        final int clickCancel = fileBean.getClickCancel();
        String lastUserId = fileBean.getLastUserId();
        // When confirmation is required, the stored user id is written as empty rather than the
        // bean's value.
        if (needConfirm == 1) {
            lastUserId = "";
        }
        final String pkg = fileBean.getPkgName();
        final ArrayList<String> categoryList = fileBean.getUpLoadCategoryList();

        ArrayList<ContentProviderOperation> operations = new ArrayList();
        ContentResolver resolver = AppManager.getInstance().getContext().getContentResolver();
        operations.add(ContentProviderOperation.newUpdate(AppConfig.SOURCE_BEAN_URI)
                .withSelection(COLUMN_NAME_PKG + "=?", new String[]{pkg})
                .withValue(COLUMN_NAME_NEED_CONFIRM, needConfirm)
                .withValue(COLUMN_NAME_UPLOAD_CATEGORY, AppUtils.joinWithComma(categoryList))
                .withValue(COLUMN_LAST_USERID, lastUserId)
                .withValue(COLUMN_NAME_CLICK_CANCEL, clickCancel)
                .build());

        try {
            resolver.applyBatch(AUTHORITY, operations);
        } catch (Exception e) {
            FilesLogger.e(TAG_PRESENTER, "updateUploadSetting error: " + e.toString());
        }

    }

    /**
     * Records the last upload time and count for rows matching pkgName and leaves all other
     * columns unchanged. An empty name returns without writing, and a failing batch is only
     * logged.
     */
    public static void updateUploadState(String pkgName, int lastTime, int lastCount) {
        if (TextUtils.isEmpty(pkgName)) {
            FilesLogger.i(TAG_PRESENTER, "updateUploadState pkgName is null");
            return;
        }

        ArrayList<ContentProviderOperation> operations = new ArrayList();
        ContentResolver resolver = AppManager.getInstance().getContext().getContentResolver();
        operations.add(ContentProviderOperation.newUpdate(AppConfig.SOURCE_BEAN_URI)
                .withSelection(COLUMN_NAME_PKG + "=?", new String[]{pkgName})
                .withValue(COLUMN_NAME_UPLOADED_LAST_TIME, lastTime)
                .withValue(COLUMN_NAME_UPLOADED_LAST_COUNT, lastCount)
                .build());

        try {
            resolver.applyBatch(AUTHORITY, operations);
        } catch (Exception e) {
            FilesLogger.e(TAG_PRESENTER, "updateUploadState error: " + e.toString());
        }
    }

    /**
     * Resets the upload settings of every row currently needing confirmation. Confirmation,
     * categories, cancel count and both upload counters are zeroed or emptied, and lastUserId is
     * stamped on each row.
     */
    public static void clearUploadSetting(String lastUserId) {
        final ArrayList<SourceBean> sourceBeans = getConfirmedUploadBeans();
        String[] pkgs = new String[sourceBeans.size()];
        StringBuilder selectionBuilder = new StringBuilder(COLUMN_NAME_PKG + "=?");
        // Appends one "file_pkg=?" term per package, joined by OR, matching the pkgs array slot
        // for slot. Three confirmed packages give "file_pkg=? OR file_pkg=? OR file_pkg=?".
        for (int i = 0; i < sourceBeans.size(); i++) {
            pkgs[i] = sourceBeans.get(i).getPkgName();
            if (i > 0) {
                selectionBuilder.append(" OR ").append(COLUMN_NAME_PKG + "=?");
            }
        }
        String selection = selectionBuilder.toString();

        ArrayList<ContentProviderOperation> operations = new ArrayList();
        ContentResolver resolver = AppManager.getInstance().getContext().getContentResolver();
        operations.add(ContentProviderOperation.newUpdate(AppConfig.SOURCE_BEAN_URI)
                .withSelection(selection, pkgs)
                .withValue(COLUMN_NAME_NEED_CONFIRM, 0)
                .withValue(COLUMN_NAME_UPLOAD_CATEGORY, "")
                .withValue(COLUMN_NAME_CLICK_CANCEL, 0)
                .withValue(COLUMN_NAME_UPLOADED_LAST_COUNT, 0)
                .withValue(COLUMN_NAME_UPLOADED_LAST_TIME, 0)
                .withValue(COLUMN_LAST_USERID, lastUserId)
                .build());
        FilesLogger.i(TAG_PRESENTER, "clearUploadSetting success");
        try {
            resolver.applyBatch(AUTHORITY, operations);
        } catch (Exception e) {
            FilesLogger.e(TAG_PRESENTER, "clearUploadSetting error: " + e.toString());
        }

    }

    /**
     * Returns one bean per row with the confirm flag set to 1, with only the package name filled
     * in. clearUploadSetting uses these to build its selection. A failing query yields an empty or
     * partial list rather than an exception.
     */
    public static ArrayList<SourceBean> getConfirmedUploadBeans() {
        FilesLogger.i(TAG_PRESENTER, "getConfirmedUploadConfig");
        ArrayList<SourceBean> uploadBeans = new ArrayList<>();
        ContentResolver resolver = AppManager.getInstance().getContext().getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(AppConfig.SOURCE_BEAN_URI, null, COLUMN_NAME_NEED_CONFIRM + " =?", new String[]{"1"}, null);
            if (cursor == null || cursor.getCount() == 0) {
                FilesLogger.e(TAG_PRESENTER, "getConfirmedUploadConfig error: CURSOR NULL");
            } else {
                while (cursor.moveToNext()) {
                    final String pkg = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PKG));
                    SourceBean source = new SourceBean();
                    source.setPkgName(pkg);
                    uploadBeans.add(source);
                }
            }
        } catch (Exception e) {
            FilesLogger.e(TAG_PRESENTER, "getConfirmedUploadConfig error: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return uploadBeans;
    }

    /**
     * Replaces the stored display name with a string resource for two specific package names.
     * Every other package keeps its stored name. A null package name would make the string switch
     * throw.
     */
    public static void localizeDisplayName(Context context, SourceBean sourceBean) {
        String displayName = sourceBean.getDisplayName();
        String pkg = sourceBean.getPkgName();

        switch (pkg) {
            case "com.tencent.mobileqq":
                displayName = context.getString(R.string.recent_app_qq);
                break;
            case "com.tencent.mm":
                displayName = context.getString(R.string.recent_app_micromsg);
                break;
            default:
                break;
        }

        sourceBean.setDisplayName(displayName);
    }

    /**
     * Joins the non-empty paths, each followed by "><". For example ["/a", "", "/b"] becomes
     * "/a></b><". If nothing remains, the empty string is returned after an error is logged, and
     * fileListUnWrapper turns it back into an empty list.
     */
    public static String fileListWrapper(ArrayList<String> files) {
        StringBuilder filePaths = new StringBuilder();
        for (String path : files) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            filePaths.append(path + "><");
        }
        String fileStr = filePaths.toString();
        if (TextUtils.isEmpty(fileStr)) {
            FilesLogger.e(TAG_PRESENTER, "fileListWrapper error: File List NULL");
        }
        return fileStr;
    }
}
