/*
 * Keeps a button enabled and focusable only while the watched text fields hold text, re-checking
 * on every text change. setSuppressed pauses it, so changes made meanwhile leave the button
 * untouched.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;

public class EditTextEnableWatcher implements TextWatcher {
    public EditText etFirstInput;

    public EditText etSecondInput;

    public HwButton btnTwo;

    /**
     * When true, onTextChanged returns early, letting text be set without toggling the button.
     */
    public Boolean stopWatcher = false;

    public EditTextEnableWatcher(Context context, EditText first, EditText second, HwButton button) {
        etSecondInput = second;
        btnTwo = button;
        etFirstInput = first;
    }

    public void setSuppressed(Boolean flag) {
        stopWatcher = flag;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Without a button or first field there is nothing to evaluate, so the change is ignored.
        if (btnTwo == null || etFirstInput == null) {
            return;
        }
        if (stopWatcher) {
            return;
        }

        String text1 = etFirstInput.getText().toString();
        // Defaults to a single space so that, with no second field, only the first field's text
        // decides.
        String text2 = " ";
        if (etSecondInput != null) {
            text2 = etSecondInput.getText().toString();
        }

        // Enabled and focusable are always set together, so a disabled button cannot take focus.
        if (text1.length() > 0 && text2.length() > 0) {
            btnTwo.setEnabled(true);
            btnTwo.setFocusable(true);
        } else {
            btnTwo.setEnabled(false);
            btnTwo.setFocusable(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
