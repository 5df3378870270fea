/*
 * Tests the "my readings" screens end to end under Robolectric, against the FalServer test server.
 * Each test signs in, places orders through FalManager, then acts as the fortune teller by posting
 * operator actions (queue, deliver, cancel, answer) to api/operator, and checks what the list and
 * detail screens show. The static helpers chain: order waits for the app to start its next screen,
 * and queueId reads the server queue to find an order's id by name. deliver uses that id to post
 * the text and the MP3 bytes, and fallarim, open and assertRow navigate the list and read its
 * rows. Tests that stop the server restart it in a finally block so later tests find it running.
 */
package com.renrovex.falcihane;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.network.managers.FalManager;
import com.renrovex.falcihane.model.FalOrder;
import com.renrovex.falcihane.model.SpecialFal;
import com.renrovex.falcihane.screens.FalDetailScreen;
import com.renrovex.falcihane.screens.FalDetailSpecScreen;
import com.renrovex.falcihane.screens.control.SpeedUpDialog;
import com.renrovex.falcihane.util.AppData;

import falserver.FalServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

public class MyReadingsTest extends AppTest {

    /**
     * The bytes the operator uploads as every delivered reading's voice, Base64-encoded in
     * deliver; readsReading compares the downloaded file with them byte for byte.
     */
    static final byte[] MP3 = {'I', 'D', '3', 4, 0, 0, 0, 0, 0, 0};

