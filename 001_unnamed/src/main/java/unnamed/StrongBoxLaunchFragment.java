/*
 * Drives the strong-box unlock screen. It picks one authentication layout from loginMode and the
 * enrolled biometrics: face, fingerprint, the combined "laya" view, the back-fingerprint "neo"
 * variants, or a password form. It then turns biometric and login results into opening the box,
 * returning a result intent, or showing a lockout countdown. MessageDispatcher messages reach
 * handleDispatchHandlerMessage, which routes each what code to a handler; biometric successes pass
 * through verifyPassword and verifyAfterDelay before submitPassword or a result is produced. The
 * mode flags fingerMode, faceMode, neoFaceMode, layaMode and neoFingerMode are shared state that
 * many methods read to choose which views to touch, and showPasswordView clears them through
 * resetAuthState. The expected order is onCreate (receiver and limiter listeners), onViewCreated
 * (stub inflation and layout choice), resumeState and pauseState (start and stop authentication),
 * then releaseResources to undo the registrations.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.android.hicloud.commonlib.db.bean.HiCloudSysParamMap;
import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hidisk.common.splitmode.interfaces.KeyTarget;
import com.huawei.hidisk.common.splitmode.interfaces.ViewObserver;
import com.huawei.hidisk.common.util.bitmap.WindowBlur;
import com.huawei.hidisk.common.view.activity.HiDiskBaseActivity;
import com.huawei.hidisk.common.view.widget.BaseEditText;
import com.huawei.hidisk.common.view.widget.ShockImageView;
import com.huawei.hidisk.filemanager.FileManager;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.splitmode.view.fragment.mine.strongbox.StrongBoxBaseFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.mine.strongbox.StrongBoxVerifyPassWithFingerFragmentProxy;
import com.huawei.hidisk.view.activity.strongbox.SelectBoxOrPathActivity;
import com.huawei.hidisk.view.activity.strongbox.StrongBoxActivity;
import com.huawei.hidisk.view.activity.strongbox.StrongBoxBaseActivity;
import com.huawei.hidisk.view.activity.strongbox.StrongBoxResetOptionWayActivity;
import com.huawei.hidisk.view.activity.strongbox.StrongBoxVerifyQuesActivity;
import com.huawei.hidisk.view.activity.webview.ExternalWebViewActivity;
import com.huawei.hidisk.view.fragment.mine.MineFragment;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Also serves as the WindowBlur callback, so a blurred screen capture can become the background of
 * the overlay behind the biometric layouts. It runs either in an activity host (boxActivity) or a
 * fragment proxy host (fragmentProxy). Every runByMode and chooseByMode call here passes the
 * activity-side lambda first and the proxy-side lambda second.
 */
public class StrongBoxLaunchFragment extends StrongBoxBindController implements WindowBlur.BlurCallback {

    public static CountDownTimer shakeTimer = new CountDownTimer(600L, 600L) {
        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    };
    /**
     * Run by showPasswordView through acceptConsumer once the password views are bound, so a host
     * can adjust them; setPasswordViewCallback assigns it.
     */
    public Consumer onCreateCallback;
    /**
     * Run by initActionBar only on the branch that keeps a normal action bar title, before the
     * title is set; setTitleCallback assigns it.
     */
    public Consumer titleCallback;
    /**
     * Raised at the start of loginSuccess and exitWithBack and lowered in their finally blocks, so
     * isInProgress reports true only while one of those bodies runs, even if it throws.
     */
    public boolean inProgress;
    /**
     * Eye button that toggles password visibility; showLockedState hides it and
     * clearLockButtonState shows it again.
     */
    public ImageButton hideShowBtn;
    /**
     * Created only in split mode by initSplitKeyHelper; setupKeyFocusViews and the key handlers
     * return early or skip it while it is null.
     */
    public ViewObserver keyHelper;
    public RelativeLayout hideShowLayout;
    /**
     * KeyHandler wrapping keyHelper; handleBackKey and handleTabKey offer key events to it before
     * falling back to the host delegate.
     */
    public KeyHandler keyDelegate;
    /**
     * Read from the "lockIsFromProxy" extra in onCreate; when true, finishPage also finishes the
     * lock proxy after the normal finish.
     */
    public boolean lockFromProxy;
    /**
     * Generation counter for delayed authentication restarts. scheduleAuthRestart stamps each
     * message with a freshly incremented value, and authRestartHandler acts only if arg1 still
     * matches. pauseState and loss of window focus increment it, which makes any restart already
     * queued a no-op.
     */
    public int loginSeq;
    /**
     * True from pauseState until resumeState; the countdown handlers, dispatchFaceMessage and the
     * fingerprint message handlers do nothing while it is set.
     */
    public boolean paused;
    /**
     * Dialog built by showNoSwitchDialog; dismissDialog dismisses it and drops the reference so a
     * second call does nothing.
     */
    public AlertDialogWrapper confirmDialog3;
    /**
     * Password attempt counter taken from StrongBoxManager in onCreate. When its remaining tries
     * reach zero, both biometric checks report unusable, the switch button is disabled and the
     * locked state is shown.
     */
    public LockTryCounter pwdLimiter;
    /**
     * Second counter from StrongBoxManager; only switchListener reacts to it, and resetLimiters
     * resets it together with pwdLimiter after a successful login.
     */
    public LockTryCounter switchLimiter;
    /**
     * Created in showPasswordView to enable verifyButton as text changes; showLockedState tells it
     * to ignore changes and clearLockButtonState lets it react again.
     */
    public PasswordWatcher passwordWatcher;
    /**
     * Container of the switch and verify buttons; showPasswordView posts alignButtons on it so
     * alignment runs after layout.
     */
    public LinearLayout buttonLayout;
    /**
     * Laya-view title above the fingerprint area; refreshAuthViews and showLayaView swap it with
     * the face container when face is unusable.
     */
    public TextView fpTitleView;
    /**
     * Laya-view fingerprint prompt text; fpTouchListener and setFaceLayaState compare its current
     * text against resource strings to pick the icon.
     */
    public TextView fpInfoView;
    /**
     * Laya-view fingerprint icon; setFingerprintIcon changes its drawable and clickability
     * together.
     */
    public ImageView fpIconView;
    /**
     * Animated face view inside the laya layout; the static icon strongbox_laya_iv is shown in its
     * place whenever it is hidden.
     */
    public ImageView layaFaceView;
    /**
     * Animated face view of the plain face layout, bound in showFaceView; showFaceLocked and
     * showFaceAuthing skip their work while it is null.
     */
    public ImageView faceView;
    /**
     * Laya container for the face part, hidden when face authentication is unusable.
     */
    public LinearLayout layaFaceContainer;
    /**
     * Created in onCreate only for loginMode 2 on a non-legacy device; showLayaView uses it to
     * place the fingerprint icon and decide the layout rules.
     */
    public UdFingerprintController fingerHelper;
    public LinearLayout overlayLayout;
    /**
     * System UI visibility captured by saveWindowStyle before observeSettings overrides it;
     * setWindowStyle restores it in showLayoutForMode and showAuthPanel.
     */
    public int savedUiVisibility;
    /**
     * Phase of the face detecting animation, read by FaceAnimationListener each time one pass
     * ends. 1 means replay the pass, 2 hand over to faceOkListener, 3 hand over to
     * faceFailListener, and 4 show the disabled icon. showFaceAuthing sets 1, handleFaceAuthOk
     * sets 2, the fail and no-data handlers set 3 and updateFaceLimit sets 4.
     */
    public int faceAnimState;
    /**
     * Status bar colour saved by saveWindowStyle and restored together with the other two saved
     * values.
     */
    public int savedStatusBarColor;
    /**
     * Layout root assigned in onViewCreated; every ViewUtils.findView lookup here starts from it,
     * so view methods must not run before onViewCreated.
     */
    public View rootView;
    /**
     * Navigation bar colour saved by saveWindowStyle and restored together with the other two
     * saved values.
     */
    public int savedNavBarColor;
    /**
     * Bound only when showPasswordView runs; before that it is null, which is why currentPassword,
     * resumeState and the lock-state methods check it.
     */
    public BaseEditText passwordInput;
    /**
     * Static face drawable loaded by loadFaceAnimation and set as background before each detecting
     * pass.
     */
    public Drawable faceIconDrawable;
    public TextView forgetTodoView;
    /**
     * Detecting animation loaded by loadFaceAnimation. A single instance is shared by all face
     * views, so whichever listener is attached last decides what happens when a pass ends.
     */
    public Animation faceDetectAnim;
    /**
     * FAQ parameters delivered by sysParamHandler from CheckForgetTodoTask; isSupportFaq and
     * openFaqPage need both the FAQ host and the knowledge id from it.
     */
    public HiCloudSysParamMap sysParamMap;
    /**
     * Listener queued by handleFaceAuthOk; FaceAnimationListener switches the detecting animation
     * to it when a pass ends with faceAnimState 2.
     */
    public Animation.AnimationListener faceOkListener;
    public HwErrorTipTextLayout errorTipLayout;
    /**
     * Listener queued by the fail and no-data handlers; FaceAnimationListener switches to it when
     * a pass ends with faceAnimState 3.
     */
    public Animation.AnimationListener faceFailListener;
    public Button lockButton;
    public HwButton verifyButton;
    /**
     * Completion frame animation from playFaceDetectComplete; its frame count sets
     * faceAnimDuration.
     */
    public AnimationDrawable faceCompleteDrawable;
    public HwButton switchBoxButton;
    public AnimationDrawable faceSuccessDrawable;
    public RelativeLayout mainLayout;
    /**
     * Failure frame animation from playFaceDetectFail; its frame count sets faceAnimDuration.
     */
    public AnimationDrawable faceAnimDrawable;
    /**
     * Obtained in onCreateBox; the observers registered in onViewCreated and observeSettings are
     * removed through it in releaseResources.
     */
    public ContentResolver contentResolver;
    /**
     * Created only by observeSettings, so it can be null; releaseResources checks it and nulls it
     * after unregistering.
     */
    public ContentObserver maskSettingsObserver;
    /**
     * System UI visibility that observeSettings applies while the mask layout is shown.
     */
    public int uiVisibilityFlags = 1280;
    /**
     * Mode flags naming the active layout: set by showFingerprintAuthView or showFingerprintView,
     * showLayaView, showFaceView, showFingerprintView for neoFingerMode and showNeoFaceView, and
     * cleared by resetAuthState.
     */
    public boolean fingerMode = false;
    public boolean layaMode = false;
    public boolean faceMode = false;
    public boolean neoFingerMode = false;
    public boolean neoFaceMode = false;
    /**
     * Initial visibility state handed to PasswordVisibilityToggle when the password form is built.
     */
    public boolean hideState = false;
    /**
     * Read from the "intent_key_from" extra with -1 as default. It decides what a successful
     * verification does (verifyAfterDelay, submitPasswordInput, handleLoginResult), what back does
     * through getInvokeStateType, and which texts and buttons appear; value 4 switches several
     * titles to the destroy strings.
     */
    public int invokeFrom = 0;
    /**
     * Set by showFingerprintView and cleared by showPasswordView when loginMode is 1.
     */
    public boolean backFingerShown = false;
    /**
     * Stub fields found in initViews and inflated and hidden by inflateStubs, so later
     * setVisibility(VISIBLE) only reveals an already inflated layout.
     */
    public ViewStub fingerStub = null;
    public ViewStub faceStub = null;
    public ViewStub neoFaceStub = null;
    public ViewStub layaStub = null;
    /**
     * Prompt passed to every FingerprintAuthManager.startAuth call; updateTitle fills it with the
     * fingerprint title in fingerMode and otherwise leaves it unchanged, empty by default.
     */
    public String fingerHint = "";
    /**
     * Set by verifyAndUnlock just before loginSuccess; the next lockListener.onLockFinished skips
     * clearLockButtonState once and clears the flag.
     */
    public boolean passwordChanged = false;
    public ViewStub verifyPassStub = null;
    /**
     * Set by setLockFlags when a face-mode lockout cancels fingerprint authentication, so the
     * cancel and the later restart each happen once per transition; restartAuthOrCheck does not
     * restart fingerprint while it is set.
     */
    public boolean faceLocked = false;
    /**
     * Same bookkeeping as faceLocked for mode-2 lockouts; clearing it does not restart fingerprint
     * authentication.
     */
    public boolean fingerLocked = false;
    public ViewStub fingerStubNeo = null;
    /**
     * Registered in onCreate for USER_SWITCHED and unregistered in releaseResources.
     */
    public BroadcastReceiver userSwitchReceiver = new UserSwitchReceiver();
    /**
     * Layout type from FingerprintAuthManager.getAuthLayoutType in onCreate; initViews maps 0 to
     * showInitialAuth, 1 to showBackAuthView and 2 to showLayaAuthView.
     */
    public int loginMode = 0;
    /**
     * -1 until a biometric success message arrives; handleFingerprintOkMessage sets 0 and
     * handleFaceOkMessage sets 1, and verifyAfterDelay derives its delay from it.
     */
    public int faceState = -1;
    public FaceIdAuthManager faceManager = FaceIdAuthManager.getInstance();
    /**
     * Milliseconds computed as frame count times the face_animation_duration integer by
     * playFaceDetectFail and playFaceDetectComplete. scheduleFaceFail and scheduleFaceOk wait this
     * long; for example 10 frames at 40 gives 400 ms.
     */
    public int faceAnimDuration = 0;
    /**
     * Password held by submitPassword while openBox runs; currentPassword falls back to it only if
     * it still verifies, and result paths clear it.
     */
    public String pendingPassword = null;
    /**
     * True while startFaceAnimation's pass is running, which stops a second start; when it is set,
     * handleFaceAuthOk leaves verification to the FaceOkAnimationListener path instead of calling
     * verifyAfterDelay directly.
     */
    public boolean faceAnimating = false;
    /**
     * Set in onViewCreated when the biometric state reports a new enrolment. While it or
     * hasNewFace is set, both biometric checks return false, forcing a password entry after which
     * the new state is saved.
     */
    public boolean hasNewFinger = false;
    /**
     * Set by resetLimiters after a successful login; clearLockButtonState then skips scheduling
     * the keyboard.
     */
    public boolean limitReset = false;
    /**
     * Every view registered through addKeyView, in registration order.
     */
    public final List<View> keyViews = new ArrayList<>();
    public boolean hasNewFace = false;

