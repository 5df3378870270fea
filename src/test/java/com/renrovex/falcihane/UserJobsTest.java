/*
 * Tests the journeys from launch to landing against the FalServer test server. WelcomeScreen
 * routes to ConsentScreen, AuthScreen or LandingScreen by the stored consent and session, and the
 * tests steer it by writing SharedPreferenceManager values before launch. The helpers wrap Flow:
 * launch returns the screen WelcomeScreen starts, and toast waits for a string resource to be
 * toasted. dialog(int) finds a view in the latest dialog still showing, or returns null so it can
 * serve as a wait condition for dialog(BooleanSupplier). The Facebook session is set through
 * AccessToken and Profile, and it is logged out after each test.
 */
package com.renrovex.falcihane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.google.android.material.navigation.NavigationView;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.screens.AuthScreen;
import com.renrovex.falcihane.screens.ConsentScreen;
import com.renrovex.falcihane.screens.LandingScreen;
import com.renrovex.falcihane.screens.RegisterScreen;
import com.renrovex.falcihane.screens.TermsScreen;
import com.renrovex.falcihane.screens.WelcomeScreen;
import com.renrovex.falcihane.util.AppData;

import falserver.FalServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

// J01-J08: launch, consent, e-mail and Facebook login, register, lost password, terms, log out.
public class UserJobsTest extends AppTest {

    /**
     * The Robolectric application, used for preference reads and started-activity checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void fbOut() {
        // The Facebook token and profile are set through static calls, so logging out keeps one
        // test's session from signing in the next test's launch.
        LoginManager.getInstance().logOut();
    }

    private static Activity launch() {
        // WelcomeScreen itself is not returned; Flow.next gives the screen it routes to.
        Robolectric.buildActivity(WelcomeScreen.class).setup();
        return Flow.next();
    }

    private Activity auth() {
        // Built directly, skipping the welcome routing and consent.
        return Robolectric.buildActivity(AuthScreen.class).setup().get();
    }

    private static void toast(int res) {
        String text = RuntimeEnvironment.getApplication().getString(res);
        // Waits until a toast with that text has been shown.
        Flow.until(text, () -> ShadowToast.showedToast(text));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static View dialog(int id) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null both when no dialog exists and when the latest dialog is closed.
        return d == null || !d.isShowing() ? null : d.findViewById(id);
    }

    private static AlertDialog dialog(BooleanSupplier shown) {
        Flow.until("a dialog", shown);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void launchWithStoredSessionRefreshesTokenAndReachesLanding() throws Exception {
        signIn("j01@example.com");
        String old = SharedPreferenceManager.getAccessToken(app);
        // Consent is stored so that launch goes past ConsentScreen. onlyAdmob starts false, so the
        // final assertion shows the server's settings set it.
        SharedPreferenceManager.set(app, true, AppData.CONSENT);
        AppData.onlyAdmob = false;
        assertTrue(launch() instanceof LandingScreen);
        assertNotEquals(old, SharedPreferenceManager.getAccessToken(app));
        // The server's settings are applied, each to its own flag.
        assertTrue(AppData.onlyAdmob);
    }

    @Test
    public void launchWithoutUserAsksConsentOnceThenReachesAuth() {
        // With nothing stored, launch asks for consent. Once consent is stored, even as false, it
        // goes to AuthScreen.
        assertTrue(launch() instanceof ConsentScreen);
        SharedPreferenceManager.set(app, false, AppData.CONSENT);
        assertTrue(launch() instanceof AuthScreen);
    }

    @Test
    public void consentAnswerIsStoredAndGoesOn() throws Exception {
        Activity consent = launch();
        consent.findViewById(R.id.agreebutton).performClick();
        assertTrue(Flow.next() instanceof AuthScreen);
        assertEquals(true, SharedPreferenceManager.get(app, Boolean.class, AppData.CONSENT));

        signIn("j02@example.com");
        // Clearing consent makes a signed-in launch ask again; disagreeing still leads to landing.
        SharedPreferenceManager.set(app, null, AppData.CONSENT);
        consent = launch();
        consent.findViewById(R.id.disagreebutton).performClick();
        assertTrue(Flow.next() instanceof LandingScreen);
        assertEquals(false, SharedPreferenceManager.get(app, Boolean.class, AppData.CONSENT));
    }

    @Test
    public void emailLoginReachesLandingAndWrongPasswordStays() throws Exception {
        register("j03@example.com", "sifre123");
        Activity a = auth();
        set(a, R.id.emaillogfield, "j03@example.com");
        set(a, R.id.passworlogfield, "yanlis");
        // A wrong password leaves no stored user and starts no screen.
        a.findViewById(R.id.mainloginbutton).performClick();
        toast(R.string.hatali_kullanici_adi);
        assertNull(SharedPreferenceManager.getUser(app));
        assertNull(shadowOf(app).getNextStartedActivity());

        Activity landing = signIn("j03@example.com");
        assertTrue(landing instanceof LandingScreen);
        // The name is loaded after landing opens, so the test waits for it.
        Flow.until("name", () -> text(landing, R.id.loginNameField).equals("Ayşe"));
    }

    // J04: with no account on the device the button stays on AuthScreen; with one, the terms are ticked and it signs in.
    @Test
    public void facebookButtonSignsInWithTheDevicesAccountAndCachedSessionLogsIn() {
        // Consent is stored so that launch reaches AuthScreen. With no Facebook token yet, the
        // button starts nothing.
        SharedPreferenceManager.set(app, true, AppData.CONSENT);
        Activity a = launch();
        a.findViewById(R.id.login_button).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        AccessToken.setCurrentAccessToken(new AccessToken("fbtoken", "fb-1001"));
        Profile.setCurrentProfile(new Profile("Fatma Fb"));
        a.findViewById(R.id.login_button).performClick();
        // Waits for the terms dialog with its go-on button, which must be ticked before signing
        // in.
        AlertDialog terms = dialog(() -> dialog(R.id.goonbutton) != null);
        ((CheckBox) terms.findViewById(R.id.sozlesmecheckhox)).setChecked(true);
        terms.findViewById(R.id.goonbutton).performClick();
        assertTrue(Flow.next() instanceof LandingScreen);
        Integer id = SharedPreferenceManager.getUser(app).getId();
        assertEquals("Fatma Fb", SharedPreferenceManager.getUser(app).getName());

        // The cached session: the same Facebook id signs in to the same account at launch.
        SharedPreferenceManager.clearUserData(a);
        assertTrue(launch() instanceof LandingScreen);
        assertEquals(id, SharedPreferenceManager.getUser(app).getId());
    }

    /**
     * Fills every field with valid values: matching passwords, a 1990 birth date, gender item 2
     * and the terms ticked. Tests break one field at a time.
     */
    private Activity registerForm(String email) {
        auth().findViewById(R.id.mainregisterbutton).performClick();
        Activity r = Flow.next();
        set(r, R.id.emailfield, email);
        set(r, R.id.passwordfield, "gizli1");
        set(r, R.id.repasswordfield, "gizli1");
        set(r, R.id.namesurnamefield, "Zeynep");
        set(r, R.id.datePickerField, "05.03.1990");
        ((Spinner) r.findViewById(R.id.gender_spinner)).setSelection(2);
        ((CheckBox) r.findViewById(R.id.sozlesmecheckhox)).setChecked(true);
        return r;
    }

