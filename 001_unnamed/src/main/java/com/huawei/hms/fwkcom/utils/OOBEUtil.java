package com.huawei.hms.fwkcom.utils;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.krcfs.HwBuildEx;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * OOBE Util, judge OOBE agree agreement.
 *
 */
public class OOBEUtil {
    /**
     * OOBE data agreed
     */
    public static final String OOBE_STATEMENT_AGREED = "oobe_statement_agreed";
    /**
     * Privacy signed data
     */
    public static final String IS_PRIVACY_SIGNED = "is_privacy_signed";
    /**
     * HMS privacy signed data
     */
    public static final String HMS_IS_PRIVACY_SIGNED = "hms_is_privacy_signed";
    /**
     * Honor statement agreed data value
     */
    public static final String HMSCORE_OOBE_STATEMENT_AGREED = "hmscore_oobe_statement_agreed";
    public static final String TAG = "OOBEUtil";
    /**
     * Works like a latch. Once set true it stays true for the process, while a false result is
     * re-evaluated on the next call.
     */
    public static AtomicBoolean sStatementAgreed = new AtomicBoolean(false);
    public static final String OOBE_MAIN_PACKAGE = "com.huawei.hwstartupguide";
    public static final String SETUP_WIZARD_PACKAGE = "com.google.android.setupwizard";

    /*
     * OOBE phase flag.
     * On : true; Off : false.
     */
    public static volatile boolean isInOOBEPhase = true;

    /**
     * Determine whether consent policies
     *
     * @param context The context.
     * @return true, if is statement agreed, false if not
     */
    public static boolean isStatementAgreed(Context context) {
        if (sStatementAgreed.get()) {
            return true;
        }

        // Only EMUI SDK 15 or higher with OOBE not completed reads the stored agreement. Every
        // other case is treated as agreed and cached.
        if (HwBuildEx.VERSION.EMUI_SDK_INT >= 15 && isOOBENotCompleted(context)) {
            String countryCode = CountryUtil.getCountryCode();
            sStatementAgreed.set(isAgreeAgreement(context, countryCode));
            return sStatementAgreed.get();
        } else {
            sStatementAgreed.set(true);
            return true;
        }
    }

    /**
     * Whether agree statement.
     *
     * @param context the context
     * @return true if user agrees statement
     */
    @TargetApi(17)
    public static boolean isAgreeAgreement(Context context) {
        boolean isChina = CountryUtil.isChina();
        return isAgreeAgreementImpl(context, isChina);
    }

    /**
     * Whether agree statement according to the country code.
     *
     * @param context the context
     * @param countryCode the country code
     * @return true if user agrees statement
     */
    @TargetApi(17)
    public static boolean isAgreeAgreement(Context context, String countryCode) {
        boolean isChina = CountryUtil.isChina(countryCode);
        return isAgreeAgreementImpl(context, isChina);
    }

    /**
     * Both the initial -1 and the read default of 10 differ from 1. So a missing setting always
     * means not agreed.
     */
    public static boolean isAgreeAgreementImpl(Context context, boolean isChina) {
        int result = -1;

        // The Honor check comes before the TV and country branches. It reads the same global
        // setting as getHonorStatementAgreedValue, so that setting is read twice.
        if (isHonorProperty(context)) {
            // Honor devices keep the value in hmscore_oobe_statement_agreed
            result = getHonorStatementAgreedValue(context);

            boolean hmsOobeAgreed = (result == 1);
            Log.i(TAG, "Honor property : " + HMSCORE_OOBE_STATEMENT_AGREED + ' ' + hmsOobeAgreed);
            return hmsOobeAgreed;
        }

        // An overseas TV relies only on HMS_IS_PRIVACY_SIGNED, and its result reaches the final
        // return. All other devices pass if either the global OOBE_STATEMENT_AGREED or the secure
        // IS_PRIVACY_SIGNED equals 1.
        if (HwBuildEx.isTV(context) && !isChina) {
            result = secureGetInt(context.getContentResolver(), HMS_IS_PRIVACY_SIGNED, 10);

            boolean hmsPrivacySigned = (result == 1);
            Log.i(TAG, "oversea and TV: " + HMS_IS_PRIVACY_SIGNED + ' ' + hmsPrivacySigned);
        } else {
            result = globalGetInt(context.getContentResolver(), OOBE_STATEMENT_AGREED, 10);
            boolean oobeAgreed = (result == 1);
            if (oobeAgreed) {
                Log.i(TAG, "china or non-TV: " + OOBE_STATEMENT_AGREED + ' ' + oobeAgreed);
                return true;
            }

            result = secureGetInt(context.getContentResolver(), IS_PRIVACY_SIGNED, 10);
            boolean isPrivacySigned = (result == 1);
            Log.i(TAG, "china or TV: " + IS_PRIVACY_SIGNED + ' ' + isPrivacySigned);
            return isPrivacySigned;
        }

        return (result == 1);
    }

