/*
 * Keeps a confirm button's enabled state in line with a password field on every text change. Empty
 * text disables the button. When checkMinLength is set and the text is shorter than minLength, it
 * sets the min-length error on the field and disables the button, but only if context is non-null.
 * Any other non-empty text enables it, and setSuppressed(true) turns all of this off.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.huawei.hidisk.filemanager.R;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

public class PasswordTextWatcher implements TextWatcher {
    public HwButton button;

    public EditText editText;

    public Boolean suppressed = false;

    /**
     * Starts at -1 with checkMinLength false, so by default any non-empty text enables the button;
     * enforcing a length needs both fields plus context set.
     */
    public int minLength;

    public boolean checkMinLength;

    public Context context = null;

    public PasswordTextWatcher(EditText dataView, HwButton button) {
        this.button = button;
        this.editText = dataView;
        minLength = -1;
        checkMinLength = false;
    }

    public void setSuppressed(Boolean suppressed) {
        this.suppressed = suppressed;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (editText == null || this.button == null) {
            return;
        }

        if (suppressed) {
            return;
        }

        boolean enableOk = (editText.getText().length() > 0);
        if (!enableOk) {
            button.setEnabled(false);
        } else {
            if ((editText.getText().length() < minLength) && checkMinLength) {
                // With context null, a too-short password changes neither the error nor the
                // button, which keeps its previous state.
                if (context != null) {
                    editText.setError(context.getString(R.string.strongbox_password_min_length_error));
                    this.button.setEnabled(false);
                }
            } else {
                button.setEnabled(true);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
}
