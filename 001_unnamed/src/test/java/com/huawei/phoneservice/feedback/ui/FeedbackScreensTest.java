/*
 * Drives the feedback thread screen against a local HTTP server and the media picker against a
 * registered media provider, all under Robolectric. Before each test, setUp starts a
 * LocalServiceServer, points the FaqSdk url at it with an access token and grants both storage
 * permissions; tearDown clears the url and stops the server. The two feedback tests queue an
 * answer on the list path, open FeedDetailsActivity for question p1, and poll the main looper
 * until the adapter or the notice view has content. The picker test inserts one image row, opens
 * MatisseActivity, taps the first item and Done, and checks the result intent.
 */
package com.huawei.phoneservice.feedback.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.huawei.hicloud.localserver.LocalServiceServer;
import com.huawei.hidisk.view.fragment.category.other.CategoryListTest;
import com.huawei.phoneservice.faq.base.util.FaqSdk;
import com.huawei.phoneservice.feedback.R;
import com.huawei.phoneservice.feedback.adapter.FeedbackListAdapter;
import com.huawei.phoneservice.feedback.mvp.base.FeedbackNoticeView;
import com.huawei.phoneservice.feedback.photolibrary.internal.entity.MediaItem;
import com.huawei.phoneservice.feedback.photolibrary.internal.ui.AlbumMediaFragment;
import com.huawei.phoneservice.feedback.photolibrary.ui.MatisseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The feedback thread screen lists the server's thread or shows its error; the media picker lists
 * the media store's pictures and hands back the one tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackScreensTest {
    /**
     * Path of the thread query; answer() and received() are both keyed by it, so they must use
     * this same string.
     */
    private static final String LIST_PATH = "/secured/CCPC/EN/feedback/queryFeedbackList/";

    private LocalServiceServer server;

    @Before
    public void setUp() throws Exception {
        // The field holds what start() returns, a fresh running server for each test.
        server = new LocalServiceServer().start();
        // Stores the server's url and an access token in the shared FaqSdk settings before any
        // screen is opened.
        FaqSdk.getSdk().saveSdk("url", server.url()).saveSdk("accessToken", "token-1");
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted on the shadow application before any activity
        // starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // FaqSdk is shared across tests, so the url is cleared before the server stops, leaving no
        // saved url aimed at a closed port.
        FaqSdk.getSdk().saveSdk("url", null);
        server.stop();
    }

    @Test
    public void feedbackScreenListsTheThreadFromTheServer() throws Exception {
        // One dataList entry for problem p1; its answer text is what the adapter's first item must
        // carry.
        server.answer(LIST_PATH, "{\"dataList\":[{\"problemId\":\"p1\",\"problemDesc\":\"Files do not sync\","
                + "\"answer\":\"Update the app and try again.\"}]}");
        // setup() takes the activity through create, start and resume; p1 from the extra is the id
        // the request body is later checked for.
        FeedDetailsActivity activity = Robolectric.buildActivity(FeedDetailsActivity.class,
                new Intent().putExtra("questionId", "p1")).setup().get();
        RecyclerView list = activity.findViewById(R.id.lv_chatlist);
        FeedbackListAdapter adapter = (FeedbackListAdapter) list.getAdapter();
        // The answer arrives on another thread, so the loop sleeps 20 ms and drains the main
        // looper until an item shows up, giving up after 200 rounds, about 4 seconds.
        for (int i = 0; i < 200 && adapter.getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, adapter.getItemCount());
        assertEquals("Update the app and try again.", adapter.getItems().get(0).getAnswer());
        // received() lists the bodies sent to the path; the first must name problemId p1, showing
        // the extra reached the request.
        assertTrue(server.received(LIST_PATH).get(0).contains("\"problemId\":\"p1\""));
    }

    @Test
    public void feedbackScreenShowsTheServerError() throws Exception {
        // A 500 status with an error body and no extra headers; the screen must turn it into its
        // connection-failure notice.
        server.answer(LIST_PATH, 500, "{\"resultCode\":\"500\",\"resultInfo\":\"server busy\"}",
                Collections.emptyMap());
        FeedDetailsActivity activity = Robolectric.buildActivity(FeedDetailsActivity.class,
                new Intent().putExtra("questionId", "p1")).setup().get();
        FeedbackNoticeView notice = activity.findViewById(R.id.noticeview_feeddetail);
        // Same polling as above, but waiting for the notice text to become non-empty.
        for (int i = 0; i < 200 && notice.getNoticeTextView().getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals("Server connection failed. Try again later.", notice.getNoticeTextView().getText().toString());
    }

    @Test
    public void pickerReturnsTheTappedPicture() {
        // Registers CategoryListTest's MediaStoreProvider under the media authority, so the
        // picker's media queries go to its database.
        Robolectric.setupContentProvider(CategoryListTest.MediaStoreProvider.class, "media");
        ContentValues row = new ContentValues();
        row.put("_display_name", "receipt.jpg");
        row.put("mime_type", "image/jpeg");
        row.put("_size", 2048);
        // media_type 1 is the media store's image type, the kind of row the picker lists.
        row.put("media_type", 1);
        // The returned row id is what the picked item's content uri must end with.
        long id = CategoryListTest.MediaStoreProvider.db.insert("files", null, row);

        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class).setup().get();
        // Drains the main looper so the album fragment's loaded rows reach its list before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView pictures = (ListView) picker.getSupportFragmentManager()
                .findFragmentByTag(AlbumMediaFragment.class.getSimpleName()).getView();
        assertEquals("receipt.jpg", pictures.getAdapter().getItem(0));
        // Taps position 0, selecting the single picture so Done can return it.
        pictures.performItemClick(null, 0, 0);
        TextView done = (TextView) picker.getActionBar().getCustomView();
        assertEquals("Done", done.getText().toString());
        done.performClick();

        // Done finishes the picker with RESULT_OK and the selection under extra_result_selection;
        // the item's uri is the images collection uri with the inserted row id appended.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<MediaItem> result = shadowOf(picker).getResultIntent()
                .getParcelableArrayListExtra("extra_result_selection");
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id),
                result.get(0).getContentUri());
    }
}