    /**
     * Query whether the device to complete the setup wizard
     *
     * @param context The context.
     * @return Boolean Has completed the setup wizard
     */
    public static synchronized boolean isDeviceProvisioned(Context context) {
        // Defaults to true if the read throws. A missing setting reads as 0, which gives false.
        boolean result = true;
        try {
            result = Settings.Global.getInt(context.getContentResolver(), "device_provisioned", 0) == 1;
            Logger.d(TAG, "isDeviceProvisioned: " + result);
        } catch (RuntimeException e) {
            Logger.e(TAG, "isDeviceProvisioned RuntimeException");
        } catch (Exception e) {
            Logger.e(TAG, "isDeviceProvisioned Exception");
        }

        return result;
    }

    /**
     * Check if it is a honor device.
     *
     * @param context the context
     * @return true, if is honor property
     */
    public static boolean isHonorProperty(Context context) {
        // A device counts as Honor only when the setting holds exactly 0 or 1. An absent setting
        // (default 10) or any other value means not Honor.
        int result = getHonorStatementAgreedValue(context);
        return result == 1 || result == 0;
    }

    /**
     * Get Honor Statement Agreed Value.
     *
     * @param context the context
     * @return honor statement agreed value
     */
    public static int getHonorStatementAgreedValue(Context context) {
        return globalGetInt(context.getContentResolver(), HMSCORE_OOBE_STATEMENT_AGREED, 10);
    }

    /**
     * A missing setting or a SecurityException returns def. Other runtime exceptions propagate.
     * The method is synchronized on the class, together with globalGetInt and isDeviceProvisioned.
     */
    public static synchronized int secureGetInt(ContentResolver cr, String name, int def) {
        int value = def;
        try {
            value = Settings.Secure.getInt(cr, name);
        } catch (Settings.SettingNotFoundException e) {
            Log.i(TAG, "secureGetInt SettingNotFoundException");
        } catch (SecurityException e) {
            Log.i(TAG, "secureGetInt SecurityException");
        }
        return value;
    }

    /**
     * A missing or unparsable setting returns def. Unlike secureGetInt, exceptions are not caught
     * here.
     */
    public static synchronized int globalGetInt(ContentResolver cr, String name, int def) {
        return Settings.Global.getInt(cr, name, def);
    }

    /**
     * Check if it is OOBE activity setup device.
     *
     * @param context context
     * @return OOBE设置界面存在 <br> true is OOBE activity setup OOBE设置界面不存在 <br> false is not OOBE
     * activity setup
     */
    public static boolean isOOBEActivityEnabled(Context context) {
        boolean isEnabled = false;
        Intent intent =
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addCategory(Intent.CATEGORY_DEFAULT)
                        .setPackage(OOBE_MAIN_PACKAGE);
        List<ResolveInfo> resolves = context.getPackageManager().queryIntentActivities(intent, 0);
        // True when at least one home activity in that package resolves. An empty or null list
        // means the activity is absent.
        if (resolves != null && resolves.size() > 0) {
            isEnabled = true;
        }

        return isEnabled;

    }

