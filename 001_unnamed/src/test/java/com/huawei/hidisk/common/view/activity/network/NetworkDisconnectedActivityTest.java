package com.huawei.hidisk.common.view.activity.network;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The screen shown for a document that can't be opened offline: its title is the file's name and
 * it says the network is disconnected.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkDisconnectedActivityTest {
    @Test
    public void titleIsTheFileName() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetworkDisconnectedActivity.class)
            .putExtra("fileName", "report.docx");

        NetworkDisconnectedActivity activity = Robolectric.buildActivity(NetworkDisconnectedActivity.class, intent)
            .setup().get();

        assertEquals("report.docx", activity.getActionBar().getTitle().toString());
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        android.widget.TextView text = (android.widget.TextView) ((android.view.ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("Network disconnected. Connect to a network and try again.", text.getText().toString());
    }
}
