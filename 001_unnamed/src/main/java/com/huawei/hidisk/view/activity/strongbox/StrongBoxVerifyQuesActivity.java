package com.huawei.hidisk.view.activity.strongbox;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.hidisk.filemanager.R;

import unnamed.LockTryCounter;
import unnamed.StrongBoxManager;

/**
 * Resets a forgotten password: the safe's security question is shown, a right answer sets the
 * new password. Wrong answers count against their own try limit and lock the input for a while.
 */
public class StrongBoxVerifyQuesActivity extends StrongBoxBaseActivity {
    private static final long POLL_MILLIS = 100L;
    public static LockTryCounter answerLimiter;
    public EditText answerInput;
    public EditText passwordInput;
    public EditText confirmInput;
    public String newPassword;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized LockTryCounter getAnswerLimiter() {
        if (answerLimiter == null) {
            answerLimiter = new LockTryCounter("answer", LockTryCounter.DEFAULT_MAX_TRIES,
                    LockTryCounter.DEFAULT_LOCK_MILLIS);
        }
        return answerLimiter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.strongbox_verify_ques);
        setTitle(R.string.strongbox_security_forgetpass);
        ((TextView) findViewById(R.id.strongbox_verify_question)).setText(StrongBoxManager.getInstance().getProtectQuestion());
        answerInput = findViewById(R.id.strongbox_verify_answer);
        passwordInput = findViewById(R.id.strongbox_verify_new_password);
        confirmInput = findViewById(R.id.strongbox_verify_new_password_confirm);
        findViewById(R.id.strongbox_verify_done).setOnClickListener(v -> submit());
    }

    public final void submit() {
        LockTryCounter limiter = getAnswerLimiter();
        if (limiter.getRemainingTries() <= 0) {
            answerInput.setError(getString(R.string.strongbox_answer_locked));
            return;
        }
        String pwd = passwordInput.getText().toString();
        if (!StrongBoxManager.getInstance().isPasswdValid(pwd)) {
            passwordInput.setError(getString(R.string.strongbox_set_password_rule));
            return;
        }
        if (!pwd.equals(confirmInput.getText().toString())) {
            confirmInput.setError(getString(R.string.strongbox_set_password_mismatch));
            return;
        }
        String answer = answerInput.getText().toString();
        if (!StrongBoxManager.getInstance().checkAnswer(answer)) {
            int left = limiter.decrementTries();
            answerInput.setError(left <= 0 ? getString(R.string.strongbox_answer_locked)
                    : getResources().getQuantityString(R.plurals.strongbox_answer_try_left, left, left));
            return;
        }
        limiter.reset(this);
        newPassword = pwd;
        if (StrongBoxManager.getInstance().resetPasswordByAnswer(answer, pwd) != 0) {
            onReset(false);
            return;
        }
        handler.postDelayed(this::waitForReset, POLL_MILLIS);
    }

    public final void waitForReset() {
        if (StrongBoxManager.getInstance().isBusy()) {
            handler.postDelayed(this::waitForReset, POLL_MILLIS);
            return;
        }
        onReset(StrongBoxManager.getInstance().verifyPassword(newPassword));
    }

    public final void onReset(boolean success) {
        showToast(success ? R.string.strongbox_reset_password_success : R.string.strongbox_reset_password_fail);
        if (success) {
            StrongBoxManager.getInstance().getPasswordLimiter().reset(this);
            setResult(RESULT_OK);
            finish();
        }
    }
}
