/*
 * Keeps a downloaded recent-files configuration current and applies it to the recent sources.
 * execute requests a fresh config when no ETag is stored or when the last update is at least a day
 * old. Otherwise it loads recent sources from the database if FolderCountCache is not initialised,
 * or else applies the locally stored config bean. A request sends the stored ETag. A 200 reply
 * either carries the config inline (Result-Type 1, written to filemanager_recentConfig.txt) or a
 * download URL (Result-Type 0, fetched to a tmp file and renamed over the config unless the local
 * version is higher). After a successful request the file is read and applied, and the new ETag
 * and update time are saved.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.hidisk.common.model.been.recent.ConfigResponse;
import com.huawei.hidisk.common.model.been.recent.RecentConfigBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecentConfigDownloadTask extends RemoteTask {

    public final void refreshIfStale(long lastUpdateTime) {
        // 86400000 ms is 24 hours, and a lastUpdateTime of 0 also forces a request. For example, a
        // last update 25 hours ago exceeds the limit and triggers a request, while one 2 hours ago
        // does not.
        if (System.currentTimeMillis() - lastUpdateTime >= 86400000 || lastUpdateTime == 0) {
            requestConfigOrFallback();
            return;
        }
        FilesLogger.i("RecentConfigDownloadTask", "ismInit  :" + FolderCountCache.isInited());
        // When no request is made, an uninitialised FolderCountCache gets its recent sources from
        // the database instead of from the config.
        if (!FolderCountCache.isInited()) {
            RecentFileUtil.loadRecentSourcesFromDb();
            return;
        }
        FilesLogger.i("RecentConfigDownloadTask", "File help has inited");
        applyLocalConfig();
    }

    @Override
    public void execute() {
        FilesLogger.i("RecentConfigDownloadTask", "doTask");
        long updateTime = NumberParser.parseLong(AppUtils.getRecentConfigUpdateTime());
        // An empty stored ETag means no config is held, either never fetched or cleared by
        // applyLocalConfig, so staleness is not checked.
        if (TextUtils.isEmpty(AppUtils.getRecentConfig())) {
            requestConfigOrFallback();
            return;
        }
        FilesLogger.i("RecentConfigDownloadTask", "etag  is not empty");
        refreshIfStale(updateTime);
    }

    @Override
    public void onTaskCancelled() {
    }

    public final void applyLocalConfig() {
        // Runs only when whitePathsMap is empty; otherwise the applied config is left as it is.
        if (RecentFileUtil.isWhitePathsEmpty()) {
            FilesLogger.i("RecentConfigDownloadTask", "whitePathsMap is empty");
            long quickAccessConfigVersion = RecentFileUtil.getQuickAccessConfigVersion();
            Context context = AppManager.getInstance().getContext();
            RecentConfigBean bean = AppUtils.getRecentConfigBean(context);
            if (bean == null) {
                return;
            }
            // The stored bean is applied only if its version is newer than the applied one. For
            // example, bean 5 over applied 4 is applied, while bean 4 over applied 4 clears the
            // ETag so that the next execute requests again.
            if (NumberParser.parseLong(bean.getVersion()) > quickAccessConfigVersion) {
                applyConfig(context, bean);
                return;
            }
            FilesLogger.i("RecentConfigDownloadTask", "clear recentConfigETag");
            AppUtils.setRecentConfig("");
        }
    }

    public final void loadConfigFromFile() {
        FilesLogger.i("RecentConfigDownloadTask", "extractConfig");
        Context appContext = AppManager.getInstance().getContext();
        RecentConfigBean recentConfig = readConfigFile("filemanager_recentConfig.txt");
        // A null bean applies nothing.
        if (recentConfig != null) {
            applyConfig(appContext, recentConfig);
        }
    }

    public final String getConfigUri() {
        String configUri = null;
        try {
            // A CloudException is only logged; configUri stays null, so the empty check returns
            // null.
            try {
                configUri = ServiceAddressManager.getInstance().getConfigAddress();
            } catch (CloudException e) {
                FilesLogger.e("RecentConfigDownloadTask", "get config address error " + e.toString());
            }
            if (TextUtils.isEmpty(configUri)) {
                return null;
            }
            StringBuilder sb2 = new StringBuilder();
            sb2.append(configUri);
            sb2.append("/servicesupport/updateserver/data/");
            sb2.append("com.huawei.hidisk");
            sb2.append("_");
            sb2.append("filemanager");
            sb2.append("_");
            sb2.append("recentConfig");
            configUri = sb2.toString();
        } catch (Exception e) {
            FilesLogger.e("RecentConfigDownloadTask", "getGlobalUri Exception: " + e.toString());
        }
        return configUri;
    }

    public final void requestConfigOrFallback() {
        // On success the fresh file is applied and the update time is stamped. A 304 counts as
        // failure here, but sendRequest has already stamped the update time, so a run within the
        // next day skips the request.
        if (requestConfig()) {
            FilesLogger.i("RecentConfigDownloadTask", "requestConfig success");
            loadConfigFromFile();
            StringBuilder sb = new StringBuilder();
            sb.append(System.currentTimeMillis());
            sb.append("");
            AppUtils.setRecentConfigUpdate(sb.toString());
            return;
        }
        FilesLogger.e("RecentConfigDownloadTask", "query cloud notify config failed");
        if (!FolderCountCache.isInited()) {
            RecentFileUtil.loadRecentSourcesFromDb();
            return;
        }
        FilesLogger.e("RecentConfigDownloadTask", "load cloud config fail and File help has init");
        applyLocalConfig();
    }

    public final boolean requestConfig() {
        Context context = AppManager.getInstance().getContext();
        String configUri = getConfigUri();
        if (configUri == null) {
            return false;
        }
        // The stored ETag is sent so the server can reply 304 when nothing has changed.
        ConfigResponse sendRequest = sendRequest(configUri, AppUtils.getRecentConfig());
        FilesLogger.i("RecentConfigDownloadTask", "response --> " + sendRequest.toString());
        String content = sendRequest.getContent();
        // Anything other than 200 or 304, or an empty body, fails. A 304 with an empty body is
        // logged by this branch and one with a body by the next; both return false.
        if ((200 != sendRequest.getRespCode() && 304 != sendRequest.getRespCode()) || TextUtils.isEmpty(content)) {
            StringBuilder sb = new StringBuilder();
            sb.append("queryRecentConfig fail respCode = ");
            sb.append(sendRequest.getRespCode());
            FilesLogger.e("RecentConfigDownloadTask", sb.toString());
            return false;
        } else if (304 == sendRequest.getRespCode()) {
            FilesLogger.i("RecentConfigDownloadTask", "queryRecentConfig NOT_MODIFIED");
            return false;
        } else {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("response.getResultType() --> ");
            sb2.append(sendRequest.getResultType());
            FilesLogger.i("RecentConfigDownloadTask", sb2.toString());
            // Result-Type 0: the body is a JSON array whose first object holds downloadUrl, and
            // the ETag is saved only after the download has been renamed into place.
            if ("0".equals(sendRequest.getResultType())) {
                try {
                    // Any JSON, Gson or other exception thrown during parsing or download is
                    // logged and returns false.
                    JSONArray jSONArray = new JSONArray(content);
                    JSONObject jSONObject = jSONArray.getJSONObject(0);
                    String optString = jSONObject.optString("downloadUrl", "");
                    ConfigDownloadInfo downloadInfo = new Gson().fromJson(jSONObject.toString(), ConfigDownloadInfo.class);
                    if (optString == null) {
                        return false;
                    }
                    if (downloadConfig(downloadInfo, optString, context, sendRequest)) {
                        AppUtils.setRecentConfig(sendRequest.getEtag());
                        return true;
                    }
                    return false;
                } catch (Exception e) {
                    FilesLogger.i("RecentConfigDownloadTask", e.toString());
                    return false;
                }
            } else if (!"1".equals(sendRequest.getResultType())) {
                return false;
            } else {
                if (!writeStringToFile(context, content, "filemanager_recentConfig.txt")) {
                    return false;
                }
                AppUtils.setRecentConfig(sendRequest.getEtag());
                return true;
            }
        }
    }

    public final void applyConfig(Context context, RecentConfigBean recentConfigBean) {
        // Records the bean's version before syncing; applyLocalConfig later compares stored beans
        // against this value.
        RecentFileUtil.setQuickAccessConfigVersion(NumberParser.parseLong(recentConfigBean.getVersion()));
        new RecentSourceOperator(recentConfigBean, context).syncRecentSources();
    }

    public final RecentConfigBean readConfigFile(String fileName) {
        FilesLogger.i("RecentConfigDownloadTask", "getConfigFromFile");
        Context appContext = AppManager.getInstance().getContext();
        StringBuilder sb = new StringBuilder();
        // The path is the app's files directory plus the given name, such as
        // filemanager_recentConfig.txt or its tmp variant.
        sb.append(appContext.getFilesDir());
        sb.append(File.separator);
        sb.append(fileName);
        return AppUtils.readRecentConfig(appContext, sb.toString());
    }

    public final ConfigResponse sendRequest(String url, String etag) {
        FilesLogger.i("RecentConfigDownloadTask", "sendRequest");
        qj3 client = OkHttpClientFactory.getClient();
        sj3.a builder = new sj3.a();
        builder.c(url);
        builder.a("version", "130200301");
        builder.a("App-ID", "YOUR_APP_ID");
        // An empty etag leaves out the If-None-Match entry.
        if (!TextUtils.isEmpty(etag)) {
            builder.a("If-None-Match", etag);
        }
        // The response object is returned even when the call throws, so callers always get a
        // non-null value.
        ConfigResponse configResponse = new ConfigResponse();
        uj3 response = null;
        xi3 call = client.a(builder.a());
        try {
            response = call.execute();
            int respCode = response.w();
            configResponse.setRespCode(respCode);
            configResponse.setCacheControl(response.b("Cache-Control"));
            configResponse.setEtag(response.b("ETag"));
            configResponse.setResultType(response.b("Result-Type"));
            configResponse.setContentType(response.b("Content-Type"));
            // A 304 stamps the update time here, pushing the next request back by a day, and marks
            // the response as not modified.
            if (respCode == 304) {
                StringBuilder sb = new StringBuilder();
                sb.append(System.currentTimeMillis());
                sb.append("");
                AppUtils.setRecentConfigUpdate(sb.toString());
                configResponse.setModified(false);
            }
            configResponse.setContent(response.s().y());
        } catch (IOException e) {
            FilesLogger.e("RecentConfigDownloadTask", "sendHttpsRequest error: " + e.toString());
        } finally {
            if (response != null) {
                response.close();
            }
        }
        return configResponse;
    }

    /**
     * Writes content as UTF-8 to a private file and returns true once the write and flush succeed.
     * Errors in opening or writing are logged and give false, a failed close still returns the
     * earlier result, and any other Throwable is rethrown after closing.
     */
    public boolean writeStringToFile(Context context, String content, String fileName) {
        StringBuilder sb;
        FileOutputStream fileOutputStream = null;
        boolean written = false;
        try {
            // With MODE_PRIVATE an existing file is replaced, not appended to.
            fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fileOutputStream.write(content.getBytes("UTF-8"));
            fileOutputStream.flush();
            written = true;
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    sb = new StringBuilder();
                    sb.append("writeStrToFile close error: ");
                    sb.append(e.toString());
                    FilesLogger.e("RecentConfigDownloadTask", sb.toString());
                    return written;
                }
            }
        } catch (FileNotFoundException e) {
            FilesLogger.e("RecentConfigDownloadTask", "writeStrToFile FileNotFoundException");
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e2) {
                    sb = new StringBuilder();
                    sb.append("writeStrToFile close error: ");
                    sb.append(e2.toString());
                    FilesLogger.e("RecentConfigDownloadTask", sb.toString());
                    return written;
                }
            }
        } catch (IOException e3) {
            FilesLogger.e("RecentConfigDownloadTask", e3.toString());
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e4) {
                    sb = new StringBuilder();
                    sb.append("writeStrToFile close error: ");
                    sb.append(e4.toString());
                    FilesLogger.e("RecentConfigDownloadTask", sb.toString());
                    return written;
                }
            }
        } catch (Throwable th) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e5) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("writeStrToFile close error: ");
                    sb2.append(e5.toString());
                    FilesLogger.e("RecentConfigDownloadTask", sb2.toString());
                }
            }
            throw th;
        }
        return written;
    }

    /**
     * Downloads to a tmp file beside filemanager_recentConfig.txt, compares versions, then deletes
     * the old file and renames the tmp file over it. Returns whether the rename succeeded, and
     * false on CloudException or when the local version is higher.
     */
    public boolean downloadConfig(ConfigDownloadInfo downloadInfo, String url, Context context, ConfigResponse configResponse) {
        boolean renameTo = false;
        StringBuilder sb = new StringBuilder();
        sb.append(context.getFilesDir());
        sb.append(File.separator);
        String filesDir = sb.toString();
        StringBuilder sb3 = new StringBuilder();
        sb3.append(filesDir);
        sb3.append("filemanager_");
        sb3.append("recentConfig.txt");
        sb3.append("tmp");
        String tmpPath = sb3.toString();
        StringBuilder sb5 = new StringBuilder();
        sb5.append(filesDir);
        sb5.append("filemanager_");
        sb5.append("recentConfig.txt");
        String configPath = sb5.toString();
        FileDownloadTarget downloadTarget = new FileDownloadTarget(tmpPath, 0);
        try {
            HttpClientHolder.executeRequest(url, downloadTarget, null);
            StringBuilder sb7 = new StringBuilder();
            sb7.append("download safe config file url: ");
            sb7.append(downloadInfo.getDownloadUrl());
            FilesLogger.i("RecentConfigDownloadTask", sb7.toString());
            File file = new File(configPath);
            long localVersion = getLocalVersion(context, file);
            RecentConfigBean readConfigFile = readConfigFile("filemanager_recentConfig.txttmp");
            // A tmp file that cannot be read as a bean counts as version 0, so any local version
            // above 0 discards it.
            if (discardIfOlder(configResponse, tmpPath, localVersion, readConfigFile != null ? NumberParser.parseLong(readConfigFile.getVersion()) : 0)) {
                return false;
            }
            // The old file is deleted before the rename because File.renameTo may fail when the
            // target exists; a failed delete is only logged, and the rename is still tried.
            if (file.exists()) {
                FilesLogger.i("RecentConfigDownloadTask", "file exists need delete");
                if (!file.delete()) {
                    FilesLogger.w("RecentConfigDownloadTask", "download delete file is fail");
                }
            }
            renameTo = new File(tmpPath).renameTo(file);
            if (renameTo) {
                FilesLogger.i("RecentConfigDownloadTask", "rename successful");
            }
        } catch (CloudException e) {
            FilesLogger.e("RecentConfigDownloadTask", "download error: " + e.toString());
        }
        return renameTo;
    }

    /**
     * The local version comes from the config file when it exists, otherwise from the bean that
     * AppUtils holds, and is 0 when neither gives one.
     */
    public final long getLocalVersion(Context context, File file) {
        long version = 0;
        if (!file.exists()) {
            RecentConfigBean bean = AppUtils.getRecentConfigBean(context);
            if (bean != null) {
                version = NumberParser.parseLong(bean.getVersion());
            }
            return version;
        }
        RecentConfigBean readConfigFile = readConfigFile("filemanager_recentConfig.txt");
        if (readConfigFile != null) {
            version = NumberParser.parseLong(readConfigFile.getVersion());
        }
        return version;
    }

    /**
     * Only a strictly higher local version discards the download, so equal versions still replace
     * the file. On discard the ETag is saved so the next request sends it, and the tmp file is
     * removed.
     */
    public final boolean discardIfOlder(ConfigResponse configResponse, String tmpPath, long localVersion, long cloudVersion) {
        if (localVersion > cloudVersion) {
            FilesLogger.i("RecentConfigDownloadTask", "cloud version lower");
            AppUtils.setRecentConfig(configResponse.getEtag());
            if (!new File(tmpPath).delete()) {
                FilesLogger.w("RecentConfigDownloadTask", "tempFile delete file is fail");
            }
            return true;
        }
        FilesLogger.i("RecentConfigDownloadTask", "strat save cloud config");
        return false;
    }
}
