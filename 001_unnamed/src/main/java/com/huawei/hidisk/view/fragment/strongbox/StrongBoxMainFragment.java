/*
 * Lists the files held in the opened safe and turns picks, taps and long presses into calls on the
 * StrongBoxManager singleton. Those calls return at once; a nonzero result shows a busy toast, and
 * the engine's later reports reach boxHandler on the main thread, which opens a decrypted copy or
 * reloads the list. The handler is registered in onResume and cleared in onPause, so this screen
 * takes reports while it is resumed. refresh rebuilds files and the adapter's names together, so
 * one list position indexes both.
 */
package com.huawei.hidisk.view.fragment.strongbox;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hidisk.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BoxFileHelper;
import unnamed.FileInfo;
import unnamed.MessageSink;
import unnamed.StrongBoxCategoryFragment;
import unnamed.StrongBoxManager;
import unnamed.StrongBoxUtil;

/**
 * The opened safe's files. Add picks files that are moved in (encrypted; the originals are
 * removed), a tap opens a file through a decrypted temporary copy, a long press offers moving it
 * out (decrypted, back to its original folder) or deleting it.
 */
public class StrongBoxMainFragment extends Fragment implements MessageSink {
    public static final int REQUEST_PICK_FILES = 1;
    public StrongBoxCategoryFragment controller;
    public String password;
    public ListView listView;
    public TextView emptyView;
    public ArrayAdapter<String> adapter;
    /**
     * Kept in the same order as the adapter's names, so the row position from a click or long
     * press indexes straight into this list.
     */
    public final List<FileInfo> files = new ArrayList<>();
    /**
     * The file last asked for in openFile, set before the request goes out and so before its
     * decrypted path is reported.
     */
    public FileInfo openingFile;
    /** The safe engine's reports: 5 a file is decrypted for viewing, 1 a task ended. */
    public final Handler boxHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The instanceof check also rejects a null path, so only a real path string is opened.
            if (msg.what == 5 && msg.obj instanceof String) {
                openDecrypted((String) msg.obj);
            } else if (msg.what == 1 || msg.what >= 6) {
                refresh();
            }
        }
    };

    public void setPassword(String password) {
        this.password = password;
    }

    public void setController(StrongBoxCategoryFragment controller) {
        this.controller = controller;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.strongbox_main_fragment, container, false);
        listView = view.findViewById(R.id.strongbox_file_list);
        emptyView = view.findViewById(R.id.strongbox_empty);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, row, position, id) -> openFile(files.get(position)));
        listView.setOnItemLongClickListener((parent, row, position, id) -> {
            showFileActions(files.get(position));
            // Returning true consumes the long press, so the same touch does not also fire the
            // item click.
            return true;
        });
        view.findViewById(R.id.strongbox_add).setOnClickListener(v -> pickFiles());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        StrongBoxManager.getInstance().setPendingHandler(boxHandler);
        refresh();
    }

    @Override
    public void onPause() {
        // The registration is cleared only if the manager still holds this fragment's handler, so
        // a handler set by another screen stays in place.
        if (StrongBoxManager.getInstance().getHandler() == boxHandler) {
            StrongBoxManager.getInstance().setPendingHandler(null);
        }
        super.onPause();
    }

    /** Reads the safe's file list again. */
    public void refresh() {
        // adapter is only set in onCreateView; before that there is no list to fill, so the call
        // does nothing.
        if (adapter == null) {
            return;
        }
        files.clear();
        files.addAll(StrongBoxManager.getInstance().getAllFiles());
        adapter.clear();
        for (FileInfo info : files) {
            adapter.add(BoxFileHelper.getFileName(info.getOriginalPath()));
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public final void pickFiles() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type, openable and local only, with several files allowed; the picks come back
        // in onActivityResult under REQUEST_PICK_FILES.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        startActivityForResult(intent, REQUEST_PICK_FILES);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, cancelled picks and a missing result intent.
        if (requestCode != REQUEST_PICK_FILES || resultCode != android.app.Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        // Several picks arrive as ClipData; a single pick may carry only getData, so both are
        // read.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                addPath(paths, clip.getItemAt(i).getUri());
            }
        } else {
            addPath(paths, data.getData());
        }
        moveIn(paths);
    }

    /** The file path behind a picked uri: file uris directly, media uris through their data column. */
    public final void addPath(List<String> paths, Uri uri) {
        if (uri == null) {
            return;
        }
        String path = null;
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            // Other uris are resolved through the DATA column; try-with-resources closes the
            // cursor, and a null cursor or no first row leaves path null.
            try (Cursor cursor = getActivity().getContentResolver().query(uri,
                    new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } catch (RuntimeException e) {
                // A query that throws is treated like a uri with no path; unresolved uris are
                // skipped, so the rest of a multiple pick still goes in.
                path = null;
            }
        }
        if (path != null) {
            paths.add(path);
        }
    }

    public final void moveIn(ArrayList<String> paths) {
        // An empty list, for example when no picked uri resolved, never reaches the manager.
        if (!paths.isEmpty() && StrongBoxManager.getInstance().addFiles(paths) != 0) {
            showMessage(R.string.strongbox_busy, Toast.LENGTH_SHORT);
        }
    }

    public final void openFile(FileInfo info) {
        openingFile = info;
        // The decrypted copy's path arrives later as a code 5 message, which openDecrypted passes
        // to StrongBoxUtil.
        if (StrongBoxManager.getInstance().openFile(info.getId()) != 0) {
            showMessage(R.string.strongbox_busy, Toast.LENGTH_SHORT);
        }
    }

    public final void openDecrypted(String path) {
        StrongBoxUtil.openFileFromFragment(this, new File(path), this, 0, false);
    }

    public final void showFileActions(FileInfo info) {
        new AlertDialog.Builder(getActivity())
                .setTitle(BoxFileHelper.getFileName(info.getOriginalPath()))
                .setItems(new CharSequence[] {getString(R.string.strongbox_move_out), getString(R.string.strongbox_delete)},
                        (dialog, which) -> {
                            // Item 0 is move out; any other index deletes.
                            if (which == 0) {
                                moveOut(info);
                            } else {
                                delete(info);
                            }
                        })
                .show();
    }

    /** Moves the file out of the safe, decrypted, into the folder it came from. */
    public final void moveOut(FileInfo info) {
        ArrayList<Long> ids = new ArrayList<>();
        ids.add(info.getId());
        String folder = BoxFileHelper.getParentPath(info.getOriginalPath());
        if (StrongBoxManager.getInstance().recoverFiles(ids, folder) != 0) {
            showMessage(R.string.strongbox_busy, Toast.LENGTH_SHORT);
        }
    }

    public final void delete(FileInfo info) {
        ArrayList<Long> ids = new ArrayList<>();
        ids.add(info.getId());
        // This method does not reload the list itself; that waits for a report on boxHandler.
        if (StrongBoxManager.getInstance().deleteFiles(ids) != 0) {
            showMessage(R.string.strongbox_busy, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void showMessage(int resId, int duration) {
        // Reports may arrive after the fragment has detached; with no activity the toast is
        // skipped.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), resId, duration).show();
        }
    }
}
