/*
 * Wraps a dialog with one password field, a show/hide toggle and an inline error tip. The
 * constructor creates the dialog and inflates the view; callers then set buttons and title, call
 * showDialog, read the text with getPassword and finish with releaseDialog, which dismisses the
 * dialog and drops it and the context. A text watcher keeps the OK button enabled only while the
 * field is non-empty and caps the text by encoded byte length, 221 bytes when type is 5 and 225
 * otherwise, trimming characters and showing a max-length error. updatePassword and setPassword
 * preload text or a hint and choose the initial selection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.PassWordShowStatus;
import com.huawei.hidisk.view.activity.archive.ArchivePreviewActivity;
import com.huawei.hidisk.view.fragment.base.FileListFragment;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;

import java.nio.charset.Charset;

/**
 * PassWordInputDialog
 */
public class PassWordInputDialog {
    /**
     * context
     */
    private Context context;

    /**
     * EditText
     */
    private HwEditText editInput;

    /**
     * AlertDialog
     */
    private AlertDialogWrapper dialog;

    /**
     * Shows the length error below the field; passing null clears it.
     */
    private HwErrorTipTextLayout errorTipLayout;

    /**
     * Last value passed through handleRequest, possibly trimmed; it drives the selection range but
     * is not what getPassword returns.
     */
    private String password;

