/*
 * Robolectric tests of the cafe: nick registration, topics and their entry lists, likes, deleting
 * entries, the leaderboard, chat rooms with their owner panel, reports and locks, plus the
 * server's length, frequency and room limits. Several tests first seed data as a second user
 * straight through the HTTP helpers (token, post, get). They then sign a fresh user into the app
 * and drive the UI. Helpers build on each other: cafe opens CafeScreen, nick and topic or room
 * fill the fab and settings dialogs, and ownTopic and ownRoom open the result. list and row poll
 * with Flow.until, because fragment views and list rows appear asynchronously. Each test uses
 * e-mail addresses that no other test in the file uses.
 */
package com.renrovex.falcihane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.model.CafeEntry;
import com.renrovex.falcihane.screens.CafeChatScreen;
import com.renrovex.falcihane.screens.CafeEntryScreen;
import com.renrovex.falcihane.screens.CafeScreen;
import com.renrovex.falcihane.screens.cafe.core.BestTopicsFragment;
import com.renrovex.falcihane.screens.cafe.core.CafeEntryAdapter;
import com.renrovex.falcihane.screens.cafe.core.ChatRoomsFragment;
import com.renrovex.falcihane.screens.cafe.core.TopicsFragment;
import com.renrovex.falcihane.screens.cafe.entry.BestEntriesFragment;
import com.renrovex.falcihane.screens.cafe.entry.EntryFragment;
import com.renrovex.falcihane.screens.cafe.entry.LastToFirstFragment;
import com.renrovex.falcihane.screens.cafe.entry.MyEntriesFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;


public class CafeJobsTest extends AppTest {

    /**
     * A seed user's topic, then an entry and a like by a second user, must show up in each of the
     * app's topic and entry tabs.
     */
    @Test
    public void browseTopicsAndEntries() throws Exception {
        String s = token("seed22@example.com");
        post("api/cafe/nick/add/" + s, "{\"nick\":\"Yasemin\",\"gender\":\"f\"}");
        post("api/cafe/topic/add/" + s, "{\"title\":\"Kahve telvesi\",\"body\":\"Telvede kuş gördüm\"}");
        // Reads the new topic's id back from the server, because the entry below needs it as tid.
        String tid = latest(s);
        Activity landing = signIn("browse22@example.com");
        String u = SharedPreferenceManager.getAccessToken(landing);
        post("api/cafe/nick/add/" + u, "{\"nick\":\"Papatya\",\"gender\":\"f\"}");
        post("api/cafe/entry/add/" + u, "{\"tid\":" + tid + ",\"body\":\"Bende de balık çıktı\"}");
        // The seed's first entry is the body of the topic it created, "Telvede kuş gördüm". Liking
        // it makes it the top entry under the best-entries tab.
        post("api/cafe/like/" + firstEntry(s) + "/" + u, "");
        landing.findViewById(R.id.cafebutton).performClick();
        CafeScreen cafe = (CafeScreen) Flow.next();
        row(list(cafe, TopicsFragment.class), "Kahve telvesi");
        tab(cafe, 3);
        // Tab 3 lists the topics the signed-in user wrote entries in; it includes the seed's topic
        // only because of the entry posted above.
        row(list(cafe, MyEntriesFragment.class), "Kahve telvesi").performClick();
        CafeEntryScreen topic = (CafeEntryScreen) Flow.next();
        ListView all = list(topic, EntryFragment.class);
        row(all, "Bende de balık");
        // The item at position 1 holds the topic's first entry, which is the body given when the
        // topic was created.
        assertEquals("Telvede kuş gördüm", ((CafeEntry) all.getItemAtPosition(1)).getBody());
        tab(topic, 1);
        // In the best-entries order, the liked seed entry comes first.
        assertEquals("Telvede kuş gördüm", body(list(topic, BestEntriesFragment.class), "Telvede"));
        tab(topic, 2);
        // In last-to-first order, the second user's later entry comes first.
        assertEquals("Bende de balık çıktı", body(list(topic, LastToFirstFragment.class), "Bende"));
    }

