/*
 * Drives a spinner of security questions built from a string array resource plus an optional
 * user-written question, and tracks which one is chosen. Picking the last adapter entry opens an
 * input dialog. A valid entry becomes the custom question, the adapter is rebuilt with it first,
 * and selectedPosition becomes 100 to mark that choice. Cancel and dismiss return the spinner to
 * the earlier choice. getDisplayPosition converts the chosen adapter position into an index into
 * the full resource array.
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

public class QuestionSpinner implements AdapterView.OnItemSelectedListener {
    /**
     * Adapter position of the chosen question, or 100 when the custom question is chosen.
     */
    public int selectedPosition;

    public String customQuestion;

    public Context context;

    public Spinner spinner;

    /**
     * With a null spinner nothing is set up and no listener is attached.
     */
    public QuestionSpinner(Context context, Spinner spinner, String customQuestion) {
        this.context = context;
        this.customQuestion = customQuestion;
        this.spinner = spinner;
        if (this.spinner != null) {
            setupAdapter();
            updateSpinnerWidth();
            this.spinner.setOnItemSelectedListener(this);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Resizes the spinner to fit the newly selected text before any other handling.
        updateSpinnerWidth();
        // The last entry lets the user type a custom question
        if (position == this.spinner.getAdapter().getCount() - 1) {

            final InputDialog inputDialog =
                    new InputDialog(context,
                            context.getString(R.string.strongbox_security_question_100));
            DialogInterface.OnClickListener positiveListener =
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Setting keep-open first means an empty or too-long entry returns
                            // while the dialog stays up for another try; only a valid entry clears
                            // the flag and dismisses.
                            inputDialog.setKeepOpen(true);
                            String questionText = inputDialog.getInputText();
                            if (TextUtils.isEmpty(questionText)) {
                                return;
                            } else if (TaskExecutor3.isTooLong(questionText)) {
                                Toast.makeText(context,
                                        R.string.max_reached_length, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            selectedPosition = 100;
                            customQuestion = questionText;
                            // Rebuilding the adapter puts the new question at position 0. The
                            // dismiss that follows triggers onDismiss, which selects position 0
                            // because selectedPosition is now 100.
                            setupAdapter();
                            inputDialog.setKeepOpen(false);
                            inputDialog.dismiss();
                        }
                    };
            inputDialog.setPositiveButton(context.getString(R.string.menu_done), positiveListener);
            DialogInterface.OnClickListener negativeListener =
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A chosen custom question sits at position 0, so restoring to 0 shows
                            // it again; otherwise the earlier adapter position comes back.
                            if (selectedPosition == 100) {
                                spinner.setSelection(0);
                            } else {
                                spinner.setSelection(selectedPosition);
                            }
                            inputDialog.setKeepOpen(false);
                            inputDialog.dismiss();
                        }
                    };
            inputDialog.setNegativeButton(context.getString(R.string.cancel), negativeListener);
            DialogInterface.OnDismissListener dismissListener =
                    new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (selectedPosition == 100) {
                                spinner.setSelection(0);
                            } else {
                                spinner.setSelection(selectedPosition);
                            }
                        }
                    };
            inputDialog.setOnDismissListener(dismissListener);

            // The positive button is fetched after show, because an AlertDialog creates its
            // buttons then. It starts disabled and is handed, with the edit field, to
            // PasswordTextWatcher2.
            inputDialog.show();

            Button positiveButton =
                    inputDialog.getAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE);
            EditText customQuestionEditText = inputDialog.getEditText();

            positiveButton.setEnabled(false);

            customQuestionEditText.addTextChangedListener(new PasswordTextWatcher2(customQuestionEditText,
                    positiveButton));


        } else {
            // A picked item whose text equals the custom question is recorded as 100 rather than
            // as its position.
            String afterSelectText = (String) this.spinner.getAdapter().getItem(position);
            if (afterSelectText == null) {
                return;
            } else {
                if (afterSelectText.equals(customQuestion)) {
                    selectedPosition = 100;
                } else {
                    selectedPosition = position;
                }
            }

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * The adapter skips the first 10 resource entries, so positions are shifted back. Without a
     * custom question, position 0 maps to 10. With one, slot 0 holds the custom question and
     * position 1 maps to 10 through +10 then -1. A chosen custom question stays 100.
     */
    public int getDisplayPosition() {
        int tmpPos = selectedPosition;
        if (TextUtils.isEmpty(customQuestion)) {
            tmpPos += 10;
        } else if (tmpPos != 100) {
            tmpPos += 10;
            --tmpPos;
        }
        return tmpPos;
    }

    /**
     * Measures the selected item with no size limit and sets the spinner width to that width plus
     * start and end padding, e.g. 200 + 16 + 16 = 232. If the spinner has no layout params,
     * wrap-content RelativeLayout params are created; a measured width of 0 leaves the width
     * unchanged.
     */
    public final void updateSpinnerWidth() {
        if (spinner == null) {
            FilesLogger.e("QuestionSpinner", "spinner is null");
            return;
        }
        View itemView = spinner.getSelectedView();
        if (itemView == null) {
            FilesLogger.e("QuestionSpinner", "selectedView is null");
            return;
        }
        itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int spinnerItemWidth = itemView.getMeasuredWidth();
        ViewGroup.LayoutParams params = spinner.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (spinnerItemWidth > 0) {
            params.width = spinnerItemWidth + spinner.getPaddingStart() + spinner.getPaddingEnd();
        }
        spinner.setLayoutParams(params);
    }

    /**
     * Any custom question goes first, followed by the resource questions from index 10 on. Wide
     * screens get the 2x item and dropdown layouts.
     */
    public final void setupAdapter() {
        if (context == null || spinner == null) {
            return;
        }
        String[] questions =
                context.getResources().getStringArray(R.array.strongbox_security_questions);
        ArrayList<String> items = new ArrayList<String>();
        if (!TextUtils.isEmpty(customQuestion)) {
            items.add(customQuestion);
        }
        for (int i = 10; i < questions.length; i++) {
            items.add(questions[i]);
        }
        ArrayAdapter<String> adapter;
        if (HiDiskCommonUtil.isWideScreen(context, true)) {
            adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_visible_view_item_2x,
                    items);
            adapter.setDropDownViewResource(R.layout.hwspinner_dropdown_item_2x);
        } else {
            adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_visible_view_item,
                    items);
            adapter.setDropDownViewResource(R.layout.hwspinner_dropdown_item);
        }
        spinner.setAdapter(adapter);
    }

    public String getCustomQuestion() {
        return customQuestion;
    }
}
