/*
 * Media picker screen that shows the media of one album at a time and returns the chosen items to
 * its caller. onCreate checks write-storage permission and reads the shared SelectionSpec. It then
 * restores any saved selection, adds preselected items and starts album loading through
 * AlbumCollection. When the album cursor arrives, onAlbumLoad picks the remembered album and swaps
 * in an AlbumMediaFragment, or an empty view for an empty "all" album. Tapping media opens
 * AlbumPreviewActivity with request code 23; its result either finishes with the preview's
 * selection or overwrites the local selection and refreshes the grid. The check action returns the
 * selection, while back and home cancel.
 */
package com.huawei.phoneservice.feedback.photolibrary.ui;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.phoneservice.faq.base.util.NoDoubleClickUtil;
import com.huawei.phoneservice.feedback.R;
import com.huawei.phoneservice.feedback.photolibrary.internal.entity.Album;
import com.huawei.phoneservice.feedback.photolibrary.internal.entity.MediaItem;
import com.huawei.phoneservice.feedback.photolibrary.internal.model.AlbumCollection;
import com.huawei.phoneservice.feedback.photolibrary.internal.model.SelectedItemCollection;
import com.huawei.phoneservice.feedback.photolibrary.internal.ui.AlbumMediaFragment;
import com.huawei.phoneservice.feedback.photolibrary.internal.ui.AlbumMediaFragment.AlbumMediaFragmentCallbacks;
import com.huawei.phoneservice.feedback.photolibrary.internal.ui.AlbumPreviewActivity;
import com.huawei.phoneservice.feedback.photolibrary.internal.ui.AlbumUi.AlbumCallbacks.AlbumLoadCallbacks;
import com.huawei.phoneservice.feedback.photolibrary.internal.ui.AlbumUi.AlbumCallbacks.AlbumMediaClickCallbacks;
import com.huawei.phoneservice.feedback.photolibrary.internal.ui.AlbumUi.AlbumCallbacks.AlbumResetCallbacks;
import com.huawei.phoneservice.feedback.ui.FeedBaseActivity;
import com.huawei.phoneservice.feedbackcommon.utils.SdkProblemManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionBarHelper;
import unnamed.AlbumCursorAdapter;
import unnamed.DrawableHelper;
import unnamed.SelectionSpec;

/**
 * Media picker activity that lists albums and returns the selected items.
 */
