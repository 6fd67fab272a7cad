package com.huawei.hidisk.view.activity.strongbox;

import android.app.Activity;
import android.os.Bundle;
import android.os.StatFs;
import android.text.format.Formatter;
import android.widget.ListView;

import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.adapter.strongbox.SelectPahtViewAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.BoxInfo;
import unnamed.FileItem;
import unnamed.PathItem;
import unnamed.PathManager;
import unnamed.SafeBoxStateManager;
import unnamed.SelectedPathItem;
import unnamed.SelectionHolder;

/**
 * Chooses where the safe is: key_type 1 picks the volume for a new safe (internal storage is the
 * recommended one; a missing SD card is shown as such), key_type 0 picks among the volumes that
 * hold a safe. The choice goes back through SelectionHolder with RESULT_OK.
 */
public class SelectBoxOrPathActivity extends Activity {
    public SelectPahtViewAdapter adapter;
    public final ArrayList<PathItem> items = new ArrayList<>();
    public boolean choosingBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        choosingBox = getIntent().getIntExtra("key_type", 1) == 0;
        setTitle(choosingBox ? R.string.strongbox_switch_box : R.string.strongbox_choose_location);
        ListView list = new ListView(this);
        setContentView(list);
        adapter = new SelectPahtViewAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> choose(items.get(position)));
        SelectionHolder.getInstance().clear();
        loadItems();
    }

    public final void loadItems() {
        items.clear();
        String internal = PathManager.getInstance().getInternalStoragePath();
        addVolume(internal, getString(R.string.strongbox_internal_storage), true);
        List<String> sdPaths = PathManager.getInstance().getSdPaths();
        if (sdPaths == null || sdPaths.isEmpty()) {
            if (!choosingBox) {
                items.add(new PathItem(FileItem.FileKind.ROOT, null, getString(R.string.strongbox_sd_card), null, null,
                        R.drawable.strongbox_ic_volume, false, false));
            }
        } else {
            for (String sd : sdPaths) {
                addVolume(sd, getString(R.string.strongbox_sd_card), false);
            }
        }
        adapter.setPathList(items);
    }

    private void addVolume(String path, String name, boolean recommended) {
        if (path == null) {
            return;
        }
        if (choosingBox && SafeBoxStateManager.parseBoxInfo(path) == null) {
            return;
        }
        items.add(new PathItem(FileItem.FileKind.ROOT, path, name, null, freeSpace(path),
                R.drawable.strongbox_ic_volume, recommended, true));
    }

    private String freeSpace(String path) {
        try {
            StatFs stat = new StatFs(path);
            return getString(R.string.strongbox_free_space, Formatter.formatShortFileSize(this, stat.getAvailableBytes()));
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public final void choose(PathItem item) {
        if (!item.isSelected()) {
            return;
        }
        if (choosingBox) {
            BoxInfo box = SafeBoxStateManager.parseBoxInfo(item.getPath());
            SelectionHolder.getInstance().setSelected(box);
        } else {
            SelectionHolder.getInstance().setSelected(new SelectedPathItem(item));
        }
        setResult(RESULT_OK);
        finish();
    }
}
