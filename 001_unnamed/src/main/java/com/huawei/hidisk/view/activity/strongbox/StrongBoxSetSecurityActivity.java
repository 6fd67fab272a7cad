package com.huawei.hidisk.view.activity.strongbox;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;

import com.huawei.hidisk.filemanager.R;

import unnamed.FileSource;
import unnamed.StrongBoxManager;

/**
 * Creates a safe: a password typed twice and a security question with its answer (used to reset
 * a forgotten password). The safe goes on the volume given as key_path. Result 1 with the
 * password once the new safe is open, 2 when it could not be created.
 */
public class StrongBoxSetSecurityActivity extends StrongBoxBaseActivity {
    public static final int MIN_ANSWER = 3;
    public static final int MAX_ANSWER = 16;
    public EditText passwordInput;
    public EditText confirmInput;
    public EditText questionInput;
    public EditText answerInput;
    public String password;
    /** Told of the engine's box state; 2 means the new safe is open. */
    public final Handler stateHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == 0 && Integer.valueOf(2).equals(msg.obj)) {
            onCreated(true);
        }
        return true;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.strongbox_set_security);
        setTitle(R.string.category_strongbox_title);
        passwordInput = findViewById(R.id.strongbox_set_password);
        confirmInput = findViewById(R.id.strongbox_set_password_confirm);
        questionInput = findViewById(R.id.strongbox_set_question);
        answerInput = findViewById(R.id.strongbox_set_answer);
        findViewById(R.id.strongbox_set_done).setOnClickListener(v -> submit());
    }

    @Override
    protected void onDestroy() {
        if (StrongBoxManager.getInstance().getHandler() == stateHandler) {
            StrongBoxManager.getInstance().setPendingHandler(null);
        }
        stateHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public final void submit() {
        String pwd = passwordInput.getText().toString();
        String question = questionInput.getText().toString().trim();
        String answer = answerInput.getText().toString();
        if (!StrongBoxManager.getInstance().isPasswdValid(pwd)) {
            passwordInput.setError(getString(R.string.strongbox_set_password_rule));
            return;
        }
        if (!pwd.equals(confirmInput.getText().toString())) {
            confirmInput.setError(getString(R.string.strongbox_set_password_mismatch));
            return;
        }
        if (TextUtils.isEmpty(question)) {
            questionInput.setError(getString(R.string.strongbox_set_question_empty));
            return;
        }
        if (answer.length() < MIN_ANSWER || answer.length() > MAX_ANSWER) {
            answerInput.setError(getString(R.string.strongbox_answer_simple_dlg_txt_new, MIN_ANSWER, MAX_ANSWER));
            return;
        }
        FileSource protect = new FileSource();
        protect.setPassword(pwd);
        protect.setQuestion(question);
        protect.setAnswer(answer);
        String path = getIntent().getStringExtra("key_path");
        password = pwd;
        StrongBoxManager.getInstance().setPendingHandler(stateHandler);
        if (StrongBoxManager.getInstance().createBox(path, protect) != 0) {
            onCreated(false);
        }
    }

    public final void onCreated(boolean success) {
        StrongBoxManager.getInstance().setPendingHandler(null);
        if (success) {
            Intent data = new Intent();
            data.putExtra("passwd", password);
            setResult(1, data);
        } else {
            showToast(R.string.strongbox_create_fail);
            setResult(2);
        }
        finish();
    }
}
