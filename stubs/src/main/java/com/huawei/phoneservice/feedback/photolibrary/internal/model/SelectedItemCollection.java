// Stand-in for the maker's FAQ/feedback SDK (phoneservice) class SelectedItemCollection: the picker's current selection and its saved state.
package com.huawei.phoneservice.feedback.photolibrary.internal.model;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.phoneservice.feedback.photolibrary.internal.entity.MediaItem;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SelectedItemCollection {
    private final Context context;
    private final Set<MediaItem> items = new LinkedHashSet<>();
    private int collectionType;

    public SelectedItemCollection(Context context) {
        this.context = context;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            ArrayList<MediaItem> saved = savedInstanceState.getParcelableArrayList("state_selection");
            if (saved != null) {
                items.addAll(saved);
            }
            collectionType = savedInstanceState.getInt("state_collection_type", 0);
        }
    }

    public void saveState(Bundle outState) {
        outState.putParcelableArrayList("state_selection", new ArrayList<>(items));
        outState.putInt("state_collection_type", collectionType);
    }

    public Bundle getDefaultBundle() {
        Bundle bundle = new Bundle();
        saveState(bundle);
        return bundle;
    }

    public boolean add(MediaItem item) {
        return items.add(item);
    }

    public void overwrite(ArrayList<MediaItem> selected, int type) {
        items.clear();
        if (selected != null) {
            items.addAll(selected);
        }
        collectionType = type;
    }

    public List<MediaItem> asList() {
        return new ArrayList<>(items);
    }

    public List<MediaItem> asItemList() {
        return asList();
    }

    public List<Uri> asUriList() {
        List<Uri> uris = new ArrayList<>();
        for (MediaItem item : items) {
            uris.add(item.getContentUri());
        }
        return uris;
    }

    public int count() {
        return items.size();
    }
}
