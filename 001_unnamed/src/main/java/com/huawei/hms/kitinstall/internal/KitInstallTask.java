/*
 * Drives kit install, query and validation requests for a caller and reports outcomes through one
 * caller callback as an integer code plus an optional Bundle. Each public request checks the
 * context, asks the client for a Task2 and attaches success and failure listeners. The install
 * requests first fetch file URIs, then on a worker thread copy the kits and start either
 * install-only or install-and-validate. Results come back as an Intent whose error_code extra
 * gives the code and whose extras become the Bundle. Outcomes go through callBack, which passes
 * the code through KitInstallCode.changeErrorInfo before handing it to the caller.
 */
package com.huawei.hms.kitinstall.internal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.kitinstall.KitInstallCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

import unnamed.FailureCallback;
import unnamed.SuccessCallback;
import unnamed.Task2;

/**
 * Holds the caller's context and callback for its whole life; the client is built once in the
 * constructor and reused by every request.
 */
public class KitInstallTask implements IKitInstallTask {

    /**
     * Extra key for the result code, read with a default of 0, which the install path treats as no
     * error; it must match the key written by KitInstallTaskApiCall.
     */
    public static final String KEY_ERROR_CODE = "error_code";

    /**
     * Extra key whose string value is only logged, in doOutCallBackResult.
     */
    public static final String PUB_DATA = "pub_data";

    /**
     * Separator used to build the dash-joined query string in isKitInstalled.
     */
    public static final String LINE = "-";

    public static final String TAG = "kit_install_sdk";

    /**
     * The api level of current sdk version.
     */
    public static int API_LEVEL = 3;

    /**
     * The kit sdk version, also used as the minimum apk version.
     */
    public static int KIT_SDK_VERSION = 40004200;

    /**
     * A null context is accepted here; each public request checks it first and reports
     * PUB_INSTALL_KITS_CONTEXT_NULL.
     */
    public Context pubContext;

    /**
     * May be null, in which case callBack drops every result without logging it.
     */
    public KitInstallCallBack pubCallBack;

    public KitInstallClient client;

    public KitInstallTask(Context pubContext, KitInstallCallBack pubCallBack) {
        this.pubContext = pubContext;
        this.pubCallBack = pubCallBack;
        // The client copies API_LEVEL and KIT_SDK_VERSION now, so later changes to those statics
        // don't reach this client, while KitInstallTaskApiCall reads them live on each call.
        this.client = getKitInstallClient(this.pubContext);
    }

    /**
     * Installs and validates the copied kits.
     *
     * @param kitNames The names of the copied kit files
     */
    private void doInstallAndValidKits(final ArrayList<String> kitNames) {
        // install and active kit.
        Task2<KitInstallOutBean> validKitsTask =
                client.installAndValidKits(kitNames);

        // A successful task can still carry a nonzero error_code inside its intent;
        // doOutCallBackResult unpacks it so the caller sees that code.
        validKitsTask.addOnSuccessListener(new SuccessCallback<KitInstallOutBean>() {

            @Override
            public void onSuccess(KitInstallOutBean outBean) {
                Logger.i(TAG, "doInstallAndValidKits onSuccess");
                doOutCallBackResult(outBean.intent);

            }
        });

        validKitsTask.addOnFailureListener(new FailureCallback() {
            @Override
            public void onFailure(Exception exception) {
                Logger.w(TAG, "doInstallAndValidKits onFailure exception:" + exception.getMessage());
                // The exception is only logged; the caller gets PUB_INSTALL_KITS_FAILED with no
                // data.
                callBack(KitInstallCode.PUB_INSTALL_KITS_FAILED, null);
            }
        });
    }