public class MatisseActivity extends FeedBaseActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, AlbumCollection.AlbumCollectionCallbacks,
        AlbumMediaFragmentCallbacks,
        AlbumLoadCallbacks, AlbumResetCallbacks, AlbumMediaClickCallbacks {

    /**
     * Tracks which album position is current; it is saved and restored with instance state so the
     * same album is shown again after recreation.
     */
    private final AlbumCollection albumCollection = new AlbumCollection();

    private View container;
    private View emptyView;
    /**
     * Selection shared with the media fragment through getSelectedItemCollection; restored in
     * onCreate and saved in onSaveInstanceState.
     */
    private SelectedItemCollection selectedItemCollection = new SelectedItemCollection(this);
    private AlbumCursorAdapter albumCursorAdapter;

    private SelectionSpec selectionSpec;

    /**
     * Flag exchanged with the preview screen, returned to the caller, and kept across recreation
     * under "checkState".
     */
    private boolean originalEnable;

    /**
     * The overriding setTitle ignores its argument, so passing an empty string just rebuilds the
     * selected-count title.
     */
    private void resetTitle() {
        setTitle("");
    }

    /**
     * The cast needs asList to hand back an ArrayList instance; the list and the flag go back with
     * RESULT_OK before the activity closes.
     */
    private void returnSelectionResult() {
        final Intent requestData = new Intent();
        requestData
                .putParcelableArrayListExtra(
                        "extra_result_selection",
                        (ArrayList<? extends Parcelable>) selectedItemCollection.asList());
        requestData.putExtra("extra_result_original_enable", originalEnable);
        setResult(Activity.RESULT_OK, requestData);
        finish();
    }

    private void showAlbumFragment(Album album) {

        // Only an empty "all" album switches to the empty view; an empty single album still gets a
        // fragment.
        if (album.isAll() && album.isEmpty()) {
            container.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            AlbumMediaFragment fragment = AlbumMediaFragment.newInstance(album);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The class-name tag is how onActivityResult finds this fragment later to refresh its
            // grid.
            ft.replace(R.id.container, fragment, AlbumMediaFragment.class.getSimpleName())
                    .commit();
        }
    }

    /**
     * Sets a close icon for the home button and a check icon as a custom action that returns the
     * current selection.
     */
    private void setupActionBar() {
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.feedback_sdk_ic_close_white_24dp);
            final Drawable checkimage = DrawableHelper.getDrawable(this, R.drawable.feedback_sdk_ic_check_white_24dp);
            ActionBarHelper.setCustomHomeAction(actionBar, true, checkimage,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ignores a fast second tap so the result is not set and finish called
                            // twice.
                            if (NoDoubleClickUtil.isDoubleClick(v)) {
                                return;
                            }
                            returnSelectionResult();
                        }
                    });
        }
    }

    @Override
    public int getLayout() {
        return R.layout.feedback_sdk_activity_matisse;
    }

    /**
     * Always shows the selected count instead of the given title; with 3 items selected, the
     * plural string for 3 is chosen and 3 is inserted into it.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void setTitle(CharSequence title) {
        int count = selectedItemCollection.count();
        final String formatstring = getResources().getQuantityString(R.plurals.feedback_sdk_already_select, count, count);
        super.setTitle(formatstring);
        final ActionBar actionBar = getActionBar();
        if (null != actionBar) {
            ActionBarHelper.setTitle(actionBar, formatstring);
        }
    }

    @Override
    public void onResume() {
        // Sets the count title before super.onResume, whose own setTitle(getTitle()) call lands in
        // this override again and gives the same text.
        setTitle(getTitle());
        resetTitle();
        super.onResume();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public TextView getActionBarTitleView() {
        // Looks up the framework title id by name; the caller in the base onCreate handles a null
        // result.
        int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        TextView titleView = (TextView) getWindow().findViewById(titleId);
        return titleView;
    }

    @Override
    public SelectedItemCollection getSelectedItemCollection() {
        return this.selectedItemCollection;
    }

    /**
     * Only a successful result with data from request code 23 that carries "extra_result_bundle"
     * is handled; anything else is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent extraData) {
        super.onActivityResult(requestCode, resultCode, extraData);
        if (resultCode == RESULT_OK && extraData != null) {
            if (requestCode == 23) {
                Bundle resultBundle = extraData.getBundleExtra("extra_result_bundle");
                if (resultBundle != null) {
                    ArrayList<MediaItem> selected = resultBundle
                            .getParcelableArrayList("state_selection");
                    // Read before branching so both the returned intent and the next preview use
                    // the preview's latest flag.
                    originalEnable = extraData.getBooleanExtra("extra_result_original_enable", false);
                    int collectionType = resultBundle
                            .getInt("state_collection_type", 0);
                    // When the preview asked to apply, its selection goes straight to this
                    // activity's caller and the picker closes without touching the local
                    // collection.
                    if (extraData.getBooleanExtra("extra_result_apply", false)) {
                        Intent result = new Intent();
                        result.putParcelableArrayListExtra("extra_result_selection",
                                selected );
                        result.putExtra("extra_result_original_enable", originalEnable);
                        setResult(RESULT_OK, result);
                        finish();
                    } else {
                        // The collection type defaults to 0 when the bundle lacks it.
                        selectedItemCollection.overwrite(selected, collectionType);
                        Fragment mediaSelectionFragment = getSupportFragmentManager().findFragmentByTag(
                                AlbumMediaFragment.class.getSimpleName());
                        // The instanceof test also skips the refresh when no fragment has been
                        // added yet, such as while the empty view is shown.
                        if (mediaSelectionFragment instanceof AlbumMediaFragment) {
                            ((AlbumMediaFragment) mediaSelectionFragment).refreshMediaGrid();
                        }
                    }
                    resetTitle();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports a cancel, so the caller gets no selection.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Fills the album adapter, then chooses and shows the album in a later main-thread message
     * rather than inside this callback.
     */
    @Override
    public void onAlbumLoad(final Cursor cursor) {
        albumCursorAdapter.swapCursor(cursor);
        //select default album.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Moves to the album position held by albumCollection, which was restored from
                // saved state, so recreation reopens the same album.
                cursor.moveToPosition(MatisseActivity.this.albumCollection.getCurrentSelection());
                Album album = Album.fromCursor(cursor);
                // Only the "all" album gets the capture entry, and only when the spec allows
                // capture.
                if (album.isAll() && SelectionSpec.getInstance().capturable) {
                    album.addCaptureItem();
                }
                showAlbumFragment(album);
            }
        });
    }

    @Override
    public void onAlbumReset() {
        // Drops the adapter's cursor when the album loader is reset.
        albumCursorAdapter.swapCursor(null);
    }

    /**
     * Request code 23 is the one onActivityResult checks; the default bundle carries the current
     * selection into the preview.
     */
    @Override
    public void onMediaClicked(Album album, MediaItem mediaItem, int adapterPosition) {
        Intent intent = new Intent(this, AlbumPreviewActivity.class);
        intent.putExtra("extra_album", album);
        intent.putExtra("extra_item", mediaItem);
        intent.putExtra("extra_default_bundle", selectedItemCollection.getDefaultBundle());
        intent.putExtra("extra_result_original_enable", originalEnable);
        startActivityForResult(intent, 23);
    }

    @Override
    public void onSelectionReset() {

    }

    @Override
    public void onMediaSelectionChanged() {
        // Listener is optional on the shared spec; it receives both the items and their URIs, and
        // the count title is refreshed either way.
        if (selectionSpec.onSelectionListener != null) {
            selectionSpec.onSelectionListener.onSelectionChanged(selectedItemCollection.asItemList(),
                    selectedItemCollection.asUriList());
        }
        resetTitle();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * finish() in the permission branch only marks the activity to close; the rest of onCreate
     * still runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without write-storage permission the activity is finished.
        int checkSelfPermission =  ActivityCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
            finish();
        }
        selectionSpec = SelectionSpec.getInstance();
        // The spec is read before super.onCreate; views are looked up only after it.
        super.onCreate(savedInstanceState);
        // A disabled spec cancels and returns before any view or loader work.
        if (!selectionSpec.enabled) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        container = findViewById(R.id.container);

        emptyView = findViewById(R.id.empty_view);

        // Saved selection is restored first, so preselected items are added on top of it.
        selectedItemCollection.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            originalEnable = savedInstanceState.getBoolean("checkState");
        }
        // add preselected items.
        List<MediaItem> preselected = selectionSpec.preselectedItems;
        if (preselected != null) {
            for (int i = 0, len = preselected.size(); i < len; i++) {
                MediaItem mediaItem = preselected.get(i);
                selectedItemCollection.add(mediaItem);
            }
        }
        // initial albums.
        albumCursorAdapter = new AlbumCursorAdapter(this, null, false);
        // Order matters: bind callbacks, restore the saved album position, then load, so the
        // loaded cursor is positioned on the restored album.
        albumCollection.onCreate(this, this);
        albumCollection.onRestoreInstanceState(savedInstanceState);
        albumCollection.load();

        // The reminder text is filled with the maximum file count and maximum video size from
        // SdkProblemManager.
        String strRemind = String.format(getResources().getString(R.string.feedback_sdk_upload_media_remind), SdkProblemManager.getMaxFileCount(), SdkProblemManager.getMaxVideoSize());
        TextView tvRemind = (TextView) findViewById(R.id.mUploadRemindTV);
        tvRemind.getPaint().setFakeBoldText(true);
        tvRemind.setText(strRemind);
        setupActionBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        albumCollection.onDestroy();
        // The spec is a shared instance, so its listeners are cleared here to stop it holding this
        // screen's callbacks after destruction.
        selectionSpec.itemClickListener = null;
        selectionSpec.onSelectionListener = null;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Records the position so it is saved and reused when the album cursor is reloaded.
        albumCollection.setStateCurrentSelection(position);
        albumCursorAdapter.getCursor().moveToPosition(position);
        Album album = Album.fromCursor(albumCursorAdapter.getCursor());
        if (album.isAll() && SelectionSpec.getInstance().capturable) {
            album.addCaptureItem();
        }
        showAlbumFragment(album);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home shows the close icon set in setupActionBar, so it cancels just like back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the selection, the album position and the flag that onCreate reads back.
        selectedItemCollection.saveState(outState);
        albumCollection.onSaveInstanceState(outState);
        outState.putBoolean("checkState", originalEnable);
    }

    @Override
    public int[] getMarginViewIds() {
        // Ids of the reminder text and the media container.
        return new int[]{R.id.mUploadRemindTV, R.id.container};
    }
}
