/*
 * An AlertDialog.Builder that only forwards a context and theme resource to the platform
 * constructor.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

public class FaceDialogBuilder extends AlertDialog.Builder
{
    public FaceDialogBuilder(final Context context, final int themeResId) {
        super(context, themeResId);
    }
}
