package com.huawei.hidisk.view.activity.archive;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.huawei.hidisk.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import unnamed.ArchiveManager;
import unnamed.ArchiveNode;
import unnamed.ArchiveOperation;
import unnamed.ArchiveOptions;
import unnamed.ArchiveThread;
import unnamed.CheckBoxConfirmListener;
import unnamed.DialogCancelListener;
import unnamed.FilesLogger;
import unnamed.PassWordInputDialog;
import unnamed.PasswordInputDialogListener;

/**
 * The archive that FileHelper.createViewIntent opens (its file in the extra "fileUri"): lists the
 * entries at its top level and extracts it, through ArchiveManager and ArchiveThread, into a
 * folder of its name beside it. An encrypted archive asks for its password with
 * PassWordInputDialog; a file that already stands there, whether to replace it.
 */
public class ArchivePreviewActivity extends Activity {
    private static volatile boolean running;

    private File archive;

    private File outFolder;

    private ArrayAdapter<String> entries;

    private PassWordInputDialog passwordDialog;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onArchiveMessage(msg);
        }
    };

    /** Whether an extract of this screen runs (the password dialog clears it when it closes). */
    public static void L(boolean isRunning) {
        running = isRunning;
    }

    public void setIsRunning(boolean isRunning) {
        L(isRunning);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        archive = new File(((Uri) getIntent().getParcelableExtra("fileUri")).getPath());
        String name = archive.getName();
        outFolder = new File(archive.getParent(), name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name);
        setTitle(name);
        ListView list = new ListView(this);
        entries = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(entries);
        setContentView(list);
        openWithPassword("firstin");
    }

    /** Lists the top level of the archive. */
    public void openWithPassword(String password) {
        // The rar and 7z workers list only while the manager runs; an extract that runs stays running.
        ArchiveManager manager = ArchiveManager.getInstance(handler);
        boolean extracting = manager.isRunning();
        manager.setRunning(true);
        Map<String, ArrayList<ArchiveNode>> frame =
            manager.createArchive(archive, false, this).getArchiveFrame(archive, "UTF-8", password);
        manager.setRunning(extracting);
        ArrayList<String> names = new ArrayList<>();
        if (frame != null && frame.get(archive.getName()) != null) {
            for (ArchiveNode node : frame.get(archive.getName())) {
                if (!"..".equals(node.getName())) {
                    names.add(node.getName());
                }
            }
        }
        Collections.sort(names);
        entries.clear();
        entries.addAll(names);
    }

    public void extractWithPassword(String password) {
        setIsRunning(true);
        new ArchiveThread(this, handler, ArchiveOperation.EXTRACT, Collections.singletonList(archive), outFolder,
            new ArchiveOptions(password, "Auto")).start();
    }

    public void onPasswordCancel() {
        setIsRunning(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.file_previewer_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_extract_button) {
            extractWithPassword(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void onArchiveMessage(Message msg) {
        if (msg.what == ArchiveThread.MSG_REQUEST_PASSWORD) {
            PassWordInputDialog dialog = new PassWordInputDialog(this, 0);
            passwordDialog = dialog;
            dialog.setDialogTitle(getString(R.string.extract_file));
            dialog.setPositiveButton(getString(R.string.menu_ok),
                new PasswordInputDialogListener(this, dialog, archive, outFolder, null, null, true));
            dialog.setNegativeButton(getString(R.string.menu_cancel),
                new PasswordInputDialogListener(this, dialog, archive, outFolder, null, null, false));
            dialog.showDialog();
        } else if (msg.what == ArchiveThread.MSG_FILE_EXISTS) {
            // The thread waits on the manager until the answer is in; every answer, Back too, lets it go on.
            ArchiveManager manager = ArchiveManager.getInstance(handler);
            CheckBox all = new CheckBox(this);
            all.setText(R.string.over_write_all);
            new AlertDialog.Builder(this).setTitle(R.string.overid_file_tile).setMessage(((File) msg.obj).getName())
                .setView(all).setPositiveButton(R.string.overid_file_tile, new CheckBoxConfirmListener(all, manager))
                .setNegativeButton(R.string.overide_button_drump, (dialog, which) -> manager.setOverwriteMode(
                    all.isChecked() ? ArchiveManager.OverwriteMode.NO_TO_ALL : ArchiveManager.OverwriteMode.NO))
                .setOnCancelListener(new DialogCancelListener(manager))
                .setOnDismissListener(dialog -> manager.signal()).show();
        } else if (msg.what == ArchiveThread.MSG_COMPLETE || msg.what == ArchiveThread.MSG_ERROR
                || msg.what == ArchiveThread.MSG_PASSWORD_ERROR || msg.what == ArchiveThread.MSG_CANCEL) {
            FilesLogger.logInfo("ArchivePreviewActivity", "extract ended: " + msg.what);
            // A wrong password: the thread has asked again (MSG_REQUEST_PASSWORD), and that dialog says why.
            if (msg.what == ArchiveThread.MSG_PASSWORD_ERROR && passwordDialog != null) {
                passwordDialog.setErrorText(getString(R.string.strongbox_password_wrong));
            }
            setIsRunning(false);
        }
    }
}
