// Stand-in for the maker's FAQ/feedback SDK (phoneservice) class AlbumCollection: loads the picker's albums; here one album of all pictures on the device, counted from the media store.
package com.huawei.phoneservice.feedback.photolibrary.internal.model;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.huawei.phoneservice.feedback.photolibrary.internal.entity.Album;

public class AlbumCollection {
    public interface AlbumCollectionCallbacks {
        void onAlbumLoad(Cursor cursor);

        void onAlbumReset();
    }

    private FragmentActivity activity;
    private AlbumCollectionCallbacks callbacks;
    private int currentSelection;

    public void onCreate(FragmentActivity activity, AlbumCollectionCallbacks callbacks) {
        this.activity = activity;
        this.callbacks = callbacks;
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            currentSelection = savedInstanceState.getInt("state_current_selection");
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("state_current_selection", currentSelection);
    }

    public void load() {
        long count = 0;
        try (Cursor images = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media._ID}, null, null, null)) {
            if (images != null) {
                count = images.getCount();
            }
        } catch (RuntimeException e) {
            count = 0;
        }
        MatrixCursor albums = new MatrixCursor(new String[] {"_id", "bucket_id", "bucket_display_name", "count"});
        albums.addRow(new Object[] {0, Album.ALBUM_ID_ALL, "All", count});
        callbacks.onAlbumLoad(albums);
    }

    public void onDestroy() {
        if (callbacks != null) {
            callbacks.onAlbumReset();
        }
        callbacks = null;
    }

    public int getCurrentSelection() {
        return currentSelection;
    }

    public void setStateCurrentSelection(int currentSelection) {
        this.currentSelection = currentSelection;
    }
}
