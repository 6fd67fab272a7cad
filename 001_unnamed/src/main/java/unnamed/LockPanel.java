/*
 * Drives the lock screen's two states for a password or security-question check: the input state
 * and the locked countdown state. As a LockCallback it receives updateLockTime, which shows the
 * remaining lock time and switches to the locked state, and onReset, which returns to input.
 * showRemainingTries shows the attempts left as an error tip, or locks once none remain before
 * lock. onForgotClick hands off to LockCounter. Each view and collaborator is null-checked before
 * use.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.huawei.hidisk.filemanager.R;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;

/**
 * 锁功能界面事件管理类
 */
public class LockPanel implements LockCallback {
    public HwButton confirmButton;
    public LockCounter lockManager;
    /**
     * Its setSuppressed(true) blocks typing in the locked state, and setSuppressed(false) allows
     * it again in the input state.
     */
    public PasswordTextWatcher progress;
    public SecurityMode verifyType;
    public Context context;

    public Button button;
    public ImageButton imageButton;
    public HwErrorTipTextLayout errorTipLayout;

    /**
     * 初始化
     *
     * @param context     上下文
     * @param errorTipLayout lock界面错误提示的控件
     * @param button      剩余时间按钮
     * @param imageButton lock界面错误提示的忘记密码按钮
     * @param lockManager 大于最大密码或者回答错误次数会触发通知剩余时间或禁用密码框
     * @param confirmButton 确认按钮
     * @param verifyType  密码类型 PASSWD/QUESTION 用于显示不同的提示语
     * @param progress    开启或关闭密码输入框输入
     */
    public LockPanel(Context context, HwErrorTipTextLayout errorTipLayout, Button button,
        ImageButton imageButton, LockCounter lockManager, HwButton confirmButton,
        SecurityMode verifyType, PasswordTextWatcher progress) {
        this.context = context;
        this.errorTipLayout = errorTipLayout;
        this.button = button;
        this.imageButton = imageButton;
        this.lockManager = lockManager;
        this.confirmButton = confirmButton;
        this.verifyType = verifyType;
        this.progress = progress;
    }

    @Override
    public void updateLockTime(LockTime lockTime) {
        // Any null here makes the call a no-op, so the screen does not switch to the locked state
        // either.
        if (lockTime == null || button == null || context == null) {
            return;
        }

        String time = "";
        if (lockTime.getHours() > 0) {
            // Hours are folded into minutes: 1 hour 5 minutes gives 65, used both as the plural
            // quantity and as the shown value. Seconds are shown only when hours and minutes are
            // both zero.
            int timeTotal = lockTime.getHours() * 60 + lockTime.getMinutes();
            time = context.getResources().getQuantityString(R.plurals.strongbox_lock_time_minute,
                timeTotal, timeTotal);
        } else if (lockTime.getMinutes() > 0) {
            time = context.getResources().getQuantityString(R.plurals.strongbox_lock_time_minute,
                lockTime.getMinutes(), lockTime.getMinutes());
        } else if (lockTime.getSeconds() > 0) {
            time = context.getResources().getQuantityString(R.plurals.strongbox_lock_time_second,
                lockTime.getSeconds(), lockTime.getSeconds());
        }

        // When every field is zero the button keeps its old text, but the locked state is still
        // shown.
        if (!TextUtils.isEmpty(time)) {
            button.setText(time);
        }
        showLockedUi();
    }

    public final void showInputUi() {
        //显示时，允许密码框输入文字
        if (progress != null) {
            progress.setSuppressed(false);
        }
        if (button != null) {
            button.setVisibility(View.GONE);
        }

        if (errorTipLayout != null) {
            // The editable is read before setError(null) so the confirm button is enabled only if
            // text is already present.
            Editable editable = errorTipLayout.getEditText().getEditableText();
            errorTipLayout.setVisibility(View.VISIBLE);
            errorTipLayout.setError(null);
            //判断是否允许点击提交按钮
            if (confirmButton != null) {
                if (editable != null && editable.length() > 0) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        }
        if (imageButton != null) {
            imageButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 忘记密码跳转到判断权限开启锁界面
     */
    public void onForgotClick() {
        if (lockManager == null || context == null) {
            return;
        }
        lockManager.openForgotPassword(context.getApplicationContext());
    }

    public final void showLockedUi() {
        // 显示锁界面前，不允许输入文字
        if (progress != null) {
            progress.setSuppressed(true);
        }

        if (confirmButton != null) {
            confirmButton.setEnabled(false);
        }

        //按钮显示剩余时间
        if (button != null) {
            button.setVisibility(View.VISIBLE);
        }

        if (context != null && errorTipLayout != null) {
            // The keyboard is hidden using the error layout's window token before that layout is
            // set to GONE.
            InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(errorTipLayout.getWindowToken(), 0);
            }
        }

        if (errorTipLayout != null) {
            errorTipLayout.setVisibility(View.GONE);
        }
        if (imageButton != null) {
            imageButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReset() {
        showInputUi();
    }

    /**
     * 显示禁止前显示剩余次数
     */
    public void showRemainingTries() {
        if (lockManager == null || errorTipLayout == null || context == null) {
            return;
        }

        // No tip is shown once no tries remain.
        if (lockManager.getRemainingTries() <= 0) {
            return;
        }

        // Checked after remaining tries, so zero tries before lock switches to the locked state
        // instead of showing a count.
        if (lockManager.getTriesBeforeLock() <= 0) {
            showLockedUi();
            return;
        }

        String tips = "";
        // Any verifyType other than PASSWD or QUESTION leaves tips as an empty string.
        if (verifyType == SecurityMode.PASSWD) {
            tips = context.getResources().getQuantityString(R.plurals.strongbox_remaining_password_try,
                lockManager.getRemainingTries(), lockManager.getRemainingTries());
        } else if (verifyType == SecurityMode.QUESTION) {
            tips = context.getResources().getQuantityString(R.plurals.strongbox_remaining_answer_try,
                lockManager.getRemainingTries(), lockManager.getRemainingTries());
        }

        errorTipLayout.setError(tips);
        // The content description plus an announcement event lets accessibility services speak the
        // tip.
        errorTipLayout.setContentDescription(tips);
        errorTipLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
    }
}