    /**
     * Installs the copied kits without validating them.
     *
     * @param kitNames The names of the copied kit files
     */
    private void doInstallOnly(final ArrayList<String> kitNames) {
        // install kit.
        Task2<KitInstallOutBean> installKitsTask =
                client.doInstallKits(kitNames);

        // Result handling matches doInstallAndValidKits; only the client call differs.
        installKitsTask.addOnSuccessListener(new SuccessCallback<KitInstallOutBean>() {
            @Override
            public void onSuccess(KitInstallOutBean outBean) {
                Logger.i(TAG, "doInstallOnly onSuccess");
                doOutCallBackResult(outBean.intent);
            }
        });

        installKitsTask.addOnFailureListener(new FailureCallback() {
            @Override
            public void onFailure(Exception exception) {
                Logger.w(TAG, "doInstallOnly onFailure exception:" + exception.getMessage());
                callBack(KitInstallCode.PUB_INSTALL_KITS_FAILED, null);
            }
        });
    }

    /**
     * Turns a result intent into one callback. A null intent gives code 53 with an empty Bundle.
     * Otherwise the code is the error_code extra (0 if absent) and the data is the intent's
     * extras, which may be null.
     */
    private void doOutCallBackResult(Intent intent) {
        Bundle bundle = new Bundle();
        int code = 0;

        if (intent == null) {
            callBack(53, bundle);
            return;
        }

        // The finally block makes the callback fire even if reading the extras throws; code and
        // bundle then hold whatever was set before the throw, and the exception still propagates.
        try {
            bundle = intent.getExtras();
            Logger.i(TAG, "doOutCallBackResult data:" + (bundle == null ? null : bundle.getString(PUB_DATA)));
            code = intent.getIntExtra(KEY_ERROR_CODE, 0);
        } finally {
            callBack(code, bundle);
        }
    }

    private KitInstallClient getKitInstallClient(Context context) {
        KitInstallClientImp kitInstallClient = new KitInstallClientImp(context, this);

        kitInstallClient.setApiLevel(API_LEVEL);
        kitInstallClient.setKitSdkVersion(KIT_SDK_VERSION);
        return kitInstallClient;
    }

