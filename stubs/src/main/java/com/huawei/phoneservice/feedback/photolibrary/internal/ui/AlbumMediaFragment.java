// Stand-in for the maker's FAQ/feedback SDK (phoneservice) class AlbumMediaFragment: the grid of one album's media; here a list of the media store's pictures by name, and a tap selects one for its host.
package com.huawei.phoneservice.feedback.photolibrary.internal.ui;

import android.content.ContentUris;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.huawei.phoneservice.feedback.photolibrary.internal.entity.Album;
import com.huawei.phoneservice.feedback.photolibrary.internal.entity.MediaItem;
import com.huawei.phoneservice.feedback.photolibrary.internal.model.SelectedItemCollection;

import java.util.ArrayList;
import java.util.List;

public class AlbumMediaFragment extends Fragment {
    public interface AlbumMediaFragmentCallbacks {
        SelectedItemCollection getSelectedItemCollection();
    }

    public static AlbumMediaFragment newInstance(Album album) {
        AlbumMediaFragment fragment = new AlbumMediaFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra_album", album);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<MediaItem> items = new ArrayList<>();
        List<String> names = new ArrayList<>();
        try (Cursor cursor = inflater.getContext().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.SIZE}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                items.add(new MediaItem(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        cursor.getLong(0)), cursor.getString(2), cursor.getLong(3)));
                names.add(cursor.getString(1));
            }
        }
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            ((AlbumMediaFragmentCallbacks) getActivity()).getSelectedItemCollection().add(items.get(position));
            ((AlbumUi.AlbumCallbacks.AlbumLoadCallbacks) getActivity()).onMediaSelectionChanged();
        });
        return list;
    }

    public void refreshMediaGrid() {
    }
}
