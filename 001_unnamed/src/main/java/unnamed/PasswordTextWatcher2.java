/*
 * Keeps a confirm button's enabled state in step with a password field and checks it on each text
 * change. The constructor turns the length check off and sets minLength to -1, so by default only
 * emptiness matters. Callers turn on the minimum-length error by setting checkLength, minLength
 * and context directly. While suppressed is true, changes leave the button alone.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.huawei.hidisk.filemanager.R;

/**
 * 密码输入框文本监听器
 */
public class PasswordTextWatcher2 implements TextWatcher {
    public View confirmButton;

    /**
     * Unboxed on each text change, so it must not be set to null through setSuppressed.
     */
    public Boolean suppressed = false;

    public EditText editText;

    /**
     * At -1, no length can be below it, so the length branch cannot fire until a caller sets a
     * real minimum.
     */
    public int minLength = -1;

    /**
     * Needed to look up the error string. While it is null, a too-short password leaves the button
     * in its previous state.
     */
    public Context context = null;

    public boolean checkLength;

    public PasswordTextWatcher2(EditText editText, View confirmButton) {
        this.confirmButton = confirmButton;
        this.editText = editText;
        this.minLength = -1;
        this.checkLength = false;
    }

    public void setSuppressed(Boolean suppressed) {
        this.suppressed = suppressed;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (confirmButton == null || editText == null) {
            return;
        }
        if (suppressed) {
            return;
        }
        // Reads the field, not s. An empty field always disables the button. With checkLength on,
        // a length below minLength sets the error and disables the button, but only when context
        // is set.
        Editable test = editText.getText();
        if (test.length() <= 0) {
            confirmButton.setEnabled(false);
        } else if (test.length() < minLength && checkLength) {
            if (context != null) {
                editText.setError(context.getString(R.string.strongbox_password_min_length_error));
                confirmButton.setEnabled(false);
            }
        } else {
            confirmButton.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
