/*
 * Handles the back key and button clicks for a copy progress dialog. While the dialog is showing,
 * back is always consumed but only dismisses a cancelable dialog. Any button click logs its index
 * and dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class ShareSaveDialogListener implements DialogInterface.OnKeyListener,
		DialogInterface.OnClickListener {
	public CopyProgressDialog shareSaveDialog = null;

	public ShareSaveDialogListener(CopyProgressDialog progressDialog) {
		shareSaveDialog = progressDialog;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && shareSaveDialog.isShowing()) {
			if (shareSaveDialog.isCancelable()) {
				shareSaveDialog.dismiss();
			}

			// Returning true even for a non-cancelable dialog keeps back from reaching default
			// handling.
			return true;
		}

		return false;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		FilesLogger.i("ShareSaveDialogClickImp", "click dialog cancel " + which);
		dialog.dismiss();
	}
}