    /**
     * Returns true for a null or empty list; otherwise each entry must be a path PackageManager
     * can parse as a package archive, and the first that can't be parsed returns false. Example:
     * ["/data/a.apk", "/data/notes.txt"] fails on the second entry.
     */
    private boolean isAvailableKits(List<String> kitNames) {
        if (kitNames != null && !kitNames.isEmpty()) {
            PackageManager pm = pubContext.getPackageManager();
            for (String key : kitNames) {
                PackageInfo info = pm.getPackageArchiveInfo(key, PackageManager.GET_CONFIGURATIONS);
                if (info == null) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Logs the raw code, then delivers the code returned by KitInstallCode.changeErrorInfo
     * together with the unchanged Bundle.
     */
    public void callBack(int errorCode, Bundle data) {
        if (pubCallBack != null) {
            Logger.i(TAG, "install kit code " + errorCode + ",bundle:" + data);
            int errorCodeNew = KitInstallCode.changeErrorInfo(errorCode, data);
            pubCallBack.callBack(errorCodeNew, data);
        }
    }

    @Override
    public void installAndValidKits(final List<String> kitNames) {
        if (pubContext == null) {
            callBack(KitInstallCode.PUB_INSTALL_KITS_CONTEXT_NULL, null);
            return;
        }

        if (!isAvailableKits(kitNames)) {
            callBack(KitInstallCode.PUB_GET_FILE_INVALID_PATH, null);
            return;
        }
        // get file uris
        JSONArray jsonKitNames = new JSONArray(kitNames);
        // The kit paths travel as a JSON array string such as ["/x/a.apk"], and the reply is read
        // as one Uri extra per path, keyed by that path.
        Task2<KitInstallOutBean> getUriTask = client.getFileUri(jsonKitNames.toString());

        getUriTask.addOnFailureListener(new FailureCallback() {
            @Override
            public void onFailure(Exception exception) {
                Logger.w(TAG, "getUri onFailure exception:" + exception.getMessage());
                callBack(KitInstallCode.PUB_GET_FILE_URI_FAILED, null);
            }
        });

        getUriTask.addOnSuccessListener(new SuccessCallback<KitInstallOutBean>() {
            @Override
            public void onSuccess(KitInstallOutBean outBean) {
                Logger.i(TAG, "getUri onSuccess callback");
                // false selects install-and-validate once the copy is done.
                prepareInstallKits(kitNames, outBean, false);
            }
        });
    }

    /**
     * Runs the second stage of both install requests: checks the URI reply, copies the kits, then
     * starts the chosen install. Every failure along the way ends with one callback.
     */
    private void prepareInstallKits(final List<String> kitNames, final KitInstallOutBean outBean,
            final boolean installOnly) {
        // A fresh single-thread executor per call runs the copy and the next request off the
        // listener's thread; shutdown right after execute lets the queued task finish before the
        // thread ends.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Intent intent = outBean.intent;
                if (intent == null) {
                    Logger.w(TAG, "onSuccess getFileUri intent is null");
                    callBack(KitInstallCode.PUB_GET_FILE_RESULT_NULL, null);
                    return;
                }
                // A nonzero code from the URI lookup stops the flow and is forwarded with the
                // intent's extras.
                int errorCode = intent.getIntExtra(KEY_ERROR_CODE, 0);
                if (errorCode != 0) {
                    callBack(errorCode, intent.getExtras());
                    return;
                }
                // copy all files.
                Map<String, Uri> uris = new HashMap<String, Uri>();
                ArrayList<String> newKitNames = new ArrayList<String>();
                for (int i = 0; i < kitNames.size(); i++) {
                    String kitName = kitNames.get(i);
                    Uri uri = intent.getParcelableExtra(kitName);
                    if (uri != null) {
                        uris.put(kitName, uri);
                        newKitNames.add(uri.getLastPathSegment());
                    }
                }
                Logger.i(TAG, "copy relations = " + uris.toString());
                // If no kit got a Uri, nothing is copied and PUB_INSTALL_KITS_EMPTY is reported.
                if (!newKitNames.isEmpty()) {
                    // The copy must return true before any install is requested; false reports
                    // PUB_COPY_KITS_FAILED and stops.
                    boolean isSuccess = FileUtil.copyKits(pubContext, uris);
                    Logger.i(TAG, "copy kits success " + isSuccess);
                    if (!isSuccess) {
                        callBack(KitInstallCode.PUB_COPY_KITS_FAILED, null);
                        return;
                    }
                    if (installOnly) {
                        doInstallOnly(newKitNames);
                    } else {
                        doInstallAndValidKits(newKitNames);
                    }
                } else {
                    callBack(KitInstallCode.PUB_INSTALL_KITS_EMPTY, null);
                }
            }
        });
        executor.shutdown();
    }

    @Override
    public void queryAllKit() {
        if (pubContext == null) {
            callBack(KitInstallCode.PUB_INSTALL_KITS_CONTEXT_NULL, null);
            return;
        }

        // The query reply goes unchanged through doOutCallBackResult; a failed task reports the
        // raw code 52.
        Task2<KitInstallOutBean> getUriTask = client.queryAllKits();

        getUriTask.addOnFailureListener(new FailureCallback() {
            @Override
            public void onFailure(Exception exception) {
                Logger.w(TAG, "queryAllKit onFailure exception:" + exception.getMessage());
                callBack(52, null);
            }
        });

        getUriTask.addOnSuccessListener(new SuccessCallback<KitInstallOutBean>() {
            @Override
            public void onSuccess(KitInstallOutBean outBean) {
                Logger.i(TAG, "queryAllKit onSuccess callback");
                doOutCallBackResult(outBean.intent);
            }
        });
    }

