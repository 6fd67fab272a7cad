/*
 * Turns a recent-source configuration into rows of the recent file content provider and into
 * in-memory caches. The constructor takes the source list from the config bean. syncRecentSources
 * logs and stops when that list is null or empty; otherwise it calls writeRecentSources. That
 * method converts each non-null bean into a delete by rid plus an insert, and applies them all as
 * one batch. The caches, auto refresh and the quick access display flag change only after
 * applyBatch returns without throwing.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hidisk.common.model.been.recent.QuickAccessCloudPathBean;
import com.huawei.hidisk.common.model.been.recent.RecentConfigBean;
import com.huawei.hidisk.common.model.been.recent.RecentConfigDisplayEmptyBean;
import com.huawei.hidisk.common.model.been.recent.RecentConfigShowInTopBean;
import com.huawei.hidisk.common.model.been.recent.RecentSourceLiseNameBean;
import com.huawei.hidisk.common.model.been.recent.RecentSourceListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecentSourceOperator {
    public Context context;
    /**
     * May be null or empty; syncRecentSources guards against both before writing, while a direct
     * call to writeRecentSources does not.
     */
    public ArrayList<RecentSourceListBean> recentSourceList;

    public RecentSourceOperator(RecentConfigBean recentConfigBean, Context context) {
        // The getters are chained without checks, so a null config bean or a null recent source
        // bean throws here.
        this.recentSourceList = recentConfigBean.getRecentSourceBean().getRecentSourceListBeenBeen();
        this.context = context;
    }

    /**
     * Writes only when there is at least one source bean; with an empty list this class touches
     * neither the provider nor the caches.
     */
    public void syncRecentSources() {
        if (recentSourceList == null || recentSourceList.size() == 0) {
            FilesLogger.e("RecentSourceOperator", "initFileInfoHelper FAIL ");
            return;
        }

        writeRecentSources();
    }

    /**
     * Replaces each source's rows in the recent-source provider, then refreshes the
     * RecentSourceCache maps and turns on auto refresh. All maps are keyed by appId, so a later
     * source with the same appId overwrites an earlier entry.
     */
    public final void writeRecentSources() {
        // Per-source values are declared once and reassigned on each pass; every one is set before
        // use, so nothing carries over between sources.
        String rid;
        String iconRecent;
        String iconShortcut;
        String category;
        String index;
        String supportUpload;
        String uploadPathStr;
        String uploadPathByRom;
        String subdirectoryFileType;

        int receiveDownload;

        // These maps gather results from all sources and reach RecentSourceCache only after the
        // batch applies.
        HashMap<String, String> folderMapEnMaps = new HashMap<>();
        HashMap<String, String> folderMapCnMaps = new HashMap<>();
        HashMap<String, String> iconMap = new HashMap<>();
        HashMap<String, RecentSourceListBean> beanMap = new HashMap<>();
        HashMap<String, String> subdirectoryFileTypeMap = new HashMap<>();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        ArrayList<ContentProviderOperation> deleteOperations = new ArrayList<>();
        HashMap<String, ArrayList<String>> folderMapRo = new HashMap<>();
        ArrayList<String> uploadPathList = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();

        // Any exception while building ends the loop, for example a null name, display-empty or
        // show-in-top bean. Operations and map entries already built for earlier sources are kept
        // and still applied below.
        try {
            for (RecentSourceListBean recentSourceRelation : recentSourceList) {
                // A null entry is skipped and produces neither a delete nor an insert.
                if (recentSourceRelation == null) {
                    continue;
                }

                // A fresh list per source is needed, because folderMapRo stores this list object
                // itself as the value for appId.
                ArrayList<String> path = new ArrayList<>();
                rid = recentSourceRelation.getId();
                String appId = recentSourceRelation.getAppId();
                iconRecent = recentSourceRelation.getIconRecent();
                iconShortcut = recentSourceRelation.getIconShortcut();
                String uidReg = recentSourceRelation.getUidReg();

                category = recentSourceRelation.getCategory();
                index = recentSourceRelation.getIndex();
                receiveDownload = recentSourceRelation.getReceiveDownload();
                // Stored as the string "1" or "0", unlike receive_download, which goes in as an
                // int.
                supportUpload = recentSourceRelation.isSupportUpload() ? "1" : "0";
                QuickAccessCloudPathBean quickAccessCloudPathBean
                        = recentSourceRelation.getQuickAccessCloudPathBean();
                // Without a cloud path bean, both upload values are null, so cloud_path is written
                // as null and no upload path is collected.
                if (quickAccessCloudPathBean != null) {
                    uploadPathStr = quickAccessCloudPathBean.getUploadPathStr();
                    uploadPathByRom = quickAccessCloudPathBean.getUploadPathByRom();
                } else {
                    uploadPathStr = null;
                    uploadPathByRom = null;
                }
                // Only a non-empty ROM path is prefixed and collected, e.g. "/Docs" becomes
                // "/Netdisk/Docs" in uploadPathList.
                if (!TextUtils.isEmpty(uploadPathByRom)) {
                    uploadPathByRom = "/Netdisk" + uploadPathByRom;
                    uploadPathList.add(uploadPathByRom);
                }
                beanMap.put(appId, recentSourceRelation);

                RecentConfigShowInTopBean recentConfigShowInTopBean = recentSourceRelation.getShowInTopBean();
                RecentConfigDisplayEmptyBean recentConfigDisplayEmptyBean = recentSourceRelation.getDisplayEmptyBean();

                List<String> shieldSubdirectory = recentSourceRelation.getShieldSubdirectory();
                RecentFileUtil.putSubdirectoryMappings(appId,
                        recentSourceRelation.getSubdirectoryFileTypeBeanList(), subdirectoryFileTypeMap);
                subdirectoryFileType = HiDiskCommonUtil.buildSubdirectoryFileType(recentSourceRelation);

                path.addAll(recentSourceRelation.getPath());
                RecentSourceLiseNameBean recentSourceLiseNameBean = recentSourceRelation.getName();

                // Runs after path is filled but before path is stored in folderMapRo and joined
                // into the row, so any change it makes to path reaches both.
                HiDiskCommonUtil.applyShareConfig(appId, recentSourceLiseNameBean, path);

                folderMapEnMaps.put(appId, recentSourceLiseNameBean.getEn());
                folderMapCnMaps.put(appId, recentSourceLiseNameBean.getZhCn());
                folderMapRo.put(appId, path);
                // Sources without a recent icon get no entry in iconMap.
                if (!TextUtils.isEmpty(iconRecent)) {
                    iconMap.put(appId, iconRecent);
                }
                //批量插入数据
                ContentValues contentValues = new ContentValues();
                // Each new row carries the same rid that its old rows are deleted by in the same batch.
                contentValues.put("rid", rid);
                contentValues.put("appid", appId);
                contentValues.put("icon_recent", iconRecent);
                contentValues.put("icon_shortcut", iconShortcut);
                contentValues.put("name", recentSourceLiseNameBean.getNameString());
                // List values such as path, extra_fileType and shield_subdirectory are stored as
                // one joined string per column.
                contentValues.put("path", HiDiskCommonUtil.joinList(path));
                contentValues.put("uidReg", uidReg);
                contentValues.put("fileType", HiDiskCommonUtil.formatFileType(recentSourceRelation.getFileType()));

                contentValues.put("category", category);
                contentValues.put("_index", index);
                contentValues.put("extra_fileType",
                        HiDiskCommonUtil.joinList(new ArrayList<String>(recentSourceRelation.getExtFiletype())));
                contentValues.put("displayWithEmpty",
                        recentConfigDisplayEmptyBean.getEmptyRulesString());
                contentValues.put("showInTop", recentConfigShowInTopBean.getTopRulesString());
                contentValues.put("shield_subdirectory",
                        HiDiskCommonUtil.joinList(new ArrayList<String>(shieldSubdirectory)));
                contentValues.put("SubdirectoryFileType", subdirectoryFileType);
                contentValues.put("support_upload", supportUpload);
                contentValues.put("cloud_path", uploadPathStr);
                contentValues.put("upload_category",
                        HiDiskCommonUtil.buildUploadCategory(recentSourceRelation));
                contentValues.put("scan_file_by_tag",
                        HiDiskCommonUtil.formatScanFileByTag(recentSourceRelation.getScanFileByTagBeans()));
                contentValues.put("receive_download", receiveDownload);
                //删除该rid对应的旧记录
                deleteOperations.add(ContentProviderOperation.newDelete(RootContentTag.RECENT_SOURCE_URI)
                        .withSelection("rid = ?", new String[] {rid}).build());
                // Built in the same pass as its delete, so both lists hold one entry per non-null
                // source, in the same order.
                operations.add(ContentProviderOperation.newInsert(RootContentTag.RECENT_SOURCE_URI)
                        .withValues(contentValues).build());
            }
        } catch (Exception e) {
            FilesLogger.e("RecentSourceOperator", "Exception-->" + e.toString());
        }
        // All deletes go before all inserts. For two sources sharing rid r, the batch is delete r,
        // delete r, insert A, insert B, and both new rows survive. Interleaving the steps would
        // let B's delete remove A's freshly inserted row.
        operations.addAll(0, deleteOperations);
        try {
            // If applyBatch throws, a catch below logs it, and the cache updates and flags that
            // follow are skipped.
            ContentProviderResult[] resultsArray = contentResolver.applyBatch(
                    "com.huawei.hidisk.filemanager.recentfileprovider", operations);
            FilesLogger.i("RecentSourceOperator", "add success --> " + resultsArray.length);

            RecentSourceCache.updateFolderMaps(folderMapEnMaps, folderMapCnMaps, folderMapRo, beanMap,
                    subdirectoryFileTypeMap);
            RecentSourceCache.updateIconMap(iconMap);
            // updateUploadPaths is not called when no source supplied a ROM upload path.
            if (uploadPathList.size() > 0) {
                RecentSourceCache.updateUploadPaths(uploadPathList);
            }
            // Auto refresh and quick access display are switched on only after the provider write
            // and the cache updates succeed.
            RecentItemTableManager.getInstance().setAutoRefresh(true);
            RecentFileUtil.setQuickAccessDisplayed(true);
        } catch (RemoteException e) {
            FilesLogger.e("RecentSourceOperator", "sync Config  RemoteException --> " + e.toString());
        } catch (OperationApplicationException e) {
            FilesLogger.e("RecentSourceOperator", "sync Config  OperationApplicationException --> " + e.toString());
        } catch (Exception e) {
            FilesLogger.e("RecentSourceOperator",  "sync Config  Exception --> " + e.toString());
        }
    }
}