    @Test
    public void registerNick() throws Exception {
        CafeScreen cafe = cafe("nick23@example.com");
        // The success title proves the nick was accepted, and the preferences must then hold it.
        assertEquals(cafe.getString(R.string.nick_register_success_title), nick(cafe, "Menekse"));
        assertEquals("Menekse", SharedPreferenceManager.getNickData(cafe).getNick());
    }

    @Test
    public void openTopic() throws Exception {
        CafeScreen cafe = cafe("topic24@example.com");
        nick(cafe, "Sumbul");
        topic(cafe, "Rüyada deniz", "Dalgalı bir deniz gördüm");
        // The topic is only in the list once the server answer's alert has shown.
        alert(cafe.getString(R.string.enter_topic_success_text));
        tab(cafe, 1);
        row(list(cafe, BestTopicsFragment.class), "Rüyada deniz");
    }

    @Test
    public void writeEntry() throws Exception {
        CafeEntryScreen topic = ownTopic("entry25@example.com", "Lavanta", "Yeni yıl falı");
        // The fab on a topic screen opens the entry dialog, not the topic dialog it opens on
        // CafeScreen.
        topic.findViewById(R.id.fab).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.entry_text)).setText("Bu yıl yolculuk var");
        d.findViewById(R.id.sendbutton).performClick();
        // Sending restarts the topic screen, so the new activity comes from Flow.next and the old
        // reference is replaced.
        topic = (CafeEntryScreen) Flow.next();
        row(list(topic, EntryFragment.class), "Bu yıl yolculuk var").findViewById(R.id.userarea).performClick();
        // Tapping the author area of a row opens the entry dialog prefilled with "@" plus the nick
        // and a trailing space.
        assertEquals("@Lavanta ", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.entry_text)).getText().toString());
    }

    @Test
    public void likeEntry() throws Exception {
        CafeEntryScreen topic = ownTopic("like26@example.com", "Nergis", "Tarot kartları");
        View row = row(list(topic, EntryFragment.class), "Nergis");
        row.findViewById(R.id.likebutton).performClick();
        TextView count = row.findViewById(R.id.likecount);
        // A second click on the same button takes the like back, so the count goes from "(1)" to
        // "(0)".
        Flow.until("one like", () -> count.getText().toString().equals("(1)"));
        row.findViewById(R.id.likebutton).performClick();
        Flow.until("the like taken back", () -> count.getText().toString().equals("(0)"));
    }

    @Test
    public void deleteOwnEntry() throws Exception {
        CafeEntryScreen topic = ownTopic("del27@example.com", "Zambak", "Silinecek konu");
        View row = row(list(topic, EntryFragment.class), "Zambak");
        // Only the user's own entry shows the delete button.
        assertEquals(View.VISIBLE, row.findViewById(R.id.deletebutton).getVisibility());
        row.findViewById(R.id.deletebutton).performClick();
        // The row changes to "(Silindi)" at once, before the server confirms; the server side is
        // then polled.
        assertEquals("(Silindi)", ((TextView) row.findViewById(R.id.entryfield)).getText().toString());
        String t = SharedPreferenceManager.getAccessToken(topic);
        Flow.until("the entry deleted", () -> get("api/cafe/entry/get/my/1/" + t).contains("(Silindi)"));
    }

    // A row that showed the user's own entry, reused for an entry without a uid, offers no delete.
    @Test
    public void reusedRowOfEntryWithoutUid() throws Exception {
        CafeEntryScreen topic = ownTopic("del20@example.com", "Lale", "Sahipsiz konu");
        ListView l = list(topic, EntryFragment.class);
        View row = row(l, "Lale");
        CafeEntry other = new CafeEntry();
        other.setBody("Kimin yazdığı bilinmez");
        other.setNick(((CafeEntry) l.getItemAtPosition(1)).getNick());
        // Passing the old row as convertView makes the adapter reuse it. Its delete button must be
        // reset to GONE for an entry that has no uid, even though the nick matches.
        View again = new CafeEntryAdapter(topic, List.of(other)).getView(0, row, l);
        assertEquals(View.GONE, again.findViewById(R.id.deletebutton).getVisibility());
    }

    @Test
    public void leaderboard() throws Exception {
        String s = token("seed28@example.com");
        post("api/cafe/nick/add/" + s, "{\"nick\":\"Karanfil\",\"gender\":\"f\"}");
        post("api/cafe/topic/add/" + s, "{\"title\":\"Şans kurabiyesi\",\"body\":\"Bugün şanslı günüm\"}");
        // The seed likes its own first entry, giving Karanfil exactly one like on the leaderboard.
        post("api/cafe/like/" + firstEntry(s) + "/" + s, "");
        CafeScreen cafe = cafe("best28@example.com");
        cafe.findViewById(R.id.leaderboard).performClick();
        ListView best = ShadowDialog.getLatestDialog().findViewById(R.id.bestlist);
        View row = row(best, "Karanfil");
        // Removing every non-digit turns a text such as "(1)" into "1".
        assertEquals("1", ((TextView) row.findViewById(R.id.likecount)).getText().toString().replaceAll("\\D", ""));
    }

    @Test
    public void createRoom() throws Exception {
        CafeScreen cafe = cafe("room29@example.com");
        nick(cafe, "Gelincik");
        room(cafe, "Gece sohbeti");
        // After room() the new room must be listed on the chat rooms tab.
        row(list(cafe, ChatRoomsFragment.class), "Gece sohbeti");
    }

    // The message shows the time it was sent.
    @Test
    public void chatInRoom() throws Exception {
        CafeChatScreen chat = ownRoom("chat30@example.com", "Kardelen", "Fal sohbeti");
        ((TextView) chat.findViewById(R.id.chatfield)).setText("Merhaba herkese");
        SimpleDateFormat shown = new SimpleDateFormat("dd.MM.yyyy - HH:mm");
        // Both the time before and the time after sending are accepted, so a minute boundary
        // crossed during the send does not fail the test.
        String before = shown.format(new Date());
        chat.findViewById(R.id.sendbutton).performClick();
        View row = row(chat.findViewById(R.id.chatarea), "Merhaba herkese");
        String time = ((TextView) row.findViewById(R.id.timearea)).getText().toString();
        assertTrue(time, time.equals(before) || time.equals(shown.format(new Date())));
        row.findViewById(R.id.userarea).performClick();
        // Tapping a message's author puts "@Kardelen " into the chat field rather than opening a
        // dialog.
        assertEquals("@Kardelen ", ((TextView) chat.findViewById(R.id.chatfield)).getText().toString());
    }

    @Test
    public void manageOwnRoom() throws Exception {
        CafeChatScreen chat = ownRoom("own31@example.com", "Orkide", "Eski oda adı");
        String t = SharedPreferenceManager.getAccessToken(chat);
        Dialog d = roomPanel(chat);
        // The owner panel is visible only to the room's founder; reportRoom checks that it is
        // hidden for others.
        assertEquals(View.VISIBLE, d.findViewById(R.id.ownerpanel).getVisibility());
        ((TextView) d.findViewById(R.id.titleedit)).setText("Yeni oda adı");
        d.findViewById(R.id.setnamebutton).performClick();
        // A rename ends the chat screen, and the new title is then checked on the server.
        Flow.until("the rename", chat::isFinishing);
        assertTrue(get("api/chat/room/get/1/" + t).contains("Yeni oda adı"));
        // Each roomPanel call clicks the fab again and returns the newest dialog.
        roomPanel(chat).findViewById(R.id.lockroombutton).performClick();
        Flow.until("the lock", () -> get("api/chat/room/get/1/" + t).contains("\"locked\":true"));
        d = roomPanel(chat);
        d.findViewById(R.id.disableroombutton).performClick();
        // The first disable click only warns with a toast, and the room keeps its name on the
        // server.
        assertEquals(chat.getString(R.string.chatdisablewarning), ShadowToast.getTextOfLatestToast());
        assertTrue(get("api/chat/room/get/1/" + t).contains("Yeni oda adı"));
        // A second click on the same dialog's button closes the room, so it drops out of the
        // owner's room list.
        d.findViewById(R.id.disableroombutton).performClick();
        Flow.until("the room closed", () -> !get("api/chat/room/get/1/" + t).contains("Yeni oda adı"));
    }

    @Test
    public void reportRoom() throws Exception {
        String s = token("seed32@example.com");
        post("api/cafe/nick/add/" + s, "{\"nick\":\"Begonya\",\"gender\":\"f\"}");
        post("api/chat/room/add/" + s, "{\"title\":\"Şikayetlik oda\"}");
        CafeScreen cafe = cafe("report32@example.com");
        nick(cafe, "Fulya");
        tab(cafe, 2);
        row(list(cafe, ChatRoomsFragment.class), "Şikayetlik oda").performClick();
        CafeChatScreen chat = (CafeChatScreen) Flow.next();
        Dialog d = roomPanel(chat);
        // The reporting user did not found this room, so the owner panel stays hidden.
        assertEquals(View.GONE, d.findViewById(R.id.ownerpanel).getVisibility());
        // The first report button reveals the report text, and the second one sends it.
        d.findViewById(R.id.sendsikayetbutton1).performClick();
        ((TextView) d.findViewById(R.id.sikayettext)).setText("Uygunsuz mesajlar");
        d.findViewById(R.id.sendsikayetbutton2).performClick();
        Flow.until("the report", () -> "Bildiriminiz alındı.".equals(ShadowToast.getTextOfLatestToast()));
        String lock = get("api/chat/room/lock/" + chat.getChatRoom().getId() + "/" + SharedPreferenceManager.getAccessToken(chat));
        // A lock attempt by a user who does not own the room must be answered with resultCode
        // 1002.
        assertEquals(1002, JsonParser.parseString(lock).getAsJsonObject().get("resultCode").getAsInt());
    }

    // A taken nick, an empty one, one of 15 characters and one of spaces, which the server refuses.
    @Test
    public void nickChecks() throws Exception {
        post("api/cafe/nick/add/" + token("seed23@example.com"), "{\"nick\":\"Sardunya\",\"gender\":\"f\"}");
        CafeScreen cafe = cafe("taken23@example.com");
        // A nick differing only in case from the taken "Sardunya" gets the already-taken title.
        assertEquals(cafe.getString(R.string.nick_register_ae_title), nick(cafe, "sardunya"));
        cafe.findViewById(R.id.cafe_settings_button).performClick();
        // Saving with an empty nick field and no gender chosen is refused on the device with the
        // fill-all-fields toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.savebutton).performClick();
        assertEquals(cafe.getString(R.string.tum_alanlari_doldurun), ShadowToast.getTextOfLatestToast());
        cafe.findViewById(R.id.cafe_settings_button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.nickfield)).setText("Onbeşharfliisim");
        ((Spinner) d.findViewById(R.id.gender_spinner)).setSelection(1);
        d.findViewById(R.id.savebutton).performClick();
        assertEquals(cafe.getString(R.string.too_much_chars_nick), ShadowToast.getTextOfLatestToast());
        cafe.findViewById(R.id.cafe_settings_button).performClick();
        d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.nickfield)).setText("   ");
        ((Spinner) d.findViewById(R.id.gender_spinner)).setSelection(1);
        d.findViewById(R.id.savebutton).performClick();
        Flow.until("fal_error", () -> cafe.getString(R.string.fal_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, SharedPreferenceManager.getNickData(cafe));
        // Without a nick the fab asks for one first.
        cafe.findViewById(R.id.fab).performClick();
        // The registration dialog is recognised by its title "Kayıt".
        assertEquals("Kayıt", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.topic)).getText().toString());
    }

    // Texts of cafeMinChar characters are refused; the fourth post within cafeTimeLimit is held back.
    @Test
    public void minCharsAndRateLimit() throws Exception {
        CafeScreen cafe = cafe("limit24@example.com");
        nick(cafe, "Yonca");
        // The five-character title "Kısa!" does not exceed cafeMinChar, whose value refusedPosts
        // restores to 5, so it gets the min_char toast.
        topic(cafe, "Kısa!", "Yeterince uzun bir yazı");
        assertEquals(cafe.getString(R.string.min_char), ShadowToast.getTextOfLatestToast());
        for (int i = 1; i <= 3; i++) {
            topic(cafe, "Başlık numara " + i, "Gövde yazısı " + i);
            alert(cafe.getString(R.string.enter_topic_success_text));
        }
        // The dialog count is taken before the fourth fab click so the test can show that no new
        // topic dialog opened.
        int dialogs = ShadowDialog.getShownDialogs().size();
        cafe.findViewById(R.id.fab).performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // Only the part of too_freq before @time is compared, because the minutes filled in there
        // are not fixed by the test.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(cafe.getString(R.string.too_freq).split("@time")[0]));
        String t = SharedPreferenceManager.getAccessToken(cafe);
        // The server holds exactly the three accepted topics, none from the refused attempts.
        assertEquals(3, JsonParser.parseString(get("api/cafe/topic/get/user/1/" + t)).getAsJsonObject().getAsJsonArray("topics").size());
    }

    // A topic and an entry that the server refuses (the editors raised cafeMinChar meanwhile) show an error.
    @Test
    public void refusedPosts() throws Exception {
        CafeScreen cafe = cafe("refused25@example.com");
        nick(cafe, "Sedef");
        topic(cafe, "Uzun soluklu konu", "İlk entry burada");
        alert(cafe.getString(R.string.enter_topic_success_text));
        // cafeMinChar is raised to 30 on the server only. The 15-character title below still
        // passes the device's check and is then refused by the server.
        post("api/operator", "{\"action\":\"init\",\"init\":{\"cafeMinChar\":30}}");
        try {
            topic(cafe, "Kısa bir başlık", "Kısa bir gövde");
            Flow.until("fal_error", () -> cafe.getString(R.string.fal_error).equals(ShadowToast.getTextOfLatestToast()));
            // Clearing the toasts makes the next wait depend on the entry's own fal_error, not on
            // the topic's.
            ShadowToast.reset();
            tab(cafe, 1);
            row(list(cafe, BestTopicsFragment.class), "Uzun soluklu konu").performClick();
            CafeEntryScreen topic = (CafeEntryScreen) Flow.next();
            topic.findViewById(R.id.fab).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            ((TextView) d.findViewById(R.id.entry_text)).setText("Kısa bir yazı");
            d.findViewById(R.id.sendbutton).performClick();
            Flow.until("fal_error", () -> cafe.getString(R.string.fal_error).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restores cafeMinChar to 5 even after a failure, since other tests post short texts.
            post("api/operator", "{\"action\":\"init\",\"init\":{\"cafeMinChar\":5}}");
        }
    }

    // A room locked after it was opened refuses the message; then the screen refuses without asking.
    @Test
    public void lockedRoom() throws Exception {
        CafeChatScreen chat = ownRoom("locked30@example.com", "Manolya", "Kilitli oda");
        get("api/chat/room/lock/" + chat.getChatRoom().getId() + "/" + SharedPreferenceManager.getAccessToken(chat));
        ((TextView) chat.findViewById(R.id.chatfield)).setText("Kimse var mı");
        chat.findViewById(R.id.sendbutton).performClick();
        // The first send finds out about the lock from the server's answer and stores it on the
        // room object.
        Flow.until("the lock noticed", () -> chat.getChatRoom().getLocked());
        assertEquals(chat.getString(R.string.roomislocked), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        ((TextView) chat.findViewById(R.id.chatfield)).setText("Tekrar deniyorum");
        chat.findViewById(R.id.sendbutton).performClick();
        // This refusal is checked right after the click with no polling, so it comes from the
        // stored lock. The chat field is also cleared.
        assertEquals(chat.getString(R.string.roomislocked), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) chat.findViewById(R.id.chatfield)).getText().toString());
    }

    // A room title needs more than cafeMinChar characters; a founder keeps one open room.
    @Test
    public void roomRules() throws Exception {
        CafeScreen cafe = cafe("limit29@example.com");
        nick(cafe, "Akasya");
        // "Kısa!" has five characters, not more than cafeMinChar, so room creation is refused on
        // the device.
        room(cafe, "Kısa!");
        assertEquals(cafe.getString(R.string.min_char), ShadowToast.getTextOfLatestToast());
        room(cafe, "İlk odam burada");
        row(list(cafe, ChatRoomsFragment.class), "İlk odam burada");
        room(cafe, "İkinci odam burada");
        // The founder already has one open room, so a second one is refused with
        // chat_room_limit_exceeded.
        Flow.until("the limit", () -> cafe.getString(R.string.chat_room_limit_exceeded).equals(ShadowToast.getTextOfLatestToast()));
    }

    // Messages come 20 a page, newest first; the next page on scrolling to the end.
    @Test
    public void messagePaging() throws Exception {
        CafeChatScreen chat = ownRoom("paging30@example.com", "Akasya2", "Kalabalık oda");
        String t = SharedPreferenceManager.getAccessToken(chat);
        // Twenty-four messages go in through the API; the 25th is sent from the UI.
        for (int i = 1; i <= 24; i++)
            post("api/chat/message/add/" + t, "{\"rid\":" + chat.getChatRoom().getId() + ",\"body\":\"Mesaj " + i + ".\"}");
        ((TextView) chat.findViewById(R.id.chatfield)).setText("Mesaj 25.");
        chat.findViewById(R.id.sendbutton).performClick();
        ListView l = chat.findViewById(R.id.chatarea);
        row(l, "Mesaj 25.");
        // The count of 21 is read before any scrolling, so it covers only the first page that was
        // loaded.
        assertEquals(21, l.getCount());
        // Scrolling to find the oldest message reaches the end of the list and brings in the next
        // page.
        row(l, "Mesaj 1.");
    }

    // Helpers: the app's screens and the replacement's answers.

    static CafeScreen cafe(String email) throws Exception {
        // The landing screen comes from signIn, which the helpers below all start from.
        signIn(email).findViewById(R.id.cafebutton).performClick();
        return (CafeScreen) Flow.next();
    }

    // cafe_settings_button: the nick and a gender saved; gives the title of the answer's alert.
    static String nick(Activity act, String nick) {
        // The settings dialog is the latest dialog right after the click, and its fields are
        // filled in place.
        act.findViewById(R.id.cafe_settings_button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.nickfield)).setText(nick);
        ((Spinner) d.findViewById(R.id.gender_spinner)).setSelection(2);
        d.findViewById(R.id.savebutton).performClick();
        // Waits for any new info alert and returns the text of its topic view, the alert's title.
        return ((TextView) alert(null).findViewById(R.id.topic)).getText().toString();
    }

    // The next info alert, with the given text when not null.
    static Dialog alert(String text) {
        // The dialog on top before the wait begins, kept so a null text can be matched against any
        // newer dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        Flow.until("an alert", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView desc = d.findViewById(R.id.desc);
            // With text null, any showing dialog with a desc view that differs from the earlier
            // one matches. Otherwise the desc text must equal text exactly.
            return desc != null && d.isShowing() && (text == null ? d != before : text.equals(desc.getText().toString()));
        });
        return ShadowDialog.getLatestDialog();
    }

    static void topic(Activity cafe, String title, String body) {
        // Does not wait for the server; callers follow with alert or a toast check.
        cafe.findViewById(R.id.fab).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.topicfield)).setText(title);
        ((TextView) d.findViewById(R.id.entry_text)).setText(body);
        d.findViewById(R.id.sendbutton).performClick();
    }

    static void room(CafeScreen cafe, String title) {
        // Tab 2 is selected first, because on CafeScreen the same fab opens the room dialog there
        // instead of the topic dialog.
        tab(cafe, 2);
        cafe.findViewById(R.id.fab).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.topicfield)).setText(title);
        d.findViewById(R.id.sendbutton).performClick();
    }

    // A new user's nick and topic, opened from the topics tab.
    static CafeEntryScreen ownTopic(String email, String nick, String title) throws Exception {
        CafeScreen cafe = cafe(email);
        nick(cafe, nick);
        topic(cafe, title, "İlk entry: " + title);
        alert(cafe.getString(R.string.enter_topic_success_text));
        tab(cafe, 1);
        // The new topic is picked on the best-topics tab, where a single-entry topic is also
        // listed.
        row(list(cafe, BestTopicsFragment.class), title).performClick();
        return (CafeEntryScreen) Flow.next();
    }

    // A new user's nick and room, opened from the chat tab.
    static CafeChatScreen ownRoom(String email, String nick, String title) throws Exception {
        CafeScreen cafe = cafe(email);
        nick(cafe, nick);
        room(cafe, title);
        // room() has already left CafeScreen on tab 2, so the chat rooms fragment is the one
        // searched.
        row(list(cafe, ChatRoomsFragment.class), title).performClick();
        return (CafeChatScreen) Flow.next();
    }

    static Dialog roomPanel(CafeChatScreen chat) {
        // On the chat screen the fab opens the room panel, and the newest dialog is returned
        // without waiting.
        chat.findViewById(R.id.fab).performClick();
        return ShadowDialog.getLatestDialog();
    }

    static void tab(Activity act, int i) {
        ((TabLayout) act.findViewById(R.id.tablayout)).getTabAt(i).select();
    }

    // The list of the tab shown by the fragment of class c.
    static ListView list(Activity act, Class<?> c) {
        // A one-element array lets the lambda hand back the list, since a lambda cannot assign a
        // local variable.
        ListView[] l = new ListView[1];
        Flow.until("the tab " + c.getSimpleName(), () -> {
            // The class must match exactly, not a subclass. The fragment must already have a view,
            // and if several match, the last one in the manager wins.
            for (Fragment f : ((FragmentActivity) act).getSupportFragmentManager().getFragments())
                if (f.getClass() == c && f.getView() != null) l[0] = f.getView().findViewById(R.id.item_list);
            return l[0] != null;
        });
        return l[0];
    }

    // The row of the list that shows text, scrolling down (and round again) until it is listed.
    static View row(ListView l, String text) {
        View[] r = new View[1];
        Flow.until("a row showing " + text, () -> {
            // Only children laid out now are checked, so a row scrolled off screen is not found
            // until a later poll scrolls it back.
            for (int i = 0; i < l.getChildCount(); i++)
                if (shows(l.getChildAt(i), text)) r[0] = l.getChildAt(i);
            // Each poll advances by one screen, and past the end it wraps to 0. For example, with
            // 30 items and rows 20 to 29 visible, next is 30, which is not below 30, so the list
            // goes back to 0.
            int next = l.getLastVisiblePosition() + 1;
            if (r[0] == null && l.getCount() > 0) l.setSelection(next < l.getCount() ? next : 0);
            return r[0] != null;
        });
        return r[0];
    }

    static boolean shows(View v, String text) {
        // A hidden view and everything under it never counts, even if its text matches.
        if (v.getVisibility() != View.VISIBLE) return false;
        // The match is a substring test, so "Nergis" finds a row whose text only contains the
        // nick.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    // The body of the first entry row, once a row showing text is listed.
    static String body(ListView l, String text) {
        row(l, text);
        // Position 1 is read whatever row matched, so text only makes sure the list has loaded.
        return ((CafeEntry) l.getItemAtPosition(1)).getBody();
    }

    // A user registered and logged in at the replacement; gives the access token.
    // The id of the newest topic, and of the user's first entry.
    static String latest(String t) throws Exception {
        // Takes the id as a string from element 0 of topics on page 1 of the ltf listing; an empty
        // array makes get(0) throw.
        return JsonParser.parseString(get("api/cafe/topic/get/ltf/1/" + t)).getAsJsonObject().getAsJsonArray("topics").get(0).getAsJsonObject().get("id").getAsString();
    }

    static String firstEntry(String t) throws Exception {
        // Takes the id as a string from element 0 of entries on page 1 of the user's own entries;
        // an empty array makes get(0) throw.
        return JsonParser.parseString(get("api/cafe/entry/get/my/1/" + t)).getAsJsonObject().getAsJsonArray("entries").get(0).getAsJsonObject().get("id").getAsString();
    }

}
