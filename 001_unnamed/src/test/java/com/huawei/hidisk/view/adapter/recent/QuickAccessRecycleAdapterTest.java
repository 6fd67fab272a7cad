package com.huawei.hidisk.view.adapter.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hidisk.common.model.been.recent.SourceBean;
import com.huawei.hidisk.filemanager.FileManager;
import com.huawei.hidisk.filemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.FileItem;

/**
 * Quick access on the Recent tab: the storage entry and the enabled sources are listed under the
 * category row; a source switched off shows only in edit mode, and the built-in receive entry
 * takes its own label.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickAccessRecycleAdapterTest {

    private static SourceBean source(String pkg, String name, int sort) {
        SourceBean bean = new SourceBean();
        bean.setPkgName(pkg);
        bean.setDisplayName(name);
        bean.setSort(sort);
        return bean;
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<String> shown(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        texts(list, out);
        return out;
    }

    @Test
    public void showsStorageAndEnabledSources() {
        FileManager fileManager = Robolectric.buildActivity(FileManager.class).setup().get();
        File storage = new File(fileManager.getExternalFilesDir(null), "phone");
        storage.mkdirs();
        QuickAccessRecycleAdapter adapter = new QuickAccessRecycleAdapter(fileManager, true);
        ArrayList<FileItem> locations = new ArrayList<>();
        locations.add(new FileItem(storage.getPath(), "Phone", R.drawable.hidisk_ic_classify_phone));
        adapter.setFileList(locations);
        ArrayList<SourceBean> sources = new ArrayList<>();
        sources.add(source("com.huawei.hidisk.receive", "", 1));
        sources.add(source("com.example.chat", "Chat", 2));
        sources.add(source("com.example.off", "Switched off", 0));
        adapter.updateSourceList(sources);

        RecyclerView list = new RecyclerView(fileManager);
        list.setLayoutManager(new LinearLayoutManager(fileManager));
        list.setAdapter(adapter);
        ((ViewGroup) fileManager.findViewById(R.id.content)).addView(list);
        List<String> rows = shown(list);
        assertTrue(rows.toString(), rows.contains("Phone"));
        assertTrue(rows.toString(), rows.contains("EDIT"));
        assertTrue(rows.toString(), rows.contains(fileManager.getString(R.string.hidisk_receive_and_download)));
        assertTrue(rows.toString(), rows.contains("Chat"));
        assertFalse(rows.toString(), rows.contains("Switched off"));

        adapter.setEditMode(true);
        adapter.updateSourceList(sources);
        rows = shown(list);
        assertTrue(rows.toString(), rows.contains("DONE"));
        assertTrue(rows.toString(), rows.contains("Switched off"));
        assertEquals(4, adapter.getItemCount());
    }
}
