/*
 * Exercises SnsGetUnReadCountApiCall in two ways. The first registers an HMS Core package and
 * sends the call with doWrite through a HuaweiApi whose builder creates an SnsHmsClient. That call
 * must fail with BaseHmsClient.ERROR_REFUSED and notify a text starting with "error ". The second
 * calls doExecute directly with zero error codes and a JSON body, which must complete a
 * TaskCompletionSource and notify the raw JSON.
 */
package com.huawei.hms.support.api.sns.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.huawei.hms.api.Api;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.HuaweiApi;
import com.huawei.hms.common.internal.AbstractClientBuilder;
import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.support.api.entity.sns.UnreadMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import unnamed.TaskCompletionSource;

/** SNS calls: sent through HuaweiApi to the refusing HMS Core stand-in, and a reply that succeeds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SnsApiCallTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * JUnit creates a new test instance for each test method, so each test starts with an empty
     * list, which the call fills through notified::add.
     */
    private final List<String> notified = new ArrayList<>();

    @Test
    public void aRefusedCallFailsWithTheReplysCode() {
        // Registers HMS Core's package name with a version code so package manager lookups for it
        // succeed.
        PackageInfo hmsCore = new PackageInfo();
        hmsCore.packageName = "com.huawei.hwid";
        hmsCore.setLongVersionCode(60000000L);
        hmsCore.applicationInfo = new ApplicationInfo();
        hmsCore.applicationInfo.packageName = hmsCore.packageName;
        shadowOf(context.getPackageManager()).installPackage(hmsCore);
        // The Api is named HuaweiSns.API with no options; the builder passes the settings and both
        // connection listeners straight into SnsHmsClient.
        HuaweiApi<Void> api = new HuaweiApi<>(context, new Api<Void>("HuaweiSns.API"), null,
            new AbstractClientBuilder<SnsHmsClient, Void>() {
                @Override
                public SnsHmsClient buildClient(Context ctx, ClientSettings settings,
                    BaseHmsClient.OnConnectionFailedListener failed, BaseHmsClient.ConnectionCallbacks callbacks) {
                    return new SnsHmsClient(ctx, settings, failed, callbacks);
                }
            });
        List<Exception> failures = new ArrayList<>();

        api.doWrite(new SnsGetUnReadCountApiCall("sns.getUnreadMsg", "{}", notified::add, new SnsClientImpl()))
            .addOnFailureListener(failures::add);
        // Idling the main looper runs the work the call queued there, so the failure listener has
        // fired before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, failures.size());
        assertEquals(BaseHmsClient.ERROR_REFUSED, ((ApiException) failures.get(0)).getStatusCode());
        assertEquals(1, notified.size());
        assertTrue(notified.get(0).startsWith("error "));
    }

    @Test
    public void aSuccessfulReplyIsParsedIntoTheResult() {
        TaskCompletionSource<UnreadMsg> source = new TaskCompletionSource<>();
        List<UnreadMsg> results = new ArrayList<>();
        source.getTask().addOnSuccessListener(results::add);

        new SnsGetUnReadCountApiCall("sns.getUnreadMsg", "{}", notified::add, new SnsClientImpl())
            .doExecute(null, new ResponseErrorCode(0, 0, "", null), "{\"count\":2}", source);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertEquals("{\"count\":2}", notified.get(0));
    }
}
