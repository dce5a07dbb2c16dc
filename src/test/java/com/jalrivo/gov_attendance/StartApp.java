/*
 * Runs the real start path as a JUnit test and prints it instead of asserting much. show walks the
 * decor view tree depth-first and collects the text of every visible TextView, using the hint in
 * brackets when the text is empty. It then draws the tree into an ARGB bitmap written as PNG,
 * which needs the native graphics mode set on the class. open turns each next started intent back
 * into its activity class by reflection and starts it with setup. The only checks are that the
 * login screen appears without credentials, or that the home screen appears after signing in with
 * them.
 */
package com.jalrivo.gov_attendance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start, as README tells: SplashActivity is launched as the launcher does, its texts
 * printed and its picture written to target/splash.png, and followed to the screen it opens, whose
 * visible texts are printed and whose picture is written to target/screen.png. With
 * -Dstart.login=MOBILE:PASSWORD the login screen is filled in and the run goes on to the home
 * screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // The intent has the same action and category the launcher sends, so the splash takes its
        // normal start path.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        show(splash, "target/splash.png");
        // The splash opens its next screen after a delay, and two seconds on the looper clock lets
        // that happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity screen = open(nextStarted(splash));
        // An absent property defaults to "", which leads to the check for the login screen.
        String login = System.getProperty("start.login", "");
        if (login.isEmpty()) {
            assertEquals(LoginActivity.class, screen.getClass());
        } else {
            // A limit of two keeps any colons after the first inside the password:
            // "9000000001:a:b" splits into the mobile number and "a:b".
            String[] credentials = login.split(":", 2);
            ((EditText) screen.findViewById(R.id.mobile)).setText(credentials[0]);
            ((EditText) screen.findViewById(R.id.password)).setText(credentials[1]);
            screen.findViewById(R.id.login).performClick();
            // screen is reassigned below, so effectively final copies are made for the lambdas
            // passed to waitFor.
            Activity loginScreen = screen;
            waitFor("login", loginScreen::isFinishing);
            screen = open(nextStarted(loginScreen));
            Activity home = screen;
            // The home fragment is attached after main starts, so its employee name view appears
            // only once main's own work has run.
            waitFor("home", () -> home.findViewById(R.id.emp_name) != null);
        }
        show(screen, "target/screen.png");
    }

    private static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void show(Activity screen, String picture) throws Exception {
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // createBitmap rejects a zero width or height, so a view that has not been laid out still
        // gets a one-by-one picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + picture);
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when the view or any of its ancestors is not visible, so the whole
        // hidden subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text takes priority over the hint. A field with neither adds nothing, and an empty
            // field with a hint adds the hint in brackets.
            if (text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null) {
                texts.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so the printed texts follow the layout's
            // drawing order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