    @Test
    public void registerLogsInAndReachesLanding() {
        Activity r = registerForm("j05@example.com");
        assertTrue(r instanceof RegisterScreen);
        r.findViewById(R.id.mainregisterbutton).performClick();
        toast(R.string.register_success);
        assertTrue(Flow.next() instanceof LandingScreen);
        assertEquals("j05@example.com", SharedPreferenceManager.getUser(app).getEmail());
    }

    // A top-level domain of five letters or more is a valid address.
    @Test
    public void registerTakesLongTopLevelDomain() {
        // The address ends in a six-letter top-level domain.
        registerForm("j05c@example.online").findViewById(R.id.mainregisterbutton).performClick();
        toast(R.string.register_success);
    }

    @Test
    public void registerChecksItsInputAndTakenAddress() throws Exception {
        // Each step fixes the last error and breaks one other field, in the order the screen
        // checks them: address, password match, terms, birth date.
        Activity r = registerForm("not-a-mail");
        r.findViewById(R.id.mainregisterbutton).performClick();
        toast(R.string.not_valid_mail);

        set(r, R.id.emailfield, "j05b@example.com");
        set(r, R.id.repasswordfield, "gizli2");
        r.findViewById(R.id.mainregisterbutton).performClick();
        toast(R.string.pass_not_matches);

        set(r, R.id.repasswordfield, "gizli1");
        ((CheckBox) r.findViewById(R.id.sozlesmecheckhox)).setChecked(false);
        r.findViewById(R.id.mainregisterbutton).performClick();
        toast(R.string.tum_alanlari_doldurun);

        ((CheckBox) r.findViewById(R.id.sozlesmecheckhox)).setChecked(true);
        set(r, R.id.datePickerField, "01.01.2020");
        r.findViewById(R.id.mainregisterbutton).performClick();
        toast(R.string.birth_error);
        // None of the refused submits started a screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The address is taken by another registration first, so the form's submit gets
        // email_already_exists and the screen finishes.
        register("j05b@example.com", "x");
        set(r, R.id.datePickerField, "05.03.1990");
        r.findViewById(R.id.mainregisterbutton).performClick();
        toast(R.string.email_already_exists);
        assertTrue(r.isFinishing());
    }

