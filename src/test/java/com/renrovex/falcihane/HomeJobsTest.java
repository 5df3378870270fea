/*
 * Checks the home screen and the screens reached from it: balances, every button and drawer item,
 * the ad banner, the cafe marquee, the inbox and its badge, feedback and invitation limits, push
 * alerts, the rate prompt and outbound links. Tests that only need to know where a tap leads read
 * the started intent with started() and leave it uncreated, so the current screen can be tapped
 * again. Tests that need the next screen's content create it with Flow.next or Flow.start. Server
 * state is set through the operator endpoint. Shared switches (the cafe flag,
 * AppData.onlyAdmobNew, a stopped server) are put back in finally blocks, because later tests run
 * against the same server and static state.
 */
package com.renrovex.falcihane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.services.FalcihaneMessagingService;
import com.renrovex.falcihane.screens.AstrolojiScreen;
import com.renrovex.falcihane.screens.AuthScreen;
import com.renrovex.falcihane.screens.BuyCoinScreen;
import com.renrovex.falcihane.screens.CafeScreen;
import com.renrovex.falcihane.screens.CommentScreen;
import com.renrovex.falcihane.screens.EarnMenuScreen;
import com.renrovex.falcihane.screens.FalDetailScreen;
import com.renrovex.falcihane.screens.FallarimScreen;
import com.renrovex.falcihane.screens.FriendRequestScreen;
import com.renrovex.falcihane.screens.GardenEnterScreen;
import com.renrovex.falcihane.screens.InboxScreen;
import com.renrovex.falcihane.screens.LandingScreen;
import com.renrovex.falcihane.screens.MathGameEnterScreen;
import com.renrovex.falcihane.screens.NewFalScreen;
import com.renrovex.falcihane.screens.NewRuyaScreen;
import com.renrovex.falcihane.screens.NiyetScreen;
import com.renrovex.falcihane.screens.NoFalScreen;
import com.renrovex.falcihane.screens.TermsScreen;
import com.renrovex.falcihane.screens.drawer.DrawerRoot;
import com.renrovex.falcihane.util.AppData;