    @Override
    public void isKitInstalled(String kitName, int kitApiVer) {
        if (pubContext == null) {
            callBack(KitInstallCode.PUB_INSTALL_KITS_CONTEXT_NULL, null);
            return;
        }

        // Builds a dash-joined query instead of a JSON array; for example kitName "scan" and
        // version 2 give "-scan-2".
        String jsonKitNames = LINE + kitName + LINE + kitApiVer;

        Task2<KitInstallOutBean> getUriTask = client.getFileUri(jsonKitNames);

        getUriTask.addOnFailureListener(new FailureCallback() {
            @Override
            public void onFailure(Exception exception) {
                Logger.w(TAG, "isKitInstalled onFailure exception:" + exception.getMessage());
                callBack(KitInstallCode.PUB_GET_FILE_URI_FAILED, null);
            }
        });

        getUriTask.addOnSuccessListener(new SuccessCallback<KitInstallOutBean>() {
            @Override
            public void onSuccess(KitInstallOutBean outBean) {
                Logger.i(TAG, "isKitInstalled onSuccess callback");

                Intent intent = outBean.intent;
                if (intent == null) {
                    Logger.w(TAG, "isKitInstalled intent is null");
                    callBack(KitInstallCode.PUB_GET_FILE_RESULT_NULL, null);
                    return;
                }
                // Any other code, including 0, is passed on with the intent's extras.
                int retCode = intent.getIntExtra(KEY_ERROR_CODE, 0);
                // code 106 is treated as success here
                if (retCode == KitInstallCode.KIT_INSTALL_INSTALLED) {
                    retCode = 0;
                }
                callBack(retCode, intent.getExtras());
            }
        });
    }

    @Override
    public void doInstallKits(final List<String> kitNames) {
        if (pubContext == null) {
            callBack(KitInstallCode.PUB_INSTALL_KITS_CONTEXT_NULL, null);
            return;
        }

        if (!isAvailableKits(kitNames)) {
            callBack(KitInstallCode.PUB_GET_FILE_INVALID_PATH, null);
            return;
        }

        // get file uris
        JSONArray jsonKitNames = new JSONArray(kitNames);
        Task2<KitInstallOutBean> getUriTask = client.getFileUri(jsonKitNames.toString());

        getUriTask.addOnFailureListener(new FailureCallback() {
            @Override
            public void onFailure(Exception exception) {
                Logger.w(TAG, "doInstallKits getUri onFailure exception:" + exception.getMessage());
                callBack(KitInstallCode.PUB_GET_FILE_URI_FAILED, null);
            }
        });

        getUriTask.addOnSuccessListener(new SuccessCallback<KitInstallOutBean>() {
            @Override
            public void onSuccess(KitInstallOutBean outBean) {
                Logger.i(TAG, "doInstallKits getUri onSuccess callback");
                // true selects install without validation once the copy is done.
                prepareInstallKits(kitNames, outBean, true);
            }
        });
    }

    @Override
    public void doValidKits(Map<String, Integer> kitVersion) {
        // An empty version map is reported with the same code as a null context.
        if (pubContext == null || kitVersion.isEmpty()) {
            callBack(KitInstallCode.PUB_INSTALL_KITS_CONTEXT_NULL, null);
            return;
        }
        // validate kits.
        Task2<KitInstallOutBean> validKitsTask = client.doValidKits(kitVersion);

        validKitsTask.addOnFailureListener(new FailureCallback() {
            @Override
            public void onFailure(Exception exception) {
                Logger.w(TAG, "doValidKits onFailure exception:" + exception.getMessage());
                // A failed validation task reports the raw code 52 with no data.
                callBack(52, null);
            }
        });

        validKitsTask.addOnSuccessListener(new SuccessCallback<KitInstallOutBean>() {
            @Override
            public void onSuccess(KitInstallOutBean outBean) {
                Logger.i(TAG, "doValidKits onSuccess callback");
                doOutCallBackResult(outBean.intent);
            }
        });
    }

    @Override
    public void setInnerHms() {
        // Without a client the request is only logged, and no callback is made.
        if (client != null) {
            client.setInnerHms();
        } else {
            Logger.w(TAG, "client init failed!");
        }
    }
}
