package com.huawei.hicloud.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.huawei.hicloud.localserver.LocalServiceServer;
import com.huawei.hidisk.common.agreement.request.AgreementDialog;
import com.huawei.hidisk.filemanager.FileManager;
import com.huawei.hidisk.strongbox.BoxTestSupport;
import com.huawei.hms.framework.network.grs.GrsApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import unnamed.AgreementVersionHandler;
import unnamed.AgreementVersionTask;
import unnamed.AppContext2;
import unnamed.AppManager;
import unnamed.AppPreferences;
import unnamed.DialogOrderManager;
import unnamed.ServiceHttpClient;
import unnamed.SpUtil;
import unnamed.TermsOfServiceUpdDialog;

/**
 * Updated terms: the main screen's start runs the check, which shows the terms dialog when the
 * terms service says the user must sign; accepting records the consent and signs, refusing records
 * none; the check runs at most once a day.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsConsentTest {
    private static final String STATUS = "/terms/v1/querySignStatus";

    private LocalServiceServer server;

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext2.setContext(app);
        AppManager.getInstance().init(app);
        AppManager.getInstance().setAgreementDialogShown(false);
        // A new process: the start-up dialog queue starts at its first slot.
        DialogOrderManager.getInstance().reset();
        // The user agreed to the privacy statement: the terms check runs only after that.
        BoxTestSupport.agreeToPrivacyStatement(Robolectric.buildActivity(FileManager.class).setup().get());
        // The terms service checks for updated terms in the home market only.
        Locale.setDefault(Locale.CHINA);
        server = new LocalServiceServer().start();
        GrsApi.setUrl(ServiceHttpClient.GRS_SERVICE, AgreementDialog.GRS_KEY, server.url());
        server.answer(STATUS, "{\"errorCode\":0,\"cacheTimeMillsec\":3600000,"
                + "\"signInfo\":[{\"agrType\":10016,\"latestVersion\":20240601,\"needSign\":true}]}");
        server.answer("/terms/v1/sign", "{\"errorCode\":0}");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        Locale.setDefault(Locale.US);
        GrsApi.setUrl(ServiceHttpClient.GRS_SERVICE, AgreementDialog.GRS_KEY, null);
        server.stop();
    }

    private void check() {
        new AgreementVersionTask(activity, new AgreementVersionHandler(activity)).call();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen's start runs the check; its answer comes back on the main thread. */
    private AlertDialog startShowsTerms() throws Exception {
        Robolectric.buildActivity(FileManager.class).setup();
        for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof TermsOfServiceUpdDialog); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void termsDialogShowsAndAcceptingRecordsConsent() throws Exception {
        AlertDialog dialog = startShowsTerms();
        assertTrue(dialog instanceof TermsOfServiceUpdDialog);
        assertTrue(dialog.isShowing());
        assertEquals("20240601", AppManager.getInstance().getAgreementConfirmedVersion());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertTrue(AppPreferences.getInstance().getBoolean("is_hicloud_terms_confirm"));
        assertFalse(AppManager.getInstance().isAgreementDialogShown());
        for (int i = 0; i < 100 && server.received("/terms/v1/sign").isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(1, server.received("/terms/v1/sign").size());
    }

    @Test
    public void agreedVersionIsRecordedSoADayLaterTheSameTermsAreNotAskedAgain() throws Exception {
        // No cached sign state: the check asks the terms service for the latest version.
        server.answer(STATUS, "{\"errorCode\":0,\"cacheTimeMillsec\":0}");
        server.answer("/terms/v1/queryVersion", "{\"versionInfo\":[{\"agrType\":10016,\"latestVersion\":20240601}]}");
        AlertDialog dialog = startShowsTerms();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("20240601", AppManager.getInstance().getAgreementConfirmedVersion());

        // A day later (the check time put back a day, as in termsAreCheckedAtMostOnceADay) the
        // start checks again and finds nothing new to agree to.
        SpUtil.getProtectedSharedPreferences(RuntimeEnvironment.getApplication(), "init_client", Context.MODE_PRIVATE)
                .edit().putLong("agreements_check_time", System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
        Robolectric.buildActivity(FileManager.class).setup();
        for (int i = 0; i < 200 && server.received("/terms/v1/queryVersion").size() < 2; i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, server.received("/terms/v1/queryVersion").size());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusingRecordsNoConsentAndSignsNothing() throws Exception {
        AlertDialog dialog = startShowsTerms();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertFalse(AppPreferences.getInstance().getBoolean("is_hicloud_terms_confirm"));
        assertTrue(server.received("/terms/v1/sign").isEmpty());
    }

    @Test
    public void termsAreCheckedAtMostOnceADay() {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        SpUtil.getProtectedSharedPreferences(app, "init_client", Context.MODE_PRIVATE).edit()
                .putLong("agreements_check_time", now - 23 * 3600 * 1000L).commit();
        check();
        assertTrue("checked again within 24 hours", server.received(STATUS).isEmpty());

        SpUtil.getProtectedSharedPreferences(app, "init_client", Context.MODE_PRIVATE).edit()
                .putLong("agreements_check_time", now - 25 * 3600 * 1000L).commit();
        check();
        assertEquals(1, server.received(STATUS).size());
    }
}