    /**
     * key listener of PassWordInputDialog for the back key
     */
    public class BackKeyListener implements DialogInterface.OnKeyListener
    {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // context must be an Activity here, or this cast fails.
                final Activity activity = (Activity)context;
                if (activity != null) {
                    CommonUtil.clearSecureFlag(activity.getWindow());
                    FileListFragment.T7(false);
                    ArchivePreviewActivity.L(false);
                }
                CommonUtil.setDialogShowing(dialog, true);
            }
            // Returns false for every key, so the dialog's own back handling still runs;
            // showDialog makes it cancelable.
            return false;
        }
    }

    /**
     * show EditText textwatcher
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // do nothing
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The caret is recorded before any trimming so truncateToBytes removes characters just
            // before it, i.e. the ones just typed, not the end of the text.
            cursorPosition = Selection.getSelectionStart(s);
            // The button can be null before the dialog is shown.
            if (dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(s.length() != 0);
            }
            if (type == 5) {
                // Counted in bytes of the default charset, not characters: in UTF-8, 80 three-byte
                // characters make 240 bytes and are trimmed though far below the 226-character
                // filter.
                if (s.toString().getBytes(Charset.defaultCharset()).length > 221) {
                    truncateToBytes(s, 221);
                    errorTipLayout.setError(context.getString(R.string.max_reached_length));
                } else {
                    errorTipLayout.setError(null);
                }
            } else {
                if (s.toString().getBytes(Charset.defaultCharset()).length > 225) {
                    truncateToBytes(s, 225);
                    errorTipLayout.setError(context.getString(R.string.max_reached_length));
                } else {
                    errorTipLayout.setError(null);
                }
            }
        }
    };

    /**
     * Detaches the watcher so its own deletions do not re-enter afterTextChanged, removes one char
     * just before the caret (moving the caret back), or from the end once the caret is at 0, until
     * the byte length fits, then re-attaches it. Example in UTF-8 with limit 225: 224 bytes plus
     * one typed three-byte character is 227; one deletion before the caret brings it back to 224.
     */
    private void truncateToBytes(final Editable s, int expectLength) {
        int length = s.toString().getBytes(Charset.defaultCharset()).length;
        editInput.removeTextChangedListener(textWatcher);
        while (length > expectLength) {
            if (cursorPosition > 0) {
                s.delete(cursorPosition - 1, cursorPosition);
                cursorPosition -= 1;
            } else {
                s.delete(s.length() - 1, s.length());
            }
            length = s.toString().getBytes(Charset.defaultCharset()).length;
        }
        editInput.addTextChangedListener(textWatcher);
    }

    /**
     * Toggled by the eye layout and mirrored into showStatus for accessibility.
     */
    private boolean showPassword = false;

    private ImageButton passHideShowButton;

    private RelativeLayout passHideShowLayout;

    private final PassWordShowStatus showStatus = new PassWordShowStatus();

    /**
     * is need setSelection when  be start
     */
    private boolean isneedSetSelection;

    /**
     * cursor position
     */
    private int cursorPosition;

    /**
     * the operation type which user chose
     */
    private int type;

    /**
     * Drops trailing chars one at a time until the byte length is at most maxLength; a value that
     * already fits is returned unchanged.
     */
    private String trimToBytes(String password, int maxLength) {
        int length = password.getBytes(Charset.defaultCharset()).length;
        String newpassword = password;
        while (length > maxLength) {
            newpassword = newpassword.substring(0, newpassword.length() - 1);
            length = newpassword.getBytes(Charset.defaultCharset()).length;
        }
        return newpassword;
    }

    private void handleRequest(String password, boolean isForReq) {
        // The test is on character count but the trim is by bytes: a 230-character ASCII string
        // becomes its first 225 characters, while the else branch clears any earlier error.
        if (password.length() > 225) {
            errorTipLayout.setError(context.getString(R.string.max_reached_length));
            this.password = trimToBytes(password, 225);
            applyText(isForReq);
            try {
                // Puts the caret after the trimmed text; an out-of-range position throws, which is
                // logged instead of propagating.
                editInput.setSelection(this.password.length());
            } catch (Exception e) {
                FilesLogger.logError("PassWordInputDialog", "handleOtherRequest exception : " + e.toString());
            }
        } else {
            errorTipLayout.setError(null);
            this.password = password;
            applyText(isForReq);
        }

    }

    /**
     * true shows the value only as a hint and leaves the field's text as it was; false sets it as
     * the actual text.
     */
    private void applyText(boolean isForReq) {
        if (isForReq) {
            editInput.setHint(password);
        } else {
            editInput.setText(password);
        }
    }

    /**
     * The selection flag is stored even when there is no field yet; the rest needs editInput.
     */
    public void updatePassword(String password, boolean isNeedSetSelection, boolean isForReq) {
        this.isneedSetSelection = isNeedSetSelection;
        if (editInput == null) {
            return;
        }
        handleRequest(password, isForReq);
        // Focus and select-all-on-focus are applied only for real text, since a hint has nothing
        // to select.
        if (!isForReq) {
            editInput.requestFocus();
            editInput.setSelectAllOnFocus(true);
        }
        setSelectionRange(isForReq);
    }

    /**
     * Without a dot, hint mode puts the caret at 0 and text mode selects everything. With a dot,
     * "report.pdf" with the flag set and type 0 selects 0 to 6, "report"; otherwise the whole
     * length. Positions outside the current text throw and are only logged.
     */
    private void setSelectionRange(boolean isForReq) {
        try {
            if (!password.contains(".")) {
                if (isForReq) {
                    editInput.setSelection(0);
                } else {
                    editInput.setSelection(password.length());
                    editInput.selectAll();
                }
            } else {
                Editable etext = editInput.getText();
                if (isneedSetSelection && type == 0) {
                    Selection.setSelection(etext, 0, password.lastIndexOf("."));
                } else {
                    Selection.setSelection(etext, 0, password.length());
                }
            }
        } catch (Exception e) {
            FilesLogger.logError("PassWordInputDialog", "setSelection exception : " + e.toString());
        }
    }


    /**
     * set dialog negative button
     *
     * @param content negative button content
     * @param listener negative button listener
     */
    public void setNegativeButton(String content, DialogInterface.OnClickListener listener) {
        // This and the other dialog setters dereference dialog, so they must be called before
        // releaseDialog.
        dialog.setNegativeButton(content, listener);
    }

    /**
     * set dialog positive button
     *
     * @param content positive button content
     * @param listener positive button listener
     */
    public void setPositiveButton(String content, DialogInterface.OnClickListener listener) {
        dialog.setPositiveButton(content, listener);
    }

    /**
     * set Dialog Title
     * @param title Dialog Title
     */
    public void setDialogTitle(String title) {
        dialog.setTitle(title);
    }

    /**
     * Null-safe, so it may be called after releaseDialog.
     */
    public void setDialogFlag(boolean isBusy) {
        if (dialog != null) {
            dialog.setDialogBusy(isBusy);
        }
    }

    /**
     * release dialog
     */
    public void releaseDialog() {
        // Runs only while the dialog has a window; afterwards dialog and context are null,
        // isDialogShowing returns false and showDialog does nothing.
        if (dialog != null && dialog.getWindow() != null) {
            final Activity activity = (Activity)context;
            if (activity != null) {
                CommonUtil.clearSecureFlag(activity.getWindow());
                FileListFragment.T7(false);
                ArchivePreviewActivity.L(false);
            }
            context = null;
            dialog.setDialogBusy(false);
            dialog.dismiss();
            dialog = null;
        }
    }

    private void setupErrorTip(final HwErrorTipTextLayout errorTipLayout) {
        // The enter IME option is applied only when isNetSyncEnabled reports false.
        if (!AppManager.getInstance().isNetSyncEnabled()) {
            HiDiskCommonUtil.setImeOptionsEnter(errorTipLayout);
        }
    }

    /**
     * Only disables OK when the field is empty as the dialog is shown; later edits are handled by
     * the watcher, and this never enables it.
     */
    private void updateOkButton() {
        String strEdt = null;
        if (null == editInput || null == editInput.getEditableText()) {
            FilesLogger.logError("PassWordInputDialog", "mEdtInput or getEditableText() == null");
        } else {
            strEdt = editInput.getEditableText().toString();
            Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (TextUtils.isEmpty(strEdt) && null != okButton) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            }
        }
    }

    public void setErrorText(String errorMsg) {
        errorTipLayout.setError(errorMsg);
    }

    /**
     * Only 2 switches the field to a plain text input class; other values leave the input type
     * unchanged.
     */
    public void applyInputType(int escape) {
        if (escape == 2) {
            editInput.setInputType(InputType.TYPE_CLASS_TEXT);
        }

    }

    /**
     * Reads the field itself, so in hint mode it returns what the user typed, not the hint.
     */
    public String getPassword() {
        return editInput.getText().toString();
    }

    /**
     * show softkeyboard
     */
    public void showSoftKeyboard() {
        if (editInput == null) {
            return;
        }
        editInput.requestFocus();
        // The 300 ms delay gives the window time to take focus.
        editInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) editInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editInput, 0);
            }
        }, 300L);

    }

    /**
     * The view is set on the dialog before its children are looked up; the field starts masked
     * with the caret at its end.
     */
    private void initView() {
        View viewContent = LayoutInflater.from(context).inflate(
                R.layout.extract_encrypt_psw_input_dialog, null);
        dialog.setDialogView(viewContent);
        editInput = (HwEditText) ViewUtils.findView(viewContent, R.id.edt_input);
        errorTipLayout = (HwErrorTipTextLayout) ViewUtils.findView(viewContent, R.id.edt_input_layout);
        editInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        if (null != editInput.getText()) {
            try {
                editInput.setSelection(editInput.getText().length());
            } catch (Exception e) {
                FilesLogger.logError("PassWordInputDialog", "initView exception : " + e.toString());
            }
        }
        passHideShowLayout = (RelativeLayout) ViewUtils.findView(viewContent, R.id.pass_hide_show_layout);
        passHideShowButton = (ImageButton) ViewUtils.findView(viewContent, R.id.pass_hide_show);
        passHideShowButton.setAccessibilityDelegate(HiDiskCommonUtil.checkBoxAccessibility(showStatus));
        // Flips between masked and plain display, swapping the icon, and puts the caret back at
        // the end after each switch.
        passHideShowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPassword = !showPassword;
                showStatus.setShowPassWord(showPassword);
                if (showPassword) {
                    passHideShowButton.setImageResource(com.huawei.hidisk.filemanager.R.drawable.ic_toolbar_see);
                    editInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passHideShowButton.setImageResource(com.huawei.hidisk.filemanager.R.drawable.ic_toolbar_shield);
                    editInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                if (null != editInput.getText()) {
                    try {
                        editInput.setSelection(editInput.getText().length());
                    } catch (Exception e) {
                        FilesLogger.logError("PassWordInputDialog", "passHideShowLayout onClick exception : " + e.toString());
                    }
                }
            }

        });

        int cacheResult = HiDiskCommonUtil.getCachedResult(context);
        // A cached colour of 0 keeps the default highlight colour.
        if (cacheResult != 0) {
            editInput.setHighlightColor(cacheResult);
        }
        editInput.addTextChangedListener(textWatcher);
        // Caps input at 226 characters, one above the 225-byte limit, so ASCII input can reach 226
        // bytes, which the watcher then trims back and flags.
        editInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(226)});
        showSoftKeyboard();
        setupErrorTip(errorTipLayout);
    }

    /**
     * Always shows the value as a hint, with the flag controlling dot-aware selection.
     */
    public void setPassword(String newFolderNamePath, boolean isOk) {
        updatePassword(newFolderNamePath, isOk, true);
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Outside touches do not cancel the dialog but back does; it is shown only when it has a
     * window and is not already visible, then the OK button state is checked.
     */
    public void showDialog() {
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setOnKeyListener(new BackKeyListener());

        if (dialog.getWindow() != null && !dialog.isShowing()) {
            dialog.show();
        }
        updateOkButton();
    }

    public PassWordInputDialog(Context context, int type) {
        this.context = context;
        // The dialog is created before initView, which sets its content view, and type is stored
        // before the watcher can read it.
        dialog = WidgetFactory.createPrimaryWidget(context);
        this.type = type;
        initView();
    }

}
