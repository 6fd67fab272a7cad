/*
 * Handles the button of an archive password dialog for one of three hosts: a file list fragment, a
 * file view fragment or an archive preview activity, each bound by its own constructor. onClick
 * trims the entered password and hands it to all three host paths. Each path returns early unless
 * its host is set and validatePassword accepts the text, so only the bound host acts. An accepted
 * password clears the dialog flag, triggers open or extract on the host, then releases the dialog;
 * when needPassword is false the click counts as a cancel.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.huawei.hidisk.common.R;
import com.huawei.hidisk.view.activity.archive.ArchivePreviewActivity;
import com.huawei.hidisk.view.fragment.base.FileListFragment;
import com.huawei.hidisk.view.fragment.file.FileViewFragment;

import java.io.File;

public class PasswordInputDialogListener implements DialogInterface.OnClickListener {
    public FileListFragment listFragment;
    public ArchivePreviewActivity archiveActivity;
    public FileViewFragment viewFragment;
    public PassWordInputDialog passwordDialog;
    public boolean needPassword = false;
    public File destFile;
    public File srcFile;
    public String fileName;

    public PasswordInputDialogListener(FileListFragment fileListFragment, PassWordInputDialog passWordInputDialog, File srcFile, File destFile, boolean isDecrypt) {
        this.needPassword = isDecrypt;
        this.passwordDialog = passWordInputDialog;
        this.listFragment = fileListFragment;
        this.srcFile = srcFile;
        this.destFile = destFile;
    }

    public PasswordInputDialogListener(FileViewFragment fileViewFragment, PassWordInputDialog passWordInputDialog, File srcFile, File destFile, String fileName, boolean isDecrypt) {
        this.needPassword = isDecrypt;
        this.passwordDialog = passWordInputDialog;
        this.viewFragment = fileViewFragment;
        this.srcFile = srcFile;
        this.destFile = destFile;
        this.fileName = fileName;
    }

    /**
     * Acts only for a view-fragment host. With srcFile, destFile and fileName all null it opens
     * with the password; otherwise it extracts.
     */
    public final void applyPasswordToFragment(String password) {
        if (this.viewFragment != null) {
            if (validatePassword(password, this.viewFragment.getActivity(), this.passwordDialog)) {
                this.passwordDialog.setDialogFlag(false);
                if (this.srcFile == null && this.destFile == null && this.fileName == null) {
                    this.viewFragment.openWithPassword(password);
                } else {
                    this.viewFragment.extractWithPassword(password);
                }
                this.passwordDialog.releaseDialog();
            }
        }
    }

    public PasswordInputDialogListener(ArchivePreviewActivity archivePreviewActivity, PassWordInputDialog passWordInputDialog, File srcFile, File destFile, String fileName, File extraFile, boolean isDecrypt) {
        this.needPassword = isDecrypt;
        this.passwordDialog = passWordInputDialog;
        this.archiveActivity = archivePreviewActivity;
        this.srcFile = srcFile;
        this.destFile = destFile;
        this.fileName = fileName;
    }

    /**
     * Archive-activity counterpart of applyPasswordToFragment that also marks the activity as
     * running before opening or extracting.
     */
    public final void extract(String password) {
        if (this.archiveActivity != null && validatePassword(password, this.archiveActivity, this.passwordDialog)) {
            this.passwordDialog.setDialogFlag(false);
            FilesLogger.logInfo("PassWordInputDialogImp", "onActivityExtract,setIsRunning true");
            this.archiveActivity.setIsRunning(true);
            if (this.srcFile == null && this.destFile == null && this.fileName == null) {
                this.archiveActivity.openWithPassword(password);
            } else {
                this.archiveActivity.extractWithPassword(password);
            }
            this.passwordDialog.releaseDialog();
        }
    }

    /**
     * Returns false with no error text for a null context. Empty input shows input_nothing, and
     * text that FileDeleter.isTooLong flags after trimming shows max_reached_length; otherwise the
     * error text is cleared and true returned.
     */
    public boolean validatePassword(String password, Context context, PassWordInputDialog passWordInputDialog) {
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            passWordInputDialog.setErrorText(context.getResources().getString(R.string.input_nothing));
            return false;
        }
        String trimmed = password.trim();
        if (FileDeleter.isTooLong(trimmed)) {
            passWordInputDialog.setErrorText(context.getResources().getString(R.string.max_reached_length));
            return false;
        }
        passWordInputDialog.setErrorText(null);
        return true;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The flag is set before any check and cleared only once a password is accepted or on
        // cancel.
        this.passwordDialog.setDialogFlag(true);
        if (this.needPassword) {
            String password = this.passwordDialog.getPassword();
            // An empty password skips every path, so neither setDialogFlag(false) nor
            // releaseDialog is called. Input such as "   " passes this check but trims to empty,
            // so the bound host's validation then shows input_nothing.
            if (!TextUtils.isEmpty(password)) {
                String trim = password.trim();
                extract(trim);
                applyPasswordToFragment(trim);
                if (this.listFragment != null && validatePassword(trim, this.listFragment.getActivity(), this.passwordDialog)) {
                    this.passwordDialog.setDialogFlag(false);
                    // This path dereferences srcFile, so the list-fragment constructor needs a
                    // non-null source file.
                    this.listFragment.extractArchive(this.destFile, this.srcFile.getPath(), trim);
                    this.passwordDialog.releaseDialog();
                }
            }
        } else {
            if (this.archiveActivity != null) {
                // On cancel only the archive activity is notified; the fragment hosts just see the
                // dialog released.
                this.archiveActivity.onPasswordCancel();
            }
            this.passwordDialog.setDialogFlag(false);
            this.passwordDialog.releaseDialog();
        }
    }
}
