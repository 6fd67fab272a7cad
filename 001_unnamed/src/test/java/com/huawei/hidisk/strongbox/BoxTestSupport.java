package com.huawei.hidisk.strongbox;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;

import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.activity.strongbox.StrongBoxActivity;
import com.huawei.hidisk.view.activity.strongbox.StrongBoxMainActivity;
import com.huawei.hidisk.view.activity.strongbox.StrongBoxSetSecurityActivity;
import com.huawei.hidisk.view.activity.strongbox.StrongBoxVerifyPassWithFingerActivity;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Security;
import java.util.function.BooleanSupplier;

import unnamed.FileSource;
import unnamed.StrongBoxManager;

/** Shared steps of the safe's tests: a fresh safe manager, files on internal storage, waiting. */
public final class BoxTestSupport {
    public static final String PASSWORD = "1234abcd";

    private BoxTestSupport() {
    }

    /** Android has the "BC" provider built in; the JVM under Robolectric gets it here. */
    public static void setUp() throws Exception {
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
        freshSafeManager();
        // A new process: the unlock screen's last click, made by an earlier test on its own clock,
        // is forgotten.
        unnamed.SystemUtils.isFastClick();
        // Robolectric's StatFs reports no free space unless told: give the storage room for the safe.
        org.robolectric.shadows.ShadowStatFs.registerStats(root(), 1 << 20, 1 << 19, 1 << 19);
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        // What MainApplication's initContext does at start.
        unnamed.AppManager.getInstance().init(org.robolectric.RuntimeEnvironment.getApplication());
        unnamed.AppContext2.init(org.robolectric.RuntimeEnvironment.getApplication());
    }