    public static boolean isSetupWizardEnabled(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(SETUP_WIZARD_PACKAGE);
        List<ResolveInfo> resolves = context.getPackageManager().queryIntentActivities(intent, 0);

        if (resolves != null && resolves.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns if the phone still is in setup phase.
     *
     * @param context The context.
     * @return Returns true if phone is in setup phase.
     */
    public static boolean isOOBENotCompleted(Context context) {
        // Once the phase flag becomes false it is never re-checked, even if the device state
        // changes later. While it is true, any one of the three conditions keeps it true.
        if (isInOOBEPhase) {
            // device is not ready
            // OOBE activity is ready
            // SetupWizard activity is ready
            isInOOBEPhase = !isDeviceProvisioned(context)
                    || OOBEUtil.isOOBEActivityEnabled(context)
                    || OOBEUtil.isSetupWizardEnabled(context);
        }
        Logger.d(TAG, "isInOOBEPhase: " + isInOOBEPhase);
        return isInOOBEPhase;
    }

    /**
     * Register for data changes
     *
     * @param context Context
     * @param observer contentObserver
     */
    public static void registerStatementContentObserver(final Context context, ContentObserver observer) {
        // One observer is registered for several URIs. The caller owns it and must unregister it,
        // which removes all of these registrations.
        Uri hmsPrivacySignedUri = null;
        Uri oobeStatementUri = null;
        Uri privacySignedUri = null;
        Uri hmsoobeStatementUri = null;

        // The settings watched here mirror the branches of isAgreeAgreementImpl. The Honor setting
        // is watched alone; otherwise the two general settings are watched.
        if (isHonorProperty(context)) {
            hmsoobeStatementUri = Settings.Global.getUriFor(HMSCORE_OOBE_STATEMENT_AGREED);
            Logger.i(TAG, "hmsoobeStatementUri for " + HMSCORE_OOBE_STATEMENT_AGREED + '.');
        } else {
            oobeStatementUri = Settings.Global.getUriFor(OOBE_STATEMENT_AGREED);
            Logger.i(TAG, "oobeStatementUri for " + OOBE_STATEMENT_AGREED + '.');

            privacySignedUri = Settings.Secure.getUriFor(IS_PRIVACY_SIGNED);
            Logger.i(TAG, "privacySignedUri for " + IS_PRIVACY_SIGNED + '.');
        }

        if (hmsoobeStatementUri != null) {
            context.getContentResolver().registerContentObserver(hmsoobeStatementUri, false, observer);
        } else {
            Logger.i(TAG, "hmsoobeStatementUri is null.");
        }
        if (oobeStatementUri != null) {
            context.getContentResolver().registerContentObserver(oobeStatementUri, false, observer);
        } else {
            Logger.i(TAG, "oobeStatementUri is null.");
        }
        if (privacySignedUri != null) {
            context.getContentResolver().registerContentObserver(privacySignedUri, false, observer);
        } else {
            Logger.i(TAG, "privacySignedUri is null.");
        }

        // Watched on every device, because the overseas TV branch reads it regardless of Honor
        // status.
        hmsPrivacySignedUri = Settings.Secure.getUriFor(HMS_IS_PRIVACY_SIGNED);
        if (hmsPrivacySignedUri != null) {
            context.getContentResolver().registerContentObserver(hmsPrivacySignedUri, false, observer);
        } else {
            Logger.i(TAG, "hmsPrivacySignedUri is null.");
        }

        // Watched so that observers also hear about the change that can end the OOBE phase check
        // in isOOBENotCompleted.
        Uri deviceProvisionedUri = Settings.Global.getUriFor("device_provisioned");
        if (deviceProvisionedUri != null) {
            context.getContentResolver().registerContentObserver(deviceProvisionedUri, false, observer);
        } else {
            Logger.i(TAG, "deviceProvisionedUri is null.");
        }
    }
}
