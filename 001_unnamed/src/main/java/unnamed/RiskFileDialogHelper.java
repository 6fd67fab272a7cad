package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

import com.huawei.hidisk.common.R;

/**
 * Dialogs about risk files met by a paste. The message's arg2 holds the number of risk files:
 * the risk dialog tells they are left out, the continue dialog asks whether to copy the rest.
 */
public class RiskFileDialogHelper {
    public static AlertDialogWrapper createRiskDialog(Context context, Message msg) {
        if (context == null || msg == null) {
            return null;
        }
        AlertDialogWrapper dialog = WidgetFactory.createPrimaryWidget(context);
        dialog.setMessage(context.getResources().getQuantityString(R.plurals.paste_risk_files_skipped, msg.arg2, msg.arg2));
        dialog.setPositiveButton(android.R.string.ok, null);
        return dialog;
    }

    public static AlertDialogWrapper createContinueDialog(Context context, Message msg,
            DialogInterface.OnClickListener continueListener) {
        if (context == null || msg == null) {
            return null;
        }
        AlertDialogWrapper dialog = WidgetFactory.createPrimaryWidget(context);
        dialog.setMessage(context.getResources().getQuantityString(R.plurals.paste_risk_files_continue, msg.arg2, msg.arg2));
        dialog.setPositiveButton(R.string.upload_continue, continueListener);
        dialog.setNegativeButton(android.R.string.cancel, null);
        return dialog;
    }

    /**
     * A download met risk files: riskCount of the downloadCount files are left out. With one risk
     * file, riskFile names it.
     */
    public static AlertDialogWrapper createRiskDialog(Context context, int riskCount, int downloadCount,
            CloudFileInfo riskFile) {
        if (context == null) {
            return null;
        }
        AlertDialogWrapper dialog = WidgetFactory.createPrimaryWidget(context);
        dialog.setMessage(riskFile != null
            ? context.getString(R.string.download_risk_file_skipped, riskFile.getFileName())
            : context.getResources().getQuantityString(R.plurals.download_risk_files_skipped, riskCount, riskCount,
                downloadCount));
        dialog.setPositiveButton(android.R.string.ok, null);
        return dialog;
    }
}
