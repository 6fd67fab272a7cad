/*
 * Toggles one flag on each click and applies it to the field and the button. The field switches
 * between plain and masked text, and the button is marked selected and tinted while the password
 * is visible.
 */
package unnamed;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

/**
 * The eye button beside a password field: each tap shows or hides the typed password and keeps
 * the cursor at the end.
 */
public class PasswordVisibilityToggle implements View.OnClickListener {
    private final int accentColor;
    private boolean visible;
    private final ImageButton button;
    private final EditText input;
    private final Activity activity;

    /**
     * visible is the state before the first tap; for example, passing false makes the first tap
     * show the password.
     */
    public PasswordVisibilityToggle(int accentColor, boolean visible, ImageButton button, EditText input, Activity activity) {
        this.accentColor = accentColor;
        this.visible = visible;
        this.button = button;
        this.input = input;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        visible = !visible;
        // HideReturnsTransformationMethod shows the characters as typed;
        // PasswordTransformationMethod masks them.
        input.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Changing the transformation method can move the cursor, so it is put back after the last
        // character.
        input.setSelection(input.getText().length());
        if (button != null) {
            button.setSelected(visible);
            // An accentColor of 0 means no tint. The tint is applied only while the password is
            // visible and cleared when it is hidden.
            if (accentColor != 0 && visible) {
                button.setColorFilter(accentColor);
            } else {
                button.clearColorFilter();
            }
        }
    }
}