import falserver.FalServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class HomeJobsTest extends AppTest {

    // J09: the home screen shows the account's coins, diamonds and name; InitData from coin/info applies on the next visit.
    @Test
    public void dashboard() throws Exception {
        // Turns the cafe off on the shared server; the finally block turns it back on so later
        // tests still find a cafe button.
        post("api/operator", "{\"action\":\"init\",\"init\":{\"cafeOn\":false}}");
        try {
            Activity home = signIn("home@example.com");
            // Balances arrive from the server after the screen opens, so this polls; coins are
            // shown with two decimals.
            Flow.until("balances", () -> text(home, R.id.coinField).equals("10.00"));
            assertEquals("2", text(home, R.id.diamondField));
            assertEquals("Ayşe", text(home, R.id.loginNameField));
            home.findViewById(R.id.commentbutton).performClick();
            Activity comment = Flow.next();
            // Returning home through the drawer creates a fresh home screen, and that new screen
            // is the one that applies the cafe flag.
            Activity again = drawer(comment, R.id.nav_anasayfa);
            assertEquals(View.GONE, again.findViewById(R.id.cafebutton).getVisibility());
        } finally {
            post("api/operator", "{\"action\":\"init\",\"init\":{\"cafeOn\":true}}");
        }
    }

    // J09: every home button and drawer item leads to its screen.
    @Test
    public void buttonsAndDrawer() throws Exception {
        Activity home = signIn("menu@example.com");
        // buttons[i] must lead to screens[i]; both buy-coin buttons lead to the same screen.
        int[] buttons = {R.id.mainbutton, R.id.ruyabutton, R.id.gamebutton, R.id.messagebutton, R.id.cafebutton, R.id.astrolojibutton,
                R.id.gardenbutton, R.id.niyetbutton, R.id.buycoinbutton, R.id.rewardbutton, R.id.buycoinbutton2, R.id.commentbutton};
        Class<?>[] screens = {NewFalScreen.class, NewRuyaScreen.class, MathGameEnterScreen.class, InboxScreen.class, CafeScreen.class,
                AstrolojiScreen.class, GardenEnterScreen.class, NiyetScreen.class, BuyCoinScreen.class, EarnMenuScreen.class,
                BuyCoinScreen.class, CommentScreen.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // started() only consumes the intent and leaves the screen uncreated, so home stays
            // the current screen for the next tap.
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }
        // Log out is the last item because it ends the session, and every item before it needs a
        // signed-in home.
        int[] items = {R.id.nav_falbaktir, R.id.nav_fallarim, R.id.nav_buy_coin, R.id.nav_earn_coin, R.id.nav_kurabiye,
                R.id.nav_astroloji, R.id.nav_oyunhane, R.id.nav_bahcem, R.id.nav_comment, R.id.nav_contact, R.id.nav_log_out};
        Class<?>[] targets = {NewFalScreen.class, FallarimScreen.class, BuyCoinScreen.class, EarnMenuScreen.class,
                NiyetScreen.class, AstrolojiScreen.class, MathGameEnterScreen.class, GardenEnterScreen.class, CommentScreen.class,
                TermsScreen.class, AuthScreen.class};
        for (int i = 0; i < items.length; i++) {
            ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(items[i], 0);
            assertEquals(targets[i].getName(), started().getComponent().getClassName());
        }
        // Log out also shows a toast, checked after the loop because that item was the last one
        // tapped.
        assertEquals(home.getString(R.string.logout_message), ShadowToast.getTextOfLatestToast());
    }

    // From the earn screen the drawer opens the garden and astrology; on those screens their own item opens no copy.
    @Test
    public void drawerGardenAndAstrology() throws Exception {
        // The earn screen is created directly from an intent; both drawer taps below are made from
        // this one screen.
        Activity earn = Flow.start(new Intent(signIn("drawer@example.com"), EarnMenuScreen.class));
        Activity garden = drawer(earn, R.id.nav_bahcem);
        assertEquals(GardenEnterScreen.class, garden.getClass());
        Activity astro = drawer(earn, R.id.nav_astroloji);
        assertEquals(AstrolojiScreen.class, astro.getClass());
        ((NavigationView) garden.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_bahcem, 0);
        ((NavigationView) astro.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_astroloji, 0);
        // Waits past any delayed start, then runs the looper and waits again, so the null check
        // below is not reached too early.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // With AdMob banners, a screen that asks to hide the logo loses it once its banner has loaded.
    @Test
    public void bannerHidesLogo() throws Exception {
        DrawerRoot home = (DrawerRoot) signIn("banner@example.com");
        // The logo is made visible first, so the GONE check can only pass if the banner hid it.
        home.findViewById(R.id.mainlogo).setVisibility(View.VISIBLE);
        // onlyAdmobNew is static and is set only around setupAds; the finally block resets it so
        // other tests keep the default ads.
        AppData.onlyAdmobNew = true;
        try {
            home.setupAds(true);
        } finally {
            AppData.onlyAdmobNew = false;
        }
        ((AdView) home.findViewById(R.id.ad)).getAdListener().onAdLoaded();
        assertEquals(View.GONE, home.findViewById(R.id.mainlogo).getVisibility());
    }

    // The cafe's topics run along the home screen as "HH:mm - title".
    @Test
    public void topicMarquee() throws Exception {
        String s = token("marquee-seed@example.com");
        // A second account posts the topic, so the marquee shows someone else's topic; its nick is
        // set before the topic is added.
        post("api/cafe/nick/add/" + s, "{\"nick\":\"Nergis\",\"gender\":\"f\"}");
        post("api/cafe/topic/add/" + s, "{\"title\":\"Fincanda yol\",\"body\":\"Uzun bir yol gördüm\"}");
        LandingScreen home = (LandingScreen) signIn("marquee@example.com");
        // setupMarquee is called directly instead of waiting for the screen to run it itself.
        home.setupMarquee();
        TextView marquee = home.findViewById(R.id.marquee);
        // The time part is matched only as digits, because it comes from the moment the topic was
        // posted.
        Flow.until("the topics", () -> marquee.getText().toString().matches("\\d\\d:\\d\\d - Fincanda yol"));
        assertEquals(View.VISIBLE, marquee.getVisibility());
    }

    // J33: the inbox lists what the operator posted; an empty one says so.
    @Test
    public void inbox() throws Exception {
        Activity home = signIn("inbox@example.com");
        home.findViewById(R.id.messagebutton).performClick();
        Activity empty = Flow.next();
        // The empty-inbox text shows only after the load ends, so this polls for it.
        Flow.until("empty text", () -> empty.findViewById(R.id.desctext).getVisibility() == View.VISIBLE);
        operatorMessage(home, "Duyuru", "Yeni fal türleri geldi.");
        home.findViewById(R.id.messagebutton).performClick();
        Activity inbox = Flow.next();
        ListView list = inbox.findViewById(R.id.inboxlist);
        Flow.until("the inbox list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Duyuru", ((TextView) row.findViewById(R.id.subjectfield)).getText().toString());
        assertEquals("Yeni fal türleri geldi.", ((TextView) row.findViewById(R.id.messagefield)).getText().toString());
        // The date is checked only against the dd.MM.yyyy HH:mm shape, because the message's time
        // is not fixed.
        assertTrue(((TextView) row.findViewById(R.id.datefield)).getText().toString().matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d"));
    }

    // An inbox that fails to load leaves no spinner over the screen.
    @Test
    public void inboxOffline() throws Exception {
        Activity home = signIn("inboxoff@example.com");
        // The server is stopped before the tap, so the inbox load fails; finally restarts it for
        // the tests that follow.
        FalServer.stop();
        try {
            home.findViewById(R.id.messagebutton).performClick();
            Activity inbox = Flow.next();
            // The screen's progress dialog is read by reflection from its field named
            // progressDialog.
            Flow.until("no spinner", () -> !ReflectionHelpers.<ProgressDialog>getField(inbox, "progressDialog").isShowing());
        } finally {
            FalServer.start();
        }
    }

    // The badge counts unread messages up to 10; reading the inbox marks them read.
    @Test
    public void inboxBadge() throws Exception {
        Activity home = signIn("badge@example.com");
        // Twelve unread messages: more than the badge's limit, so the badge should read 10.
        for (int i = 0; i < 12; i++) operatorMessage(home, "Mesaj " + i, "Metin");
        // Goes to another screen and back home through the drawer, so that a new home screen loads
        // the unread count.
        Activity back = drawer(Flow.start(new Intent(home, CommentScreen.class)), R.id.nav_anasayfa);
        Flow.until("badge", () -> text(back, R.id.messagefield).equals("10"));
        // Besides the number, the message button turns red while anything is unread.
        assertEquals(R.drawable.rounded_area_red, shadowOf(back.findViewById(R.id.messagebutton).getBackground()).getCreatedFromResId());
        back.findViewById(R.id.messagebutton).performClick();
        ListView list = Flow.next().findViewById(R.id.inboxlist);
        // Waiting until all 12 messages are listed means the inbox has finished loading, which is
        // what marks them read.
        Flow.until("the inbox list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
        operatorMessage(home, "Yeni", "Metin");
        Activity read = Flow.start(new Intent(home, LandingScreen.class));
        // One new message after the reading gives a badge of 1, which shows the earlier 12 are now
        // counted as read.
        Flow.until("badge", () -> text(read, R.id.messagefield).equals("1"));
    }

    // J34: feedback reaches the server and the thanks screen.
    @Test
    public void feedback() throws Exception {
        Activity home = signIn("comment@example.com");
        home.findViewById(R.id.commentbutton).performClick();
        Activity screen = Flow.next();
        ((TextView) screen.findViewById(R.id.comment_text)).setText("Uygulama çok güzel.");
        screen.findViewById(R.id.commentbutton).performClick();
        Activity done = Flow.next();
        // A successful feedback lands on the general result screen, with the comment message as
        // its reason.
        assertEquals(NoFalScreen.class, done.getClass());
        assertEquals(done.getString(R.string.comment_success), text(done, R.id.reason_text));
    }

    // Empty feedback is refused but counts; the third try within the hour is refused as too frequent.
    @Test
    public void feedbackRules() throws Exception {
        signIn("comment2@example.com");
        Activity screen = Flow.start(new Intent(RuntimeEnvironment.getApplication(), CommentScreen.class));
        // Try 1: an empty comment is refused with a toast, yet it counts toward the hourly limit.
        screen.findViewById(R.id.commentbutton).performClick();
        assertEquals(screen.getString(R.string.comment_alert), ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.comment_text)).setText("Bir öneri");
        // Try 2 has text and reaches the result screen.
        screen.findViewById(R.id.commentbutton).performClick();
        assertEquals(NoFalScreen.class.getName(), started().getComponent().getClassName());
        // Try 3 within the hour is refused with the 60-minute wait in place of @time, and the app
        // goes home.
        screen.findViewById(R.id.commentbutton).performClick();
        assertEquals(screen.getString(R.string.too_freq).replace("@time", "60"), ShadowToast.getTextOfLatestToast());
        assertEquals(LandingScreen.class.getName(), started().getComponent().getClassName());
    }

    // J35: an invitation to an existing member reaches the success screen and the friend's inbox.
    @Test
    public void inviteFriend() throws Exception {
        // Signing in the friend first gives the numeric id to invite; the next signIn switches to
        // the inviter.
        int friend = SharedPreferenceManager.getUser(signIn("friend@example.com")).getId();
        Activity home = signIn("inviter@example.com");
        home.findViewById(R.id.rewardbutton).performClick();
        Flow.next().findViewById(R.id.rewardfrndbutton).performClick();
        Activity screen = Flow.next();
        assertEquals(FriendRequestScreen.class, screen.getClass());
        ((TextView) screen.findViewById(R.id.falcihaneid)).setText("" + friend);
        ((TextView) screen.findViewById(R.id.falcihanename)).setText("Ayşe");
        screen.findViewById(R.id.sendbutton).performClick();
        Activity done = Flow.next();
        assertEquals(done.getString(R.string.frsend_success), text(done, R.id.reason_text));
        // Signing in as the friend again opens a home whose badge should count the invitation as
        // one unread message.
        Activity friendHome = signIn("friend@example.com");
        Flow.until("the invitation", () -> text(friendHome, R.id.messagefield).equals("1"));
    }

    // An empty id is refused, an unknown member gives the error, and every tenth try within the hour waits.
    @Test
    public void inviteRules() throws Exception {
        signIn("inviter2@example.com");
        Activity screen = Flow.start(new Intent(RuntimeEnvironment.getApplication(), FriendRequestScreen.class));
        // Empty id and name: refused before anything is sent.
        screen.findViewById(R.id.sendbutton).performClick();
        assertEquals(screen.getString(R.string.tum_alanlari_doldurun), ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.falcihaneid)).setText("9999");
        ((TextView) screen.findViewById(R.id.falcihanename)).setText("Kimse");
        // An id with no member behind it: the server answers with an error, shown as a toast once
        // the reply arrives.
        screen.findViewById(R.id.sendbutton).performClick();
        Flow.until("the error", () -> screen.getString(R.string.fal_error).equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) screen.findViewById(R.id.falcihaneid)).setText("");
        // The unknown-member send counts as try 1, so this loop makes tries 2 to 9 with the id
        // cleared.
        for (int i = 2; i < 10; i++) screen.findViewById(R.id.sendbutton).performClick();
        // Try 10 within the hour is the one refused as too frequent.
        screen.findViewById(R.id.sendbutton).performClick();
        assertEquals(screen.getString(R.string.too_freq).replace("@time", "60"), ShadowToast.getTextOfLatestToast());
    }

    // J47: a push message reaches the open drawer screen as an alert whose OK leads home.
    @Test
    public void pushMessage() throws Exception {
        signIn("push@example.com");
        // The messaging service is created by Robolectric and handed a message built in the test,
        // with no push service involved.
        Robolectric.setupService(FalcihaneMessagingService.class)
                .onMessageReceived(new RemoteMessage("fcm", "Kampanya", "Bugün fallar yarı fiyatına!"));
        // The alert is shown on the drawer screen that is open; this polls until it exists.
        Flow.until("the alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Kampanya", shadowOf(d).getTitle().toString());
        assertEquals("Bugün fallar yarı fiyatına!", shadowOf(d).getMessage().toString());
        // OK is the dialog's neutral button, and it starts the home screen.
        d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals(LandingScreen.class.getName(), started().getComponent().getClassName());
    }

    // J48: after six launches, two days and a seen reading, home asks for a rating; OK opens the store.
    @Test
    public void ratePrompt() throws Exception {
        Activity home = signIn("rate@example.com");
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // On a first launch the only dialog allowed is the sign-in's progress dialog, never the
        // rating prompt.
        assertTrue(first == null || first instanceof ProgressDialog);
        // Marks a reading as seen, one of the three conditions for the prompt.
        SharedPreferenceManager.setFalDetailLaunched(home);
        // A stored launch count of 5 plus the launch below makes six; a first launch three days
        // back is more than the two days required.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putLong("launch_count", 5)
                .putLong("first_launch", System.currentTimeMillis() - 3 * 86400000L).commit();
        // This new home screen is the sixth launch, and it shows the prompt during its setup.
        Flow.start(new Intent(home, LandingScreen.class));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.rate_title), shadowOf(d).getTitle().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // OK opens the store page of the app's own package.
        assertEquals("market://details?id=com.renrovex.falcihane", started().getDataString());
    }

    // J49: the cross-promotion, web and Instagram links start their intents.
    @Test
    public void links() throws Exception {
        Activity home = signIn("links@example.com");
        home.findViewById(R.id.bulmacahanebutton).performClick();
        assertEquals("market://details?id=com.renrovex.bulmacahane", started().getDataString());
        home.findViewById(R.id.khbutton).performClick();
        assertEquals("market://details?id=com.renrovex.wordmap", started().getDataString());
        // The same two buttons on the other screens that show them.
        for (Class<?> c : new Class<?>[]{NiyetScreen.class, NoFalScreen.class, FalDetailScreen.class}) {
            // Each screen is created from an intent; the assertion message names the screen, so a
            // failure shows which one broke.
            Activity s = Flow.start(new Intent(home, c));
            s.findViewById(R.id.bulmacahanebutton).performClick();
            assertEquals(c.getName(), "market://details?id=com.renrovex.bulmacahane", started().getDataString());
            s.findViewById(R.id.khbutton).performClick();
            assertEquals(c.getName(), "market://details?id=com.renrovex.wordmap", started().getDataString());
        }
        home.findViewById(R.id.webtrigger).performClick();
        assertEquals("http://www.fortune.example", started().getDataString());
        Activity comment = Flow.start(new Intent(home, CommentScreen.class));
        comment.findViewById(R.id.instatrigger).performClick();
        // The page link is sent as a plain VIEW intent carrying the page address.
        Intent insta = started();
        assertEquals(Intent.ACTION_VIEW, insta.getAction());
        assertEquals("https://www.instagram.com/fortunepage", insta.getDataString());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void operatorMessage(Activity a, String subject, String message) throws Exception {
        // The JSON is built by joining strings, so subject and message must not contain quotes or
        // backslashes.
        post("api/operator", "{\"action\":\"inbox\",\"userId\":" + SharedPreferenceManager.getUser(a).getId()
                + ",\"subject\":\"" + subject + "\",\"message\":\"" + message + "\"}");
    }

    // Taps a drawer item and opens the screen it leads to.
    private static Activity drawer(Activity a, int item) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Creates the screen the drawer item started, so the caller can use its views.
        return Flow.next();
    }

    // The next screen the app starts, not created.
    private static Intent started() {
        // The one-element array lets the lambda hand back the intent it consumed;
        // getNextStartedActivity removes it from the queue.
        Intent[] in = new Intent[1];
        Flow.until("a started screen", () -> (in[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return in[0];
    }
}