    /** A new process: no safe manager yet (an earlier test's safe is not this phone's). */
    private static void freshSafeManager() throws Exception {
        Field instance = StrongBoxManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Taps the view that shows text, as a user taps a button by its label. */
    static void click(android.app.Activity activity, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** A finger's tap on the middle of the view, as the screen delivers it to the view's window. */
    public static void touch(android.view.View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The password typed, a tap on the eye shows it and the next tap hides it again. */
    public static void eyeShowsAndHides(EditText field, android.view.View eye, String password) {
        field.setText(password);
        touch(eye);
        org.junit.Assert.assertFalse(field.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        touch(eye);
        org.junit.Assert.assertTrue(field.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
    }

    static String root() {
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        return root.getPath();
    }

    static File writeFile(String relative, byte[] content) throws Exception {
        File file = new File(root(), relative);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    static byte[] read(File file) throws Exception {
        return Files.readAllBytes(file.toPath());
    }

    static FileSource protect(String password, String question, String answer) {
        FileSource protect = new FileSource();
        protect.setPassword(password);
        protect.setQuestion(question);
        protect.setAnswer(answer);
        return protect;
    }

    /** Runs the main looper until condition holds (the safe's engine works on its own thread). */
    public static void waitFor(String what, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    static void waitIdle() throws Exception {
        waitFor("the safe to finish its request", () -> !StrongBoxManager.getInstance().isBusy());
    }

    /**
     * A new user agrees to the privacy statement where the app shows it, before the safe: Mine -> Safe
     * -> Agree (which ends the first boot), then Back to Mine.
     */
    public static void agreeToPrivacyStatement(com.huawei.hidisk.filemanager.FileManager fileManager) throws Exception {
        freshSafeManager();
        ((android.view.ViewGroup) ((android.view.ViewGroup) fileManager.findViewById(R.id.content).getParent()).getChildAt(1))
                .getChildAt(com.huawei.hidisk.filemanager.FileManager.TAB_MINE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        fileManager.getCurrentFragment().getView().findViewsWithText(found,
                fileManager.getString(R.string.category_strongbox_title), android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        org.robolectric.android.controller.ActivityController<StrongBoxActivity> shown = Robolectric.buildActivity(
                StrongBoxActivity.class, shadowOf(fileManager).getNextStartedActivity()).setup();
        StrongBoxActivity safe = shown.get();
        shadowOf(Looper.getMainLooper()).idle();
        click(safe, safe.getString(R.string.files_service_agree_confirm));
        shadowOf(Looper.getMainLooper()).idle();
        safe.onBackPressed();
        // The finished safe goes away as the platform ends it.
        shown.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Mine -> Safe -> Create safe: a new safe made by taps; leaving the opened safe locks it. */
    public static void createByTaps(com.huawei.hidisk.filemanager.FileManager fileManager) throws Exception {
        StrongBoxActivity entry = openFromMine(fileManager);
        createOnStartupScreen(entry);
        leave(entry);
    }

    /** Mine -> Safe -> the password: the open safe's screen shows and is left, which locks the safe. */
    public static void unlockAndLeave(com.huawei.hidisk.filemanager.FileManager fileManager) throws Exception {
        StrongBoxActivity entry = openFromMine(fileManager);
        ShadowActivity.IntentForResult login = shadowOf(entry).getNextStartedActivityForResult();
        android.app.Activity unlock = Robolectric.buildActivity(StrongBoxVerifyPassWithFingerActivity.class, login.intent)
                .setup().get();
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        ((EditText) unlock.findViewById(R.id.strongbox_virify_pass)).setText(PASSWORD);
        unlock.findViewById(R.id.strongbox_verify_pass_btn).performClick();
        waitFor("the unlock", unlock::isFinishing);
        shadowOf(entry).receiveResult(login.intent, shadowOf(unlock).getResultCode(), shadowOf(unlock).getResultIntent());
        leave(entry);
    }

    private static StrongBoxActivity openFromMine(com.huawei.hidisk.filemanager.FileManager fileManager) {
        fileManager.onBottomNavItemSelected(null, com.huawei.hidisk.filemanager.FileManager.TAB_MINE);
        shadowOf(Looper.getMainLooper()).idle();
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        fileManager.getCurrentFragment().getView().findViewsWithText(found,
                fileManager.getString(R.string.category_strongbox_title), android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        StrongBoxActivity entry = Robolectric.buildActivity(StrongBoxActivity.class,
                shadowOf(fileManager).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A new user first agrees to the privacy statement that covers the safe.
        java.util.ArrayList<android.view.View> agree = new java.util.ArrayList<>();
        entry.getWindow().getDecorView().findViewsWithText(agree, entry.getString(R.string.files_service_agree_confirm),
                android.view.View.FIND_VIEWS_WITH_TEXT);
        if (!agree.isEmpty()) {
            agree.get(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return entry;
    }

    /** The safe's startup screen -> Create safe -> the password and question; the entry gets the result. */
    public static void createOnStartupScreen(StrongBoxActivity entry) throws Exception {
        entry.findViewById(R.id.strongbox_startup_create).performClick();
        ShadowActivity.IntentForResult setup = shadowOf(entry).getNextStartedActivityForResult();
        StrongBoxSetSecurityActivity security = Robolectric.buildActivity(StrongBoxSetSecurityActivity.class,
                setup.intent).setup().get();
        ((EditText) security.findViewById(R.id.strongbox_set_password)).setText(PASSWORD);
        ((EditText) security.findViewById(R.id.strongbox_set_password_confirm)).setText(PASSWORD);
        ((EditText) security.findViewById(R.id.strongbox_set_question)).setText("First pet?");
        ((EditText) security.findViewById(R.id.strongbox_set_answer)).setText("rex");
        security.findViewById(R.id.strongbox_set_done).performClick();
        waitFor("the new safe", security::isFinishing);
        shadowOf(entry).receiveResult(setup.intent, shadowOf(security).getResultCode(), shadowOf(security).getResultIntent());
    }

    /** The opened safe's screen is shown and left: leaving locks the safe. */
    private static void leave(StrongBoxActivity entry) throws Exception {
        Robolectric.buildActivity(StrongBoxMainActivity.class, shadowOf(entry).getNextStartedActivity()).setup()
                .pause().stop().destroy();
        waitFor("the lock", () -> StrongBoxManager.getInstance().getBoxState() == 1);
    }

    /** A new open safe on internal storage. */
    public static StrongBoxManager createOpenBox() throws Exception {
        StrongBoxManager manager = StrongBoxManager.getInstance();
        if (manager.createBox(root(), protect(PASSWORD, "First pet?", "rex")) != 0) {
            throw new AssertionError("create refused");
        }
        waitFor("the new safe to open", () -> manager.getBoxState() == 2);
        waitIdle();
        return manager;
    }
}