    @Test
    public void lostPasswordSendsRequestAndNeedsEmail() {
        // The device id is set before registering; the lost-password dialog then shows the name of
        // the account registered on this device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "and-j06");
        Activity r = registerForm("j06@example.com");
        r.findViewById(R.id.mainregisterbutton).performClick();
        Flow.next();
        Activity a = auth();
        a.findViewById(R.id.lostpass).performClick();
        AlertDialog d = dialog(() -> dialog(R.id.comment_text) != null);
        assertTrue(((TextView) d.findViewById(R.id.desc)).getText().toString().contains("Zeynep"));
        ((TextView) d.findViewById(R.id.emaillogfield)).setText("j06@example.com");
        ((TextView) d.findViewById(R.id.comment_text)).setText("şifremi unuttum");
        d.findViewById(R.id.okbutton).performClick();
        String ok = app.getString(R.string.lost_pass_success);
        // Waits until the dialog's description shows the success text.
        dialog(() -> dialog(R.id.desc) != null && ok.equals(((TextView) dialog(R.id.desc)).getText().toString()));

        a.findViewById(R.id.lostpass).performClick();
        dialog(() -> dialog(R.id.comment_text) != null).findViewById(R.id.okbutton).performClick();
        // Sending the lost-password dialog with empty fields gives the fill-all-fields toast.
        toast(R.string.tum_alanlari_doldurun);
    }

    // With the server out of reach, e-mail login, the lost-password lookup, Facebook login and register each close their
    // progress dialog.
    @Test
    public void serverOutOfReachClosesTheProgressDialog() throws Exception {
        Activity r = registerForm("j05c@example.com");
        Activity a = auth();
        set(a, R.id.emaillogfield, "j03b@example.com");
        set(a, R.id.passworlogfield, "sifre123");
        // Terms are marked as asked, so the Facebook button does not stop at the terms dialog
        // while the server is down.
        SharedPreferenceManager.setTermsAskeded(a);
        AccessToken.setCurrentAccessToken(new AccessToken("fbtoken", "fb-1002"));
        Profile.setCurrentProfile(new Profile("Fatma Fb"));
        // Each action is followed by a closed check before the next action starts.
        FalServer.stop();
        try {
            a.findViewById(R.id.mainloginbutton).performClick();
            closed(a);
            a.findViewById(R.id.lostpass).performClick();
            closed(a);
            a.findViewById(R.id.login_button).performClick();
            closed(a);
            r.findViewById(R.id.mainregisterbutton).performClick();
            closed(r);
        } finally {
            // Restarted even when a check fails, so that later tests reach the server.
            FalServer.start();
        }
    }

    @Test
    public void termsOpenFromAuthRegisterAndDrawer() throws Exception {
        Activity a = auth();
        a.findViewById(R.id.termsbutton).performClick();
        assertTrue(Flow.next() instanceof TermsScreen);
        // Register opens its own screen, whose terms button must also reach TermsScreen.
        a.findViewById(R.id.mainregisterbutton).performClick();
        Flow.next().findViewById(R.id.termsbutton).performClick();
        assertTrue(Flow.next() instanceof TermsScreen);
        Activity landing = signIn("j07@example.com");
        ((NavigationView) landing.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_contact, 0);
        assertTrue(Flow.next() instanceof TermsScreen);
    }

    @Test
    public void logOutClearsUserAndOpensAuth() throws Exception {
        Activity landing = signIn("j08@example.com");
        ((NavigationView) landing.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_log_out, 0);
        // Reads the intent for AuthScreen without running it.
        assertEquals(AuthScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        toast(R.string.logout_message);
        assertNull(SharedPreferenceManager.getUser(app));
        assertNull(SharedPreferenceManager.getRefreshToken(app));
    }

    @Test
    public void staleAccessTokenIsRefreshedOn401AndBadRefreshTokenEndsAtAuth() throws Exception {
        signIn("j01b@example.com");
        // A stale access token makes the landing's request get a 401; the app refreshes it and
        // stores a new one.
        SharedPreferenceManager.setAccessToken(app, "stale");
        Flow.start(new Intent(app, LandingScreen.class));
        Flow.until("a new access token", () -> !"stale".equals(SharedPreferenceManager.getAccessToken(app)));

        SharedPreferenceManager.set(app, true, AppData.CONSENT);
        // A refresh token the server does not know makes launch end at AuthScreen, with the stored
        // user cleared.
        SharedPreferenceManager.setRefreshToken(app, "gone");
        assertTrue(launch() instanceof AuthScreen);
        assertNull(SharedPreferenceManager.getUser(app));
    }
}
