/*
 * Runs a spinner of security questions built from a string-array resource, with the user's custom
 * question placed first when there is one; picking the last entry opens a dialog for typing a new
 * custom question. selectedPosition holds the chosen index, or 100 when the custom question is
 * chosen, and getAdjustedPosition turns it into an index into the built-in list. populateAdapter
 * rebuilds the list whenever the custom question changes. updateSpinnerWidth resizes the spinner
 * to the selected item's measured width after each selection.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.huawei.hidisk.common.view.dialog.InputDialog;
import com.huawei.hidisk.filemanager.R;

import java.util.ArrayList;

public class SecurityQuestionSpinner implements AdapterView.OnItemSelectedListener {
    private static final String TAG = "SecondQuestionSpinner";
    public Context context;
    /**
     * Null or empty means there is no custom question, so the list holds only the built-in
     * questions.
     */
    public String customQuestion;
    // 100 marks the custom question.
    public int selectedPosition;
    public Spinner spinner;

    public SecurityQuestionSpinner(Context context, Spinner spinner, String customQuestion) {
        this.context = context;
        this.customQuestion = customQuestion;
        this.spinner = spinner;
        // Without a spinner, nothing is filled or listened to, and onItemSelected is never called.
        if (this.spinner != null) {
            populateAdapter();
            // If no item view exists yet, updateSpinnerWidth only logs and returns, and the width
            // is fixed on the next selection.
            updateSpinnerWidth();
            this.spinner.setOnItemSelectedListener(this);
        }
    }

    public String getCustomQuestion() {
        return this.customQuestion;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        updateSpinnerWidth();
        // The last entry lets the user type a custom question.
        if (i == this.spinner.getAdapter().getCount() - 1) {
            final InputDialog dialog = new InputDialog(this.context, this.context.getString(R.string.strongbox_security_question_100));
            dialog.setPositiveButton(this.context.getString(R.string.menu_done), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Keep-open is set before the input is checked and cleared only on the success
                    // path, just before dismiss, so an empty or too-long entry shows a toast.
                    dialog.setKeepOpen(true);
                    String question = dialog.getInputText();
                    if (TextUtils.isEmpty(question)) {
                        Toast.makeText(SecurityQuestionSpinner.this.context, R.string.input_nothing, Toast.LENGTH_SHORT).show();
                    } else if (ThreadPoolHelper.exceedsMaxLength(question)) {
                        Toast.makeText(SecurityQuestionSpinner.this.context, R.string.max_reached_length, Toast.LENGTH_SHORT).show();
                    } else {
                        // After the rebuild the new custom question is entry 0, and because
                        // selectedPosition is now 100, the dismiss listener selects entry 0, which
                        // is that question.
                        SecurityQuestionSpinner.this.selectedPosition = 100;
                        SecurityQuestionSpinner.this.customQuestion = question;
                        populateAdapter();
                        dialog.setKeepOpen(false);
                        dialog.dismiss();
                    }
                }
            });
            dialog.setNegativeButton(this.context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Cancel restores the previous choice; a previous custom choice maps to entry
                    // 0, because that is where the custom question sits.
                    if (SecurityQuestionSpinner.this.selectedPosition == 100) {
                        SecurityQuestionSpinner.this.spinner.setSelection(0);
                    } else {
                        SecurityQuestionSpinner.this.spinner.setSelection(SecurityQuestionSpinner.this.selectedPosition);
                    }
                    dialog.setKeepOpen(false);
                    dialog.dismiss();
                }
            });
            // Runs after both buttons dismiss the dialog and on any other dismissal, so the
            // spinner never stays on the entry that opened it.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialogInterface) {
                    if (SecurityQuestionSpinner.this.selectedPosition == 100) {
                        SecurityQuestionSpinner.this.spinner.setSelection(0);
                    } else {
                        SecurityQuestionSpinner.this.spinner.setSelection(SecurityQuestionSpinner.this.selectedPosition);
                    }
                }
            });
            dialog.show();
            // The positive button starts disabled and is handed to the text
            // watcher together with the edit field.
            Button button = dialog.getDialog().getButton(DialogInterface.BUTTON_POSITIVE);
            EditText editText = dialog.getEditText();
            // The positive button starts disabled and is enabled only through the watcher attached
            // to the edit field.
            button.setEnabled(false);
            editText.addTextChangedListener(new PasswordTextWatcher2(editText, button));
            // Returning here keeps the entry that opens the dialog from being stored in
            // selectedPosition.
            return;
        }
        String selectedText = (String) this.spinner.getAdapter().getItem(i);
        if (selectedText != null) {
            // Matching is by text. For example, with custom "Pet?" and built-ins A, B, C, the list
            // is [Pet?, A, B, C, …]: picking B stores 2, and picking Pet? stores 100.
            if (selectedText.equals(this.customQuestion)) {
                this.selectedPosition = 100;
            } else {
                this.selectedPosition = i;
            }
        }
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    // A custom question takes the first entry, so the built-in ones are shifted back by one.
    public int getAdjustedPosition() {
        int position = this.selectedPosition;
        if (TextUtils.isEmpty(this.customQuestion)) {
            // With no custom question, the stored index already points into the built-in list.
            return position + 0;
        }
        // For example, a stored 2 (B in the list above) gives 1, its index in the resource array;
        // 100 is returned unchanged.
        return position != 100 ? position - 1 : position;
    }

    public final void updateSpinnerWidth() {
        if (this.spinner == null) {
            FilesLogger.e(TAG, "spinner is null");
            return;
        }
        View selectedView = this.spinner.getSelectedView();
        if (selectedView == null) {
            FilesLogger.e(TAG, "selectedView is null");
            return;
        }
        // MeasureSpec 0 is UNSPECIFIED, so the item reports its natural width.
        selectedView.measure(0, 0);
        int measuredWidth = selectedView.getMeasuredWidth();
        ViewGroup.LayoutParams layoutParams = this.spinner.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A width of zero or less leaves the width unchanged; otherwise the spinner's start and
        // end padding are added to the item width.
        if (measuredWidth > 0) {
            layoutParams.width = (measuredWidth + this.spinner.getPaddingStart()) + this.spinner.getPaddingEnd();
        }
        this.spinner.setLayoutParams(layoutParams);
    }

    public final void populateAdapter() {
        if (this.context != null && this.spinner != null) {
            // The adapter is rebuilt from scratch on each call, with the custom question added
            // before the resource entries.
            String[] stringArray = this.context.getResources().getStringArray(R.array.strongbox_security_questions_2);
            ArrayList questions = new ArrayList();
            if (!TextUtils.isEmpty(this.customQuestion)) {
                questions.add(this.customQuestion);
            }
            for (String question : stringArray) {
                questions.add(question);
            }
            ArrayAdapter arrayAdapter;
            // Wide screens use the 2x item and drop-down layouts.
            if (AppUtils.isWideScreen(this.context, true)) {
                arrayAdapter = new ArrayAdapter(this.context, R.layout.simple_spinner_visible_view_item_2x, questions);
                arrayAdapter.setDropDownViewResource(R.layout.hwspinner_dropdown_item_2x);
            } else {
                arrayAdapter = new ArrayAdapter(this.context, R.layout.simple_spinner_visible_view_item, questions);
                arrayAdapter.setDropDownViewResource(R.layout.hwspinner_dropdown_item);
            }
            this.spinner.setAdapter(arrayAdapter);
        }
    }
}
