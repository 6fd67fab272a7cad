/*
 * Moves a password or security-answer form between an input state and a lockout state. When a
 * lockout time is reported, showLockoutTime puts the remaining time on the primary and secondary
 * buttons as a plural string. It then calls showButtonsAndHideInput, which suppresses the text
 * watcher, disables the confirm button, shows the buttons, and hides the edit fields and the soft
 * keyboard. onLockoutEnded reverses this through showInputs. getRemainingTryText reads the
 * LockCounter to build a remaining-tries message, and it switches to the lockout state itself when
 * no tries are available.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.huawei.hidisk.filemanager.R;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

public class LockoutPanel implements LockCallback {
    public Context context;
    public EditText firstInput;
    public EditText secondInput;
    public Button primaryButton;
    public Button secondaryButton;
    public LockCounter lockState;
    /**
     * Suppressed while locked out, and allowed again when the inputs come back.
     */
    public EditTextEnableWatcher controller;
    public HwButton confirmButton;
    public SecurityMode mode;

    public LockoutPanel(Context context, EditText firstInput, EditText secondInput,
           Button primaryButton, Button secondaryButton, LockCounter state, HwButton confirmButton, SecurityMode mode, EditTextEnableWatcher controller) {
        this.context = context;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.lockState = state;
        this.confirmButton = confirmButton;
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public void showLockoutTime(LockTime time) {
        String string = "";
        // If the time, the primary button or the context is missing, nothing changes, including
        // the visible state.
        if (!(time == null || this.primaryButton == null || this.context == null)){
            // Despite its name, totalMins first holds the hours; for example, 1 hour and 5 minutes
            // becomes 65 and is shown as a minute string.
            int totalMins = time.getHours();
            if (totalMins > 0){
                totalMins = 60 * totalMins + time.getMinutes();
                string = context.getResources().getQuantityString(R.plurals.strongbox_lock_time_minute,
                        totalMins, totalMins);
            } else if (time.getMinutes() > 0){
                totalMins = time.getMinutes();
                string = context.getResources().getQuantityString(R.plurals.strongbox_lock_time_minute,
                        totalMins, totalMins);
            } else if (time.getSeconds() > 0){
                totalMins = time.getSeconds();
                string = context.getResources().getQuantityString(R.plurals.strongbox_lock_time_second,
                        totalMins, totalMins);
            }

            // An empty string leaves the earlier button text in place, but the form still switches
            // to the lockout state below.
            if (!TextUtils.isEmpty(string)){
                primaryButton.setText(string);
                if (secondaryButton != null){
                    secondaryButton.setText(string);
                }
            }
            // not unlock but remove EditText.
            showButtonsAndHideInput();
        }
    }

    @Override
    public void onLockoutEnded() {
        showInputs();
    }

    public final void showInputs(){
        if (controller != null){
            controller.setSuppressed(false);
        }

        // These stay null when a field is absent, and an absent field counts as filled when the
        // confirm button is enabled.
        Editable fInput = null;
        Editable sInput = null;

        if (primaryButton != null){
            primaryButton.setVisibility(View.GONE);
        }

        if (secondaryButton != null){
            secondaryButton.setVisibility(View.GONE);
        }

        if (firstInput != null){
            fInput = firstInput.getEditableText();
            firstInput.setVisibility(View.VISIBLE);
            firstInput.setError(null); // clear error.
        }

        if (secondInput != null){
            sInput = secondInput.getEditableText();
            secondInput.setVisibility(View.VISIBLE);
            secondInput.setError(null);
        }

        if (confirmButton == null){
            return;
        }

        // Confirm is enabled only when each field that exists has text; for example, a filled
        // first field and an empty second field leave it disabled.
        if (((fInput == null || fInput.length() > 0) && (sInput == null || sInput.length() > 0))){
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    public void refreshLockState(){
        if (this.lockState != null && context != null){
            // The application context is passed, not the panel's own context.
            this.lockState.update(context.getApplicationContext());
        }
    }

    public final void showButtonsAndHideInput(){
        if (controller != null){
            controller.setSuppressed(true);
        }

        if (this.confirmButton != null){
            this.confirmButton.setEnabled(false);
        }

        if (this.primaryButton != null){
            this.primaryButton.setVisibility(View.VISIBLE);
        }

        if (this.secondaryButton != null){
            this.secondaryButton.setVisibility(View.VISIBLE);
        }

        // The context must be non-null here, because it is used without a check; showLockoutTime
        // and getRemainingTryText both check it before they get here.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (this.firstInput != null){
            this.firstInput.setVisibility(View.GONE);
            if (imm != null){
                imm.hideSoftInputFromWindow(this.firstInput.getWindowToken(), 0);
            }
        }

        if (this.secondInput != null){
            this.secondInput.setVisibility(View.GONE);
            if (imm != null){
                imm.hideSoftInputFromWindow(this.secondInput.getWindowToken(), 0);
            }
        }
    }

    /**
     * Returns a message only while tries remain and are available, in PASSWD or QUESTION mode; in
     * any other case it returns an empty string.
     */
    public String getRemainingTryText(){
        String string = "";
        if (this.lockState != null && this.firstInput != null && this.context != null){
            // Remaining tries are checked before available tries, so zero remaining gives an empty
            // string without changing the view.
            if (this.lockState.getRemainingTries() <= 0) {
                return "";
            } if (this.lockState.getAvailableTries() > 0) {
                if (this.mode == SecurityMode.PASSWD) {
                    string = this.context.getResources().getQuantityString(R.plurals.strongbox_remaining_password_try,
                            this.lockState.getRemainingTries(), this.lockState.getRemainingTries());
                } else if (this.mode == SecurityMode.QUESTION) {
                    string = this.context.getResources().getQuantityString(R.plurals.strongbox_remaining_answer_try, this.lockState.getRemainingTries(), this.lockState.getRemainingTries());
                }
            } else {
                // Reading the text has a side effect: with no available tries, the form switches
                // to the lockout state.
                showButtonsAndHideInput();
                return "";
            }
        }
        return string;
    }

}
