/*
 * Puts an Android alert dialog behind one interface. Setters that return AlertDialogWrapper can be
 * chained to build content, buttons and items, while the void methods control the dialog's
 * visibility, cancelling, focus, touch and listeners.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

public interface AlertDialogWrapper
{
    /**
     * Positive and negative buttons each have a resource-id form and a CharSequence form, and both
     * forms take a DialogInterface.OnClickListener.
     */
    AlertDialogWrapper setPositiveButton(int textId, DialogInterface.OnClickListener listener);

    AlertDialogWrapper setDialogView(View view);

    AlertDialogWrapper setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener);

    AlertDialogWrapper setTitle(String title);

    AlertDialogWrapper setItems(CharSequence[] charSequenceArr, DialogInterface.OnClickListener onClickListener);

    void setShowingOnClick(boolean showingOnClick);

    AlertDialogWrapper setNegativeButton(int resId, DialogInterface.OnClickListener listener);

    AlertDialogWrapper setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener);

    AlertDialogWrapper setMessage(int messageId);

    AlertDialogWrapper setMessage(String message);

    void setSearchOverride(boolean searchOverride);

    void cancel();

    void dismiss();

    Button getButton(int whichButton);

    ListView getListView();

    Window getWindow();

    void hide();

    boolean isShowing();

    void setCancelable(boolean cancelable);

    void setCanceledOnTouchOutside(boolean touchOutside);

    void setOnCancelListener(DialogInterface.OnCancelListener listener);

    void setOnDismissListener(DialogInterface.OnDismissListener listener);

    void setOnKeyListener(DialogInterface.OnKeyListener listener);

    void setOnShowListener(DialogInterface.OnShowListener listener);

    /**
     * The title has an int resource form here, which returns void, unlike the chainable
     * setTitle(String).
     */
    void setTitle(int titleId);

    void show();

    /*
     * The names some callers use for the setters above.
     */

    /** The positive or the negative button, with its usual text, calls listener. */
    default AlertDialogWrapper setButton(int which, DialogInterface.OnClickListener listener) {
        return which == DialogInterface.BUTTON_POSITIVE ? setPositiveButton(android.R.string.ok, listener)
            : setNegativeButton(android.R.string.cancel, listener);
    }

    /** Busy keeps the dialog up when its buttons are clicked. */
    default void setDialogBusy(boolean busy) {
        setShowingOnClick(busy);
    }

    default AlertDialogWrapper setMessageText(String text) {
        return setMessage(text);
    }

    default void setView(View view) {
        setDialogView(view);
    }

    default AlertDialogWrapper addPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(textId, listener);
    }

    default AlertDialogWrapper addNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(textId, listener);
    }

    default AlertDialogWrapper setNegativeButtonText(CharSequence text, DialogInterface.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    default AlertDialogWrapper setCustomView(View view) {
        return setDialogView(view);
    }

    default AlertDialogWrapper setContentLayout(View view) {
        return setDialogView(view);
    }

    default AlertDialogWrapper setContentPanel(View view) {
        return setDialogView(view);
    }

    default AlertDialogWrapper setMessageRes(int messageId) {
        return setMessage(messageId);
    }

    default AlertDialogWrapper setDialogMessage(String text) {
        return setMessage(text);
    }

    default AlertDialogWrapper setPositiveButtonRes(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(textId, listener);
    }

    default AlertDialogWrapper setConfirmButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(textId, listener);
    }

    default AlertDialogWrapper setNegativeButtonRes(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(textId, listener);
    }

    default AlertDialogWrapper setPositiveButtonText(CharSequence text, DialogInterface.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }
}