    /**
     * Receives the object CheckForgetTodoTask sends; anything that is not a parameter map,
     * including null, is ignored, otherwise it is stored and showForgetTodo re-evaluates the FAQ
     * link.
     */
    public final Handler sysParamHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message != null) {
                Object payload = message.obj;
                if (payload instanceof HiCloudSysParamMap) {
                    sysParamMap = (HiCloudSysParamMap) payload;
                    showForgetTodo();
                }
            }
        }
    };

    /**
     * Registered in onViewCreated for the under-screen setting key. On a change in multi-window
     * laya mode it leaves the laya layout for face or password; runOnUiThread keeps that view work
     * on the main thread.
     */
    public ContentObserver settingsObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (UiUtils.isMultiWindowMode(activity) && layaMode) {
                        showLayoutForMode();
                    }
                }
            });
        }
    };

    /**
     * Re-enables the switch button when the switch limiter's lock ends, but only if password tries
     * remain, so a locked password form keeps it disabled.
     */
    public final LockStateListener switchListener = new LockStateListener() {
        @Override
        public void onLockFinished() {
            // Switch button stays disabled while pwdLimiter has no tries left.
            if (pwdLimiter != null && pwdLimiter.getRemainingTries() > 0 && switchBoxButton != null) {
                switchBoxButton.setEnabled(true);
            }
        }

        @Override
        public void onLockTimeChanged(LockTime lockTime) {
        }
    };

    /**
     * Tracks the password lockout: each time change redraws the countdown on lockButton, and the
     * end of the lock restores the password form.
     */
    public final LockStateListener lockListener = new LockStateListener() {
        @Override
        public void onLockFinished() {
            // Skipped once after verifyAndUnlock set passwordChanged, since the screen is already
            // leaving.
            if (!passwordChanged) {
                clearLockButtonState();
            }
            passwordChanged = false;
        }

        @Override
        public void onLockTimeChanged(LockTime timeInfo) {
            // Hours are folded into minutes: 1 h 5 min is shown as 65 minutes. Under a minute the
            // seconds plural is used, and all-zero leaves the button text unchanged but still
            // applies the locked state.
            if (timeInfo != null && lockButton != null) {
                String timeText;
                if (timeInfo.getHours() > 0) {
                    int minutes = timeInfo.getHours() * 60 + timeInfo.getMinutes();
                    timeText = getResources()
                            .getQuantityString(R.plurals.strongbox_lock_time_minute, minutes, Integer.valueOf(minutes));
                } else if (timeInfo.getMinutes() > 0) {
                    timeText = getResources().getQuantityString(R.plurals.strongbox_lock_time_minute,
                            timeInfo.getMinutes(), Integer.valueOf(timeInfo.getMinutes()));
                } else if (timeInfo.getSeconds() > 0) {
                    timeText = getResources().getQuantityString(R.plurals.strongbox_lock_time_second,
                            timeInfo.getSeconds(), Integer.valueOf(timeInfo.getSeconds()));
                } else {
                    timeText = "";
                }
                if (!TextUtils.isEmpty(timeText)) {
                    lockButton.setText(timeText);
                }
                showLockedState();
            }
        }
    };

    /**
     * Active only while neither face nor fingerprint is locked out. Returning false leaves the
     * touch to other handlers on the icon.
     */
    public View.OnTouchListener fpTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (faceManager.getLockRemainSeconds() <= 0 && FingerprintAuthManager.getInstance().getLockRemainSeconds() <= 0) {
                v.setContentDescription(getResources().getString(R.string.fingerprint_button));
                v.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                // On release the icon is restored unless the prompt still asks to use the sensor;
                // a success prompt keeps the success icon, now non-clickable.
                if (event.getAction() == MotionEvent.ACTION_UP && !TextUtils.equals(fpInfoView.getText(),
                        getResources().getString(R.string.strong_box_fg_use_finger_sensor))) {
                    if (TextUtils.equals(fpInfoView.getText(),
                            getResources().getString(R.string.strong_box_fp_verify_success))) {
                        setFingerprintIcon(false, R.drawable.hidisk_fp_success);
                    } else {
                        setFingerprintIcon(true, R.drawable.ic_fp_management_white);
                    }
                }
                // Press swaps in the management icon as feedback, unless fingerprint is locked.
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        && FingerprintAuthManager.getInstance().getLockRemainSeconds() <= 0) {
                    setFingerprintIcon(true, R.drawable.ic_fp_management_white);
                }
            }
            return false;
        }
    };

    /**
     * Shared click handler for buttons, face views and links; fast repeated clicks are dropped
     * before any id is examined.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (SystemUtils.isFastClick()) {
                return;
            }
            int id = v.getId();
            if (id == R.id.strongbox_verify_pass_btn) {
                // Box state 0, logged as uninitialised, ignores the verify button so no attempt is
                // counted against the limiter.
                if (StrongBoxManager.getInstance().getBoxState() == 0) {
                    FilesLogger.i(tag, "BOX_STATE_UNINIT return");
                    return;
                }
                submitPasswordInput();
            } else if (id == R.id.strongbox_security_forgetpass) {
                handleForgetPassword();
            } else if (id == R.id.strongbox_face_login_by_passwd_btn) {
                // The two "use password" buttons only act in their own layout's mode.
                if (faceMode) {
                    showPasswordView();
                }
            } else if (id == R.id.strongbox_login_by_passwd_btn) {
                if (fingerMode) {
                    showPasswordView();
                }
            } else {
                dispatchClick(id);
            }
        }
    };

    public boolean needsRefresh = true;

    /**
     * Main-looper handler. what 0 shows the keyboard if allowed, and what 1 carries the
     * BoxLoginTask result posted by loginWithInput, with arg1 > 0 meaning success and obj the
     * typed password.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            FilesLogger.i(tag, "mUIHandler handleMessage: " + msg.what);
            int what = msg.what;
            if (what == 0) {
                checkFocusAndShowKeyboard();
            } else {
                boolean isSuccess = true;
                if (what == 1) {
                    if (msg.arg1 <= 0) {
                        isSuccess = false;
                    }
                    FilesLogger.i(tag, "mUIHandler loginResult: " + isSuccess);
                    String inputPassword = (String) msg.obj;
                    if (isSuccess && inputPassword != null) {
                        UiUtils.reportEvent(32);
                        UBAAnalyze.reportClickEvent("CKF", String.valueOf(32));
                        boolean isSupported = StrongBoxManager.getInstance().isVersionSupported();
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null && passwordInput != null) {
                            imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
                        }
                        // New biometric states are saved before the version check, so they are
                        // kept even when the box cannot be opened.
                        if (hasNewFace) {
                            FaceIdAuthManager.getInstance().saveFaceState();
                        }
                        if (hasNewFinger) {
                            FingerprintAuthManager.getInstance().saveFingerState();
                        }
                        if (!isSupported) {
                            showNoSwitchDialog();
                            return;
                        }
                        // The password is stored for bindable boxes before openBox, matching
                        // submitPassword and loginWithPassword.
                        BoxInfo currentBox = StrongBoxManager.getInstance().getCurrentBox();
                        if (BindBoxUtil.isBindable(currentBox)) {
                            BindBoxUtil.getInstance().savePassword(currentBox.getBoxId(), inputPassword);
                        }
                        StrongBoxManager.getInstance().openBox(inputPassword);
                        resetLimiters();
                    } else {
                        // A failed background login counts as a wrong password, decrementing the
                        // limiter.
                        passwordWrong();
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Handles restarts queued by scheduleAuthRestart; a message from before a pause or focus loss
     * carries an old loginSeq and is dropped.
     */
    public Handler authRestartHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isActivityFinishing() && !paused && msg.arg1 == loginSeq && hasWindowFocus()) {
                restartAuthIfNeeded();
            }
        }
    };

    /**
     * Three tick loops: fingerprint lockout countdown, laya or face lockout countdown, and the
     * one-shot face prompt timer.
     */
    public FingerCountDownHandler fingerCountDown = new FingerCountDownHandler();
    public LayaCountDownHandler layaCountDown = new LayaCountDownHandler();
    public final FaceCountDownHandler faceCountDown = new FaceCountDownHandler();

    /**
     * Constructor for the activity host; the proxy host uses the other constructor.
     */
    public StrongBoxLaunchFragment(StrongBoxBaseActivity boxActivity, String tag) {
        super(boxActivity, tag);
    }

    /**
     * Clearing focus first makes requestFocus move focus to the field again before the soft input
     * is requested.
     */
    private void showKeyboard() {
        passwordInput.clearFocus();
        passwordInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(passwordInput, 0);
        }
    }

    public static void clearText(BaseEditText passwordInput) {
        passwordInput.setText("");
    }

    /**
     * Stops the face prompt timer and cancels face authentication before showing a mode-2 lockout
     * of limit seconds and starting its countdown.
     */
    public final void startLockCountdown(int limit) {
        faceCountDown.stopTicking();
        FaceIdAuthManager.getInstance().cancelAuth();
        updateFaceLimit(limit, 2);
        layaCountDown.startLayaCountdown(limit, 2);
    }

    /**
     * Re-evaluates the layout after a configuration change: laya mode is dropped in landscape or
     * multi-window, the prompt spacing is restored for multi-window fingerprint, and the keyboard
     * is rescheduled after 500 ms.
     */
    public void onConfigurationChanged(Configuration configuration, Consumer callback) {
        acceptConsumer(callback);
        if (layaMode && (UiUtils.isLandscapeMode(activity) || UiUtils.isMultiWindowMode(activity))) {
            showLayoutForMode();
        }
        // Activity host asks the base activity; the proxy host asks fragmentProxy.
        boolean isMultiWindow = chooseByMode(() -> HiDiskBaseActivity.isMultiWindowActive(),
                () -> fragmentProxy.isMultiWindowActive(activity));
        refreshErrorTip("onConfigurationChanged : " + isMultiWindow);
        if (isMultiWindow && isFingerprintUsable()) {
            TextView promptText = (TextView) ViewUtils.findView(rootView, R.id.strongbox_prompt_info_tv);
            if (promptText != null) {
                promptText.setLayoutParams((LinearLayout.LayoutParams) ViewUtils.getLayoutParams(promptText));
                promptText.setCompoundDrawablePadding(getResources()
                        .getDimensionPixelSize(R.dimen.strongbox_prompt_info_tv_drawablePadding));
            }
        }
        refreshView();
        uiHandler.sendEmptyMessageDelayed(0, 500L);
        needsRefresh = true;
    }

    /**
     * Fragment mode only: tapping the field clears focus and goes through
     * checkFocusAndShowKeyboard, which also decides whether the keyboard may appear in split mode.
     */
    public final void bindClearListener() {
        if (isActivityMode()) {
            return;
        }
        passwordInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordInput.clearFocus();
                checkFocusAndShowKeyboard();
            }
        });
    }

    /**
     * Undoes what onCreate, onViewCreated and observeSettings registered. unregisterReceiver
     * throws if the receiver is not registered, so this must run once, after onCreate.
     */
    public void releaseResources(Consumer callback) {
        acceptConsumer(callback);
        int mode = this.loginMode;
        // Modes 1 and 2 use a slide and fade exit transition.
        if (mode == 1 || mode == 2) {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        }
        // Drops a pending keyboard request so it cannot fire after release.
        uiHandler.removeMessages(0);
        UiUtils.hideSoftInput(activity);
        activity.unregisterReceiver(userSwitchReceiver);
        FingerprintAuthManager.getInstance().release();
        LockTryCounter limiter = pwdLimiter;
        if (limiter != null) {
            limiter.removeListener(lockListener);
        }
        LockTryCounter switchCounter = switchLimiter;
        if (switchCounter != null) {
            switchCounter.removeListener(switchListener);
        }
        dismissDialog();
        AppUpdateManager.getInstance().release();
        contentResolver.unregisterContentObserver(settingsObserver);
        if (maskSettingsObserver != null) {
            contentResolver.unregisterContentObserver(maskSettingsObserver);
            maskSettingsObserver = null;
        }
    }

    /**
     * Writes the face retry hint into whichever face layout is active, checked as face, then laya,
     * then neo. errorCode 0 selects the no-data or no-face text and any other code the failure or
     * mismatch text.
     */
    public final void updateFaceHint(int errorCode) {
        boolean laya = layaMode;
        if (!laya && !faceMode && !neoFaceMode) {
            return;
        }
        if (faceMode) {
            TextView info = (TextView) ViewUtils.findView(rootView, R.id.strongbox_info_tv);
            if (info != null) {
                info.setText(errorCode == 0 ? R.string.strongbox_face_state_no_data : R.string.strongbox_face_state_fail);
            }
        } else if (laya) {
            TextView subtitle = (TextView) ViewUtils.findView(rootView, R.id.strongbox_laya_faceview_subtitle);
            if (subtitle != null) {
                subtitle.setText(errorCode == 0 ? R.string.strong_box_fg_no_face_retry
                        : R.string.strong_box_fg_not_match_face_retry);
            }
        } else {
            TextView info = (TextView) ViewUtils.findView(rootView, R.id.strongbox_face_info_neo);
            if (info != null) {
                info.setText(errorCode == 0 ? R.string.strongbox_face_state_no_data : R.string.strongbox_face_state_fail);
            }
        }
    }

    /**
     * Routes clicks not handled directly by clickListener. The id checks run in a fixed order, and
     * ids matching none of them are ignored.
     */
    public final void dispatchClick(int id) {
        if (isUsePasswordButton(id)) {
            hideAuthAndRetry();
        } else if (id == R.id.strongbox_login_by_passwd_neo_face) {
            handleFaceLoginCancel();
        } else if (isCancelButton(id)) {
            handleBack();
        } else if (id == R.id.strongbox_switch_box_btn) {
            switchBox();
        } else if (isFaceRetryView(id)) {
            retryFaceAuth();
        } else if (id == R.id.strongbox_security_forgetpass_todo) {
            openFaqPage();
        }
    }

    /**
     * Face mismatch reported by the face manager. Code 0 is ignored here and handled as no-data
     * elsewhere. Otherwise the prompt timer stops, the state becomes 3 and a failure listener with
     * code 1 is queued, so the mismatch text appears after the current animation pass.
     */
    public final void handleFaceAuthFail(int errorCode) {
        FilesLogger.i(tag, "onFaceAuthFail --> " + errorCode);
        if (errorCode == 0) {
            return;
        }
        if (!layaMode && !faceMode && !neoFaceMode) {
            return;
        }
        faceCountDown.stopTicking();
        faceAnimState = 3;
        if (faceMode) {
            ImageView faceIcon = (ImageView) ViewUtils.findView(rootView, R.id.strongbox_drawable_face_view);
            if (faceIcon != null) {
                faceFailListener = new FaceFailAnimationListener(faceIcon, 1);
            }
        } else if (layaMode) {
            ImageView layaFace = layaFaceView;
            if (layaFace != null) {
                faceFailListener = new FaceFailAnimationListener(layaFace, 1);
            }
        } else {
            ImageView neoFace = (ImageView) ViewUtils.findView(rootView, R.id.strongbox_drawable_face_view_neo);
            if (neoFace != null) {
                faceFailListener = new FaceFailAnimationListener(neoFace, 1);
            }
        }
    }

    /**
     * Used to block taps on the face area during an attempt and re-enable them afterwards.
     */
    public final void setFaceLayoutFocusable(boolean focusable) {
        View group = (ViewGroup) ViewUtils.findView(rootView, R.id.strongbox_face_auth_layout_id);
        if (group != null) {
            group.setFocusableInTouchMode(focusable);
            group.setClickable(focusable);
        }
    }

    /**
     * Fingerprint failure while a face layout is shown. Plain face and neo layouts cancel face
     * authentication first, while laya keeps face running. remainTimes 0 stops after that cancel
     * with no text update.
     */
    public final void handleFingerprintFail(int remainTimes) {
        FilesLogger.i(tag, "onFaceAuthFingerFail " + remainTimes);
        if (!layaMode) {
            if (!faceMode && !neoFaceMode) {
                return;
            }
            FaceIdAuthManager.getInstance().cancelAuth();
        }
        if (remainTimes == 0) {
            return;
        }
        // In laya mode the three-second prompt timer restarts so the tap hint reappears later.
        if (layaMode) {
            faceCountDown.stopTicking();
            faceCountDown.startTicking();
        }
        if (faceMode) {
            TextView faceText = (TextView) ViewUtils.findView(rootView, R.id.strongbox_info_tv);
            ImageView faceIcon = (ImageView) ViewUtils.findView(rootView, R.id.strongbox_drawable_face_view);
            if (faceText != null && faceIcon != null) {
                Resources resources = getResources();
                int tryMore = R.plurals.applock_fingerprint_error_try_more;
                faceText.setText(resources.getQuantityString(tryMore, remainTimes, Integer.valueOf(remainTimes)));
                faceText.setContentDescription(getResources()
                        .getQuantityString(tryMore, remainTimes, Integer.valueOf(remainTimes)));
                faceText.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                // The plain face layout also queues a failure animation, so the face icon plays
                // the failure sequence with code 1.
                faceFailListener = new FaceFailAnimationListener(faceIcon, 1);
                faceAnimState = 3;
            }
        } else if (layaMode) {
            FilesLogger.i(tag, "onFaceAuthFingerFail  in layaview");
            TextView layaInfo = (TextView) ViewUtils.findView(rootView, R.id.strongbox_laya_fp_info);
            fpIconView.setImageDrawable(getDrawableRes(R.drawable.ic_fp_management_white));
            showFingerprintRetryText(layaInfo, remainTimes);
        } else {
            TextView neoText = (TextView) ViewUtils.findView(rootView, R.id.strongbox_face_info_neo);
            ImageView neoIcon = (ImageView) ViewUtils.findView(rootView, R.id.strongbox_face_iv_neo_extra);
            if (neoText != null && neoIcon != null) {
                Resources resources = getResources();
                int tryMore = R.plurals.applock_fingerprint_error_try_more;
                neoText.setText(resources.getQuantityString(tryMore, remainTimes, Integer.valueOf(remainTimes)));
                neoText.setContentDescription(getResources()
                        .getQuantityString(tryMore, remainTimes, Integer.valueOf(remainTimes)));
                neoText.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                neoIcon.setImageDrawable(getResources().getDrawable(R.drawable.hidisk_fingerprint_back));
            }
        }
    }

    /**
     * Only arg1 5 with a non-empty string produces a toast, centred on screen.
     */
    public final void showToastMessage(Message message) {
        if (5 == message.arg1) {
            String text = (String) message.obj;
            if (!TextUtils.isEmpty(text)) {
                Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * Fingerprint success while a face-capable layout is shown. Face authentication and the prompt
     * timer stop first. If the returned data does not verify as the box password, the password
     * form is shown instead.
     */
    public final void handleFaceFingerOk(String faceData) {
        FilesLogger.i(tag, "onFaceAuthFingerOk ");
        if (!layaMode && !faceMode && !neoFaceMode) {
            return;
        }
        FaceIdAuthManager.getInstance().cancelAuth();
        faceCountDown.stopTicking();
        if (!StrongBoxManager.getInstance().verifyPassword(faceData)) {
            showPasswordView();
            return;
        }
        UiUtils.reportEvent(32);
        UBAAnalyze.reportClickEvent("CKF", String.valueOf(32));
        if (faceMode) {
            TextView info = (TextView) ViewUtils.findView(rootView, R.id.strongbox_info_tv);
            if (info != null) {
                info.setText(R.string.strongbox_face_finger_state_ok_new);
            }
        } else if (layaMode) {
            FilesLogger.i(tag, "onFaceAuthFingerOk in layaview");
            TextView info = fpInfoView;
            if (info != null) {
                info.setText(R.string.strong_box_fp_verify_success);
            }
            ImageView icon = fpIconView;
            if (icon != null) {
                icon.setImageDrawable(getDrawableRes(R.drawable.hidisk_fp_success));
            }
        } else {
            TextView info = (TextView) ViewUtils.findView(rootView, R.id.strongbox_face_info_neo);
            ImageView icon = (ImageView) ViewUtils.findView(rootView, R.id.strongbox_face_iv_neo_extra);
            if (info != null && icon != null) {
                info.setText(R.string.strongbox_face_finger_state_ok_new);
                icon.setImageDrawable(getResources().getDrawable(R.drawable.hidisk_fingerprint_right));
            }
        }
        // Disabling the "use password" button keeps the user from switching layouts during the
        // delay before verifyAfterDelay acts.
        View confirmBtn = (HwButton) ViewUtils.findView(rootView, R.id.strongbox_face_login_by_passwd_btn);
        if (confirmBtn != null) {
            confirmBtn.setEnabled(false);
        }
        verifyAfterDelay(faceData);
    }

    /**
     * Opens a recovery flow with request code 256, whose result onActivityResult handles. A
     * logged-in account with a bound box gets the reset-option screen (FRAGMENT_TYPE 17);
     * everything else gets the security-question screen (18).
     */
    public final void handleForgetPassword() {
        if (StrongBoxManager.getInstance().getBoxState() == 0) {
            FilesLogger.w(tag, "dealStrongboxForgetPass state uninit");
            return;
        }
        boolean isLoggedIn = AccountManager2.getInstance().isLogin();
        if (isActivityMode()) {
            UiUtils.hideSoftInput(activity);
        }
        UiUtils.reportEvent(836);
        UBAAnalyze.reportPageEvent("PVF", String.valueOf(836), "1", "8");
        // getCurrentBox is dereferenced only when the account is logged in.
        if (isLoggedIn && BindBoxUtil.getInstance().isBound(StrongBoxManager.getInstance().getCurrentBox().getBoxId())) {
            Intent intent = new Intent(activity, StrongBoxResetOptionWayActivity.class);
            intent.putExtra("FRAGMENT_TYPE", 17);
            startForResult(intent);
        } else {
            Intent questionIntent = new Intent(activity, StrongBoxVerifyQuesActivity.class);
            questionIntent.putExtra("FRAGMENT_TYPE", 18);
            startForResult(questionIntent);
        }
    }

    /**
     * Face success. The data must verify as the box password, otherwise the password form is
     * shown. Each layout starts the detecting animation and queues FaceOkAnimationListener with
     * state 2, which then runs scheduleFaceOk and finally verifyAfterDelay.
     */
    public final void handleFaceAuthOk(String faceData) {
        FilesLogger.i(tag, "onFaceAuthOk ");
        if (!layaMode && !faceMode && !neoFaceMode) {
            return;
        }
        faceCountDown.stopTicking();
        if (!StrongBoxManager.getInstance().verifyPassword(faceData)) {
            showPasswordView();
            return;
        }
        UiUtils.reportEvent(32);
        UBAAnalyze.reportClickEvent("CKF", String.valueOf(32));
        if (faceMode) {
            TextView info = (TextView) ViewUtils.findView(rootView, R.id.strongbox_info_tv);
            ImageView faceIcon = (ImageView) ViewUtils.findView(rootView, R.id.strongbox_drawable_face_view);
            if (info != null && faceIcon != null) {
                startFaceAnimation(faceIcon);
                info.setText(R.string.strongbox_face_ok_state);
                info.setTextColor(getResources().getColor(R.color.emui_color_text_secondary));
                faceOkListener = new FaceOkAnimationListener(faceIcon, faceData);
                faceAnimState = 2;
            }
        } else if (layaMode) {
            TextView subtitle = (TextView) ViewUtils.findView(rootView, R.id.strongbox_laya_faceview_subtitle);
            if (subtitle != null) {
                ImageView layaFace = layaFaceView;
                if (layaFace != null) {
                    startFaceAnimation(layaFace);
                    subtitle.setText(R.string.strongbox_face_ok_state);
                    faceOkListener = new FaceOkAnimationListener(layaFaceView, faceData);
                    faceAnimState = 2;
                }
            }
        } else {
            TextView info = (TextView) ViewUtils.findView(rootView, R.id.strongbox_face_info_neo);
            ImageView neoFace = (ImageView) ViewUtils.findView(rootView, R.id.strongbox_drawable_face_view_neo);
            if (info != null && neoFace != null) {
                startFaceAnimation(neoFace);
                info.setText(R.string.strongbox_face_ok_state);
                info.setTextColor(getResources().getColor(R.color.emui_color_text_secondary));
                faceOkListener = new FaceOkAnimationListener(neoFace, faceData);
                faceAnimState = 2;
            }
        }
        // When an animation is already running, startFaceAnimation does nothing, so verification
        // is started here immediately; the queued listener may later call verifyAfterDelay again
        // for the same data.
        if (!faceAnimating) {
            verifyAfterDelay(faceData);
        }
    }

    /**
     * Split-mode arrow navigation: left and right move between the password field and the switch
     * button, up and down between the visibility toggle and the verify button.
     */
    public final void setupKeyFocusViews() {
        if (keyHelper == null) {
            FilesLogger.e(tag, "setLeftRightFocusView, keyEventListener is null");
            return;
        }
        List<View> focusViews = new ArrayList<>();
        focusViews.add(passwordInput);
        focusViews.add(switchBoxButton);
        keyHelper.setLeftRightViews(focusViews);
        focusViews.clear();
        focusViews.add(hideShowLayout);
        focusViews.add(verifyButton);
        keyHelper.setUpDownViews(focusViews);
    }

    /**
     * Queues a fingerprint or face restart after FingerprintAuthManager's delay, only while the
     * window has focus and the keyguard does not restrict input. Each call invalidates older
     * queued restarts by bumping loginSeq.
     */
    public final void scheduleAuthRestart() {
        if (hasWindowFocus() && !((KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE))
                .inKeyguardRestrictedInputMode()) {
            Message message = Message.obtain();
            message.arg1 = ++loginSeq;
            authRestartHandler.sendMessageDelayed(message, FingerprintAuthManager.getInstance().getAuthDelay());
        }
    }

    /**
     * Operator precedence groups this as (mode 1, or mode 2 on a non-legacy device) and
     * fingerprint usable; it decides whether the mask window style is used.
     */
    public final boolean isFaceAuthAvailable() {
        int mode = this.loginMode;
        return (mode == 1 || mode == 2 && !BindBoxUtil.isLegacyDevice()) && isFingerprintUsable();
    }

    /**
     * Face capture in progress: the prompt timer stops and the "authing" text and detecting
     * animation are shown.
     */
    public final void handleFaceAuthing() {
        FilesLogger.i(tag, "onFaceAuthing ");
        if (!layaMode && !faceMode && !neoFaceMode) {
            return;
        }
        faceCountDown.stopTicking();
        showFaceAuthing(false);
    }

    /**
     * Delay before acting on verified biometric data: 400 ms after a face success (faceState 1), 0
     * ms after a fingerprint success in loginMode 2 (faceState 0), otherwise 300 ms. For example a
     * fingerprint success in loginMode 0 waits 300 ms. The handler stops if the activity is
     * finishing by then.
     */
    public final void verifyAfterDelay(final String password) {
        int delay = loginMode == 2 && faceState == 0 ? 0 : 300;
        int finalDelay = faceState == 1 ? 400 : delay;
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (isActivityFinishing()) {
                    return;
                }
                // invokeFrom 0, 1 and 2 take the normal submitPassword path; 3 opens the box
                // unless its state is already 2 and exits; any other value returns the launch
                // extras as a result and exits.
                if (invokeFrom != 0 && invokeFrom != 2 && invokeFrom != 1) {
                    if (invokeFrom == 3) {
                        if (StrongBoxManager.getInstance().getBoxState() != 2) {
                            StrongBoxManager.getInstance().openBox(password);
                        }
                        exitWithBack();
                    } else {
                        returnResult();
                        exitWithBack();
                    }
                } else {
                    submitPassword(password);
                }
            }
        }.sendMessageDelayed(Message.obtain(), finalDelay);
    }

    /**
     * The FAQ link needs all of these: isChinaVersion, the owner user, invokeFrom other than 4, a
     * locale whose lower-cased string ends in "#hans", and a parameter map with both FAQ host and
     * knowledge id. Locale.toString appends the script after "_#", so zh_CN_#Hans qualifies and
     * plain zh_CN does not.
     */
    public final boolean isSupportFaq() {
        boolean isChinaVersion = UiUtils.isChinaVersion();
        boolean supported = false;
        if (isChinaVersion && SystemUtils.isOwnerUser() && invokeFrom != 4) {
            if (!Locale.getDefault().toString().toLowerCase(Locale.ENGLISH).endsWith("#hans")) {
                FilesLogger.w(tag, "isSupportBoxFaq false: not china and zh");
                return false;
            }
            HiCloudSysParamMap paramMap = sysParamMap;
            if (paramMap == null) {
                FilesLogger.w(tag, "mSysParamMap is null");
                return false;
            }
            String host = paramMap.getStrongBoxFaqHost();
            String knowId = sysParamMap.getStrongBoxFaqKnowId();
            if (host != null && knowId != null) {
                supported = true;
            }
        }
        return supported;
    }

    /**
     * Face authentication is forbidden for seconds. In laya mode the disabled icon is shown unless
     * an animation is running, and fingerprint authentication is cancelled and released. Then a
     * mode-1 lockout is displayed and counted down.
     */
    public final void handleFaceForbidden(int seconds) {
        FilesLogger.i(tag, "onFaceForbiden --> " + seconds);
        boolean laya = layaMode;
        if (!laya && !faceMode && !neoFaceMode) {
            return;
        }
        if (laya) {
            if (layaFaceView.getAnimation() == null) {
                setFaceLayaState(true);
            }
            FingerprintAuthManager.getInstance().cancelAuth();
            FingerprintAuthManager.getInstance().release();
        }
        faceCountDown.stopTicking();
        updateFaceLimit(seconds, 1);
        layaCountDown.startLayaCountdown(seconds, 1);
    }

    /**
     * Sends the launch extras back unchanged as the result, with result code -1.
     */
    public final void returnResult() {
        Intent resultIntent = new Intent();
        resultIntent.putExtras(getIntentOrArguments());
        startActivityForResult(-1, resultIntent);
    }

    /**
     * Box state 2 means verification alone is enough: the password goes back as "passwd" with
     * result code 1 and the flow finishes. Otherwise the box is opened with it, after the version
     * check and saving for bindable boxes, and pendingPassword keeps it for buildResultIntent.
     */
    public final void submitPassword(String password) {
        if (StrongBoxManager.getInstance().getBoxState() != 2) {
            if (!StrongBoxManager.getInstance().isVersionSupported()) {
                showNoSwitchDialog();
                return;
            }
            BoxInfo currentBox = StrongBoxManager.getInstance().getCurrentBox();
            if (BindBoxUtil.isBindable(currentBox)) {
                BindBoxUtil.getInstance().savePassword(currentBox.getBoxId(), password);
            }
            this.pendingPassword = password;
            StrongBoxManager.getInstance().openBox(password);
        } else {
            Intent intent = new Intent();
            intent.putExtra("passwd", password);
            startActivityForResult(1, intent);
            BoxInfo currentBox = StrongBoxManager.getInstance().getCurrentBox();
            if (BindBoxUtil.isBindable(currentBox)) {
                BindBoxUtil.getInstance().savePassword(currentBox.getBoxId(), password);
            }
            finishFlow();
        }
    }

    /**
     * Face can be used only without a pending new enrolment, with password tries left or no
     * limiter, and with a device that supports face and has one enrolled.
     */
    public final boolean isFaceUsable() {
        boolean usable = false;
        if (!hasNewFinger && !hasNewFace) {
            LockTryCounter limiter = pwdLimiter;
            if (limiter != null && limiter.getRemainingTries() <= 0) {
                return false;
            }
            FaceIdAuthManager manager = FaceIdAuthManager.getInstance();
            if (FaceIdAuthManager.isSupported() && manager.hasEnrolledFace()) {
                usable = true;
            }
        }
        return usable;
    }

    /**
     * No face was captured. The failure listener is queued with code 0, so updateFaceHint later
     * shows the no-data text.
     */
    public final void handleFaceNoData() {
        FilesLogger.i(tag, "onFaceNoData ");
        if (!layaMode && !faceMode && !neoFaceMode) {
            return;
        }
        faceCountDown.stopTicking();
        if (faceMode) {
            ImageView fadeImage = (ImageView) ViewUtils.findView(rootView, R.id.strongbox_drawable_face_view);
            if (fadeImage != null) {
                faceFailListener = new FaceFailAnimationListener(fadeImage, 0);
                faceAnimState = 3;
            }
        } else if (layaMode) {
            ImageView layaFace = layaFaceView;
            if (layaFace != null) {
                faceFailListener = new FaceFailAnimationListener(layaFace, 0);
                faceAnimState = 3;
            }
        } else {
            ImageView neoFade = (ImageView) ViewUtils.findView(rootView, R.id.strongbox_drawable_face_view_neo);
            if (neoFade != null) {
                faceFailListener = new FaceFailAnimationListener(neoFade, 0);
                faceAnimState = 3;
            }
        }
    }

    /**
     * -1 shows the generic retry text; any other value is used as the plural count of remaining
     * attempts. Both cases also announce the text for accessibility.
     */
    public final void showFingerprintRetryText(TextView promptText, int remainTimes) {
        if (promptText != null) {
            if (-1 == remainTimes) {
                int retryText = R.string.strongbox_fingerprint_auth_retry;
                promptText.setText(retryText);
                promptText.setContentDescription(getResources().getString(retryText));
                promptText.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            } else {
                Resources resources = getResources();
                int tryMore = R.plurals.applock_fingerprint_error_try_more;
                promptText.setText(resources.getQuantityString(tryMore, remainTimes, Integer.valueOf(remainTimes)));
                promptText.setContentDescription(getResources()
                        .getQuantityString(tryMore, remainTimes, Integer.valueOf(remainTimes)));
                promptText.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            }
        }
    }

    /**
     * Builds the result from the current or pending password, clears pendingPassword, returns it
     * with code 1 and finishes.
     */
    public void returnPasswordResult(Consumer callback) {
        acceptConsumer(callback);
        Intent resultIntent = buildResultIntent();
        pendingPassword = null;
        startActivityForResult(1, resultIntent);
        finishFlow();
    }

    /**
     * Fingerprint can be used only without a pending new enrolment, with password tries left, with
     * fingerprint not disabled, not in loginMode 2 while landscape or multi-window, and with a
     * supported sensor that has a finger enrolled.
     */
    public final boolean isFingerprintUsable() {
        boolean usable = false;
        if (!hasNewFace && !hasNewFinger) {
            LockTryCounter limiter = pwdLimiter;
            if (limiter != null && limiter.getRemainingTries() <= 0) {
                return false;
            }
            FingerprintAuthManager manager = FingerprintAuthManager.getInstance();
            if (manager.isDisabled()) {
                return false;
            }
            if (loginMode == 2 && (UiUtils.isLandscapeMode(activity) || UiUtils.isMultiWindowMode(activity))) {
                return false;
            }
            if (manager.isSupported() && manager.hasEnrolledFinger()) {
                usable = true;
            }
        }
        return usable;
    }

    /**
     * Restarts fingerprint capture after a completed capture, only in finger or face layouts and
     * only while fingerprint is still usable.
     */
    public final void restartFingerprint() {
        if (!fingerMode && !faceMode) {
            return;
        }
        if (isFingerprintUsable()) {
            FingerprintAuthManager.getInstance().startAuth(fingerHint);
        }
    }

    /**
     * In split mode the keyboard is hidden unless the strong box page is visible. Posting to the
     * field defers showKeyboard until the view's message queue runs, after the current layout
     * pass.
     */
    public final void checkFocusAndShowKeyboard() {
        if (!shouldShowKeyboard()) {
            fragmentProxy.hideSoftInput(passwordInput);
            return;
        }
        if (isActivityFinishing()) {
            return;
        }
        View input = passwordInput;
        if (input != null) {
            input.post(() -> showKeyboard());
        }
    }

    /**
     * Plain fingerprint layouts show the remaining attempts; the classic one also shakes its icon.
     * Face-capable layouts delegate to handleFingerprintFail instead. remainTimes 0 shows nothing
     * here.
     */
    public final void handleFingerprintFailCount(int remainTimes) {
        if (!faceMode && !neoFaceMode && !layaMode) {
            if (!fingerMode) {
                return;
            }
            if (remainTimes == 0) {
                return;
            }
            TextView promptText;
            if (neoFingerMode) {
                promptText = (TextView) ViewUtils.findView(rootView, R.id.strongbox_prompt_info_neo_tv);
            } else {
                promptText = (TextView) ViewUtils.findView(rootView, R.id.strongbox_prompt_info_tv);
                ShockImageView fpImage = (ShockImageView) ViewUtils.findView(rootView, R.id.strongbox_drawable_iv);
                if (fpImage != null) {
                    fpImage.shake();
                }
            }
            showFingerprintRetryText(promptText, remainTimes);
            return;
        }
        handleFingerprintFail(remainTimes);
    }

    /**
     * After 800 ms, replaces the animated face view with the clickable static face icon, so a tap
     * can start a new attempt through isFaceRetryView.
     */
    public final void showFaceIconDelayed() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                setFaceLayoutFocusable(true);
                if (layaMode) {
                    ImageView layaIcon = (ImageView) ViewUtils.findView(rootView, R.id.strongbox_laya_iv);
                    layaIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_face_all_info));
                    layaIcon.setVisibility(View.VISIBLE);
                    layaIcon.setOnClickListener(clickListener);
                    layaFaceView.setVisibility(View.GONE);
                } else if (faceMode) {
                    ImageView face = (ImageView) ViewUtils.findView(rootView, R.id.strongbox_drawable_face_iv);
                    face.setImageDrawable(getResources().getDrawable(R.drawable.ic_face_all_info));
                    face.setVisibility(View.VISIBLE);
                    face.setOnClickListener(clickListener);
                    face.setClickable(true);
                    ((ImageView) ViewUtils.findView(rootView, R.id.strongbox_drawable_face_view))
                            .setVisibility(View.GONE);
                }
            }
        }.sendMessageDelayed(Message.obtain(), 800L);
    }

    /**
     * Fingerprint success in a fingerprint-only layout: the data must verify as the password,
     * otherwise the password form is shown. Face-capable layouts go through handleFaceFingerOk.
     */
    public final void handleFingerprintOk(String fpData) {
        if (!faceMode && !neoFaceMode && !layaMode) {
            if (!StrongBoxManager.getInstance().verifyPassword(fpData)) {
                showPasswordView();
                return;
            }
            UiUtils.reportEvent(32);
            UBAAnalyze.reportClickEvent("CKF", String.valueOf(32));
            if (neoFingerMode) {
                TextView confirmText = (TextView) ViewUtils.findView(rootView, R.id.strongbox_prompt_info_neo_tv);
                ImageView confirmIcon = (ImageView) ViewUtils.findView(rootView, R.id.strongbox_drawable_neo_iv);
                if (confirmText != null && confirmIcon != null) {
                    confirmText.setText(R.string.strong_box_fp_verify_success);
                    confirmIcon.setImageDrawable(getResources().getDrawable(R.drawable.hidisk_fingerprint_right));
                }
            } else {
                TextView confirmText = (TextView) ViewUtils.findView(rootView, R.id.strongbox_prompt_info_tv);
                ImageView confirmIcon = (ImageView) ViewUtils.findView(rootView, R.id.strongbox_drawable_iv);
                if (confirmText != null && confirmIcon != null) {
                    confirmText.setText(R.string.strong_box_fp_verify_success);
                    confirmIcon.setImageDrawable(getResources().getDrawable(R.drawable.hidisk_ic_complete));
                }
            }
            View confirmBtn = (HwButton) ViewUtils.findView(rootView, R.id.strongbox_login_by_passwd_btn);
            if (confirmBtn != null) {
                confirmBtn.setEnabled(false);
            }
            verifyAfterDelay(fpData);
            return;
        }
        handleFaceFingerOk(fpData);
    }

    /**
     * Password lockout: text changes are ignored, the input, error tip, visibility toggle and
     * subtitle are hidden, the verify button and the switch button are disabled, and lockButton
     * becomes visible to show the countdown. The switch button stays enabled when invokeFrom is 4.
     */
    public final void showLockedState() {
        PasswordWatcher watcher = passwordWatcher;
        if (watcher != null) {
            watcher.setIgnoreChanges(Boolean.TRUE);
        }
        View verify = verifyButton;
        if (verify != null) {
            verify.setEnabled(false);
            verifyButton.setFocusable(false);
        }
        View errorTip = errorTipLayout;
        if (errorTip != null) {
            errorTip.setVisibility(View.GONE);
        }
        View hideShow = hideShowBtn;
        if (hideShow != null) {
            hideShow.setVisibility(View.GONE);
        }
        View lock = lockButton;
        if (lock != null) {
            lock.setVisibility(View.VISIBLE);
        }
        View switchBox = switchBoxButton;
        if (switchBox != null && invokeFrom != 4) {
            switchBox.setEnabled(false);
        }
        View input = passwordInput;
        if (input != null) {
            input.setVisibility(View.GONE);
        }
        View subtitle = (TextView) ViewUtils.findView(rootView, R.id.strongbox_use_pwd_subtitle);
        if (subtitle != null) {
            subtitle.setVisibility(View.GONE);
        }
        UiUtils.hideSoftInput(activity);
    }

    /**
     * The activity host returns the result and finishes the flow; the proxy host re-enables back
     * handling before returning the result.
     */
    public final void loginSuccess() {
        try {
            setInProgress(true);
            runByMode(o -> {
                returnResult();
                finishFlow();
            }, o -> {
                setBackEnabled(true);
                returnResult();
            });
        } finally {
            setInProgress(false);
        }
    }

    /**
     * Fingerprint forbidden in a fingerprint layout falls back to the password form.
     */
    public final void onFingerprintForbidden() {
        if (!fingerMode) {
            return;
        }
        showPasswordView();
    }

    /**
     * Password-only screens just reschedule the keyboard; any biometric mode rechecks lockouts and
     * restarts authentication.
     */
    public final void restartAuthIfNeeded() {
        if (!fingerMode && !faceMode && !neoFaceMode && !layaMode) {
            uiHandler.sendEmptyMessageDelayed(0, 500L);
            needsRefresh = true;
        } else {
            restartAuthOrCheck();
        }
    }

    /**
     * Fingerprint lockout of seconds. Face layouts show a mode-2 lockout. Laya also shows the
     * disabled icon and restarts its countdown from the new value. A plain fingerprint layout runs
     * the fingerprint countdown.
     */
    public final void handleLimitSeconds(int seconds) {
        FilesLogger.i(tag, "limitRemianSecs --> " + seconds);
        if (!faceMode && !neoFaceMode) {
            if (layaMode) {
                setFaceLayaState(true);
                layaCountDown.stopLayaCountdown();
                startLockCountdown(seconds);
                return;
            }
            if (!fingerMode) {
                return;
            }
            startFingerprintCountdown(seconds);
            return;
        }
        startLockCountdown(seconds);
    }

    /**
     * The box version is not supported by this build. With isDomesticVersion the positive button
     * starts an app update and the negative one dismisses; otherwise a single button dismisses.
     */
    public final void showNoSwitchDialog() {
        confirmDialog3 = WidgetFactory.createPrimaryWidget(activity);
        confirmDialog3.setTitle(R.string.warning_title);
        if (GlobalState.isDomesticVersion) {
            confirmDialog3.setMessage(R.string.strongbox_open_fail_update);
            confirmDialog3.setPositiveButton(R.string.conform, new UpdateClickListener(activity));
            confirmDialog3.setNegativeButton(R.string.cancel, new DismissListener());
        } else {
            confirmDialog3.setMessage(R.string.strongbox_open_fail_update_oversea);
            confirmDialog3.setPositiveButton(R.string.conform, new DismissListener());
        }
        confirmDialog3.setCanceledOnTouchOutside(true);
        confirmDialog3.show();
    }

    /**
     * If a lockout is still running, its countdown is restarted, except for fingerprint layouts in
     * loginMode 2. Otherwise, when the keyguard allows input, fingerprint authentication is reset
     * and restarted unless a face lockout holds it cancelled.
     */
    public final void restartAuthOrCheck() {
        int seconds = currentRemainSeconds();
        if (-1 != seconds && seconds > 0 && (!fingerMode || loginMode != 2)) {
            startLimitCountdown(seconds);
        } else if (!((KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE))
                .inKeyguardRestrictedInputMode()) {
            FingerprintAuthManager.getInstance().reset();
            if (!faceLocked && isFingerprintUsable()) {
                FingerprintAuthManager.getInstance().cancelAuth();
                FingerprintAuthManager.getInstance().startAuth(fingerHint);
            }
        }
    }

    /**
     * Back and Escape hide the split-mode keyboard, cancel fingerprint authentication and try
     * handleBack. Keys that are not consumed go to keyDelegate and then to the host delegate.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event, BiFunction<Integer, KeyEvent, Boolean> delegate) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            if (isFragmentMode()) {
                fragmentProxy.hideSoftInput(passwordInput);
            }
            FingerprintAuthManager.getInstance().cancelAuth();
            if (handleBack()) {
                return true;
            }
        }
        KeyHandler handler = keyDelegate;
        if (handler != null && handler.onKeyDown(keyCode, event)) {
            return true;
        }
        return delegate.apply(keyCode, event).booleanValue();
    }

    /**
     * Plays the failure frame animation as the view background and records its length for
     * scheduleFaceFail.
     */
    public final void playFaceDetectFail(ImageView faceIcon) {
        Drawable failDrawable = getDrawableRes(R.drawable.detect_anmiation_fail);
        faceIcon.setBackground(failDrawable);
        if (failDrawable instanceof AnimationDrawable) {
            (faceAnimDrawable = (AnimationDrawable) failDrawable).start();
            faceAnimDuration = faceAnimDrawable.getNumberOfFrames()
                    * getResources().getInteger(R.integer.face_animation_duration);
        }
    }

    /**
     * Leaves laya mode for the plain face layout, or the password form when face is unusable,
     * restoring the saved window style first.
     */
    public final void showLayoutForMode() {
        hideStub(layaStub);
        layaMode = false;
        setWindowStyle(savedUiVisibility, savedStatusBarColor, savedNavBarColor);
        if (isFaceUsable() && faceStub != null) {
            FaceIdAuthManager.getInstance().cancelAuth();
            faceStub.setVisibility(View.VISIBLE);
            View overlay = this.overlayLayout;
            if (overlay != null) {
                overlay.setVisibility(View.GONE);
            }
            showAuthPanel();
            showFaceView();
            updateFaceTitle();
            startFaceAuth();
        } else {
            showPasswordView();
        }
    }

    /**
     * Key actions act only on the view that holds focus, so one key press clicks at most the
     * focused target.
     */
    public final void clickIfFocused(View view) {
        if (!view.hasFocus()) {
            return;
        }
        clickListener.onClick(view);
    }

    /**
     * Plays the success frame animation; its length is not recorded, so faceAnimDuration keeps the
     * value from the last completion or failure animation.
     */
    public final void playFaceDetectSuccess(ImageView faceIcon) {
        Drawable successDrawable = getDrawableRes(R.drawable.detect_anmiation_success);
        faceIcon.setBackground(successDrawable);
        if (successDrawable instanceof AnimationDrawable) {
            (faceSuccessDrawable = (AnimationDrawable) successDrawable).start();
        }
    }

    /**
     * On key up, Tab advances split-mode focus; keyDelegate then gets a chance to consume any key
     * before the host delegate.
     */
    public boolean handleTabKey(int keyCode, KeyEvent event, BiFunction<Integer, KeyEvent, Boolean> delegate) {
        if (keyDelegate != null) {
            if (keyCode == KeyEvent.KEYCODE_TAB) {
                ViewObserver helper = keyHelper;
                if (helper != null) {
                    helper.onTabPressed();
                }
            }
            if (keyDelegate.onKeyUp(keyCode, event)) {
                return true;
            }
        }
        return delegate.apply(keyCode, event).booleanValue();
    }

    public final void startFaceLayoutTimer() {
        setFaceLayoutFocusable(true);
        shakeTimer.start();
    }

    /**
     * The home button goes through the same back logic as the Back key and is always consumed
     * here.
     */
    public boolean handleHomeOption(MenuItem item, Function<MenuItem, Boolean> delegate) {
        if (item.getItemId() == android.R.id.home) {
            handleBack();
            return true;
        }
        return delegate.apply(item).booleanValue();
    }

    /**
     * needsRefresh is cleared so that regaining focus while the picker is open does not reopen the
     * keyboard; handleSelectBoxResult sets it again on cancel. A missing picker activity is only
     * logged.
     */
    public final void openSwitchBoxPage() {
        UiUtils.hideSoftInput(activity);
        needsRefresh = false;
        Intent intent = new Intent();
        intent.setClass(activity, SelectBoxOrPathActivity.class);
        intent.putExtra("intent_key_from", 7);
        intent.putExtra("key_type", 0);
        try {
            startIntentForResult(intent, 12, 4);
        } catch (ActivityNotFoundException e) {
            FilesLogger.e(tag, "handleSwitchCancelClick ActivityNotFoundException:" + e.toString());
        }
        UiUtils.reportEvent(840);
        UBAAnalyze.reportPageEvent("PVF", String.valueOf(840), "1", "8");
    }

    /**
     * Captures the current window style so setWindowStyle can restore it after observeSettings
     * applies the mask style.
     */
    public final void saveWindowStyle() {
        Window window = activity.getWindow();
        if (window != null) {
            savedUiVisibility = window.getDecorView().getSystemUiVisibility();
            savedStatusBarColor = window.getStatusBarColor();
            savedNavBarColor = window.getNavigationBarColor();
        }
    }

    /**
     * Bumping loginSeq invalidates queued restarts; both countdowns stop and both biometric
     * sessions are cancelled and released, so resumeState must restart them.
     */
    public void pauseState(Consumer callback) {
        acceptConsumer(callback);
        paused = true;
        loginSeq++;
        fingerCountDown.stopFingerCountdown();
        layaCountDown.stopLayaCountdown();
        GlobalState.setStrongBoxVisible(false);
        FingerprintAuthManager.getInstance().cancelAuth();
        FingerprintAuthManager.getInstance().release();
        FaceIdAuthManager.getInstance().cancelAuth();
        FaceIdAuthManager.getInstance().release();
        FilesLogger.i(tag, "onPause");
    }

    /**
     * getInvokeStateType groups invokeFrom. 0 returns the extras with code 3 and finishes. 1
     * finishes at once when the box status state is 0, otherwise asks to confirm exit, and reports
     * the key handled only outside split mode. 2 returns code 3 and finishes the flow. 3
     * re-enables back at status 0, otherwise confirms. -1 finishes and returns false.
     */
    public final boolean handleBack() {
        int stateType = getInvokeStateType();
        if (stateType != 0) {
            if (stateType != 1) {
                if (stateType != 2) {
                    if (stateType != 3) {
                        finishPage();
                        return false;
                    }
                    if (StrongBoxManager.getInstance().getBoxStatus().state == 0) {
                        if (layaMode) {
                            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                        setBackEnabled(true);
                    } else {
                        ExitHandler exitHandler = new ExitHandler();
                        runByMode(o -> boxActivity.showConfirmDialog(R.string.strongbox_exit_title,
                                R.string.strongbox_exit_content, R.string.exit, exitHandler),
                                o -> fragmentProxy.showConfirmDialog(R.string.strongbox_exit_title,
                                        R.string.strongbox_exit_content, R.string.exit, exitHandler));
                    }
                    return true;
                }
                startActivityWithCode(3);
                finishFlow();
                return true;
            }
            if (StrongBoxManager.getInstance().getBoxStatus().state == 0) {
                finishPage();
            } else {
                runByMode(o -> boxActivity.showConfirmDialog(R.string.strongbox_exit_title,
                        R.string.strongbox_exit_content, R.string.exit, new ExitHandler()),
                        o -> fragmentProxy.showConfirmDialog(R.string.strongbox_exit_title,
                                R.string.strongbox_exit_content, R.string.exit, new ExitHandler()));
            }
            return !FileNavigationUtils.isSplitMode(activity);
        }
        Intent resultIntent = new Intent();
        resultIntent.putExtras(getIntentOrArguments());
        startActivityForResult(3, resultIntent);
        finishPage();
        return true;
    }

    /**
     * The field is cleared on every resume so a typed password does not persist after leaving.
     */
    public void resumeState(Consumer callback) {
        acceptConsumer(callback);
        Optional.ofNullable(passwordInput).ifPresent(input -> clearText(input));
        UiUtils.setViewBackground(activity, R.id.strongbox_verify_pass_viewbg);
        // In split mode the box counts as visible only when the host shows the mine fragment.
        if (FileNavigationUtils.isSplitMode(activity)) {
            Activity current = activity;
            if (current instanceof FileManager && ((FileManager) current).getCurrentFragment() instanceof MineFragment) {
                GlobalState.setStrongBoxVisible(true);
            }
        } else {
            GlobalState.setStrongBoxVisible(true);
        }
        paused = false;
        // Fingerprint layouts restart their countdown and authentication, or fall back to the
        // password form when fingerprint is no longer usable.
        if (fingerMode) {
            if (isFingerprintUsable()) {
                UiUtils.hideSoftInput(activity);
                startFingerprintCountdown(FingerprintAuthManager.getInstance().getLockRemainSeconds());
                scheduleAuthRestart();
            } else {
                showPasswordView();
            }
        }
        // The secure window flag is set only for the plain password form outside split mode; face
        // and laya layouts refresh their views instead.
        if (!faceMode && !neoFaceMode && !layaMode) {
            if (!fingerMode && !FileNavigationUtils.isSplitMode(activity)) {
                CommonUtil.setSecureFlag(activity.getWindow(), true);
            }
        } else {
            refreshAuthViews();
        }
        refreshView();
        refreshErrorTip("onResume");
        checkLoginStatus();
        FilesLogger.i(tag, "onResume");
        uiHandler.sendEmptyMessageDelayed(0, 500L);
        needsRefresh = true;
    }

    /**
     * Exit path used when the unlock result needs no intent: back handling is re-enabled so the
     * host can leave.
     */
    public final void exitWithBack() {
        try {
            setInProgress(true);
            setBackEnabled(true);
        } finally {
            setInProgress(false);
        }
    }

    /**
     * Picks the aging-mode fingerprint layout on phones with aging mode on, else the normal one;
     * the stub not chosen is hidden.
     */
    public final ViewStub pickFingerprintStub() {
        ViewStub fpStub = (ViewStub) ViewUtils.findView(rootView, R.id.strongbox_fingerprint_auth_view_id);
        ViewStub agingStub = (ViewStub) ViewUtils.findView(rootView, R.id.strongbox_fingerprint_auth_view_id_aging);
        if (!HiDiskCommonUtil.isPadLayout(activity) && UiUtils.isAgingMode(activity, true)) {
            if (fpStub != null) {
                fpStub.setVisibility(View.GONE);
            }
            return agingStub;
        }
        if (agingStub != null) {
            agingStub.setVisibility(View.GONE);
        }
        return fpStub;
    }

    /**
     * Publishes the host's focus state to AppContext.
     */
    public void handleWindowFocusSet(Consumer callback) {
        acceptConsumer(callback);
        AppContext.setWindowFocused(chooseByMode(() -> boxActivity.isWindowFocused(activity),
                () -> fragmentProxy.isWindowFocused(activity)));
    }

    /**
     * Password check for sources outside the regular login. On success the new biometric states
     * are saved, the box is opened unless already at state 2, and limiters are reset after the
     * exit or login path has run. A wrong password decrements the limiter.
     */
    public final void verifyAndUnlock(String password) {
        if (StrongBoxManager.getInstance().verifyPassword(password)) {
            if (hasNewFace) {
                FaceIdAuthManager.getInstance().saveFaceState();
            }
            if (hasNewFinger) {
                FingerprintAuthManager.getInstance().saveFingerState();
            }
            UiUtils.reportEvent(32);
            UBAAnalyze.reportClickEvent("CKF", String.valueOf(32));
            if (StrongBoxManager.getInstance().getBoxState() != 2) {
                StrongBoxManager.getInstance().openBox(password);
            }
            UiUtils.hideSoftInput(activity);
            if (invokeFrom == 3) {
                exitWithBack();
            } else {
                passwordChanged = true;
                loginSuccess();
            }
            resetLimiters();
        } else {
            passwordWrong();
        }
    }

    /**
     * Reads the typed text and chooses between the regular login and the plain password check.
     */
    public final void submitPasswordInput() {
        String input = passwordInput.getText().toString();
        int from = invokeFrom;
        // Sources handled by the regular box login; all others only verify the password
        if ((from != 0 && from != 2 && from != 5 ? 0 : 1) == 0 && (from != 1 && from != 8 && from != 7 ? 0 : 1) == 0
                && (from == -2 || from == 10 ? 1 : 0) == 0) {
            // Reached for invokeFrom 3, 4, 6, 9 and the -1 default; 0, 1, 2, 5, 7, 8, 10 and -2 go
            // to loginWithInput.
            verifyAndUnlock(input);
            return;
        }
        loginWithInput(input);
    }

    /**
     * Removes the same fifteen message codes that registerCallbacks registers.
     */
    public void unregisterCallbacks(Consumer callback, Handler handler) {
        acceptConsumer(callback);
        MessageDispatcher dispatcher = MessageDispatcher.getInstance();
        dispatcher.unregister(1, handler);
        dispatcher.unregister(10, handler);
        dispatcher.unregister(14, handler);
        dispatcher.unregister(15, handler);
        dispatcher.unregister(11, handler);
        dispatcher.unregister(9, handler);
        dispatcher.unregister(12, handler);
        dispatcher.unregister(16, handler);
        dispatcher.unregister(17, handler);
        dispatcher.unregister(18, handler);
        dispatcher.unregister(19, handler);
        dispatcher.unregister(21, handler);
        dispatcher.unregister(22, handler);
        dispatcher.unregister(20, handler);
        dispatcher.unregister(23, handler);
    }

    /**
     * Builds the split-mode key targets. The forget-password link loses its focus highlight when
     * focus leaves it, and Tab is consumed on the password field so the key helper controls
     * movement.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final List<KeyTarget.Item> collectKeyViews() {
        List<KeyTarget.Item> targets = new ArrayList<>();
        TextView forgetView = (TextView) ViewUtils.findView(rootView, R.id.strongbox_security_forgetpass);
        forgetView.setOnFocusChangeListener((view, focused) -> {
            if (!focused) {
                view.setForeground(null);
                keyHelper.clearFocusHighlight();
            }
        });
        addKeyView(targets, passwordInput, keyCode -> clickIfFocused(passwordInput));
        addKeyView(targets, hideShowLayout, keyCode -> clickIfFocused(hideShowLayout));
        addKeyView(targets, forgetView, keyCode -> clickIfFocused(forgetView));
        addKeyView(targets, switchBoxButton, keyCode -> clickIfFocused(switchBoxButton));
        addKeyView(targets, verifyButton, keyCode -> clickIfFocused(verifyButton));
        passwordInput.setOnKeyListener((view, keyCode, event) -> keyCode == KeyEvent.KEYCODE_TAB);
        return targets;
    }

    /**
     * On focus gain, biometric authentication is rescheduled, or a fingerprint layout falls back
     * to the password form. On focus loss, loginSeq is bumped so queued restarts are dropped.
     */
    public void onWindowFocusChanged(boolean hasFocus, Consumer callback) {
        acceptConsumer(callback);
        if (hasFocus) {
            if (isFingerprintUsable()) {
                scheduleAuthRestart();
            } else if (fingerMode) {
                showPasswordView();
            }
            if (!fingerMode && needsRefresh) {
                uiHandler.sendEmptyMessageDelayed(0, 500L);
                needsRefresh = true;
            }
        } else {
            loginSeq++;
        }
    }

    /**
     * Neo fingerprint layout version of the locked hint; -1 leaves the views untouched.
     */
    public final void updateFingerprintLockedText(int limitTime) {
        TextView textView = (TextView) ViewUtils.findView(rootView, R.id.strongbox_prompt_info_neo_tv);
        ImageView img = (ImageView) ViewUtils.findView(rootView, R.id.strongbox_drawable_neo_iv);
        if (textView != null && img != null && -1 != limitTime) {
            updateLockedHint(limitTime, textView, img);
        }
    }

    /**
     * The typed text wins whenever the field exists, even if empty. Otherwise pendingPassword is
     * returned if it still verifies, else null.
     */
    public final String currentPassword() {
        EditText input = passwordInput;
        if (input != null) {
            return input.getText().toString();
        }
        if (pendingPassword != null && StrongBoxManager.getInstance().verifyPassword(pendingPassword)) {
            return pendingPassword;
        }
        return null;
    }

    /**
     * Resume path for face-capable layouts. With face usable, it shows the face part, reschedules
     * fingerprint if usable, and resumes and restarts face authentication. Otherwise laya shows
     * only its fingerprint title, and fingerprint restarts in the layout matching loginMode or
     * falls back to the password form.
     */
    public final void refreshAuthViews() {
        if (isFaceUsable()) {
            UiUtils.hideSoftInput(activity);
            if (layaMode) {
                layaFaceContainer.setVisibility(View.VISIBLE);
                fpTitleView.setVisibility(View.GONE);
            }
            if (isFingerprintUsable()) {
                scheduleAuthRestart();
            }
            FaceIdAuthManager.getInstance().setAuthPaused(false);
            FaceIdAuthManager.getInstance().resume();
            startFaceAuth();
        } else {
            if (layaMode) {
                UiUtils.hideSoftInput(activity);
                layaFaceContainer.setVisibility(View.GONE);
                fpTitleView.setVisibility(View.VISIBLE);
                if (invokeFrom == 4) {
                    fpTitleView.setText(R.string.strongbox_destroy_with_fingerprint);
                } else {
                    fpTitleView.setText(getResources().getString(R.string.applock_fingerprint_access_otherapp_title,
                            getResources().getString(R.string.category_strongbox_title)));
                }
            }
            if (isFingerprintUsable()) {
                UiUtils.hideSoftInput(activity);
                int mode = this.loginMode;
                if (mode == 0) {
                    showFingerprintAuthView();
                } else if (1 == mode) {
                    showNeoFaceView();
                }
                startFingerprintCountdown(FingerprintAuthManager.getInstance().getLockRemainSeconds());
                scheduleAuthRestart();
            } else {
                showPasswordView();
            }
        }
    }

    /**
     * Shown by FaceCountDownHandler after three seconds without a result, asking the user to tap
     * to try the face again.
     */
    public final void updateClickScreenInfo() {
        FilesLogger.i(tag, "updateClickScreenInfo");
        if (faceMode) {
            TextView info = (TextView) ViewUtils.findView(rootView, R.id.strongbox_info_tv);
            if (info != null) {
                info.setText(R.string.strongbox_bind_face_tip);
            }
        } else if (layaMode) {
            TextView subtitle = (TextView) ViewUtils.findView(rootView, R.id.strongbox_laya_faceview_subtitle);
            if (subtitle != null) {
                subtitle.setText(R.string.strong_box_fg_face_recog);
            }
        } else {
            TextView info = (TextView) ViewUtils.findView(rootView, R.id.strongbox_face_info_neo);
            if (info != null) {
                info.setText(R.string.strongbox_bind_face_tip);
            }
        }
    }

    /**
     * Split mode also refreshes the split view after finishing.
     */
    @Override
    public void finishPage() {
        if (lockFromProxy) {
            super.finishPage();
            LockProxyUtil.finishProxy(activity);
        } else {
            super.finishPage();
        }
        if (FileNavigationUtils.isSplitMode(activity)) {
            UiUtils.refreshSplitView(activity);
        }
    }

    /**
     * When face availability is 0, only the face lockout is displayed and counted down. Otherwise,
     * with a fingerprint sensor, a lockout display is set up first and face authentication starts
     * only if fingerprint availability is not 0. Without a sensor, face authentication starts
     * directly.
     */
    public final void startFaceAuth() {
        if (faceManager.getAuthAvailability() != 0) {
            if (FingerprintAuthManager.getInstance().isSupported()) {
                if (layaMode) {
                    // Laya uses the larger of the two lockouts, labelled mode 2 when fingerprint
                    // availability is 0 and mode 1 otherwise.
                    if (FingerprintAuthManager.getInstance().getAuthAvailability() == 0) {
                        updateFaceLimit(getFaceLimitSeconds(), 2);
                        layaCountDown.startLayaCountdown(getFaceLimitSeconds(), 2);
                    } else {
                        updateFaceLimit(getFaceLimitSeconds(), 1);
                        layaCountDown.startLayaCountdown(getFaceLimitSeconds(), 1);
                    }
                } else {
                    updateFaceLimit(FingerprintAuthManager.getInstance().getLockRemainSeconds(), 2);
                    layaCountDown.startLayaCountdown(FingerprintAuthManager.getInstance().getLockRemainSeconds(), 2);
                }
                if (FingerprintAuthManager.getInstance().getAuthAvailability() != 0) {
                    faceAnimating = false;
                    faceManager.startAuth();
                    showFaceAuthing(true);
                }
            } else {
                faceAnimating = false;
                faceManager.startAuth();
                showFaceAuthing(true);
            }
        } else {
            updateFaceLimit(FaceIdAuthManager.getInstance().getLockRemainSeconds(), 1);
            layaCountDown.startLayaCountdown(FaceIdAuthManager.getInstance().getLockRemainSeconds(), 1);
        }
    }

    /**
     * -1 is ignored. Any other value, including 0 which clears the lock, sets state 4 so a running
     * animation ends on the disabled icon, then updates the active face layout.
     */
    public final void updateFaceLimit(int seconds, int mode) {
        FilesLogger.i(tag, "updateFaceShow  limitRemianSecs  " + seconds + "    limitMode " + mode);
        if (-1 == seconds) {
            return;
        }
        faceAnimState = 4;
        if (faceMode) {
            showFaceLocked(seconds, mode);
        } else if (layaMode) {
            updateLayaLocked(seconds, mode);
        } else {
            updateNeoFaceLocked(seconds, mode);
        }
    }

    /**
     * Larger of the fingerprint and face lockout seconds; a missing face manager counts as -1, so
     * fingerprint wins. For example 30 and 45 give 45.
     */
    public final int getFaceLimitSeconds() {
        int fingerSeconds = FingerprintAuthManager.getInstance().getLockRemainSeconds();
        FaceIdAuthManager manager = this.faceManager;
        int faceSeconds;
        if (manager != null) {
            faceSeconds = manager.getLockRemainSeconds();
        } else {
            faceSeconds = -1;
        }
        return faceSeconds > fingerSeconds ? faceSeconds : fingerSeconds;
    }

    /**
     * Face messages, routed by what code; everything is dropped while paused.
     */
    public final void dispatchFaceMessage(Message msg) {
        if (paused) {
            return;
        }
        switch (msg.what) {
            case 18:
                handleFaceOkMessage(msg);
                break;
            case 19:
                handleFaceFailMessage(msg);
                break;
            case 20:
                handleFaceNoDataMessage();
                break;
            case 21:
                handleFaceForbidMessage(msg);
                break;
            case 22:
                handleFaceAuthingMessage();
                break;
            default:
                break;
        }
    }

    /**
     * Plain face layout lockout view. With seconds > 0, the message is split in two plurals: part
     * one formatted with the fixed count 5, and part two with seconds as its second argument. The
     * combined form is used when fingerprint is usable, the face-only form otherwise, and the face
     * icon turns into the disabled, non-clickable image.
     */
    public final void showFaceLocked(int seconds, int mode) {
        TextView info = (TextView) ViewUtils.findView(this.rootView, R.id.strongbox_info_tv);
        View root = this.rootView;
        int faceIconId = R.id.strongbox_drawable_face_iv;
        ImageView faceIcon = (ImageView) ViewUtils.findView(root, faceIconId);
        if (info != null && faceIcon != null && faceView != null) {
            FingerprintAuthManager fingerprintManager = FingerprintAuthManager.getInstance();
            if (seconds > 0) {
                if (isFingerprintUsable()) {
                    setLockFlags(true, mode);
                    if (mode == 1) {
                        ViewUtils.setTextSafely(info,
                                getResources()
                                .getQuantityString(R.plurals.strongbox_bio_face_locked_part_one, 5, Integer.valueOf(5),
                                getResources()
                                .getQuantityString(R.plurals.strongbox_bio_face_locked_part_two, seconds,
                                Integer.valueOf(seconds))));
                        faceView.setVisibility(View.GONE);
                    } else if (mode == 2) {
                        ViewUtils.setTextSafely(info,
                                getResources()
                                .getQuantityString(R.plurals.strongbox_bio_finger_locked_part_one, 5,
                                Integer.valueOf(5),
                                getResources()
                                .getQuantityString(R.plurals.strongbox_bio_finger_locked_part_two, seconds,
                                Integer.valueOf(seconds))));
                        faceView.setVisibility(View.GONE);
                    }
                } else {
                    ViewUtils.setTextSafely(info,
                            getResources()
                            .getQuantityString(R.plurals.strongbox_face_state_locked_part_one, 5, Integer.valueOf(5),
                            getResources()
                            .getQuantityString(R.plurals.strongbox_face_state_locked_part_two, seconds,
                            Integer.valueOf(seconds))));
                    faceView.setVisibility(View.GONE);
                }
                View face = faceView;
                if (face != null) {
                    face.clearAnimation();
                    ImageView disabledIcon = (ImageView) ViewUtils.findView(this.rootView, faceIconId);
                    disabledIcon.setImageDrawable(getResources().getDrawable(R.drawable.hidisk_face_disable_white));
                    disabledIcon.setVisibility(View.VISIBLE);
                    disabledIcon.setClickable(false);
                    faceView.setVisibility(View.GONE);
                }
            } else {
                setLockFlags(false, mode);
                if (fingerprintManager.isSupported()) {
                    FingerprintAuthManager.getInstance().startAuth(fingerHint);
                }
                setFaceLayoutFocusable(true);
                info.setText(R.string.strong_box_fg_face_recog);
                info.setTextColor(getResources().getColor(R.color.emui_color_text_secondary));
                faceIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_face_all_info));
                faceIcon.setVisibility(View.VISIBLE);
                faceIcon.setOnClickListener(clickListener);
                faceIcon.setClickable(true);
                faceView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The resolver is assigned before delegating to the base creation.
     */
    @Override
    public void onCreateBox(Bundle savedInstanceState, Consumer callback) {
        contentResolver = AppManager.getInstance().getContext().getContentResolver();
        super.onCreateBox(savedInstanceState, callback);
    }

    /**
     * Launch extras plus "passwd" from currentPassword, which may be null.
     */
    public final Intent buildResultIntent() {
        Intent resultIntent = new Intent();
        resultIntent.putExtras(getIntentOrArguments());
        resultIntent.putExtra("passwd", currentPassword());
        return resultIntent;
    }

    /**
     * Redraws the lockout state immediately; startFingerCountdown ignores values of 0 or less, so
     * only a positive value starts ticking.
     */
    public final void startFingerprintCountdown(int seconds) {
        updateLimitDisplay(seconds);
        fingerCountDown.startFingerCountdown(seconds);
    }

    /**
     * Title text used by the neo fingerprint layout; it mirrors updateTitle without setting
     * fingerHint.
     */
    public final String buildTitle() {
        String title;
        if (invokeFrom == 4) {
            if (fingerMode) {
                title = getResources().getString(R.string.strongbox_destroy_with_fingerprint);
            } else {
                title = getResources().getString(R.string.strongbox_destroy);
            }
        } else if (fingerMode) {
            title = getResources()
                    .getString(R.string.applock_fingerprint_access_otherapp_title,
                    getResources().getString(R.string.category_strongbox_title));
        } else {
            title = StrongBoxUtil.getSelectedFileDesc();
            if (title.isEmpty()) {
                title = getResources().getString(R.string.category_strongbox_title);
            }
        }
        return title;
    }

    /**
     * Uses the blurred bitmap as the overlay background, only while the activity still has its
     * base context and window and is not finishing.
     */
    @Override
    public void onBlurFinished(Bitmap bitmap) {
        if (activity.getBaseContext() != null && activity.getWindow() != null && !isActivityFinishing()) {
            new AlphaAnimation(0.0F, 1.0F).setDuration(200L);
            View overlay = this.overlayLayout;
            if (overlay != null) {
                overlay.setBackground(new BitmapDrawable(getResources(), bitmap));
            }
        }
    }

    /**
     * The FAQ URL is built as the host, then "zh-cn", then the knowledge id. Without a network
     * connection only an error toast is shown.
     */
    public final void openFaqPage() {
        HiCloudSysParamMap paramMap = sysParamMap;
        if (paramMap == null) {
            return;
        }
        String uriStr = paramMap.getStrongBoxFaqHost() + "zh-cn" + sysParamMap.getStrongBoxFaqKnowId();
        FilesLogger.d(tag, "gotoFaqPage uriStr: " + uriStr);
        if (!SystemUtils.isNetworkConnected(activity)) {
            showErrorToast(com.huawei.hidisk.common.R.string.alert_net_disconnect_new);
            return;
        }
        UiUtils.reportEvent(839);
        UBAAnalyze.reportPageEvent("PVF", String.valueOf(839), "1", "8");
        Class<ExternalWebViewActivity> webViewClass = ExternalWebViewActivity.class;
        Activity current = activity;
        UiUtils.startWebView(current, webViewClass, uriStr, current.getString(R.string.strongbox_faq_page_title));
    }

    /**
     * Thin message adapters that unpack arg1 or obj for the face handlers.
     */
    public final void handleFaceFailMessage(Message msg) {
        FilesLogger.i(tag, "procMsgFaceAuthFail");
        handleFaceAuthFail(msg.arg1);
    }

    /**
     * limitTime > 0 shows the locked plural and a disabled icon matching the layout. Otherwise it
     * restores the scan prompt for laya, classic or neo. In the unlocked case the prompt icon is
     * also reported to accessibility as not clickable.
     */
    public final void updateLockedHint(int limitTime, TextView textView, ImageView promptIcon) {
        if (limitTime > 0) {
            textView.setText(getResources().getQuantityString(R.plurals.applock_fingerprint_error_locked, limitTime,
                    Integer.valueOf(limitTime)));
            if (!layaMode) {
                if (!neoFingerMode) {
                    promptIcon.setImageDrawable(getResources().getDrawable(R.drawable.hidisk_ic_wrong));
                } else {
                    promptIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_fp_disable));
                }
            } else {
                setFingerprintIcon(false, R.drawable.ic_fp_disable);
            }
        } else {
            if (layaMode) {
                textView.setText(R.string.strong_box_fg_use_finger_sensor);
                setFingerprintIcon(true, R.drawable.ic_applock_touchid_ic_day);
                promptIcon.setContentDescription(getContext()
                        .getString(com.huawei.hidisk.common.R.string.applock_fingerprint_area));
            } else if (!neoFingerMode) {
                textView.setText(R.string.applock_fingerprint_scan_finger_hint);
                promptIcon.setImageDrawable(getResources().getDrawable(R.drawable.hidisk_ic_fingerprint_normal));
                setFingerprintIcon(true, R.drawable.ic_applock_touchid_ic_day);
                promptIcon.setContentDescription(getContext()
                        .getString(com.huawei.hidisk.common.R.string.applock_fingerprint_area));
            } else {
                textView.setText(R.string.applock_fingerprint_auth_neo);
                promptIcon.setImageDrawable(getResources().getDrawable(R.drawable.hidisk_fingerprint_back));
            }
            promptIcon.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClickable(false);
                    info.removeAction(AccessibilityNodeInfo.ACTION_CLICK);
                }
            });
        }
    }

    /**
     * Waits faceAnimDuration so the completion animation finishes, then shows the failure text and
     * frames, and after 800 ms more the retry icon.
     */
    public final void scheduleFaceFail(final ImageView faceAnim, final int errorCode) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateFaceHint(errorCode);
                playFaceDetectFail(faceAnim);
                showFaceIconDelayed();
            }
        }, faceAnimDuration);
    }

    public final void handleFaceForbidMessage(Message msg) {
        FilesLogger.i(tag, "procMsgFaceAuthForbid");
        handleFaceForbidden(msg.arg1);
    }

    /**
     * Classic fingerprint layout version of the locked hint; -1 leaves the views untouched.
     */
    public final void showFingerprintLockedPrompt(int limitTime) {
        TextView promptText = (TextView) ViewUtils.findView(rootView, R.id.strongbox_prompt_info_tv);
        ImageView promptIcon = (ImageView) ViewUtils.findView(rootView, R.id.strongbox_drawable_iv);
        if (promptText != null && promptIcon != null && -1 != limitTime) {
            updateLockedHint(limitTime, promptText, promptIcon);
        }
    }

    /**
     * After the completion animation, plays the success frames, disables the "use password" button
     * and continues with verifyAfterDelay.
     */
    public final void scheduleFaceOk(final ImageView faceAnim, final String password) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playFaceDetectSuccess(faceAnim);
                startFaceLayoutTimer();
                View confirmBtn = (HwButton) ViewUtils.findView(rootView, R.id.strongbox_face_login_by_passwd_btn);
                if (confirmBtn != null) {
                    confirmBtn.setEnabled(false);
                }
                verifyAfterDelay(password);
            }
        }, faceAnimDuration);
    }

    public final void handleFaceAuthingMessage() {
        FilesLogger.i(tag, "procMsgFaceAuthing");
        handleFaceAuthing();
    }

    /**
     * true shows the disabled laya icons for face and fingerprint. false restores the tappable
     * face icon only when the subtitle holds one of the retry or recognise prompts, and restores
     * the fingerprint icon matching fpInfoView's text.
     */
    public final void setFaceLayaState(boolean disabled) {
        ImageView layaIcon = (ImageView) ViewUtils.findView(rootView, R.id.strongbox_laya_iv);
        if (disabled) {
            int disabledIcon = R.drawable.ic_fp_disable;
            layaIcon.setImageDrawable(getDrawableRes(disabledIcon));
            layaIcon.setVisibility(View.VISIBLE);
            layaIcon.setClickable(false);
            layaFaceView.setVisibility(View.GONE);
            setFingerprintIcon(false, disabledIcon);
        } else {
            String subtitle = ((TextView) ViewUtils.findView(rootView, R.id.strongbox_laya_faceview_subtitle))
                    .getText().toString();
            if (getResources().getString(R.string.strong_box_fg_no_face_retry).equals(subtitle)
                    || getResources().getString(R.string.strong_box_fg_not_match_face_retry).equals(subtitle)
                    || getResources().getString(R.string.strong_box_fg_face_recog).equals(subtitle)) {
                layaIcon.setImageDrawable(getDrawableRes(R.drawable.ic_face_all_info));
                layaIcon.setVisibility(View.VISIBLE);
                layaIcon.setOnClickListener(clickListener);
                layaFaceView.setVisibility(View.GONE);
            }
            if (getResources().getString(R.string.strong_box_fg_use_finger_sensor)
                    .equals(fpInfoView.getText().toString())) {
                setFingerprintIcon(true, R.drawable.ic_applock_touchid_ic_day);
            } else {
                setFingerprintIcon(true, R.drawable.ic_fp_management_white);
            }
        }
    }

    /**
     * invokeFrom 4 and 9 use this button as cancel. Otherwise an open box (status state not 0)
     * first asks to confirm leaving; a closed box opens the picker directly.
     */
    public final void switchBox() {
        int from = invokeFrom;
        if (from != 4 && from != 9) {
            if (StrongBoxManager.getInstance().getBoxStatus().state != 0) {
                Handler handler = createSwitchHandler();
                runByMode(o -> boxActivity.showConfirmDialog(R.string.strongbox_setting_change,
                        R.string.strongbox_exit_content_switch, R.string.strongbox_switch, handler),
                        o -> fragmentProxy.showConfirmDialog(R.string.strongbox_setting_change,
                                R.string.strongbox_exit_content_switch, R.string.strongbox_switch, handler));
                return;
            }
            openSwitchBoxPage();
        } else {
            setBackEnabled(true);
        }
    }

    public final void handleFaceNoDataMessage() {
        FilesLogger.i(tag, "procMsgFaceNoData");
        handleFaceNoData();
    }

    /**
     * Only in non-fingerprint layouts while the link is visible: it is enabled for box status
     * state 0 or 3, and disabled otherwise or when the status is null.
     */
    public final void updateForgetPassState() {
        if (!fingerMode) {
            TextView forgetView = (TextView) ViewUtils.findView(rootView, R.id.strongbox_security_forgetpass);
            if (forgetView != null && View.GONE != forgetView.getVisibility()) {
                BusinessStateInfo status = StrongBoxManager.getInstance().getBoxStatus();
                boolean enabled;
                if (status != null) {
                    int state = status.state;
                    if (state == 0 || 3 == state) {
                        enabled = true;
                    } else {
                        enabled = false;
                    }
                } else {
                    enabled = false;
                }
                forgetView.setEnabled(enabled);
                setTextEnabledColor(forgetView, enabled);
            }
        }
    }

    /**
     * faceState 1 makes verifyAfterDelay wait 400 ms.
     */
    public final void handleFaceOkMessage(Message msg) {
        FilesLogger.i(tag, "procMsgFacefAuthOk");
        faceState = 1;
        handleFaceAuthOk((String) msg.obj);
    }

    /**
     * Laya fingerprint version of the locked hint; -1 leaves the views untouched.
     */
    public final void updateLayaFingerLocked(int seconds) {
        TextView info = (TextView) ViewUtils.findView(rootView, R.id.strongbox_laya_fp_info);
        ImageView icon = (ImageView) ViewUtils.findView(rootView, R.id.strongbox_laya_fp_view);
        if (info != null && icon != null && -1 != seconds) {
            updateLockedHint(seconds, info, icon);
        }
    }

    /**
     * End of password lockout: input, error tip, visibility toggle and subtitle return. Verify is
     * enabled only if text is already present, and the keyboard is scheduled unless a login just
     * reset the limiters.
     */
    public final void clearLockButtonState() {
        PasswordWatcher watcher = passwordWatcher;
        if (watcher != null) {
            watcher.setIgnoreChanges(Boolean.FALSE);
        }
        View lock = lockButton;
        if (lock != null) {
            lock.setVisibility(View.GONE);
        }
        TextView input = passwordInput;
        if (input != null) {
            CharSequence editableText = input.getEditableText();
            passwordInput.setVisibility(View.VISIBLE);
            errorTipLayout.setVisibility(View.VISIBLE);
            errorTipLayout.setError(null);
            if (verifyButton != null) {
                if (editableText != null && editableText.length() > 0) {
                    verifyButton.setEnabled(true);
                } else {
                    verifyButton.setEnabled(false);
                }
            }
        }
        View switchBox = switchBoxButton;
        if (switchBox != null) {
            switchBox.setEnabled(true);
        }
        View hideShow = hideShowBtn;
        if (hideShow != null) {
            hideShow.setVisibility(View.VISIBLE);
        }
        updateUsePwdSubtitle();
        if (!limitReset) {
            uiHandler.sendEmptyMessageDelayed(0, 500L);
        }
    }

    /**
     * A capture finished without a result; capture restarts only while the screen is active and
     * focused.
     */
    public final void fingerprintCaptureCompleted() {
        if (!paused && hasWindowFocus()) {
            restartFingerprint();
            FilesLogger.i(tag, "MSG_ID_STRONG_BOX_FINGERPRINT_AUTH_CAPTURE_COMPLETED");
        }
    }

    /**
     * Laya lockout view, same plural scheme as showFaceLocked. A mode-1 lock also marks
     * fingerprint disabled. A mode-2 lock with face usable marks face disabled, and without face
     * it shows the plain fingerprint lock text.
     */
    public final void updateLayaLocked(int seconds, int mode) {
        TextView faceText = (TextView) ViewUtils.findView(rootView, R.id.strongbox_laya_faceview_subtitle);
        TextView fpText = (TextView) ViewUtils.findView(rootView, R.id.strongbox_laya_fp_info);
        if (faceText != null && fpText != null) {
            FingerprintAuthManager fingerprintManager = FingerprintAuthManager.getInstance();
            if (seconds > 0) {
                if (isFingerprintUsable()) {
                    setLockFlags(true, mode);
                    if (mode == 1) {
                        ViewUtils.setTextSafely(faceText,
                                getResources()
                                .getQuantityString(R.plurals.strongbox_bio_face_locked_part_one, 5, Integer.valueOf(5),
                                getResources()
                                .getQuantityString(R.plurals.strongbox_bio_face_locked_part_two, seconds,
                                Integer.valueOf(seconds))));
                        fpText.setText(R.string.strong_box_fp_disable);
                    } else if (mode == 2) {
                        if (isFaceUsable()) {
                            ViewUtils.setTextSafely(fpText,
                                    getResources()
                                    .getQuantityString(R.plurals.strongbox_bio_finger_locked_part_one, 5,
                                    Integer.valueOf(5),
                                    getResources()
                                    .getQuantityString(R.plurals.strongbox_bio_finger_locked_part_two, seconds,
                                    Integer.valueOf(seconds))));
                            faceText.setText(R.string.strong_box_face_disable);
                        } else {
                            ViewUtils.setTextSafely(fpText,
                                    getResources()
                                    .getQuantityString(R.plurals.applock_fingerprint_error_locked, seconds,
                                    Integer.valueOf(seconds)));
                        }
                    }
                } else {
                    ViewUtils.setTextSafely(faceText,
                            getResources()
                            .getQuantityString(R.plurals.strongbox_face_state_locked_part_one, 5, Integer.valueOf(5),
                            getResources()
                            .getQuantityString(R.plurals.strongbox_face_state_locked_part_two, seconds,
                            Integer.valueOf(seconds))));
                }
                View layaFace = layaFaceView;
                if (layaFace != null) {
                    layaFace.clearAnimation();
                    setFaceLayaState(true);
                }
            } else {
                setLockFlags(false, mode);
                if (fingerprintManager.isSupported()) {
                    FingerprintAuthManager.getInstance().startAuth(fingerHint);
                }
                if (isFaceUsable()) {
                    faceText.setText(R.string.strong_box_fg_face_recog);
                    fpText.setVisibility(View.VISIBLE);
                    fpText.setText(R.string.strong_box_fg_use_finger_sensor);
                } else {
                    fpText.setText(R.string.strong_box_fg_use_finger_sensor);
                }
                setFaceLayaState(false);
            }
        }
    }

    /**
     * loginMode 2 layout choice. Legacy devices prefer face, then fingerprint, then password;
     * others prefer the laya view whenever fingerprint is usable, then face, then password.
     */
    public final void showLayaAuthView() {
        if (BindBoxUtil.isLegacyDevice()) {
            if (isFaceUsable()) {
                faceStub.setVisibility(View.VISIBLE);
                showFaceView();
            } else if (isFingerprintUsable()) {
                fingerStub.setVisibility(View.VISIBLE);
                showFingerprintAuthView();
            } else {
                verifyPassStub.setVisibility(View.VISIBLE);
                showPasswordView();
            }
        } else if (isFingerprintUsable()) {
            layaStub.setVisibility(View.VISIBLE);
            showLayaView();
        } else if (isFaceUsable()) {
            faceStub.setVisibility(View.VISIBLE);
            showFaceView();
        } else {
            verifyPassStub.setVisibility(View.VISIBLE);
            showPasswordView();
        }
    }

    /**
     * Fingerprint error count, honoured only while active and focused.
     */
    public final void handleFingerprintErrMessage(Message msg) {
        if ((!paused && hasWindowFocus() ? 1 : 0) != 0) {
            handleFingerprintFailCount(msg.arg1);
        }
    }

    /**
     * Remembers lockouts so fingerprint authentication is cancelled once when a lock starts.
     * Ending a mode-1 lock restarts fingerprint; ending a mode-2 lock only clears the flag, since
     * the countdown's auth restart handles it.
     */
    public final void setLockFlags(boolean locked, int mode) {
        if (locked) {
            if (mode == 1) {
                if (!faceLocked) {
                    FingerprintAuthManager.getInstance().cancelAuth();
                    faceLocked = true;
                }
            } else if (mode == 2 && !fingerLocked) {
                FingerprintAuthManager.getInstance().cancelAuth();
                fingerLocked = true;
            }
        } else if (mode == 1) {
            if (faceLocked) {
                FingerprintAuthManager.getInstance().startAuth(fingerHint);
                faceLocked = false;
            }
        } else if (mode == 2 && fingerLocked) {
            fingerLocked = false;
        }
    }

    /**
     * Refreshes or initialises the current box, registers the user-switch receiver and both
     * limiter listeners, and reads the launch extras; releaseResources undoes the registrations.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        loginMode = FingerprintAuthManager.getInstance().getAuthLayoutType();
        if (StrongBoxManager.getInstance().getBoxState() == 0) {
            FilesLogger.i(tag, "onCreate initCurrBox");
            StrongBoxManager.getInstance().initCurrentBox();
        } else {
            StrongBoxManager.getInstance().refreshBoxState();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.USER_SWITCHED");
        activity.registerReceiver(userSwitchReceiver, filter);
        LockTryCounter limiter = StrongBoxManager.getInstance().getPasswordLimiter();
        pwdLimiter = limiter;
        if (limiter != null) {
            limiter.addListener(lockListener);
        }
        LockTryCounter switchCounter = StrongBoxManager.getInstance().getSwitchLimiter();
        switchLimiter = switchCounter;
        if (switchCounter != null) {
            switchCounter.addListener(switchListener);
        }
        invokeFrom = getExtra("intent_key_from", -1).intValue();
        lockFromProxy = getExtra("lockIsFromProxy", Boolean.FALSE).booleanValue();
        FilesLogger.i(tag, "onCreate mInvokeFrom = " + invokeFrom);
        if (loginMode == 2 && !BindBoxUtil.isLegacyDevice()) {
            fingerHelper = new UdFingerprintController(activity);
        }
    }

    /**
     * Loaded once per view creation and reused by every face layout.
     */
    public final void loadFaceAnimation() {
        faceIconDrawable = getDrawableRes(R.drawable.ic_face_all_info);
        faceDetectAnim = AnimationUtils.loadAnimation(activity, R.anim.ic_face_detecting_anim);
    }

    /**
     * Fingerprint forbidden, honoured only while active, focused and in fingerprint mode.
     */
    public final void handleFingerprintForbidMessage() {
        FilesLogger.i(tag, "MSG_ID_STRONG_BOX_FINGERPRINT_AUTH_FORBID");
        if (!paused && hasWindowFocus() && fingerMode) {
            onFingerprintForbidden();
        }
    }

    /**
     * Neo face lockout view, same plural scheme as showFaceLocked; the neo icon image is the same
     * in both branches.
     */
    public final void updateNeoFaceLocked(int seconds, int mode) {
        TextView info = (TextView) ViewUtils.findView(rootView, R.id.strongbox_face_info_neo);
        ImageView img = (ImageView) ViewUtils.findView(rootView, R.id.strongbox_face_iv_neo_extra);
        if (info != null && img != null) {
            FingerprintAuthManager fingerprintManager = FingerprintAuthManager.getInstance();
            if (seconds > 0) {
                if (isFingerprintUsable()) {
                    setLockFlags(true, mode);
                    if (mode == 1) {
                        ViewUtils.setTextSafely(info,
                                getResources()
                                .getQuantityString(R.plurals.strongbox_bio_face_locked_part_one, 5, Integer.valueOf(5),
                                getResources()
                                .getQuantityString(R.plurals.strongbox_bio_face_locked_part_two, seconds,
                                Integer.valueOf(seconds))));
                    } else if (mode == 2) {
                        ViewUtils.setTextSafely(info,
                                getResources()
                                .getQuantityString(R.plurals.strongbox_bio_finger_locked_part_one, 5,
                                Integer.valueOf(5),
                                getResources()
                                .getQuantityString(R.plurals.strongbox_bio_finger_locked_part_two, seconds,
                                Integer.valueOf(seconds))));
                    }
                } else {
                    ViewUtils.setTextSafely(info,
                            getResources()
                            .getQuantityString(R.plurals.strongbox_face_state_locked_part_one, 5, Integer.valueOf(5),
                            getResources()
                            .getQuantityString(R.plurals.strongbox_face_state_locked_part_two, seconds,
                            Integer.valueOf(seconds))));
                }
                img.setImageDrawable(getResources().getDrawable(R.drawable.hidisk_fingerprint_back));
            } else {
                setLockFlags(false, mode);
                if (fingerprintManager.isSupported()) {
                    FingerprintAuthManager.getInstance().startAuth(fingerHint);
                }
                ViewUtils.setTextSafely(info, getResources().getString(R.string.strongbox_face_state_fail));
                img.setImageDrawable(getResources().getDrawable(R.drawable.hidisk_fingerprint_back));
            }
        }
    }

    /**
     * Neo face layout is portrait only on a black background; its face view and the whole group
     * share clickListener so a tap retries.
     */
    public final void showNeoFaceView() {
        neoFaceMode = true;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        View usePwd = (HwButton) ViewUtils.findView(rootView, R.id.strongbox_login_by_passwd_neo_face);
        View cancelBtn = (HwButton) ViewUtils.findView(rootView, R.id.strongbox_login_cancel_neo_face);
        View faceGroup = (ViewGroup) ViewUtils.findView(rootView, R.id.strongbox_face_auth_layout_neo_id);
        faceGroup.setBackgroundColor(getResources().getColor(R.color.hidisk_black));
        View neoFace = (ImageView) ViewUtils.findView(rootView, R.id.strongbox_drawable_face_view_neo);
        TextView promptInfo = (TextView) ViewUtils3.findView(activity, R.id.strongbox_face_info_neo);
        promptInfo.addTextChangedListener(new PasswordHintWatcher(promptInfo));
        neoFace.setOnClickListener(clickListener);
        faceGroup.setOnClickListener(clickListener);
        usePwd.setOnClickListener(clickListener);
        cancelBtn.setOnClickListener(clickListener);
        updateTitle();
        setBottomMargin(R.id.back_fp_face_btn_layout);
    }

    /**
     * The sensor refused authentication; fingerprint layouts fall back to the password form.
     */
    public final void handleFingerprintRefuse() {
        if ((!paused && hasWindowFocus() ? 1 : 0) != 0) {
            FilesLogger.i(tag, "MSG_ID_STRONG_BOX_FINGERPRINT_AUTH_REFAUSE");
            if (fingerMode) {
                showPasswordView();
            }
        }
    }

    /**
     * Besides setting the action bar title, it stores the fingerprint title in fingerHint, which
     * is why every layout calls it before authentication starts.
     */
    public final void updateTitle() {
        if (invokeFrom == 4) {
            if (fingerMode) {
                setTitleText(fingerHint = getResources().getString(R.string.strongbox_destroy_with_fingerprint));
            } else {
                setTitleRes(R.string.strongbox_destroy);
            }
        } else if (fingerMode) {
            setTitleText(fingerHint = getResources()
                    .getString(R.string.applock_fingerprint_access_otherapp_title,
                    getResources().getString(R.string.category_strongbox_title)));
        } else {
            String desc = StrongBoxUtil.getSelectedFileDesc();
            if (!desc.isEmpty()) {
                setTitleText(desc);
            } else {
                setTitleRes(R.string.category_strongbox_title);
            }
        }
    }

    /**
     * Back-fingerprint (neo) layout: sets fingerMode together with neoFingerMode, so both sets of
     * fingerprint handlers treat it as active.
     */
    public final void showFingerprintView() {
        FilesLogger.e(tag, "initBackFingerprintAuthView");
        fingerMode = true;
        neoFingerMode = true;
        backFingerShown = true;
        View usePwd = (HwButton) ViewUtils.findView(rootView, R.id.strongbox_login_by_passwd_neo);
        View cancelBtn = (HwButton) ViewUtils.findView(rootView, R.id.strongbox_login_cancel_neo);
        TextView title = (TextView) ViewUtils.findView(rootView, R.id.strongbox_prompt_info_title);
        TextView promptInfo = (TextView) ViewUtils.findView(rootView, R.id.strongbox_prompt_info_neo_tv);
        promptInfo.addTextChangedListener(new PasswordHintWatcher(promptInfo));
        usePwd.setOnClickListener(clickListener);
        cancelBtn.setOnClickListener(clickListener);
        title.setText(buildTitle());
        setBottomMargin(R.id.back_fp_btn_layout);
        startFingerprintCountdown(FingerprintAuthManager.getInstance().getLockRemainSeconds());
    }

    /**
     * Fingerprint lockout notice, honoured only while active and focused.
     */
    public final void handleFingerprintLimitMessage(Message msg) {
        FilesLogger.i(tag, "MSG_ID_STRONG_BOX_FINGERPRINT_SYSTEM_FAIL_LIMIT_TEMPORAL");
        if (!paused && hasWindowFocus()) {
            handleLimitSeconds(msg.arg1);
        }
    }

    /**
     * Stops every biometric session and hides its layout. layaMode matches both the fingerprint
     * and face branches and is cleared last, so both cleanups run for it.
     */
    public final void resetAuthState() {
        if (fingerMode || layaMode) {
            fingerMode = false;
            neoFingerMode = false;
            View fingerLayout = activity.findViewById(R.id.strongbox_fingerprint_auth_layout_id);
            if (fingerLayout != null) {
                fingerLayout.setVisibility(View.GONE);
            }
            FingerprintAuthManager.getInstance().cancelAuth();
            FingerprintAuthManager.getInstance().release();
            fingerCountDown.stopFingerCountdown();
        }
        if (faceMode || layaMode) {
            faceMode = false;
            View faceLayout = activity.findViewById(R.id.strongbox_face_auth_layout_id);
            if (faceLayout != null) {
                faceLayout.setVisibility(View.GONE);
            }
            FaceIdAuthManager.getInstance().cancelAuth();
            FaceIdAuthManager.getInstance().release();
            layaCountDown.stopLayaCountdown();
        }
        if (neoFaceMode) {
            neoFaceMode = false;
            View neoFaceLayout = activity.findViewById(R.id.strongbox_face_auth_layout_neo_id);
            if (neoFaceLayout != null) {
                neoFaceLayout.setVisibility(View.GONE);
            }
            FaceIdAuthManager.getInstance().cancelAuth();
            FaceIdAuthManager.getInstance().release();
            layaCountDown.stopLayaCountdown();
        }
        if (layaMode) {
            layaMode = false;
        }
    }

    /**
     * faceState is set even when the message is then ignored, so a later verifyAfterDelay uses the
     * fingerprint timing.
     */
    public final void handleFingerprintOkMessage(Message msg) {
        faceState = 0;
        if ((!paused && hasWindowFocus() ? 1 : 0) != 0) {
            handleFingerprintOk((String) msg.obj);
        }
    }

    /**
     * Records rootView, starts the blur for mask layouts, detects new biometric enrolments, then
     * builds the views and action bar. initViews must run before the title and animation setup,
     * since it inflates the views they look up.
     */
    @Override
    public void onViewCreated(Bundle savedInstanceState, View view) {
        this.rootView = view;
        mainLayout = (RelativeLayout) ViewUtils.findView(view, R.id.strongbox_pass_layout_main);
        int mode = this.loginMode;
        if ((mode == 1 || mode == 2 && !BindBoxUtil.isLegacyDevice()) && isFingerprintUsable()) {
            startWindowBlur();
        }
        FingerprintAuthManager fingerprintManager = FingerprintAuthManager.getInstance();
        int fingerReady = fingerprintManager.isSupported() && fingerprintManager.hasEnrolledFinger() ? 1 : 0;
        FaceIdAuthManager manager = FaceIdAuthManager.getInstance();
        int faceReady = FaceIdAuthManager.isSupported() && manager.hasEnrolledFace() ? 1 : 0;
        // New enrolments are checked only when the biometric state reports 1, and only for methods
        // the device supports and has enrolled.
        if (FingerprintAuthManager.getInstance().getNewBiometricState() == 1) {
            if (faceReady != 0 && manager.hasNewFace()) {
                FilesLogger.i(tag, "has new face");
                hasNewFace = true;
            }
            if (fingerReady != 0 && fingerprintManager.hasNewFinger()) {
                FilesLogger.i(tag, "has new finger");
                hasNewFinger = true;
            }
        }
        initViews();
        updateFaceTitle();
        loadFaceAnimation();
        if (!SystemUtils.isTabletDevice()) {
            UiUtils.lockPortrait(activity);
        }
        initActionBar();
        ActivityCallbacks.trackActivity(activity);
        contentResolver.registerContentObserver(Settings.Global.getUriFor(SystemUtils.getUnderScreenSettingKey()),
                false, settingsObserver);
    }

    /**
     * Counts one failed attempt unless tries are already exhausted. For example, with 3 left,
     * decrementTries returns 2 and the error shows 2 remaining; when it returns 0 the form
     * switches to the locked state.
     */
    public final void showPasswordError() {
        LockTryCounter limiter = pwdLimiter;
        if (limiter != null && passwordInput != null) {
            if (limiter.getRemainingTries() <= 0) {
                return;
            }
            if (pwdLimiter.decrementTries() <= 0) {
                showLockedState();
            } else {
                String error = getResources().getQuantityString(R.plurals.strongbox_remaining_password_try,
                        pwdLimiter.getRemainingTries(), Integer.valueOf(pwdLimiter.getRemainingTries()));
                errorTipLayout.setError(error);
                errorTipLayout.setContentDescription(error);
                errorTipLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            }
        }
    }

    /**
     * Starts one detecting pass unless one is already running; FaceAnimationListener decides what
     * follows from faceAnimState.
     */
    public final void startFaceAnimation(ImageView faceAnim) {
        if (!faceAnimating) {
            faceAnim.setBackground(faceIconDrawable);
            faceDetectAnim.setAnimationListener(new FaceAnimationListener(faceAnim));
            faceAnimating = true;
            faceAnim.startAnimation(faceDetectAnim);
        }
    }

    /**
     * Selecting the whole text lets the next typed character replace the wrong password.
     */
    public final void passwordWrong() {
        passwordInput.requestFocus();
        passwordInput.selectAll();
        showPasswordError();
    }

    /**
     * Mask layouts save the current window style and switch to the mask style with the action bar
     * hidden; other layouts get a normal title.
     */
    @Override
    public void initActionBar() {
        if (isFaceAuthAvailable()) {
            saveWindowStyle();
            observeSettings();
        } else {
            acceptConsumer(titleCallback);
            if (invokeFrom == 4) {
                setTitleRes(R.string.strongbox_destroy);
            } else {
                String desc = StrongBoxUtil.getSelectedFileDesc();
                if (!desc.isEmpty()) {
                    setTitleText(desc);
                } else {
                    setTitleRes(R.string.category_strongbox_title);
                }
            }
        }
    }

    /**
     * Null list or view is logged and skipped, so optional views can be passed without checks.
     */
    public final void addKeyView(List<KeyTarget.Item> targets, View view, Consumer<Integer> action) {
        if (targets != null && view != null) {
            targets.add(new KeyTarget.Item(view, action));
            keyViews.add(view);
            return;
        }
        FilesLogger.e(tag, "addKeyView, list or view is null");
    }

    /**
     * Plain face layout, portrait only. It shows the current lockout at once: the fingerprint
     * lockout as mode 2 when face availability is not 0, otherwise the face lockout as mode 1.
     */
    public final void showFaceView() {
        faceMode = true;
        if (!DisplayUtils.isFreeOrientation()) {
            UiUtils.adjustLayoutMargin(activity, mainLayout);
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        View usePwd = (HwButton) ViewUtils.findView(rootView, R.id.strongbox_face_login_by_passwd_btn);
        View cancelBtn = (HwButton) ViewUtils.findView(rootView, R.id.strongbox_face_login_cancel);
        View faceGroup = (ViewGroup) ViewUtils.findView(rootView, R.id.strongbox_face_auth_layout_id);
        faceView = (ImageView) ViewUtils.findView(rootView, R.id.strongbox_drawable_face_view);
        TextView info = (TextView) ViewUtils3.findView(activity, R.id.strongbox_info_tv);
        info.addTextChangedListener(new PasswordHintWatcher(info));
        faceView.setOnClickListener(clickListener);
        faceGroup.setOnClickListener(clickListener);
        usePwd.setOnClickListener(clickListener);
        cancelBtn.setOnClickListener(clickListener);
        updateTitle();
        if (faceManager.getAuthAvailability() != 0) {
            updateFaceLimit(FingerprintAuthManager.getInstance().getLockRemainSeconds(), 2);
        } else {
            updateFaceLimit(FaceIdAuthManager.getInstance().getLockRemainSeconds(), 1);
        }
    }

    /**
     * Box already at state 2 and password verified: new biometric states are saved, and the
     * password is returned with code 1 and saved for bindable boxes before limiters reset and the
     * flow finishes.
     */
    public final void loginWithPassword(String password) {
        UiUtils.reportEvent(32);
        UBAAnalyze.reportClickEvent("CKF", String.valueOf(32));
        if (hasNewFinger) {
            FingerprintAuthManager.getInstance().saveFingerState();
        }
        if (hasNewFace) {
            FaceIdAuthManager.getInstance().saveFaceState();
        }
        Activity current = activity;
        if (current != null) {
            InputMethodManager imm = (InputMethodManager) current.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                View input = passwordInput;
                if (input != null) {
                    imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra("passwd", password);
        startActivityForResult(1, intent);
        BoxInfo currentBox = StrongBoxManager.getInstance().getCurrentBox();
        if (BindBoxUtil.isBindable(currentBox)) {
            BindBoxUtil.getInstance().savePassword(currentBox.getBoxId(), password);
        }
        resetLimiters();
        finishFlow();
    }

    /**
     * Sets a 16 dp bottom margin on the given view; a missing view is ignored.
     */
    public final void setBottomMargin(int resId) {
        View btnView = ViewUtils.findView(rootView, resId);
        if (btnView == null) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ViewUtils.getLayoutParams(btnView);
        params.bottomMargin = UiUtils.dpToPx(16);
        btnView.setLayoutParams(params);
    }

    /**
     * Marks the animation state as detecting and shows the authing text in the active layout.
     * skipAnim true comes from startFaceAuth; false starts a detecting pass.
     */
    public final void showFaceAuthing(boolean skipAnim) {
        faceAnimState = 1;
        if (faceMode) {
            TextView faceInfo = (TextView) ViewUtils.findView(rootView, R.id.strongbox_info_tv);
            ImageView faceStart = (ImageView) ViewUtils.findView(rootView, R.id.strongbox_drawable_face_iv);
            if (faceInfo != null && faceStart != null && faceView != null) {
                faceInfo.setText(R.string.strong_box_fg_face_auth_authing);
                faceStart.setVisibility(View.GONE);
                faceView.setVisibility(View.VISIBLE);
                faceView.setBackgroundResource(R.drawable.ic_face_all_info);
                if (!skipAnim) {
                    startFaceAnimation(faceView);
                }
            }
        } else if (layaMode) {
            TextView layaInfo = (TextView) ViewUtils.findView(rootView, R.id.strongbox_laya_faceview_subtitle);
            if (layaInfo != null) {
                layaInfo.setText(R.string.strong_box_fg_face_auth_authing);
                ((ImageView) ViewUtils.findView(rootView, R.id.strongbox_laya_iv)).setVisibility(View.GONE);
                layaFaceView.setVisibility(View.VISIBLE);
                layaFaceView.setBackgroundResource(R.drawable.ic_face_all_info);
                if (!skipAnim) {
                    startFaceAnimation(layaFaceView);
                }
            }
        } else {
            TextView neoInfo = (TextView) ViewUtils.findView(rootView, R.id.strongbox_face_info_neo);
            ImageView neoStart = (ImageView) ViewUtils.findView(rootView, R.id.strongbox_face_iv_neo_extra);
            ImageView extraFace = (ImageView) ViewUtils.findView(rootView, R.id.strongbox_drawable_face_view_neo);
            if (neoInfo != null && neoStart != null) {
                neoInfo.setText(R.string.strongbox_face_state_recognizing);
                neoStart.setImageDrawable(getResources().getDrawable(R.drawable.hidisk_fingerprint_back));
                extraFace.setBackgroundResource(R.drawable.ic_face_all_info);
                if (!skipAnim) {
                    startFaceAnimation(extraFace);
                }
            }
        }
    }

    /**
     * Picker result. A chosen box that still needs a path opens the path picker instead; otherwise
     * the box becomes current and the box activity is launched. Activity hosts ask it to finish
     * the whole stack; fragment hosts finish this page first. A cancel reschedules the keyboard.
     */
    public final void handleSelectBoxResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            Object selected = SelectionHolder.getInstance().getSelected();
            if (selected != null && selected instanceof BoxInfo) {
                BoxInfo box = (BoxInfo) selected;
                if (box != null) {
                    if (box.needChoosePath()) {
                        promptChoosePathUI();
                        return;
                    }
                    StrongBoxManager.getInstance().setCurrentBox(box);
                }
            } else {
                SelectionHolder.getInstance().clear();
            }
            Intent intent = new Intent(activity, StrongBoxActivity.class);
            intent.putExtra("intent_key_from", 7);
            if (isActivityMode()) {
                intent.putExtra("key_finish_all", true);
            } else {
                finishPage();
            }
            startIntent(intent, 7);
        } else {
            uiHandler.sendEmptyMessageDelayed(0, 500L);
            needsRefresh = true;
        }
    }

    /**
     * loginMode 1 layout choice: face plus fingerprint uses the neo face layout, face alone the
     * plain face layout, fingerprint alone the neo fingerprint layout, else password.
     */
    public final void showBackAuthView() {
        if (isFaceUsable()) {
            if (isFingerprintUsable()) {
                neoFaceStub.setVisibility(View.VISIBLE);
                showNeoFaceView();
            } else {
                faceStub.setVisibility(View.VISIBLE);
                showFaceView();
            }
        } else if (isFingerprintUsable()) {
            fingerStubNeo.setVisibility(View.VISIBLE);
            showFingerprintView();
        } else {
            verifyPassStub.setVisibility(View.VISIBLE);
            showPasswordView();
        }
    }

    /**
     * Classic fingerprint layout; starts the countdown at once so an existing lockout shows
     * immediately.
     */
    public final void showFingerprintAuthView() {
        fingerMode = true;
        if (!DisplayUtils.isFreeOrientation()) {
            UiUtils.adjustLayoutMargin(activity, mainLayout);
        }
        TextView promptInfo = (TextView) ViewUtils.findView(rootView, R.id.strongbox_prompt_info_tv);
        promptInfo.addTextChangedListener(new PasswordHintWatcher(promptInfo));
        View usePwd = (HwButton) ViewUtils.findView(rootView, R.id.strongbox_login_by_passwd_btn);
        View cancelBtn = (HwButton) ViewUtils.findView(rootView, R.id.strongbox_login_cancel);
        usePwd.setOnClickListener(clickListener);
        cancelBtn.setOnClickListener(clickListener);
        updateTitle();
        startFingerprintCountdown(FingerprintAuthManager.getInstance().getLockRemainSeconds());
    }

    /**
     * Login progress report from the box manager; only state 0 at step 3 counts as finished. If
     * the box then reports state 2, most sources get the password result, while invokeFrom 8 and
     * 10 try to bind the password and show a success or failure message. Any other box state
     * counts as a wrong password.
     */
    public final void handleLoginResult(Message msg) {
        updateForgetPassState();
        BusinessStateInfo result = (BusinessStateInfo) msg.obj;
        if ((result != null && result.state == 0 && 3 == result.step ? 1 : 0) != 0) {
            if (2 == StrongBoxManager.getInstance().getBoxState()) {
                int from = invokeFrom;
                if (from != 8 && from != 10) {
                    Intent intent = buildResultIntent();
                    pendingPassword = null;
                    startActivityForResult(1, intent);
                    finishFlow();
                } else if (SystemUtils.isOwnerUser() && BindBoxUtil.getInstance().savePassword("", currentPassword())) {
                    showBindDialog(chooseByMode(() -> boxActivity.getBindSuccessText(invokeFrom),
                            () -> fragmentProxy.getBindSuccessText(invokeFrom)));
                } else {
                    if (!SystemUtils.isOwnerUser()) {
                        FilesLogger.e(tag, "is not owner user, not support bind");
                    }
                    showBindDialog(chooseByMode(() -> boxActivity.getBindFailText(invokeFrom),
                            () -> fragmentProxy.getBindFailText(invokeFrom)));
                }
            } else {
                passwordWrong();
            }
        }
    }

    /**
     * Disabled text gets a fixed colour; enabled text gets the selector, overridden by the accent
     * colour when one is defined.
     */
    @SuppressLint("ResourceType")
    public final void setTextEnabledColor(TextView textView, boolean enabled) {
        if (!enabled) {
            textView.setTextColor(-7829368);
        } else {
            textView.setTextColor(getResources().getColorStateList(R.drawable.textview_color_selector));
            int accentColor = UiUtils.getAccentColor(activity);
            if (accentColor != 0) {
                textView.setTextColor(accentColor);
            }
        }
    }

    /**
     * Split mode only: builds the key navigation helper over the key targets and finishes the flow
     * when it requests exit.
     */
    public final void initSplitKeyHelper() {
        if (!FileNavigationUtils.isSplitMode(activity)) {
            return;
        }
        (keyHelper = new ViewObserver()).init(collectKeyViews(), activity);
        keyDelegate = new KeyHandler(keyHelper);
        setupKeyFocusViews();
        keyHelper.setOnExitListener(o -> finishFlow());
    }

    /**
     * Blurs a capture of the screen at radius 20; onBlurFinished receives the result and
     * getBlurSource supplies the capture.
     */
    public final void startWindowBlur() {
        WindowBlur blur = new WindowBlur(getContext());
        blur.setCallback(this);
        blur.setBlurRadius(20);
        addOverlayLayout(blur.getBlurLevel());
        blur.startBlur();
    }

    /**
     * Restyles the error tip on non-pad layouts.
     */
    public final void refreshErrorTip(String reason) {
        if (!HiDiskCommonUtil.isPadLayout(activity)) {
            UiUtils.updateErrorTipStyle(errorTipLayout);
        }
    }

    /**
     * Combined face and under-screen fingerprint layout, portrait only. It shows the larger
     * lockout, positions the title and buttons relative to the fingerprint icon, and hides
     * whichever biometric part is unusable.
     */
    public final void showLayaView() {
        layaMode = true;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        View usePwd = (HwButton) ViewUtils.findView(this.rootView, R.id.strongbox_laya_use_pwd);
        View cancelBtn = (HwButton) ViewUtils.findView(this.rootView, R.id.strongbox_laya_cancel);
        usePwd.setOnClickListener(clickListener);
        cancelBtn.setOnClickListener(clickListener);
        layaFaceContainer = (LinearLayout) ViewUtils.findView(this.rootView, R.id.strongbox_laya_face_container);
        layaFaceView = (ImageView) ViewUtils.findView(this.rootView, R.id.strongbox_laya_faceview);
        TextView layaSubtitle = (TextView) ViewUtils.findView(this.rootView, R.id.strongbox_laya_faceview_subtitle);
        fpTitleView = (TextView) ViewUtils.findView(this.rootView, R.id.strongbox_laya_fp_title);
        fpInfoView = (TextView) ViewUtils.findView(this.rootView, R.id.strongbox_laya_fp_info);
        View root = this.rootView;
        int fpViewId = R.id.strongbox_laya_fp_view;
        fpIconView = (ImageView) ViewUtils.findView(root, fpViewId);
        layaSubtitle.addTextChangedListener(new PasswordHintWatcher(layaSubtitle));
        TextView fpInfo = fpInfoView;
        fpInfo.addTextChangedListener(new PasswordHintWatcher(fpInfo));
        updateTitle();
        int limitTime;
        if (FingerprintAuthManager.getInstance().getLockRemainSeconds() >= faceManager.getLockRemainSeconds()) {
            limitTime = FingerprintAuthManager.getInstance().getLockRemainSeconds();
        } else {
            limitTime = faceManager.getLockRemainSeconds();
        }
        startFingerprintCountdown(limitTime);
        // Any non-zero lockout starts with the disabled icons.
        if (limitTime != 0) {
            setFaceLayaState(true);
        }
        View rootRef = this.rootView;
        int btnLayoutId = R.id.screen_fp_face_btn_layout;
        View btnArea = (LinearLayout) ViewUtils.findView(rootRef, btnLayoutId);
        RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) ViewUtils.getLayoutParams(btnArea);
        if (!isFingerprintUsable()) {
            fpTitleView.setVisibility(View.GONE);
            fpTitleView.setEnabled(false);
            fpIconView.setVisibility(View.GONE);
            fpIconView.setEnabled(false);
            fpInfoView.setVisibility(View.GONE);
            fpInfoView.setEnabled(false);
            btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.underScreenMaskView);
            setBottomMargin(btnLayoutId);
            btnArea.setLayoutParams(btnParams);
        } else {
            fingerHelper.setupFingerprintView(fpIconView);
            fpIconView.setOnTouchListener(fpTouchListener);
            View titleArea = (LinearLayout) ViewUtils.findView(this.rootView, R.id.fingerprint_title_layout);
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) ViewUtils.getLayoutParams(titleArea);
            // A fingerprint icon below the middle puts the title above the buttons and lifts the
            // buttons 200 dp; otherwise the title aligns to the icon's bottom.
            if (fingerHelper.isFingerprintBelowMiddle()) {
                titleParams.addRule(RelativeLayout.ABOVE, btnLayoutId);
                titleParams.bottomMargin = UiUtils.dpToPx(48);
                btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.underScreenMaskView);
                btnParams.bottomMargin = UiUtils.dpToPx(200);
            } else {
                titleParams.addRule(RelativeLayout.ALIGN_BOTTOM, fpViewId);
                titleParams.bottomMargin = UiUtils.dpToPx(100);
                btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.underScreenMaskView);
                setBottomMargin(btnLayoutId);
            }
            titleArea.setLayoutParams(titleParams);
            btnArea.setLayoutParams(btnParams);
        }
        if (!isFaceUsable()) {
            layaFaceContainer.setVisibility(View.GONE);
            fpTitleView.setVisibility(View.VISIBLE);
            if (invokeFrom == 4) {
                fpTitleView.setText(R.string.strongbox_destroy_with_fingerprint);
            } else {
                fpTitleView.setText(getResources()
                        .getString(R.string.applock_fingerprint_access_otherapp_title,
                        getResources().getString(R.string.category_strongbox_title)));
            }
        }
    }

    /**
     * Entry point for MessageDispatcher messages; nothing runs once the activity is finishing.
     * Codes without a case go to dispatchFaceMessage, and the post consumer runs after any
     * handler.
     */
    public void handleDispatchHandlerMessage(Message message, Consumer post) {
        if (isActivityFinishing()) {
            return;
        }
        switch (message.what) {
            case 1:
                handleLoginResult(message);
                break;
            case 9:
                handleFingerprintOkMessage(message);
                break;
            case 10:
                handleFingerprintErrMessage(message);
                break;
            case 11:
                handleFingerprintRefuse();
                break;
            case 12:
                fingerprintCaptureCompleted();
                break;
            case 14:
                handleFingerprintLimitMessage(message);
                break;
            case 15:
                handleFingerprintForbidMessage();
                break;
            case 16:
                showPasswordView();
                break;
            case 17:
                handleBack();
                break;
            case 23:
                showToastMessage(message);
                break;
            default:
                dispatchFaceMessage(message);
                break;
        }
        acceptConsumer(post);
    }

    /**
     * A bound box with no logged-in account is unbound. A logged-in account starts a management
     * check once; the finished flag blocks repeats until LoginResultHandler clears it. An unbound
     * box only continues an account check already in progress.
     */
    public final void checkLoginStatus() {
        BoxInfo currentBox = StrongBoxManager.getInstance().getCurrentBox();
        if (BindBoxUtil.getInstance().isBound(currentBox.getBoxId())) {
            if (UiUtils.getAccountLoginState(getAppContextForDevice()) != 1) {
                BindBoxUtil.getInstance().unbind(currentBox.getBoxId());
                FrameLogger.writeLog(tag, "11 noLogin");
            } else if (!finished) {
                finished = true;
                AccountManager2.getInstance().initAccountForManagement(activity, new LoginResultHandler(currentBox, this));
            }
        } else if (AccountManager2.getInstance().getChecking()) {
            AccountManager2.getInstance().initAccountForManagement(activity, null);
        }
    }

    /**
     * Inserted at index 0 of the content frame, so it stays beneath the existing layout and shows
     * through where that layout is transparent.
     */
    public final void addOverlayLayout(int blurLevel) {
        ViewGroup content = (FrameLayout) ViewUtils3.findView(activity, android.R.id.content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        (overlayLayout = new LinearLayout(activity)).setLayoutParams(params);
        content.addView(overlayLayout, 0);
    }

    /**
     * No-op until the laya view has bound fpIconView.
     */
    public final void setFingerprintIcon(boolean clickable, int resId) {
        ImageView icon = fpIconView;
        if (icon != null) {
            icon.setImageDrawable(getDrawableRes(resId));
            fpIconView.setClickable(clickable);
        }
    }

    /**
     * Path picker for a box that needs one; its result returns to onActivityResult with code 5,
     * and a missing activity is only logged.
     */
    public final void promptChoosePathUI() {
        Intent intent = new Intent(activity, SelectBoxOrPathActivity.class);
        intent.putExtra("intent_key_from", 7);
        intent.putExtra("key_type", 1);
        try {
            startIntentForResult(intent, 12, 5);
        } catch (ActivityNotFoundException exception) {
            FilesLogger.e(tag, "promptChoosePathUI ActivityNotFoundException:" + exception.toString());
        }
    }

    /**
     * Reveals the FAQ link once, when parameters arrive and isSupportFaq agrees.
     */
    public final void showForgetTodo() {
        View todoView = forgetTodoView;
        if (todoView != null && todoView.getVisibility() != View.VISIBLE && isSupportFaq()) {
            forgetTodoView.setVisibility(View.VISIBLE);
            forgetTodoView.setOnClickListener(clickListener);
        }
    }

    /**
     * Resets the base action bar, then applies the destroy title, the selected file description or
     * the default title.
     */
    public final void resetTitle() {
        super.initActionBar();
        if (invokeFrom == 4) {
            setTitleRes(R.string.strongbox_destroy);
        } else {
            String desc = StrongBoxUtil.getSelectedFileDesc();
            if (!desc.isEmpty()) {
                setTitleText(desc);
            } else {
                setTitleRes(R.string.category_strongbox_title);
            }
        }
    }

    /**
     * Laya counts the longer of the two lockouts; other layouts only the fingerprint one.
     */
    public final int currentRemainSeconds() {
        return layaMode
                ? FingerprintAuthManager.getInstance().getLockRemainSeconds() >= faceManager.getLockRemainSeconds()
                        ? FingerprintAuthManager.getInstance().getLockRemainSeconds()
                        : faceManager.getLockRemainSeconds()
                : FingerprintAuthManager.getInstance().getLockRemainSeconds();
    }

    /**
     * With fingerprint usable, only the destroy title changes; otherwise the active face layout
     * gets the face title, in its destroy form when invokeFrom is 4.
     */
    public final void updateFaceTitle() {
        if (isFingerprintUsable()) {
            updateDestroyTitle();
        } else if (faceMode) {
            TextView title = (TextView) ViewUtils.findView(rootView, R.id.strongbox_face_info_tv);
            if (title != null) {
                if (invokeFrom == 4) {
                    title.setText(R.string.strongbox_destory_by_face);
                } else {
                    title.setText(R.string.strongbox_face_info);
                }
            }
        } else if (layaMode) {
            TextView title = (TextView) ViewUtils.findView(rootView, R.id.strongbox_laya_faceview_title);
            if (title != null) {
                if (invokeFrom == 4) {
                    title.setText(R.string.strongbox_destory_by_face);
                } else {
                    title.setText(R.string.strongbox_face_info);
                }
            }
        } else {
            TextView title = (TextView) ViewUtils.findView(rootView, R.id.strongbox_face_title_neo);
            if (title != null) {
                if (invokeFrom == 4) {
                    title.setText(R.string.strongbox_destory_by_face);
                } else {
                    title.setText(R.string.strongbox_face_info);
                }
            }
        }
    }

    /**
     * Sends a lockout value to the active fingerprint layout: neo, laya or classic.
     */
    public final void updateLimitDisplay(int seconds) {
        if (neoFingerMode) {
            updateFingerprintLockedText(seconds);
        } else if (layaMode) {
            updateLayaFingerLocked(seconds);
        } else {
            showFingerprintLockedPrompt(seconds);
        }
    }

    /**
     * The subtitle explains a pending new enrolment: both, face only or finger only. It is hidden
     * while the password is locked out or when invokeFrom is 4.
     */
    public final void updateUsePwdSubtitle() {
        TextView subtitle = (TextView) ViewUtils.findView(rootView, R.id.strongbox_use_pwd_subtitle);
        if (subtitle == null) {
            return;
        }
        boolean newFinger = hasNewFinger;
        if (newFinger && hasNewFace) {
            subtitle.setText(R.string.box_new_biometric_verify_mdg);
        } else if (hasNewFace) {
            subtitle.setText(R.string.box_new_face_verify_mdg);
        } else if (newFinger) {
            subtitle.setText(R.string.box_new_finger_verify_mdg);
        } else {
            subtitle.setText(R.string.strong_box_fg_use_pwd_entry);
        }
        LockTryCounter limiter = pwdLimiter;
        if (limiter != null && limiter.getRemainingTries() <= 0) {
            subtitle.setVisibility(View.GONE);
            return;
        }
        if (invokeFrom == 4) {
            subtitle.setVisibility(View.GONE);
        } else {
            subtitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Anything shorter than 4 characters, including empty, counts as a wrong attempt. Box state 0
     * only triggers initialisation. State 1 logs in on a background thread and reports to
     * uiHandler with what 1. State 2 verifies synchronously. Other states return code 4 and
     * finish.
     */
    public final void loginWithInput(String input) {
        if ((!input.isEmpty() && input.length() >= 4 ? 0 : 1) != 0) {
            passwordWrong();
            return;
        }
        int state = StrongBoxManager.getInstance().getBoxState();
        FilesLogger.i(tag, "loginStrongBox state: " + state);
        if (state == 0) {
            StrongBoxManager.getInstance().initCurrentBox();
        } else if (state == 1) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new BoxLoginTask(uiHandler, 1, input));
        } else if (state == 2) {
            if (StrongBoxManager.getInstance().verifyPassword(input)) {
                loginWithPassword(input);
            } else {
                passwordWrong();
            }
        } else {
            startActivityWithCode(4);
            finishFlow();
        }
    }

    /**
     * Combined face and fingerprint destroy title, applied only when invokeFrom is 4.
     */
    public final void updateDestroyTitle() {
        if (invokeFrom == 4) {
            if (faceMode) {
                TextView info = (TextView) ViewUtils.findView(rootView, R.id.strongbox_face_info_tv);
                if (info != null) {
                    info.setText(R.string.strongbox_destory_by_face_finger);
                }
            } else if (layaMode) {
                TextView info = (TextView) ViewUtils.findView(rootView, R.id.strongbox_laya_faceview_title);
                if (info != null) {
                    info.setText(R.string.strongbox_destory_by_face_finger);
                }
            } else {
                TextView info = (TextView) ViewUtils.findView(rootView, R.id.strongbox_face_title_neo);
                if (info != null) {
                    info.setText(R.string.strongbox_destory_by_face_finger);
                }
            }
        }
    }

    /**
     * Restores the saved window style for mask layouts and brings the action bar back.
     */
    public final void showAuthPanel() {
        if (isFaceAuthAvailable()) {
            setWindowStyle(savedUiVisibility, savedStatusBarColor, savedNavBarColor);
        }
        getActionBar().show();
    }

    /**
     * All stubs are looked up before inflateStubs, which needs every field set; the layout is then
     * chosen from loginMode, and an unknown mode shows nothing.
     */
    public final void initViews() {
        faceStub = (ViewStub) ViewUtils.findView(rootView, R.id.strongbox_face_auth_view_id);
        verifyPassStub = (ViewStub) ViewUtils.findView(rootView, R.id.strongbox_verify_pass_view_id);
        fingerStub = pickFingerprintStub();
        fingerStubNeo = (ViewStub) ViewUtils.findView(rootView, R.id.strongbox_fingerprint_auth_view_id_neo);
        neoFaceStub = (ViewStub) ViewUtils.findView(rootView, R.id.strongbox_face_auth_view_id_neo);
        layaStub = (ViewStub) ViewUtils.findView(rootView, R.id.strongbox_laya_auth_view);
        inflateStubs();
        int mode = this.loginMode;
        if (mode != 0) {
            if (mode != 1) {
                if (mode == 2) {
                    showLayaAuthView();
                }
            } else {
                showBackAuthView();
            }
        } else {
            showInitialAuth();
        }
    }

    /**
     * Outside split mode the keyboard is always allowed; in split mode only when the mine tab is
     * selected and its fragment shows the strong box.
     */
    public final boolean shouldShowKeyboard() {
        if (!FileNavigationUtils.isSplitMode(activity)) {
            return true;
        }
        Activity current = activity;
        if (current instanceof FileManager) {
            FileManager manager = (FileManager) current;
            if (!manager.isMineTabSelected()) {
                return false;
            }
            Fragment fragment = manager.getCurrentFragment();
            if (fragment instanceof MineFragment) {
                return ((MineFragment) fragment).isStrongBoxVisible();
            }
        }
        return false;
    }

    /**
     * Clears any earlier registration for codes 1 and 0 first, so this handler is not added twice
     * for code 1.
     */
    public void registerCallbacks(Consumer callback, Handler handler) {
        acceptConsumer(callback);
        MessageDispatcher dispatcher = MessageDispatcher.getInstance();
        dispatcher.unregister(1, handler);
        dispatcher.unregister(0, handler);
        dispatcher.register(18, handler);
        dispatcher.register(19, handler);
        dispatcher.register(21, handler);
        dispatcher.register(22, handler);
        dispatcher.register(20, handler);
        dispatcher.register(9, handler);
        dispatcher.register(12, handler);
        dispatcher.register(16, handler);
        dispatcher.register(17, handler);
        dispatcher.register(1, handler);
        dispatcher.register(10, handler);
        dispatcher.register(14, handler);
        dispatcher.register(15, handler);
        dispatcher.register(11, handler);
        dispatcher.register(23, handler);
    }

    /**
     * Hides the overlay and switches fingerprint or laya layouts to the password form.
     */
    public final void hideAuthAndRetry() {
        View overlay = this.overlayLayout;
        if (overlay != null) {
            overlay.setVisibility(View.GONE);
        }
        if (fingerMode || layaMode) {
            showAuthPanel();
            showPasswordView();
        }
    }

    /**
     * Destroy mode turns the button into cancel. Otherwise it is enabled only with tries left. An
     * existing lockout immediately redraws the lock countdown through lockListener.
     */
    public final void initSwitchButton() {
        (switchBoxButton = (HwButton) ViewUtils.findView(rootView, R.id.strongbox_switch_box_btn))
                .setOnClickListener(clickListener);
        if (invokeFrom == 4) {
            switchBoxButton.setText(R.string.cancel);
        } else {
            LockTryCounter limiter = pwdLimiter;
            if (limiter != null && limiter.getRemainingTries() > 0) {
                switchBoxButton.setEnabled(true);
            } else {
                switchBoxButton.setEnabled(false);
            }
        }
        LockTryCounter limiter = pwdLimiter;
        if (limiter != null && limiter.getRemainingTries() <= 0) {
            lockListener.onLockTimeChanged(pwdLimiter.getLockTime());
        }
    }

    /**
     * Face layouts and laya both feed the laya countdown, which ignores a second start while
     * ticking; other layouts use the fingerprint countdown.
     */
    public final void startLimitCountdown(int limit) {
        if (faceMode || neoFaceMode) {
            layaCountDown.startLayaCountdown(limit, 2);
        }
        if (layaMode) {
            layaCountDown.startLayaCountdown(limit, 2);
        } else {
            fingerCountDown.startFingerCountdown(limit);
        }
    }

    /**
     * Clears both counters after a successful login and flags clearLockButtonState not to reopen
     * the keyboard.
     */
    public final void resetLimiters() {
        limitReset = true;
        LockTryCounter switchCounter = switchLimiter;
        if (switchCounter != null) {
            switchCounter.reset(getAppContextForDevice());
        }
        LockTryCounter limiter = pwdLimiter;
        if (limiter != null) {
            limiter.reset(getAppContextForDevice());
        }
    }

    /**
     * The neo face "use password" button drops the overlay and shows the password form.
     */
    public final void handleFaceLoginCancel() {
        View overlay = this.overlayLayout;
        if (overlay != null) {
            overlay.setVisibility(View.GONE);
        }
        if (neoFaceMode) {
            showPasswordView();
        }
    }

    /**
     * Leaves any biometric layout: restores the window, stops every session through
     * resetAuthState, hides all other stubs and binds the password form's views and listeners.
     * Verify starts disabled and PasswordWatcher enables it as text is typed.
     */
    public final void showPasswordView() {
        View overlay = this.overlayLayout;
        if (overlay != null) {
            overlay.setVisibility(View.GONE);
        }
        showAuthPanel();
        resetTitle();
        updateUsePwdSubtitle();
        updateTitle();
        resetAuthState();
        verifyPassStub.setVisibility(View.VISIBLE);
        ViewStub laya = layaStub;
        if (laya != null) {
            laya.setVisibility(View.GONE);
        }
        ViewStub finger = fingerStub;
        if (finger != null) {
            finger.setVisibility(View.GONE);
        }
        hideStub(faceStub);
        hideStub(neoFaceStub);
        hideStub(fingerStubNeo);
        if (loginMode == 1 && backFingerShown) {
            backFingerShown = false;
        }
        int accentColor = UiUtils.getAccentColor(activity);
        Window window = activity.getWindow();
        if (!FileNavigationUtils.isSplitMode(activity)) {
            CommonUtil.setSecureFlag(window, true);
        }
        UiUtils.setNavigationBarStyle(window);
        passwordInput = (BaseEditText) ViewUtils.findView(this.rootView, R.id.strongbox_virify_pass);
        lockButton = (Button) ViewUtils.findView(this.rootView, R.id.strongbox_virify_pass_lock);
        if (accentColor != 0) {
            passwordInput.setHighlightColor(accentColor);
        }
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        bindClearListener();
        (hideShowBtn = (ImageButton) ViewUtils.findView(this.rootView, R.id.pass_hide_show)).setFocusableInTouchMode(true);
        hideShowLayout = (RelativeLayout) ViewUtils.findView(this.rootView, R.id.LinearLayout_pass_hide_show);
        PasswordVisibilityToggle hideShowListener = new PasswordVisibilityToggle(accentColor, hideState, hideShowBtn,
                passwordInput, activity);
        hideShowLayout.setOnClickListener(hideShowListener);
        verifyButton = (HwButton) ViewUtils.findView(this.rootView, R.id.strongbox_verify_pass_btn);
        buttonLayout = (LinearLayout) ViewUtils.findView(this.rootView, R.id.StrongBox_LinearLayout_ButtonStyle);
        acceptConsumer(onCreateCallback);
        StrongBoxBaseFragmentProxy proxy = this.fragmentProxy;
        if (proxy != null) {
            View root = this.rootView;
            proxy.setupTipLayout(root, buttonLayout, ViewUtils.findView(root, R.id.strongbox_tip_layout),
                    (TextView) ViewUtils.findView(this.rootView, R.id.strongbox_tip_text_view));
        }
        verifyButton.setOnClickListener(clickListener);
        verifyButton.setEnabled(false);
        PasswordWatcher watcher = passwordWatcher = new PasswordWatcher(passwordInput, verifyButton);
        passwordInput.addTextChangedListener(watcher);
        passwordInput.setOnEditorActionListener(new PasswordEditorActionListener());
        TextView forgetView = (TextView) ViewUtils.findView(this.rootView, R.id.strongbox_security_forgetpass);
        if (UiUtils.isLargeFont(boxActivity)) {
            forgetView.setGravity(Gravity.CENTER);
        }
        forgetTodoView = (TextView) ViewUtils.findView(this.rootView, R.id.strongbox_security_forgetpass_todo);
        // When FAQ parameters are not yet known, they are fetched in the background and
        // sysParamHandler shows the link when they arrive.
        if (!isSupportFaq()) {
            TaskScheduler3.getInstance().submit(new CheckForgetTodoTask(sysParamHandler));
        }
        if (!DisplayUtils.isFreeOrientation()) {
            UiUtils.adjustLayoutMargin(activity, mainLayout);
        }
        if (accentColor != 0) {
            forgetView.setTextColor(accentColor);
        }
        forgetView.setOnClickListener(clickListener);
        int from = invokeFrom;
        // The forget link is hidden for invokeFrom 4, 8 and 10.
        if (from != 4 && from != 8 && from != 10) {
            forgetView.setVisibility(View.VISIBLE);
        } else {
            forgetView.setVisibility(View.GONE);
        }
        updateForgetPassState();
        initSwitchButton();
        updateTitle();
        buttonLayout.post(new Runnable() {
            @Override
            public void run() {
                UiUtils.alignButtons(buttonLayout, switchBoxButton, verifyButton);
            }
        });
        runByMode(o -> {
        }, o -> {
            fragmentProxy.setPasswordInput(passwordInput);
            fragmentProxy.setButtonLayout(buttonLayout);
        });
        // Split-mode key navigation is built once, on the first call where it is missing.
        if ((keyHelper == null || keyDelegate == null) && FileNavigationUtils.isSplitMode(activity)) {
            initSplitKeyHelper();
        }
    }

    /**
     * loginMode 0 layout choice: face, then classic fingerprint, then password.
     */
    public final void showInitialAuth() {
        if (isFaceUsable()) {
            faceStub.setVisibility(View.VISIBLE);
            showFaceView();
        } else if (isFingerprintUsable()) {
            fingerStub.setVisibility(View.VISIBLE);
            showFingerprintAuthView();
        } else {
            verifyPassStub.setVisibility(View.VISIBLE);
            showPasswordView();
        }
    }

    /**
     * Mask style for combined layouts: the action bar is hidden, and any global setting change
     * reapplies the button margins on the UI thread.
     */
    public final void observeSettings() {
        setWindowStyle(uiVisibilityFlags, 0, activity.getColor(R.color.laya_face_finger_mask_bg));
        getActionBar().hide();
        maskSettingsObserver = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (fingerHelper != null && !fingerHelper.isFingerprintBelowMiddle()) {
                            setBottomMargin(R.id.screen_fp_face_btn_layout);
                        }
                        setBottomMargin(R.id.back_fp_btn_layout);
                        setBottomMargin(R.id.back_fp_face_btn_layout);
                    }
                });
            }
        };
        contentResolver.registerContentObserver(Settings.Global.CONTENT_URI, true, maskSettingsObserver);
    }

    /**
     * A tap on a face icon after a failure: the detecting view is shown again and face
     * authentication restarts under the same availability rules as startFaceAuth.
     */
    public final void retryFaceAuth() {
        ImageView layaFace = layaFaceView;
        if (layaFace != null) {
            layaFace.setVisibility(View.VISIBLE);
            ((ImageView) ViewUtils.findView(rootView, R.id.strongbox_laya_iv)).setVisibility(View.GONE);
            TextView subtitle = (TextView) ViewUtils.findView(rootView, R.id.strongbox_laya_faceview_subtitle);
            if (subtitle != null) {
                subtitle.setText(R.string.strong_box_fg_face_auth_authing);
            }
        }
        setFaceLayoutFocusable(false);
        if (faceManager.getAuthAvailability() != 0) {
            if (FingerprintAuthManager.getInstance().isSupported()) {
                if (FingerprintAuthManager.getInstance().getAuthAvailability() != 0) {
                    faceAnimating = false;
                    faceManager.startAuth();
                }
            } else {
                faceAnimating = false;
                faceManager.startAuth();
            }
        }
    }

    /**
     * Inflates every stub present and hides it at once. The error tip layout can only be found
     * after the password stub is inflated.
     */
    public final void inflateStubs() {
        ViewStub laya = layaStub;
        if (laya != null) {
            laya.inflate();
            hideStub(layaStub);
        }
        ViewStub fingerNeo = this.fingerStubNeo;
        if (fingerNeo != null) {
            fingerNeo.inflate();
            hideStub(this.fingerStubNeo);
        }
        ViewStub neoFace = neoFaceStub;
        if (neoFace != null) {
            neoFace.inflate();
            hideStub(neoFaceStub);
        }
        ViewStub verifyPass = verifyPassStub;
        if (verifyPass != null) {
            verifyPass.inflate();
            errorTipLayout = (HwErrorTipTextLayout) ViewUtils.findView(rootView, R.id.strongbox_virify_pass_layout);
            hideStub(verifyPassStub);
        }
        ViewStub finger = fingerStub;
        if (finger != null) {
            finger.inflate();
            hideStub(fingerStub);
        }
        ViewStub face = faceStub;
        if (face != null) {
            face.inflate();
            hideStub(faceStub);
        }
    }

    /**
     * 256 is the recovery flow started by startForResult: success ends the flow with the data
     * except for invokeFrom 0, 1 and 2, and a cancel reschedules the keyboard. 4 and 5 match the
     * last argument that openSwitchBoxPage and promptChoosePathUI pass to startIntentForResult.
     * 8702 forwards to the account login handling.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data,
            TriConsumer<Integer, Integer, Intent> superCall) {
        superCall.accept(requestCode, resultCode, data);
        int falseValue = 0;
        if (requestCode == 256) {
            if (resultCode == Activity.RESULT_OK) {
                int from = invokeFrom;
                if ((from == 0 || from == 2 || from == 1 ? 1 : falseValue) == 0) {
                    startActivityForResult(-1, data);
                    finishFlow();
                }
                return;
            }
            uiHandler.sendEmptyMessageDelayed(0, 500L);
        } else if (requestCode == 4) {
            handleSelectBoxResult(resultCode);
        } else if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                Object selected = SelectionHolder.getInstance().getSelected();
                if ((selected != null && selected instanceof SelectedPathItem ? 1 : falseValue) != 0) {
                    PathItem pathItem = (SelectedPathItem) selected;
                    if (pathItem != null) {
                        Intent boxIntent = new Intent(activity, StrongBoxActivity.class);
                        boxIntent.putExtra("key_path", pathItem.getPath());
                        boxIntent.putExtra("intent_key_from", 7);
                        if (isActivityMode()) {
                            boxIntent.putExtra("key_finish_all", true);
                        } else {
                            finishPage();
                        }
                        startIntent(boxIntent, 7);
                    }
                }
            } else {
                uiHandler.sendEmptyMessageDelayed(0, 500L);
                needsRefresh = true;
            }
        } else if (requestCode == 8702) {
            AccountManager2.getInstance().onLoginActivityResultAsync(activity,
                    new LoginResultHandler(StrongBoxManager.getInstance().getCurrentBox(), this), requestCode,
                    resultCode, data);
        }
    }

    /**
     * A null window leaves the style unchanged.
     */
    public final void setWindowStyle(int uiVisibility, int statusBarColor, int navBarColor) {
        Window window = activity.getWindow();
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(uiVisibility);
            window.setStatusBarColor(statusBarColor);
            window.setNavigationBarColor(navBarColor);
        }
    }

    public final void dismissDialog() {
        AlertDialogWrapper dialog = confirmDialog3;
        if (dialog != null) {
            dialog.dismiss();
            confirmDialog3 = null;
        }
    }

    /**
     * The options menu is built only for invokeFrom 4.
     */
    public void handleCreateMenu(Consumer callback) {
        if (4 == invokeFrom) {
            acceptConsumer(callback);
        }
    }

    /**
     * Plays the completion frames and records their length, which scheduleFaceFail and
     * scheduleFaceOk then wait.
     */
    public final void playFaceDetectComplete(ImageView faceIcon) {
        Drawable completeDrawable = getDrawableRes(R.drawable.detect_anmiation_complete);
        faceIcon.setBackground(completeDrawable);
        if (completeDrawable instanceof AnimationDrawable) {
            (faceCompleteDrawable = (AnimationDrawable) completeDrawable).start();
            faceAnimDuration = faceCompleteDrawable.getNumberOfFrames()
                    * getResources().getInteger(R.integer.face_animation_duration);
        }
    }

    /**
     * Constructor for the fragment proxy host.
     */
    public StrongBoxLaunchFragment(StrongBoxBaseFragmentProxy proxy, String tag) {
        super(proxy, tag);
    }

    public final boolean isCancelButton(int id) {
        return id == R.id.strongbox_face_login_cancel || id == R.id.strongbox_login_cancel || isNeoCancelButton(id);
    }

    /**
     * Switch confirmation reply: 0 is ignored without clearing the pending handler, 1 opens the
     * picker, and any non-zero reply clears the pending handler.
     */
    public final Handler createSwitchHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                if (what == 0) {
                    return;
                }
                if (what == 1) {
                    openSwitchBoxPage();
                }
                StrongBoxManager.getInstance().setPendingHandler(null);
            }
        };
    }

    public final boolean isNeoCancelButton(int id) {
        return id == R.id.strongbox_login_cancel_neo_face || id == R.id.strongbox_login_cancel_neo
                || id == R.id.strongbox_laya_cancel;
    }

    /**
     * Views that start a new face attempt when tapped.
     */
    public final boolean isFaceRetryView(int id) {
        return id == R.id.strongbox_laya_iv || id == R.id.strongbox_face_auth_layout_neo_id || isFaceView(id);
    }

    /**
     * Request code 256 ties the result to onActivityResult; the proxy path logs launch failures
     * instead of throwing.
     */
    public final void startForResult(Intent intent) {
        runByMode(o -> boxActivity.startActivityForResult(intent, 256), o -> {
            try {
                fragmentProxy.startActivityForResult(intent, 256);
            } catch (Exception ex) {
                FilesLogger.e(tag, "jump error: " + ex.toString());
            }
        });
    }

    public final boolean isFaceView(int id) {
        return id == R.id.strongbox_face_auth_layout_id || id == R.id.strongbox_drawable_face_view_neo
                || id == R.id.strongbox_drawable_face_iv;
    }

    public void setPasswordViewCallback(Consumer callback) {
        onCreateCallback = callback;
    }

    public final boolean isActivityFinishing() {
        return activity.isFinishing();
    }

    public void setTitleCallback(Consumer callback) {
        titleCallback = callback;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public void setInProgress(boolean progress) {
        inProgress = progress;
    }

    /**
     * Null-safe hide, since some stubs are missing from some layouts.
     */
    public final void hideStub(ViewStub stub) {
        if (stub != null) {
            stub.setVisibility(View.GONE);
        }
    }

    public final void showErrorToast(int resId) {
        runByMode(o -> {
            StrongBoxBaseActivity current = boxActivity;
            current.showToast(current.getString(resId));
        }, o -> fragmentProxy.showToast(resId));
    }

    public final void showBindDialog(String content) {
        runByMode(o -> boxActivity.showMessage(content), o -> fragmentProxy.showMessage(content));
    }

    public final Context getAppContextForDevice() {
        return activity.getApplicationContext();
    }

    /**
     * Groups invokeFrom for handleBack: 0 gives 0; 1 and 2 give 2; 3 gives 1; 8 and 10 give 2; 4
     * and 9 give 3; everything else, including the -1 default, gives -1.
     */
    public final int getInvokeStateType() {
        int from = invokeFrom;
        if (from != 0) {
            int stateType = 2;
            if (from != 2 && from != 1) {
                if (from == 3) {
                    return 1;
                }
                if (from != 8 && from != 10) {
                    stateType = from != 4 && from != 9 ? -1 : 3;
                }
                return stateType;
            }
        }
        return 0;
    }

    public final Drawable getDrawableRes(int resId) {
        return activity.getDrawable(resId);
    }

    public int getInvokeFrom() {
        return invokeFrom;
    }

    public BaseEditText getPasswordInput() {
        return passwordInput;
    }

    @Override
    public Bitmap getBlurSource() {
        return BitmapUtils.captureBitmap(getContext(), 0, 159999, 0.25F, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.strongbox_launch_layout;
    }

    public final boolean hasWindowFocus() {
        return activity.hasWindowFocus();
    }

    public final boolean isUsePasswordButton(int id) {
        return id == R.id.strongbox_laya_use_pwd || id == R.id.strongbox_login_by_passwd_neo;
    }

    /**
     * One-shot prompt timer: three seconds after startTicking, shows the tap-to-retry hint if a
     * plain or neo face layout is still active; it does not reschedule itself.
     */
    public class FaceCountDownHandler extends Handler {
        public boolean ticking;

        public FaceCountDownHandler() {
        }

        /**
         * Ignored while a tick is already pending, so repeated starts do not stack messages.
         */
        public void startTicking() {
            if (ticking) {
                return;
            }
            ticking = true;
            scheduleTick();
        }

        public final void scheduleTick() {
            FilesLogger.i(tag, "FaceViewCountDown");
            Message msg = Message.obtain();
            msg.what = 0;
            sendMessageDelayed(msg, 3000L);
        }

        public void stopTicking() {
            FilesLogger.i(tag, "FaceViewCountDown stop");
            ticking = false;
            removeMessages(0);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Laya mode counts as not face here, so the hint is only shown in plain or neo face
            // layouts.
            int notFaceMode = !faceMode && !neoFaceMode ? 1 : 0;
            if (!shouldStop(msg) && notFaceMode == 0 && ticking) {
                updateClickScreenInfo();
                return;
            }
            stopTicking();
        }

        public final boolean shouldStop(Message msg) {
            return isActivityFinishing() || paused || msg == null;
        }
    }

    /**
     * One-second lockout countdown for face and laya layouts. Started at 3, the first three ticks
     * display 2, 1 and 0; the fourth tick carries 0, stops, schedules an auth restart and displays
     * 0 again, which clears the lock display.
     */
    public class LayaCountDownHandler extends Handler {
        public boolean ticking;

        public LayaCountDownHandler() {
        }

        /**
         * Zero or negative values and calls while already ticking are ignored.
         */
        public void startLayaCountdown(int seconds, int mode) {
            if (!ticking && seconds > 0) {
                ticking = true;
                scheduleTick(seconds, mode);
            }
        }

        public final void scheduleTick(int seconds, int mode) {
            Message msg = Message.obtain();
            msg.what = 0;
            msg.arg1 = seconds;
            msg.arg2 = mode;
            sendMessageDelayed(msg, 1000L);
        }

        public void stopLayaCountdown() {
            ticking = false;
            removeMessages(0);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A finishing activity, a pause or a stopped flag ends the loop; a layout without face
            // ends it without any update.
            if (!isActivityFinishing() && !paused && msg != null && ticking) {
                if (!layaMode && !faceMode && !neoFaceMode) {
                    FilesLogger.e(tag, "NOT IN LAYA  NOT IN FACE");
                    return;
                }
                int seconds = msg.arg1;
                int mode = msg.arg2;
                if (seconds >= 1) {
                    seconds--;
                    scheduleTick(seconds, mode);
                } else {
                    stopLayaCountdown();
                    scheduleAuthRestart();
                }
                updateFaceLimit(seconds, mode);
                return;
            }
            stopLayaCountdown();
        }
    }

    /**
     * One-second fingerprint lockout countdown; it counts down the same way as
     * LayaCountDownHandler but redraws through updateLimitDisplay.
     */
    public class FingerCountDownHandler extends Handler {
        public boolean ticking;

        public FingerCountDownHandler() {
        }

        public void startFingerCountdown(int remain) {
            if (!ticking && remain > 0) {
                ticking = true;
                scheduleFingerTick(remain);
            }
        }

        public final void scheduleFingerTick(int remain) {
            Message msg = Message.obtain();
            msg.what = 0;
            msg.arg1 = remain;
            sendMessageDelayed(msg, 1000L);
        }

        public void stopFingerCountdown() {
            ticking = false;
            removeMessages(0);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isActivityFinishing() && !paused && !shouldStop(msg)) {
                int remain = msg.arg1;
                if (remain >= 1) {
                    remain--;
                    scheduleFingerTick(remain);
                } else {
                    stopFingerCountdown();
                    scheduleAuthRestart();
                }
                updateLimitDisplay(remain);
                return;
            }
            stopFingerCountdown();
        }

        /**
         * The loop ends as soon as fingerprint mode is left or the countdown is stopped.
         */
        public final boolean shouldStop(Message msg) {
            return !fingerMode || msg == null || !ticking;
        }
    }

    /**
     * Positive button of the version dialog: starts the app update and marks the update prompt as
     * no longer showing.
     */
    public static class UpdateClickListener implements DialogInterface.OnClickListener {
        public Activity activity;

        public UpdateClickListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            AppUpdateManager.getInstance().startUpdate(activity);
            AppUpdateManager.getInstance().setShowing(false);
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Exit confirmation reply: 0 is ignored, 1 finishes the page, and any non-zero reply clears
     * the pending handler.
     */
    public class ExitHandler extends Handler {
        public ExitHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 0) {
                return;
            }
            if (what == 1) {
                StrongBoxLaunchFragment.this.finishPage();
            }
            StrongBoxManager.getInstance().setPendingHandler(null);
        }
    }

    /**
     * Keyboard action key submits the password; returning false lets the default editor action run
     * too.
     */
    public class PasswordEditorActionListener implements TextView.OnEditorActionListener {
        public PasswordEditorActionListener() {
        }

        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            if (StrongBoxManager.getInstance().getBoxState() == 0) {
                return false;
            }
            submitPasswordInput();
            return false;
        }
    }

    /**
     * Background fetch of FAQ parameters. After a refresh, if no map or FAQ host is available, it
     * waits 1.5 s and reads again with false. The result, possibly null, is always sent to the
     * handler.
     */
    public static class CheckForgetTodoTask extends Task {
        public final Handler handler;

        public CheckForgetTodoTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void call() {
            if (handler != null) {
                HiCloudConfig.getInstance().refresh();
                HiCloudSysParamMap param = HiCloudConfig.getInstance().getSysParamMap(true);
                if (param == null || param.getStrongBoxFaqHost() == null) {
                    try {
                        Thread.sleep(1500L);
                    } catch (InterruptedException e) {
                        FilesLogger.e("CheckShowForgetTodoTask", "sleep InterruptedException");
                    }
                    param = HiCloudConfig.getInstance().getSysParamMap(false);
                }
                Message msg = new Message();
                msg.obj = param;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Account check callback. 1303 starts a sign-in once, guarded by the controller's busy flag,
     * and a second 1303 only hides progress. Any other code hides progress and clears finished;
     * 1309 stops there, and the rest compare the signed-in account with the box's bound account.
     */
    public static class LoginResultHandler extends Handler {
        public BoxInfo loginAccount;
        public StrongBoxBindController parentFragment;

        public LoginResultHandler(BoxInfo account, StrongBoxBindController parent) {
            loginAccount = account;
            parentFragment = parent;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1303) {
                StrongBoxBindController parent = parentFragment;
                if (parent != null) {
                    if (!parent.busy) {
                        parent.busy = true;
                        parent.showProgress();
                        StrongBoxBaseFragmentProxy proxy = parentFragment.fragmentProxy;
                        if (proxy instanceof StrongBoxVerifyPassWithFingerFragmentProxy) {
                            ProxyHelper.setCurrentProxy(proxy);
                        }
                        AccountManager2 accountManager = AccountManager2.getInstance();
                        StrongBoxBindController owner = parentFragment;
                        accountManager.startSignInForResult(owner.activity, new LoginResultHandler(loginAccount, owner));
                    } else {
                        parent.hideProgress();
                    }
                    return;
                }
            }
            StrongBoxBindController parent = parentFragment;
            if (parent != null) {
                parent.hideProgress();
                parentFragment.finished = false;
            }
            if (msg.what == 1309) {
                return;
            }
            StrongBoxBindController owner = parentFragment;
            if (owner != null) {
                owner.busy = false;
            }
            String loggedInAccountName = BindBoxUtil.getInstance().getBoundAccount(loginAccount.getBoxId());
            String currentAccountName = AccountManager2.getInstance().getAccountName();
            if (AccountManager2.getInstance().isEncrypter()) {
                currentAccountName = CtrCipherUtils.decryptSecureCbc(currentAccountName);
            }
            // A mismatch is a null current name, or one equal to neither the bound name nor its
            // decrypted form.
            if (currentAccountName == null || !currentAccountName.equals(loggedInAccountName)
                    && !currentAccountName.equals(CtrCipherUtils.decryptSecureCbc(loggedInAccountName))) {
                // A mismatch rebinds the box to the current account when no earlier reset is
                // recorded for this box and the API level is 25 or above; otherwise the box is
                // unbound.
                if (!PrefsUtil.getPreferences(AppManager.getInstance().getContext(), "FileManager_SP")
                        .getBoolean("hasResetBindAccount" + loginAccount.getBoxId(), false)
                        && EmuiUtils.getEmuiApiLevel() >= 25) {
                    BindBoxUtil.getInstance().updateBoundAccount(loginAccount.getBoxId(), CtrCipherUtils.encryptSecureCbc(currentAccountName));
                } else {
                    BindBoxUtil.getInstance().unbind(loginAccount.getBoxId());
                    FrameLogger.writeLog(parentFragment.tag, "11 less11");
                }
            }
        }
    }

    /**
     * Any user switch closes the strong box session, so another user cannot reach an open box.
     */
    public static class UserSwitchReceiver extends BroadcastReceiver {
        public UserSwitchReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if ("android.intent.action.USER_SWITCHED".equals(action)) {
                StrongBoxManager.getInstance().closeStrongBoxSession();
            }
        }
    }

    /**
     * Colours a prompt by its text: neutral prompts, the scan and sensor hints and success texts
     * get the secondary colour, and any other text, such as errors, gets the alternate colour.
     */
    public class PasswordHintWatcher implements TextWatcher {
        public TextView textView;

        public PasswordHintWatcher(TextView view) {
            textView = view;
        }

        public final boolean isFingerHint(Editable s) {
            return s.toString().equals(getResources().getString(R.string.strong_box_fg_use_finger_sensor))
                    || s.toString()
                    .equals(getResources().getString(R.string.applock_fingerprint_scan_finger_hint)) || isSuccessText(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!s.toString().equals(getResources().getString(R.string.strong_box_fg_face_recog))
                    && !s.toString().equals(getResources().getString(R.string.strong_box_fg_face_auth_authing))
                    && !isFingerHint(s)) {
                textView.setTextColor(getResources().getColor(R.color.emui_color_8));
            } else {
                textView.setTextColor(getResources().getColor(R.color.emui_text_secondary_inverse));
            }
        }

        public final boolean isSuccessText(Editable s) {
            return s.toString().equals(getResources().getString(R.string.applock_fingerprint_auth_neo))
                    || s.toString().equals(getResources().getString(R.string.strong_box_fp_verify_success))
                    || s.toString().equals(getResources().getString(R.string.strongbox_face_ok_state));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Runs when the failure pass of the detecting animation ends. It detaches itself so the shared
     * animation does not re-trigger it, plays the completion frames, then shows the failure hint
     * with its error code.
     */
    public class FaceFailAnimationListener implements Animation.AnimationListener {
        public ImageView view;
        public int errorCode;

        public FaceFailAnimationListener(ImageView imageView, int code) {
            view = imageView;
            errorCode = code;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            faceDetectAnim.setAnimationListener(null);
            playFaceDetectComplete(view);
            scheduleFaceFail(view, errorCode);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    /**
     * Runs when the success pass of the detecting animation ends. It detaches itself, plays the
     * completion frames, then continues to scheduleFaceOk with the verified data.
     */
    public class FaceOkAnimationListener implements Animation.AnimationListener {
        public ImageView faceView;
        public String faceCode;

        public FaceOkAnimationListener(ImageView imageView, String code) {
            faceView = imageView;
            faceCode = code;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            faceDetectAnim.setAnimationListener(null);
            playFaceDetectComplete(faceView);
            scheduleFaceOk(faceView, faceCode);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    /**
     * Decides what follows each detecting pass from faceAnimState: state 1 loops, states 3 and 2
     * run one more pass under the queued fail or ok listener, and state 4 shows the disabled icon.
     * Except in state 1, faceAnimating is cleared so a new pass can start.
     */
    public class FaceAnimationListener implements Animation.AnimationListener {
        public ImageView faceView;

        public FaceAnimationListener(ImageView faceView) {
            this.faceView = faceView;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (faceView != null && faceDetectAnim != null) {
                if (faceAnimState == 1) {
                    faceView.setVisibility(View.VISIBLE);
                    faceDetectAnim.setAnimationListener(this);
                    faceView.startAnimation(faceDetectAnim);
                } else if (faceAnimState == 3) {
                    // Without a queued listener the animation simply stops here.
                    if (faceFailListener != null) {
                        faceView.setVisibility(View.VISIBLE);
                        faceView.setBackground(faceIconDrawable);
                        faceDetectAnim.setAnimationListener(faceFailListener);
                        faceView.startAnimation(faceDetectAnim);
                    }
                    faceAnimating = false;
                } else if (faceAnimState == 2) {
                    if (faceOkListener != null) {
                        faceView.setVisibility(View.VISIBLE);
                        faceView.setBackground(faceIconDrawable);
                        faceDetectAnim.setAnimationListener(faceOkListener);
                        faceView.startAnimation(faceDetectAnim);
                    }
                    faceAnimating = false;
                } else if (faceAnimState == 4) {
                    faceView.setBackgroundResource(R.drawable.ic_face_all_info);
                    faceView.setVisibility(View.GONE);
                    if (faceMode) {
                        ImageView faceIcon = (ImageView) ViewUtils.findView(rootView, R.id.strongbox_drawable_face_iv);
                        faceIcon.setImageDrawable(getResources().getDrawable(R.drawable.hidisk_face_disable_white));
                        faceIcon.setVisibility(View.VISIBLE);
                        faceIcon.setClickable(false);
                    } else if (layaMode) {
                        setFaceLayaState(true);
                    }
                    faceAnimating = false;
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }
}
