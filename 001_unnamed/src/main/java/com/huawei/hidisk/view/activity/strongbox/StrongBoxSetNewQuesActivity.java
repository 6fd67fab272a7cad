package com.huawei.hidisk.view.activity.strongbox;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;

import com.huawei.hidisk.filemanager.R;

import unnamed.StrongBoxManager;

/**
 * Replaces the open safe's security question and answer; the password confirms the change.
 */
public class StrongBoxSetNewQuesActivity extends StrongBoxBaseActivity {
    private static final long POLL_MILLIS = 100L;
    public EditText questionInput;
    public EditText answerInput;
    public EditText passwordInput;
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.strongbox_set_new_ques);
        setTitle(R.string.strongbox_answer_simple_dlg_title);
        questionInput = findViewById(R.id.strongbox_set_question);
        answerInput = findViewById(R.id.strongbox_set_answer);
        passwordInput = findViewById(R.id.strongbox_set_password);
        findViewById(R.id.strongbox_set_done).setOnClickListener(v -> submit());
    }

    public final void submit() {
        String question = questionInput.getText().toString().trim();
        String answer = answerInput.getText().toString();
        String pwd = passwordInput.getText().toString();
        if (TextUtils.isEmpty(question)) {
            questionInput.setError(getString(R.string.strongbox_set_question_empty));
            return;
        }
        if (answer.length() < StrongBoxSetSecurityActivity.MIN_ANSWER
                || answer.length() > StrongBoxSetSecurityActivity.MAX_ANSWER) {
            answerInput.setError(getString(R.string.strongbox_answer_simple_dlg_txt_new,
                    StrongBoxSetSecurityActivity.MIN_ANSWER, StrongBoxSetSecurityActivity.MAX_ANSWER));
            return;
        }
        if (!StrongBoxManager.getInstance().verifyPassword(pwd)) {
            passwordInput.setError(getString(R.string.strongbox_password_wrong));
            return;
        }
        if (StrongBoxManager.getInstance().getBox().addFileEntry(0, 0, question, answer, pwd) != 0) {
            showToast(R.string.strongbox_busy);
            return;
        }
        handler.postDelayed(this::waitForSave, POLL_MILLIS);
    }

    public final void waitForSave() {
        if (StrongBoxManager.getInstance().isBusy()) {
            handler.postDelayed(this::waitForSave, POLL_MILLIS);
            return;
        }
        setResult(RESULT_OK);
        finish();
    }
}
