/*
 * Enables or disables a button from the EditText's current text on each change. Empty text
 * disables it. When checkMinLength is set and a context is present, text shorter than minLength
 * disables it and shows an error. Otherwise the button is enabled. ignoreChanges pauses these
 * checks.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.huawei.hidisk.filemanager.R;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

/**
 * 根据输入内容控制按钮的可用状态
 */
public class PasswordWatcher implements TextWatcher {
    public HwButton button;

    public EditText editText;

    public Boolean ignoreChanges = false;

    public Context context = null;

    public int minLength;

    public boolean checkMinLength;

    public PasswordWatcher(EditText editText, HwButton button) {
        this.button = button;
        this.editText = editText;
        // minLength -1 with checkMinLength false means no length check until callers set both
        // fields.
        this.minLength = -1;
        this.checkMinLength = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (button == null || editText == null) {
            return;
        }

        if (ignoreChanges) {
            return;
        }
        // Reads the field's whole current text through editText rather than using the callback's
        // arguments.
        CharSequence next = editText.getText();
        if (next.length() <= 0) {
            button.setEnabled(false);
        } else if (next.length() < minLength && checkMinLength) {
            // Without a context, no error is shown and the button keeps its state; for example,
            // minLength 6, text length 3 and a null context change nothing.
            if (context != null) {
                editText.setError(context.getString(R.string.strongbox_password_min_length_error));
                button.setEnabled(false);
            }
        } else {
            button.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // do nothing
    }

    public void setIgnoreChanges(Boolean ignoreChanges) {
        this.ignoreChanges = ignoreChanges;
    }
}
