/*
 * Robolectric tests of the session path: the splash routing, login and its refusals, logout, an
 * expired token, notification taps, posting the push token, the version prompt, the drawer rows
 * and the app-wide screens. Each test signs in through AppTest's login, starts activities with
 * setup, and then either idles the main looper or polls with waitFor until the asynchronous server
 * answers have changed the stub State tables, StoreData or the views. Fragments are read from the
 * content frame only after idling, because drawer clicks commit their transactions asynchronously.
 * Many tests change the State rows directly, for example dropping a token or setting the served
 * version, to steer what the app receives.
 */
package com.jalrivo.gov_attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.LeaveManagement.RequestedLeavesTabFragment;
import com.jalrivo.gov_attendance.PushNotification.NotifiActivity;
import com.jalrivo.gov_attendance.StaffModule.StaffLogins;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import stubs.State;

/** Start and session: splash, login, the drawer, home and the app-wide screens (J1 to J13). */
public class SessionTest extends AppTest {

    private static Fragment shown(MainActivity main) {
        // Drawer clicks commit fragment transactions asynchronously, so the looper is drained
        // before the content frame is read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void loginStoresTheSessionAndOpensMain() {
        StoreData session = login("9000000004", "pass123");
        // A stored login flag of "1" marks a signed-in session, and the user id and role come from
        // the server's answer for this mobile number.
        assertEquals("1", session.getUserlogin());
        assertEquals("4", session.getUserid());
        assertEquals("4", session.getRole());
        assertFalse(session.getUsertoken().isEmpty());
        assertFalse(session.getDep_name().isEmpty());
    }

