package com.jalrivo.gov_attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.android.volley.NetworkDispatcher;
import com.jalrivo.gov_attendance.Bean.StoreData;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.Backend;

/**
 * Base of the app's tests: the backend replacement runs on this machine (stubs/), its state is
 * seeded anew before each test, and Volley's answers are delivered by idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
// The JDK's own TLS serves and reaches the backend replacement; Conscrypt's EC parameters break it.
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void resetBackend() throws Exception {
        Backend.reset();
        // the user has granted what the app asks for (the phone's permission dialogs)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
    }

    /** FileProvider keeps each authority's roots in a static cache; each test has new folders. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Screens close their messages from a timer thread later, in the next test: closed now, that does nothing. */
    @After
    public void closeDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }

    /** Idles the main looper until the condition holds, for at most 20 seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    protected static StoreData storeData() {
        return new StoreData(RuntimeEnvironment.getApplication());
    }

    /**
     * Logs in as a user does on a fresh install: the launcher starts SplashActivity, which opens
     * the login screen after its delay; the credentials are typed and sent.
     */
    protected static StoreData login(String mobile, String password) {
        storeData().cEditor.clear().commit();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return signIn(nextStarted(splash), mobile, password);
    }

    /** Types the credentials into the login screen that the intent opens and sends them. */
    protected static StoreData signIn(Intent toLogin, String mobile, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        waitFor("login", login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        return storeData();
    }

    /** MainActivity as the launcher opens it once logged in, with HomeActivity in its content_frame. */
    protected static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("home", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeActivity);
        return main;
    }

    /** MainActivity once the drawer's row is tapped, showing the row's screen. */
    protected static MainActivity fromDrawer(int row) {
        MainActivity main = openMain();
        main.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps the screen's view and opens the activity that the tap starts, which must be next. */
    protected static <T extends Activity> T tap(Activity screen, int view, Class<T> next) {
        screen.findViewById(view).performClick();
        Intent intent = nextStarted(screen);
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    /** The next activity started that the test has not taken yet (both of Robolectric's records). */
    protected static Intent nextStarted(Activity activity) {
        shadowOf(activity).getNextStartedActivityForResult();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Live Volley network dispatcher threads, of every queue not stopped. */
    protected static int dispatchers() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t instanceof NetworkDispatcher) n++;
        return n;
    }
}