    // J12: no readings shows the invitation; then each row shows its reading's state, newest first.
    @Test
    public void listsReadings() throws Exception {
        Activity landing = signIn("list@example.com");
        Activity list = fallarim(landing);
        // Before any order exists, the list shows the invitation text and the order button rather
        // than rows.
        assertEquals(View.VISIBLE, list.findViewById(R.id.desctext).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.falbaktirbutton).getVisibility());
        order(landing, "Bekleyen", 9);
        order(landing, "Hazır", 10);
        order(landing, "İptal", 10);
        deliver("Hazır", "Yolunuz açık.");
        // The cancel takes the order id from the queue, so it is found by name like a delivery.
        post("api/operator", "{\"action\":\"cancel\",\"orderId\":" + queueId("İptal") + "}");
        list = fallarim(landing);
        // Rows come newest first, so the last order placed, "İptal", is row 0 and the first,
        // "Bekleyen", is row 2.
        assertEquals(3, rows(list).getCount());
        assertRow(list, 0, "İptal", R.string.fal_cancelled);
        assertRow(list, 1, "Hazır", R.string.fal_ready);
        assertRow(list, 2, "Bekleyen", R.string.yorumlaniyor);
    }

    // J13: a delivered reading shows its date and text, and its voice is downloaded and played; a special one opens its own screen.
    @Test
    public void readsReading() throws Exception {
        // Every media source reports a 3000 ms duration with no preparation delay, so a seek bar
        // maximum of 3000 proves the voice file was loaded into the player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity landing = signIn("read@example.com");
        order(landing, "Okunan", 10);
        int hid = deliver("Okunan", "Kısmetiniz açık.");
        Activity detail = open(fallarim(landing), 0);
        assertTrue(detail instanceof FalDetailScreen);
        Flow.until("the reading", () -> text(detail, R.id.faltextfield).equals("Kısmetiniz açık."));
        // The date must read as two digits, a dot, two digits, a dot, four digits, a space and
        // hh:mm, for example 05.03.2024 14:07.
        assertTrue(text(detail, R.id.datefield).matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d"));
        Flow.until("the voice", () -> ((SeekBar) detail.findViewById(R.id.seekbar)).getMax() == 3000);
        // The voice file's name starts with "s3", then the reading id, then "2"; for id 17 the
        // prefix is "s3172". If no file matches, voice[0] throws.
        File[] voice = detail.getExternalFilesDir(null).listFiles((d, n) -> n.startsWith("s3" + hid + "2"));
        assertArrayEquals(MP3, Files.readAllBytes(voice[0].toPath()));
        ImageView play = detail.findViewById(R.id.playbutton);
        play.performClick();
        // The play button's icon turning into the system pause drawable shows that playback
        // started.
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertRow(fallarim(landing), 0, "Okunan", R.string.yorumlandi);

        // The token is marked as paid on the server so that the coin purchase posted next with it
        // is accepted before the special order is placed.
        FalServer.paidTokens.add("read-150");
        post("api/coin/buy/42/" + SharedPreferenceManager.getAccessToken(landing), "[{\"productId\":\"150_diamond\",\"purchaseToken\":\"read-150\"}]");
        FalOrder special = new FalOrder();
        special.setName("Özel");
        special.setEventType(AppData.EVENT_TYPE_SPECIAL_FAL);
        special.setSpecialFal(new SpecialFal());
        Bitmap cup = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        FalManager.orderFal(landing, null, cup, cup, cup, cup, special);
        // getNextStartedActivity removes the intent it returns, so each wait sees only the screen
        // started by its own order.
        Flow.until("the special order", () -> shadowOf(landing.getApplication()).getNextStartedActivity() != null);
        deliver("Özel", "Yeni bir iş kapısı.");
        Activity list = fallarim(landing);
        assertRow(list, 0, "Özel", R.string.fal_ready);
        Activity spec = open(list, 0);
        assertTrue(spec instanceof FalDetailSpecScreen);
        Flow.until("the special reading", () -> text(spec, R.id.faltextfield).equals("Yeni bir iş kapısı."));
    }

    // A list or a reading that fails to load leaves no spinner over the screen.
    @Test
    public void offlineLeavesNoSpinner() throws Exception {
        Activity landing = signIn("offline@example.com");
        // Minimal transferData JSON with a reading id and a seen flag, so both detail screens try
        // to load reading 1 from the stopped server.
        String hid = "{\"data\":{\"hid\":1,\"seen\":true}}";
        FalServer.stop();
        try {
            ((NavigationView) landing.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_fallarim, 0);
            // Flow.next() takes the list started by the drawer tap, while the two detail screens
            // are started directly. Each screen's progressDialog field is read by reflection and
            // must end up hidden.
            for (Activity a : new Activity[]{Flow.next(),
                    Flow.start(new Intent(landing, FalDetailScreen.class).putExtra("transferData", hid)),
                    Flow.start(new Intent(landing, FalDetailSpecScreen.class).putExtra("transferData", hid))})
                Flow.until("no spinner on " + a, () -> !ReflectionHelpers.<ProgressDialog>getField(a, "progressDialog").isShowing());
        } finally {
            // Restarted even when an assertion fails, so that later tests reach the server.
            FalServer.start();
        }
    }

    // J14: a rating is sent once and thanked; a second try is refused on the device.
    @Test
    public void ratesReadingOnce() throws Exception {
        Activity landing = signIn("rate@example.com");
        order(landing, "Puanlanan", 10);
        deliver("Puanlanan", "Güzel günler.");
        Activity detail = open(fallarim(landing), 0);
        ((RatingBar) detail.findViewById(R.id.MyRating)).setRating(4);
        // The first click sends the rating of 4 to the server.
        detail.findViewById(R.id.ratebutton).performClick();
        Flow.until("the thanks", () -> detail.getString(R.string.ratethanks).equals(alertText()));
        detail.findViewById(R.id.ratebutton).performClick();
        // Checked without waiting, so the second click's refusal has to be shown at once, before
        // any network reply.
        assertEquals("Daha önce puanlamıştınız.", alertText());
    }

    // J14, J17: a second rated reading and a second asked question reach the disk, from which the next start reads them.
    @Test
    public void secondRatingAndQuestionAreStored() throws Exception {
        // Writes go through the preference manager, then the app's default shared-preferences XML
        // file is read back from disk. The assertions therefore pass only if the values were
        // written out, not just held in memory.
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferenceManager.addRate(app, 41);
        SharedPreferenceManager.addRate(app, 42);
        SharedPreferenceManager.setQuestionAsked(app, "43");
        SharedPreferenceManager.setQuestionAsked(app, "44");
        String stored = new String(Files.readAllBytes(new File(app.getDataDir(),
                "shared_prefs/" + app.getPackageName() + "_preferences.xml").toPath()), StandardCharsets.UTF_8);
        // The second rate and the second question id must each appear as a string element in the
        // stored file.
        assertTrue(stored.contains("<string>42</string>"));
        assertTrue(stored.contains("<string>44</string>"));
    }

    // J15: a deleted reading is gone from the list; another user's reading cannot be deleted.
    @Test
    public void deletesReading() throws Exception {
        Activity landing = signIn("delete@example.com");
        order(landing, "Silinen", 10);
        int hid = deliver("Silinen", "Bitti.");
        Activity detail = open(fallarim(landing), 0);
        // Removing the only reading makes the app start the list, which then has no rows and shows
        // the invitation.
        detail.findViewById(R.id.removefalbutton).performClick();
        Activity list = Flow.next();
        Flow.until("the empty list", () -> list.findViewById(R.id.desctext).getVisibility() == View.VISIBLE);

        Activity other = signIn("delete2@example.com");
        // Sent while signed in as a second account; the server refuses, and the app shows its
        // auth_error toast.
        FalManager.removeFal(other, null, hid + "");
        Flow.until("the refusal", () -> other.getString(R.string.auth_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    // J16: the list hides the speed-up button; the dialog, called, plays the rewarded ad and moves the order ahead.
    @Test
    public void speedsUpWaitingReading() throws Exception {
        // Another user's order is queued first, so "Acele" starts behind "Önce"; the queue check
        // at the end depends on that.
        order(signIn("speed0@example.com"), "Önce", 9);
        Activity landing = signIn("speed@example.com");
        order(landing, "Acele", 9);
        Activity list = fallarim(landing);
        // getView with no convertView or parent builds a fresh row to inspect.
        View row = rows(list).getView(0, null, null);
        Button speedUp = row.findViewById(R.id.speedup);
        assertEquals(View.GONE, speedUp.getVisibility());
        // Called directly because the row keeps the button hidden.
        new SpeedUpDialog().speedUpPopup(list, queueId("Acele") + "", speedUp);
        Button ad = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.adbutton);
        ad.performClick();
        Flow.until("the ad", ad::isEnabled);
        // The second click is made only once the ad button is enabled again after the first.
        ad.performClick();
        Flow.until("the speed-up", () -> list.getString(R.string.speededupttext).equals(alertText()));
        String queue = post("api/operator", "{\"action\":\"queue\"}");
        // In the queue JSON, the name "Acele" now comes before "Önce", so that order was moved
        // ahead.
        assertTrue(queue.indexOf("Acele") < queue.indexOf("Önce"));
    }

    // J17: a follow-up question, called, goes through the dialogs, is charged and shows in the list; then its answer.
    @Test
    public void asksFollowUpQuestion() throws Exception {
        Activity landing = signIn("ask@example.com");
        order(landing, "Sorulan", 9);
        int hid = deliver("Sorulan", "Aşk kapıda.");
        Activity detail = open(fallarim(landing), 0);
        // FalManager keeps lastClick in a static field shared across tests, so it is zeroed before
        // the manager is called directly.
        FalManager.lastClick = 0;
        FalManager.checkQuestionAvailable(detail, new ProgressDialog(detail), hid, AppData.ASK);
        // The wait is for the dialog that holds the relationship area, since a different dialog
        // may be the latest one first.
        Flow.until("the question dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.mainrelationarea) != null);
        AlertDialog q = ShadowAlertDialog.getLatestAlertDialog();
        click(q, "ilişkim var");
        click(q, "1-6 ay");
        ((RatingBar) q.findViewById(R.id.MyRating)).setRating(4);
        q.findViewById(R.id.send).performClick();
        Activity done = Flow.next();
        assertEquals(done.getString(R.string.q_success), text(done, R.id.reason_text));
        // After the question is charged, the account's coin info reads 7.0.
        assertTrue(FalOrderTest.get(done, "coin/info/").contains("\"coins\":7.0"));
        // The question text the server keeps is built from the chosen answers and the rating, as
        // "label: value" parts joined with " - ".
        assertTrue(FalOrderTest.get(done, "fal/get/my/all/1/").contains("İlişki Durumu: ilişkim var - Ne zamandır?: 1-6 ay - İlişki puanı 4/5"));
        assertRow(fallarim(landing), 0, "Sorulan", R.string.question_no_answer);

        // The fortune teller answers it from the queue: the answer is ready until the reading is opened.
        for (JsonElement e : JsonParser.parseString(post("api/operator", "{\"action\":\"queue\"}")).getAsJsonObject().getAsJsonArray("questions"))
            if (e.getAsJsonObject().get("orderId").getAsInt() == hid)
                post("api/operator", "{\"action\":\"answer\",\"orderId\":" + hid + ",\"index\":"
                        + e.getAsJsonObject().get("index") + ",\"text\":\"Evet.\"}");
        // After the operator's answer, the list shows the answer as ready.
        Activity list = fallarim(landing);
        assertRow(list, 0, "Sorulan", R.string.answer_ready);
        Activity reread = open(list, 0);
        Flow.until("the reading", () -> text(reread, R.id.faltextfield).equals("Aşk kapıda."));
        // Once the reading has been opened, its row is back to the plain interpreted state.
        assertRow(fallarim(landing), 0, "Sorulan", R.string.yorumlandi);
    }

    // The question's price: with less than it left, the question leads to the not-enough-credit screen.
    @Test
    public void questionNeedsCredit() throws Exception {
        Activity landing = signIn("credit@example.com");
        order(landing, "Kredi", 9);
        int hid = deliver("Kredi", "Bol kazanç.");
        // Eight more orders spend the credit, so less than a question's price is left. They all
        // share one name, so queueId would return only the last of them listed.
        for (int i = 0; i < 8; i++) order(landing, "Harcama", 10);
        FalManager.lastClick = 0;
        // Called on the landing screen with the KARIYER category; the credit check leads straight
        // to the not-enough-credit screen.
        FalManager.checkQuestionAvailable(landing, new ProgressDialog(landing), hid, AppData.KARIYER);
        Activity noFal = Flow.next();
        assertEquals(noFal.getString(R.string.not_enough_credit_text), text(noFal, R.id.reason_text));
    }

    static Activity fallarim(Activity from) {
        ((NavigationView) from.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_fallarim, 0);
        Activity list = Flow.next();
        // The wait ends either when an adapter is set or when the invitation shows, because an
        // empty list may never get an adapter.
        Flow.until("the list", () -> rows(list) != null || list.findViewById(R.id.desctext).getVisibility() == View.VISIBLE);
        return list;
    }

    /**
     * Returns null until the list screen has set its adapter; fallarim's wait relies on that.
     */
    static ListAdapter rows(Activity list) {
        return ((ListView) list.findViewById(R.id.fallist)).getAdapter();
    }

    static void assertRow(Activity list, int i, String name, int state) {
        // i counts from the newest row. The state is compared with the resource string as the list
        // activity resolves it.
        View row = rows(list).getView(i, null, null);
        assertEquals(name, ((TextView) row.findViewById(R.id.adfield)).getText().toString());
        assertEquals(list.getString(state), ((TextView) row.findViewById(R.id.statefield)).getText().toString());
    }

    // Taps a row of the list and gives the screen it opens.
    static Activity open(Activity list, int i) {
        // The click goes to the row's fallarimelemnt view, on a row freshly built by getView.
        rows(list).getView(i, null, null).findViewById(R.id.fallarimelemnt).performClick();
        return Flow.next();
    }

    // Orders a no-photo reading through the app's own call and waits for its answer.
    static void order(Activity a, String name, int eventType) {
        FalOrder o = new FalOrder();
        o.setName(name);
        o.setEventType(eventType);
        FalManager.orderFal(a, null, o);
        // The order counts as done when the app starts its next screen after the server replies.
        Flow.until("the order of " + name, () -> shadowOf(a.getApplication()).getNextStartedActivity() != null);
    }

    // The fortune teller delivers the waiting order of that name, with its voice; gives its id.
    static int deliver(String name, String text) throws Exception {
        // Takes the id from the operator queue by name before delivering; an unknown name gives 0.
        int id = queueId(name);
        post("api/operator", "{\"action\":\"deliver\",\"orderId\":" + id + ",\"text\":\"" + text
                + "\",\"mp3\":\"" + Base64.getEncoder().encodeToString(MP3) + "\"}");
        return id;
    }

    /**
     * Scans the "orders" array of the queue and compares each order's form name. With duplicates
     * the last match wins, and with none it returns 0.
     */
    static int queueId(String name) throws Exception {
        int id = 0;
        for (JsonElement e : JsonParser.parseString(post("api/operator", "{\"action\":\"queue\"}")).getAsJsonObject().getAsJsonArray("orders"))
            if (e.getAsJsonObject().getAsJsonObject("form").get("name").getAsString().equals(name))
                id = e.getAsJsonObject().get("orderId").getAsInt();
        return id;
    }

    /**
     * Clicks every button in the dialog's window whose text equals the label; if none matches,
     * nothing is clicked.
     */
    static void click(AlertDialog d, String label) {
        for (View v : d.getWindow().getDecorView().getTouchables())
            if (v instanceof Button && ((Button) v).getText().toString().equals(label)) v.performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when there is no dialog or the dialog has no desc view. Comparisons written as
     * getString(...).equals(alertText()) then stay false instead of throwing.
     */
    static String alertText() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        TextView desc = d == null ? null : d.findViewById(R.id.desc);
        return desc == null ? null : desc.getText().toString();
    }
}
