/*
 * Base class for the app's Robolectric tests. One StubServer is shared by every test in a class,
 * started in the first setUp and stopped after the class. Each test starts with an empty pictures
 * directory. Activities are opened through launch, which records their controllers so that
 * closeActivities can tear them down in reverse order. The helpers drive the UI by clicks, run the
 * main looper, and poll conditions until they hold or time out.
 */
package com.galtavia.card.assistant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galtavia.card.assistant.activity.LoginActivity;
import com.galtavia.card.assistant.activity.MainActivity;
import com.galtavia.card.assistant.activity.WelcomeActivity;
import com.galtavia.card.assistant.config.PathConfig;
import com.galtavia.card.assistant.utils.PreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the API stand-in (stubs/server), which each test class
 * starts and stops. Activities a test opens are destroyed after it, so their bus subscriptions end.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static so it outlives single tests; null means not yet started, and stopServer sets it back
     * to null so the next class starts a new one.
     */
    protected static StubServer server;
    /**
     * Controllers in launch order, kept so each test's activities can be destroyed.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
    }

    @Before
    public void setUp() throws IOException {
        // Started inside the sandbox, where TLS is Robolectric's provider for the server and the app.
        if (server == null) {
            server = new StubServer();
            server.start();
        }
        // One external storage for the whole run: PathConfig and the FileProvider keep the first one.
        File external = Paths.get("target", "test-external").toAbsolutePath().toFile();
        ShadowEnvironment.setExternalStorageDirectory(external.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(external.toPath());
        File pictures = new File(PathConfig.picturesPath);
        // listFiles returns null when the directory is missing, which the loop guard covers; then
        // mkdirs creates it.
        File[] old = pictures.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        pictures.mkdirs();
    }

    @After
    public void closeActivities() {
        // Walks backwards, so the activity opened last is destroyed first.
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                // Goes through pause, stop and destroy in order, as the framework would.
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished and destroyed by the app itself
            }
        }
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and becomes visible before
        // returning.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Opens the activity the app started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so repeated follow calls consume
        // started activities one at a time.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        // Compares class names, so a different screen fails the assertion with the component it
        // got.
        assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(type.getName()));
        return launch(type, next);
    }

    protected static void grantStartPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the main looper, and the real I/O threads in real time, until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Allows 20 seconds. The condition is checked before any idling, so one that already holds
        // returns at once.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The 20 ms sleep gives the real background threads time to finish network work
                // between looper passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A tap; the looper then runs, which also re-enables ButterKnife's debounced clicks. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps bottom tab i of the main screen (a tab may take its taps on its first child). */
    protected static void selectTab(MainActivity main, int i) {
        // The tab view's first child holds the items; index i counts from 0 in that row.
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab)).getChildAt(0);
        ViewGroup item = (ViewGroup) bar.getChildAt(i);
        click(item.hasOnClickListeners() ? item : item.getChildAt(0));
    }

    /** The list row at that adapter position, after a layout pass of the screen's recycler_view. */
    protected static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Measures and lays out at a fixed 1080 × 6000 so rows are bound. The position must fall
        // in that height, or findViewHolderForAdapterPosition gives null and the call fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void idleFor(long millis) {
        // Moves the looper clock forward, running delayed messages that fall due within the span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static String lastToast() {
        // Null when no toast was shown; otherwise the toast must have a custom view holding
        // tv_toast.
        return ShadowToast.getLatestToast() == null ? null
                : ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    /** Launch with the start permissions granted: the config is fetched and the app moves on. */
    protected WelcomeActivity launchWelcome() {
        grantStartPermissions();
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        // The app is taken to have fetched its config once this preference key holds a value.
        waitFor("config", () -> PreferenceUtils.getObject("CACHES_RESOURCE_VERSION_KEY") != null);
        return welcome;
    }

    /** Opens the login screen and asks a code for the phone; returns once the code panel shows. */
    protected LoginActivity requestCode(String phone) {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        click(login.findViewById(R.id.btn_get_code));
        // Waits both for the server to record a code for this phone and for the code panel to
        // show.
        waitFor("code panel", () -> server.lastCode(phone) != null
                && login.findViewById(R.id.ll_code).getVisibility() == View.VISIBLE);
        return login;
    }

    /** Logs a new user in through the login screen and returns the MainActivity it opens. */
    protected MainActivity login(String phone) throws Exception {
        launchWelcome();
        // Three seconds on the looper lets the welcome screen's delayed work run before the queue
        // is cleared.
        idleFor(3000);
        // Drops the activities the welcome screen started, so the follow below picks up the
        // MainActivity the login starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        LoginActivity login = requestCode(phone);
        ((EditText) login.findViewById(R.id.et_real_edit)).setText(server.lastCode(phone));
        click(login.findViewById(R.id.btn_login));
        // The login screen finishing marks the end of the login; the next started activity is then
        // checked to be MainActivity.
        waitFor("login", login::isFinishing);
        return follow(MainActivity.class);
    }
}