    @Test
    public void wrongOrEmptyCredentialsAreRefused() {
        // The login screen is started on its own here, so the toolbar colour that the splash would
        // store is set first.
        storeData().setToolbarbg("#424242");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = login.findViewById(R.id.password);
        ((EditText) login.findViewById(R.id.mobile)).setText("9000000004");
        // With the password left empty, the click only sets an error on the field and sends no
        // request.
        login.findViewById(R.id.login).performClick();
        assertEquals("Enter your password", String.valueOf(password.getError()));
        password.setText("wrong");
        login.findViewById(R.id.login).performClick();
        // A wrong password does reach the server, and the refusal comes back as a toast, so the
        // test polls for it.
        waitFor("refusal", () -> "Invalid credentials".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // The login flag stays the empty string it had before any login, which shows that the
        // refusal stored nothing.
        assertEquals("", storeData().getUserlogin());
    }

    @Test
    public void splashOpensLoginThenMainOnceLoggedIn() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moving the looper clock on by two seconds runs the splash's delayed start, after which
        // the next activity can be read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        login("9000000004", "pass123");
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void tappedNotificationOpensItsText() {
        // The description carries HTML, which the notification screen renders as plain text
        // without the tags.
        Intent tapped = new Intent().putExtra("title", "Holiday").putExtra("description", "<p>Bring the <b>March</b> register.</p>");
        Activity splash = Robolectric.buildActivity(SplashActivity.class, tapped).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(NotifiActivity.class.getName(), next.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(NotifiActivity.class, next).setup().get();
        assertEquals("Holiday", ((TextView) shown.findViewById(R.id.title)).getText().toString());
        // Rendering a paragraph adds trailing line breaks, so the text is trimmed before the
        // comparison.
        assertEquals("Bring the March register.", ((TextView) shown.findViewById(R.id.description)).getText().toString().trim());
        // back goes on into the app, where the splash would have gone
        shown.onBackPressed();
        // No one is logged in, so Back leads to the login screen, the same screen the splash would
        // open.
        assertEquals(LoginActivity.class.getName(), nextStarted(shown).getComponent().getClassName());
        assertTrue(shown.isFinishing());
    }

    @Test
    public void homeShowsTheUserAndLogoutReturnsToLogin() {
        login("9000000004", "pass123");
        MainActivity main = openMain();
        View home = shown(main).getView();
        JSONObject me = State.byId("employees", "4");
        assertEquals(me.optString("first_name") + " " + me.optString("last_name"),
                ((TextView) home.findViewById(R.id.emp_name)).getText().toString());
        assertEquals(storeData().getDep_name(), ((TextView) home.findViewById(R.id.emp_dep)).getText().toString());
        assertEquals(storeData().getDesi_name(), ((TextView) home.findViewById(R.id.emp_desig)).getText().toString());
        main.findViewById(R.id.logout_lay).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // Logout sets the flag to "0" rather than clearing it, and keeps the last mobile number so
        // the login form can offer it again.
        assertEquals("0", storeData().getUserlogin());
        assertEquals("9000000004", storeData().getPreviousLoggedinMobile());
    }

    @Test
    public void expiredSessionSendsTheUserToLogin() {
        StoreData session = login("9000000004", "pass123");
        // The server no longer accepts this token, so the first authenticated call made by main
        // fails.
        State.dropToken(session.getUsertoken());
        session.setOffline_loc("Offline");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("login screen", () -> {
            // peekNextStartedActivity does not take the intent off the queue, so polling it
            // repeatedly does not lose the redirect.
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
        });
    }

    @Test
    public void pushTokenIsPostedOnce() {
        login("9000000004", "pass123");
        openMain();
        // The token is stored locally only after main has obtained it, so this wait also covers
        // the post to the server.
        waitFor("token", () -> !storeData().getNotification_token().isEmpty());
        JSONObject me = State.byId("employees", "4");
        assertEquals(storeData().getNotification_token(), me.optString("push_notification_token"));
        // The server copy is removed while the local copy stays, so any new post would make the
        // field reappear.
        me.remove("push_notification_token");
        MainActivity main = openMain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // optString returns "" for the removed key, so the empty value after a second of idling
        // shows main did not post the token again.
        assertEquals("", me.optString("push_notification_token"));
        // the next user on the same phone gets the token too
        main.findViewById(R.id.logout_lay).performClick();
        // Logging out keeps the token on the phone, and main posts it for the next user after that
        // user signs in.
        signIn(nextStarted(main), "9000000005", "pass123");
        openMain();
        waitFor("the next user's token", () -> !State.byId("employees", "5").optString("push_notification_token").isEmpty());
    }

    @Test
    public void updatePromptOnlyForAnotherVersion() throws Exception {
        login("9000000004", "pass123");
        State.obj("version").put("enable_update_popup", "1");
        // A served version of 1.0 produces no prompt and 2.0 does, which shows the prompt depends
        // on the served version differing.
        State.obj("version").put("version", "1.0");
        openMain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The expression is null both when no dialog exists and when the latest dialog is not the
        // update prompt, so either case passes.
        assertNull(ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.update_msg));
        State.obj("version").put("version", "2.0");
        openMain();
        waitFor("update prompt", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.update_msg) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(State.obj("version").getString("update_message"),
                ((TextView) prompt.findViewById(R.id.update_msg)).getText().toString());
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        login("9000000003", "pass123");
        MainActivity main = openMain();
        main.findViewById(R.id.about_lay).performClick();
        assertTrue(shown(main) instanceof About);
        main.findViewById(R.id.faqlay).performClick();
        assertTrue(shown(main) instanceof Faq);
        main.findViewById(R.id.policy_lay).performClick();
        assertTrue(shown(main) instanceof PrivacyPolicy);
        main.findViewById(R.id.profile_lay).performClick();
        assertTrue(shown(main) instanceof Profile);
        main.findViewById(R.id.leave_lay).performClick();
        assertTrue(shown(main) instanceof RequestedLeavesTabFragment);
        main.findViewById(R.id.empreport_lay).performClick();
        assertTrue(shown(main) instanceof EmployeesReport);
        main.findViewById(R.id.settinglay).performClick();
        assertTrue(shown(main) instanceof Settings);
        main.findViewById(R.id.home_lay).performClick();
        assertTrue(shown(main) instanceof HomeActivity);
        main.findViewById(R.id.notilay).performClick();
        // Notifications and staff open separate activities instead of fragments, so they are
        // checked through the next started intent.
        assertEquals(MyNotifications.class.getName(), nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.staff_lay).performClick();
        assertEquals(StaffLogins.class.getName(), nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.sharelay).performClick();
        // Share starts a chooser, and the chooser carries the real share intent in EXTRA_INTENT,
        // so that inner intent is read.
        Intent share = nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.jalrivo.gov_attendance"));
        main.onBackPressed();
        // Back from main shows a dialog instead of finishing at once.
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aboutFaqAndPrivacyShowTheOrganisationsTexts() throws Exception {
        login("9000000004", "pass123");
        MainActivity main = openMain();
        JSONObject org = State.byId("organizations", "1");
        main.findViewById(R.id.about_lay).performClick();
        WebView about = shown(main).getView().findViewById(R.id.WebView);
        waitFor("about", () -> shadowOf(about).getLastLoadDataWithBaseURL() != null);
        // About and FAQ are loaded with the CRLF pairs removed, while the privacy policy below is
        // compared exactly as stored.
        assertEquals(org.getString("about_us").replace("\r\n", ""), shadowOf(about).getLastLoadDataWithBaseURL().data);
        main.findViewById(R.id.faqlay).performClick();
        WebView faq = shown(main).getView().findViewById(R.id.WebView);
        waitFor("faq", () -> shadowOf(faq).getLastLoadDataWithBaseURL() != null);
        assertEquals(org.getString("faq").replace("\r\n", ""), shadowOf(faq).getLastLoadDataWithBaseURL().data);
        main.findViewById(R.id.policy_lay).performClick();
        WebView policy = shown(main).getView().findViewById(R.id.privacy_webview);
        waitFor("privacy policy", () -> shadowOf(policy).getLastLoadDataWithBaseURL() != null);
        assertEquals(org.getString("privacy_policy"), shadowOf(policy).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void notificationsAreListed() {
        login("9000000004", "pass123");
        Activity list = Robolectric.buildActivity(MyNotifications.class).setup().get();
        ListView view = list.findViewById(R.id.notificationlist);
        waitFor("notifications", () -> view.getAdapter() != null);
        assertEquals(State.table("notifications").length(), view.getAdapter().getCount());
    }

    @Test
    public void settingsRowsByRoleAndPasswordChange() {
        login("9000000004", "pass123");
        MainActivity main = openMain();
        main.findViewById(R.id.settinglay).performClick();
        View settings = shown(main).getView();
        // For this employee's role the department row in settings is hidden, and the same row
        // shows for employee 1 further down.
        assertEquals(View.GONE, settings.findViewById(R.id.department).getVisibility());
        settings.findViewById(R.id.changepassword).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The password dialog fragment is added under the tag "this", which is how the test finds
        // it.
        ChangePasswordAlert alert = (ChangePasswordAlert) main.getSupportFragmentManager().findFragmentByTag("this");
        View form = alert.getView();
        ((EditText) form.findViewById(R.id.currentpass)).setText("pass123");
        ((EditText) form.findViewById(R.id.newpass)).setText("newpass9");
        ((EditText) form.findViewById(R.id.conformpass)).setText("newpass9");
        form.findViewById(R.id.changepassword).performClick();
        waitFor("change", () -> "Password changed successfully".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh login that succeeds with the new password proves the server stored the change.
        assertEquals("4", login("9000000004", "newpass9").getUserid());

        login("9000000001", "pass123");
        main = openMain();
        main.findViewById(R.id.settinglay).performClick();
        assertEquals(View.VISIBLE, shown(main).getView().findViewById(R.id.department).getVisibility());
    }

    @Test
    public void drawerAsksAgainForADeniedCameraPermission() {
        login("9000000004", "pass123");
        // The camera permission is denied before main starts, so the drawer finds it missing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        MainActivity main = openMain();
        main.findViewById(R.id.about_lay).performClick();
        // Opening a drawer row asks for the permissions again, and the last request has to include
        // the camera.
        assertNotNull("the permissions asked for again", shadowOf(main).getLastRequestedPermission());
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
    }

    /** A fresh start asks for the flag from onCreate and onResume: each prompt's button closes that prompt. */
    @Test
    public void bothUpdatePromptsOfAFreshStartClose() throws Exception {
        login("9000000004", "pass123");
        State.obj("version").put("enable_update_popup", "1");
        State.obj("version").put("version", "2.0");
        openMain();
        waitFor("two prompts", () -> prompts().size() == 2);
        for (Dialog prompt : prompts()) {
            // Each prompt's b1 button is clicked separately, because both prompts are open at the
            // same time.
            prompt.findViewById(R.id.b1).performClick();
        }
        assertEquals(0, prompts().size());
    }

    private static List<Dialog> prompts() {
        // getShownDialogs also lists dialogs that have been dismissed, so only those still showing
        // and containing the update text are counted.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.update_msg) != null).collect(Collectors.toList());
    }
}
