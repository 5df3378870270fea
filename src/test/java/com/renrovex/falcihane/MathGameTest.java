/*
 * End-to-end Robolectric tests of the math game: each test drives the enter screen, game screen
 * and list screen with clicks, and checks the shown texts against a local FalServer read through
 * JSON helpers. Time moves only when pass advances the main looper's clock, and that clock drives
 * each question's countdown and the feedback delay after an answer. The helpers chain as enter
 * then loaded for the enter screen, then playing for the game screen. solve and type answer a
 * question from its shown text. The sounds list, filled by the listener that media() sets before
 * each test, lets sound(id) check whether the right or wrong sound was played.
 */
package com.renrovex.falcihane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.screens.LandingScreen;
import com.renrovex.falcihane.screens.MathGameEnterScreen;
import com.renrovex.falcihane.screens.MathGameListScreen;
import com.renrovex.falcihane.screens.MathGameScreen;
import com.renrovex.falcihane.screens.mathlists.fragments.GeneralFragment;
import com.renrovex.falcihane.screens.mathlists.fragments.RecordFragment;
import com.renrovex.falcihane.screens.mathlists.fragments.WeeklyFragment;
import com.renrovex.falcihane.util.AppData;

import falserver.FalServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class MathGameTest extends AppTest {

    /**
     * Indexed by digit, so KEYS[3] is the button for 3; type relies on this order to turn each
     * digit of a number into a click.
     */
    static final int[] KEYS = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
            R.id.seven, R.id.eight, R.id.nine};
    /**
     * An instance field, so each test starts with an empty list; sound(id) searches it by resource
     * id.
     */
    final List<ShadowMediaPlayer> sounds = new ArrayList<>();

    // The host's part: the device plays the app's raw sounds.
    @Before
    public void media() {
        // Gives each raw sound a 300 ms duration and no preparation delay at its android.resource
        // address, so the shadow players can prepare these sources.
        for (int id : new int[]{R.raw.correct, R.raw.incorrect2})
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.renrovex.falcihane/" + id),
                    new ShadowMediaPlayer.MediaInfo(300, 0));
        // The listener receives every player created with its shadow; only the shadow is kept,
        // since the state checks read it.
        ShadowMediaPlayer.setCreateListener((p, s) -> sounds.add(s));
    }

    // J43: start without a nick opens the registration; the nick is saved; the sound setting is kept and obeyed.
    @Test
    public void nickAndSound() throws Exception {
        Activity enter = enter("nick@example.com");
        // No nick was registered for this user, so start opens the registration dialog, whose
        // sound button is hidden.
        click(enter, R.id.startbutton);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Kayıt", text(d, R.id.topic));
        assertEquals(View.GONE, d.findViewById(R.id.sesbutton).getVisibility());
        // Saving with the nick field empty only shows the fill-all-fields toast and registers
        // nothing.
        d.findViewById(R.id.savebutton).performClick();
        assertEquals(enter.getString(R.string.tum_alanlari_doldurun), ShadowToast.getTextOfLatestToast());
        click(enter, R.id.startbutton);
        d = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) d.findViewById(R.id.nickfield)).setText("Ayşe");
        d.findViewById(R.id.savebutton).performClick();
        // After a successful save the enter screen opens again; loaded waits until it shows the
        // player.
        enter = loaded(Flow.next());
        assertEquals("Ayşe", text(enter, R.id.playernametext));
        click(enter, R.id.settingsbutton);
        d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ayarlar", text(d, R.id.topic));
        assertEquals("Ayşe", text(d, R.id.nickfield));
        assertEquals("Sesleri Kapat", text(d, R.id.sesbutton));
        // Turns sounds off; reopening the settings after close shows the opposite label, which
        // proves the setting was kept.
        d.findViewById(R.id.sesbutton).performClick();
        d.findViewById(R.id.close).performClick();
        click(enter, R.id.settingsbutton);
        assertEquals("Sesleri Aç", text(ShadowAlertDialog.getLatestAlertDialog(), R.id.sesbutton));
        Activity game = game(enter);
        type(game, solve(text(game, R.id.questionfield)));
        click(game, R.id.send);
        assertEquals("DOĞRU", text(game, R.id.questionpointfield));
        // With sounds off the correct sound is only PREPARED, not STARTED as in playLevel.
        assertEquals(ShadowMediaPlayer.State.PREPARED, sound(R.raw.correct));
    }

    // J44: a level of ten questions on the keypad, one wrong; the server records the level's points.
    @Test
    public void playLevel() throws Exception {
        Activity game = game(enter("play@example.com", "Oyuncu"));
        for (int i = 0; i < 10; i++) {
            // answer + 1 always differs from the answer, so the first question is surely wrong and
            // costs one of the three lives.
            int answer = solve(text(game, R.id.questionfield));
            if (i == 0) {
                type(game, answer + 1);
                click(game, R.id.send);
                assertEquals("Doğru Cevap: " + answer, ShadowToast.getTextOfLatestToast());
                assertEquals("Hak: 2", text(game, R.id.wrongfield));
                assertEquals(ShadowMediaPlayer.State.STARTED, sound(R.raw.incorrect2));
            } else {
                type(game, answer);
                click(game, R.id.send);
                assertEquals("DOĞRU", text(game, R.id.questionpointfield));
                assertEquals(ShadowMediaPlayer.State.STARTED, sound(R.raw.correct));
            }
            // 1.5 s lets the feedback delay end so the next question appears; after the tenth
            // answer the end dialog is shown instead.
            pass(1500);
        }
        AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Doğru Cevap: 9", text(end, R.id.rightcount));
        assertEquals("Yanlış Cevap: 1", text(end, R.id.wrongcount));
        assertEquals("Harikasın!", text(end, R.id.levelmsg));
        int levelPoint = Integer.parseInt(text(end, R.id.levelpoint).replace("Bölüm Puanı: ", ""));
        String token = SharedPreferenceManager.getAccessToken(game);
        // The server adds 100 for level 1 on top of the level points shown, the same level × 100
        // that play adds.
        Flow.until("the level recorded", () -> player(token).get("levelRecord").getAsInt() == 1);
        assertEquals(levelPoint + 100, player(token).get("point").getAsInt());
        end.findViewById(R.id.nextlevelbutton).performClick();
        Flow.until("level 2", () -> "2. Bölüm".equals(text(game, R.id.levelfield))
                && game.findViewById(R.id.gamepanel).getVisibility() == View.VISIBLE);
    }

    // J45: a watched rewarded ad gives one more joker, kept locally, up to four.
    @Test
    public void jokerFromAd() throws Exception {
        Activity enter = enter("joker@example.com", "Jokerci");
        assertEquals("3", text(enter, R.id.jokertext));
        click(enter, R.id.jokerbutton);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.findViewById(R.id.adbutton).performClick();
        // The first click and a wait for the button to be enabled again come before the second
        // click, which shows the ad.
        Flow.until("the ad", () -> d.findViewById(R.id.adbutton).isEnabled());
        d.findViewById(R.id.adbutton).performClick();
        Flow.until("the reward", () -> "4".equals(text(d, R.id.jokerleft)));
        assertEquals("4", text(enter, R.id.jokertext));
        assertEquals(4, (int) SharedPreferenceManager.get(enter, Integer.class, AppData.MATH_GAME_SHARED_JOKER));
        // At four jokers a further ad is refused with a limit dialog whose neutral button leads
        // back to the landing screen.
        d.findViewById(R.id.adbutton).performClick();
        AlertDialog limit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Joker limitinize ulaştınız", shadowOf(limit).getMessage().toString());
        limit.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertTrue(Flow.next() instanceof LandingScreen);
    }

    // J46: the three tabs list the players with a nick by points, this week's points and level record.
    @Test
    public void lists() throws Exception {
        // A fresh server means the lists hold only the three players made here, which the
        // three-row checks need.
        FalServer.stop();
        FalServer.start();
        String a = user("lista@example.com", "Ali"), b = user("listb@example.com", "Banu");
        // Banu plays two levels and Ali one, so Banu is first on every tab, and Cem, who never
        // plays, is last with 0.
        play(a);
        play(b);
        play(b);
        Activity enter = enter("listc@example.com", "Cem");
        click(enter, R.id.listsbutton);
        FragmentActivity lists = (FragmentActivity) Flow.next();
        assertTrue(lists instanceof MathGameListScreen);
        JsonObject pa = player(a), pb = player(b);
        assertEquals(List.of("#1 Banu " + pb.get("point"), "#2 Ali " + pa.get("point"), "#3 Cem 0"),
                rows(lists, GeneralFragment.class, 3));
        TabLayout tabs = lists.findViewById(R.id.tablayout);
        tabs.getTabAt(1).select();
        assertEquals(List.of("#1 Banu " + pb.get("weeklyPoint").getAsString(), "#2 Ali " + pa.get("weeklyPoint").getAsString(),
                "#3 Cem 0"), rows(lists, WeeklyFragment.class, 3));
        tabs.getTabAt(2).select();
        assertEquals(List.of("#1 Banu 2 Bölüm", "#2 Ali 1 Bölüm", "#3 Cem 0 Bölüm"), rows(lists, RecordFragment.class, 3));
    }

    // Rules of the keypad and of lives: an empty send is ignored, zero is an answer but no number starts
    // with "00", del, a timeout costs a life, and the third lost life ends the game without a bonus.
    @Test
    public void keypadAndLives() throws Exception {
        Activity game = game(enter("lives@example.com", "Canlı"));
        click(game, R.id.send);
        assertEquals("Hak: 3", text(game, R.id.wrongfield));
        // A second zero after a lone zero is ignored, so the field stays "0" and never starts with
        // "00".
        click(game, R.id.zero);
        click(game, R.id.zero);
        assertEquals("0", text(game, R.id.answerfield));
        // del clears "0"; then "1" and "0" make "10", and del leaves "1".
        click(game, R.id.del);
        click(game, R.id.one);
        click(game, R.id.zero);
        click(game, R.id.del);
        assertEquals("1", text(game, R.id.answerfield));
        // 20 s without a send is a timeout and costs a life; the 1.5 s after it is the feedback
        // delay.
        pass(20000);
        assertEquals("Hak: 2", text(game, R.id.wrongfield));
        pass(1500);
        // Two wrong answers take the remaining two lives, which ends the game.
        for (int i = 0; i < 2; i++) {
            type(game, solve(text(game, R.id.questionfield)) + 1);
            click(game, R.id.send);
            pass(1500);
        }
        AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Oyun Bitti", text(end, R.id.levelmsg));
        assertEquals(View.GONE, end.findViewById(R.id.nextlevelbutton).getVisibility());
        String token = SharedPreferenceManager.getAccessToken(game);
        Flow.until("the game recorded", () -> player(token).get("levelRecord").getAsInt() == 1);
        // The game still counts as level 1 played, but no level bonus is given, so the points stay
        // 0.
        assertEquals(0, player(token).get("point").getAsInt());
        // After the game ended, a question set for level 2 with three jokers is refused with
        // BAD_FORMAT.
        assertEquals(AppData.BAD_FORMAT, code(getJson("math/questionset/" + data(2, 3) + "/" + token)));
    }

    // The countdown stops while the screen is away, mid-question or from a feedback delay, and goes on when it
    // returns; a resume after the game ended starts none.
    @Test
    public void pauseAndResume() throws Exception {
        ActivityController<MathGameScreen> c = playing(enter("pause@example.com", "Mola"));
        Activity game = c.get();
        // Paused for 25 s, longer than a question's time, the countdown loses no life.
        c.pause();
        pass(25000);
        assertEquals("Hak: 3", text(game, R.id.wrongfield));
        c.resume();
        // Resumed, the question times out within 20 s and costs a life.
        pass(20000);
        assertEquals("Hak: 2", text(game, R.id.wrongfield));
        // Paused in the feedback delay after that timeout, the delay does not move on: the count
        // and lives hold for 25 s.
        c.pause();
        pass(25000);
        assertEquals("2/10", text(game, R.id.questioncount));
        assertEquals("Hak: 2", text(game, R.id.wrongfield));
        c.resume();
        pass(20000);
        assertEquals("Hak: 1", text(game, R.id.wrongfield));
        pass(1500);
        type(game, solve(text(game, R.id.questionfield)) + 1);
        click(game, R.id.send);
        pass(1500);
        assertEquals("Oyun Bitti", text(ShadowAlertDialog.getLatestAlertDialog(), R.id.levelmsg));
        // Hak: 0 comes from the last wrong answer; 21 s after the resume it is still 0, so no
        // countdown restarted.
        c.pause().resume();
        pass(21000);
        assertEquals("Hak: 0", text(game, R.id.wrongfield));
    }

    // In a feedback delay the question is closed: after a timeout send scores nothing and the pass joker does
    // nothing; a pass just before the timeout costs no life; a screen left in the delay shows no more questions.
    @Test
    public void feedbackDelay() throws Exception {
        ActivityController<MathGameScreen> c = playing(enter("delay@example.com", "Bekle"));
        Activity game = c.get();
        // After the timeout, the send and the pass joker fall in the feedback delay: the lives
        // drop only by the timeout, and the stored jokers stay 3.
        pass(20000);
        type(game, solve(text(game, R.id.questionfield)));
        click(game, R.id.send);
        click(game, R.id.joker);
        click(ShadowAlertDialog.getLatestAlertDialog(), R.id.passquestion);
        pass(1500);
        assertEquals("Hak: 2", text(game, R.id.wrongfield));
        assertEquals("2/10", text(game, R.id.questioncount));
        assertEquals(3, (int) SharedPreferenceManager.get(game, Integer.class, AppData.MATH_GAME_SHARED_JOKER));
        // 19.5 s into the next question leaves 0.5 s before its timeout; the pass joker moves on
        // to 3/10 with no life lost.
        pass(19500);
        click(game, R.id.joker);
        click(ShadowAlertDialog.getLatestAlertDialog(), R.id.passquestion);
        pass(1000);
        assertEquals("Hak: 2", text(game, R.id.wrongfield));
        assertEquals("3/10", text(game, R.id.questioncount));
        type(game, solve(text(game, R.id.questionfield)));
        click(game, R.id.send);
        // The screen is destroyed during the feedback delay after a right answer; 21 s later it
        // still shows 3/10 and two lives.
        c.pause().stop().destroy();
        pass(21000);
        assertEquals("3/10", text(game, R.id.questioncount));
        assertEquals("Hak: 2", text(game, R.id.wrongfield));
    }

    // A nick is unique (case aside), at most 14 characters and not blank.
    @Test
    public void nickRules() throws Exception {
        user("taken@example.com", "Deniz");
        Activity enter = enter("other@example.com");
        // The nick differs only in case from a taken nick, so the server refuses it and the dialog
        // shows the already-exists text.
        nick(enter, "deniz");
        Flow.until("the nick refused", () -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.desc) != null
                && enter.getString(R.string.nick_register_ae_body).equals(text(ShadowAlertDialog.getLatestAlertDialog(), R.id.desc)));
        // This nick has 15 characters, one over the limit of 14, and is refused at once with a
        // toast.
        nick(enter, "Onbeşkarakterli");
        assertEquals(enter.getString(R.string.too_much_chars_nick), ShadowToast.getTextOfLatestToast());
        nick(enter, "   ");
        Flow.until("fal_error", () -> enter.getString(R.string.fal_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    // The question set: ten questions for the level with their answers, the Base64 data with '=' in it,
    // the joker clamped to four, the points capped by the set, and the list types.
    @Test
    public void questionSetsAndLists() throws Exception {
        String t = user("rules@example.com", "Kural");
        assertEquals(AppData.BAD_FORMAT, code(getJson("math/questionset/bm90LWEtbGV2ZWw=/" + t)));
        // Nine levels make the record 9, so level 10 is the next one and is asked for below.
        for (int level = 1; level < 10; level++) play(t);
        JsonObject r = getJson("math/questionset/" + data(10, 9) + "/" + t);
        // "10:9" is four bytes, so its Base64 form has two '=' of padding; the set's joker comes
        // back clamped from 9 to 4.
        assertTrue(data(10, 9).endsWith("="));
        assertEquals(4, r.getAsJsonObject("mathPlayer").get("joker").getAsInt());
        JsonArray set = r.getAsJsonArray("questionSet");
        assertEquals(10, set.size());
        int max = 0;
        for (JsonElement q : set) {
            JsonObject o = q.getAsJsonObject();
            // Each given answer must equal what solve reckons from the question text; the
            // constants add up to the most the set can give.
            assertEquals(solve(o.get("question").getAsString()), o.get("answer").getAsInt());
            max += o.get("constant").getAsInt();
        }
        int before = player(t).get("point").getAsInt();
        JsonObject body = new JsonObject();
        body.addProperty("pid", player(t).get("id").getAsInt());
        body.addProperty("lvl", 10);
        // Claims 100000 points; the server keeps only max plus the level × 100 bonus, which is
        // 1000 for level 10.
        body.addProperty("point", 100000);
        body.addProperty("correct", 10);
        body.addProperty("wrong", 0);
        assertEquals(AppData.SUCCESS, code(post("api/math/processlevel/" + t, body.toString())));
        assertEquals(before + max + 1000, player(t).get("point").getAsInt());
        assertEquals(10, player(t).get("levelRecord").getAsInt());
        // monthly is not a list type and gets BAD_FORMAT.
        assertEquals(AppData.BAD_FORMAT, code(getJson("math/lists/monthly/1/" + t)));
        assertEquals(0, getJson("math/lists/general/2/" + t).getAsJsonArray("mathGamePlayers").size());
    }

    // Signs in, registers the nick (when given) on the server and opens the math game from the landing screen.
    Activity enter(String email, String nick) throws Exception {
        Activity landing = signIn(email);
        if (nick != null) post("api/math/player/add/" + SharedPreferenceManager.getAccessToken(landing), "{\"nick\":\"" + nick + "\"}");
        click(landing, R.id.gamebutton);
        // Flow.next must be the enter screen; loaded waits until its main area is visible.
        return loaded(Flow.next());
    }

    /**
     * Opens the registration dialog from start and saves the given nick; the caller checks the
     * outcome.
     */
    static void nick(Activity enter, String nick) {
        click(enter, R.id.startbutton);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) d.findViewById(R.id.nickfield)).setText(nick);
        d.findViewById(R.id.savebutton).performClick();
    }

    Activity enter(String email) throws Exception {
        return enter(email, null);
    }

    static Activity loaded(Activity enter) {
        // On failure the assertion message is the class name of the activity actually opened.
        assertTrue(enter.getClass().getName(), enter instanceof MathGameEnterScreen);
        Flow.until("the player", () -> enter.findViewById(R.id.mainarea).getVisibility() == View.VISIBLE);
        return enter;
    }

    /**
     * The controller is dropped here, so tests that need pause, resume or destroy use playing
     * instead.
     */
    static Activity game(Activity enter) {
        return playing(enter).get();
    }

    // Opens the game as Flow.next does, keeping its controller for the screen's lifecycle.
    static ActivityController<MathGameScreen> playing(Activity enter) {
        click(enter, R.id.startbutton);
        Intent[] in = new Intent[1];
        // The one-slot array carries the intent out of the lambda; the poll ends when the enter
        // screen has started an activity.
        Flow.until("the game", () -> (in[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(MathGameScreen.class.getName(), in[0].getComponent().getClassName());
        // setup runs create, start and resume; the controller is returned so tests can drive the
        // lifecycle later.
        ActivityController<MathGameScreen> c = Robolectric.buildActivity(MathGameScreen.class, in[0]).setup();
        Flow.until("the questions", () -> c.get().findViewById(R.id.gamepanel).getVisibility() == View.VISIBLE);
        return c;
    }

    // A user of the server alone, with a math nick when given: answers the access token.
    static String user(String email, String nick) throws Exception {
        String t = token(email);
        if (nick != null) post("api/math/player/add/" + t, "{\"nick\":\"" + nick + "\"}");
        return t;
    }

    // Plays the player's next level on the server, every answer right.
    static void play(String t) throws Exception {
        JsonObject p = player(t);
        // The next level is the record + 1; its points are level × 100 plus each question's
        // constant, the most the server keeps.
        int level = p.get("levelRecord").getAsInt() + 1, point = level * 100;
        for (JsonElement q : getJson("math/questionset/" + data(level, 3) + "/" + t).getAsJsonArray("questionSet"))
            point += q.getAsJsonObject().get("constant").getAsInt();
        post("api/math/processlevel/" + t, "{\"pid\":" + p.get("id") + ",\"lvl\":" + level + ",\"point\":" + point
                + ",\"correct\":10,\"wrong\":0}");
    }

    /**
     * NO_WRAP keeps a newline out of the URL path; data(2, 3) encodes the text "2:3".
     */
    static String data(int level, int joker) {
        return Base64.encodeToString((level + ":" + joker).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    static JsonObject player(String t) {
        try {
            // Wraps the checked exception so lambdas given to Flow.until can call this.
            return getJson("math/player/get/" + t).getAsJsonObject("mathPlayer");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static JsonObject getJson(String path) {
        return JsonParser.parseString(get("api/" + path)).getAsJsonObject();
    }

    /**
     * Takes a parsed JsonObject or the raw JSON text that post answers, and reads resultCode from
     * either.
     */
    static int code(Object answer) {
        return (answer instanceof JsonObject o ? o : JsonParser.parseString((String) answer).getAsJsonObject())
                .get("resultCode").getAsInt();
    }

    // The rows a tab shows once its page arrived: "#rank nick value".
    static List<String> rows(FragmentActivity a, Class<? extends Fragment> tab, int count) {
        // The one-slot array lets the lambda keep the list view it found; a later matching
        // fragment replaces an earlier one.
        ListView[] l = new ListView[1];
        Flow.until(tab.getSimpleName() + " rows", () -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments())
                if (tab.isInstance(f) && f.getView() != null) l[0] = f.getView().findViewById(R.id.item_list);
            // The page has arrived once the adapter holds exactly count rows.
            return l[0] != null && l[0].getAdapter() != null && l[0].getAdapter().getCount() == count;
        });
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // A null convertView makes the adapter build each row fresh.
            View v = l[0].getAdapter().getView(i, null, l[0]);
            rows.add(text(v, R.id.order) + " " + text(v, R.id.nickfield) + " " + text(v, R.id.likecount));
        }
        return rows;
    }

    // Answers a question as a person reckons it: × and ÷ before + and -.
    static int solve(String question) {
        // Tokens are split on single spaces: "3 + 4 × 2 = ?" gives [3, +, 4, ×, 2], the first pass
        // makes it [3, +, 8], and the result is 11.
        List<String> t = new ArrayList<>(List.of(question.replace(" = ?", "").split(" ")));
        // i stays put after a collapse, so chains such as "2 × 3 × 4" fold left to right; ÷ uses
        // integer division.
        for (int i = 1; i < t.size(); ) {
            if (t.get(i).equals("×") || t.get(i).equals("÷")) {
                int x = Integer.parseInt(t.get(i - 1)), y = Integer.parseInt(t.get(i + 1));
                t.set(i - 1, "" + (t.get(i).equals("×") ? x * y : x / y));
                t.remove(i);
                t.remove(i);
            } else i += 2;
        }
        int r = Integer.parseInt(t.get(0));
        // The + and - tokens are applied left to right from the first number.
        for (int i = 1; i < t.size(); i += 2) r += (t.get(i).equals("+") ? 1 : -1) * Integer.parseInt(t.get(i + 1));
        return r;
    }

    ShadowMediaPlayer.State sound(int id) {
        // Answers null when no player was created for that sound.
        for (ShadowMediaPlayer s : sounds) if (s.getSourceResId() == id) return s.getState();
        return null;
    }

    static void type(Activity game, int n) {
        // Each digit character becomes an index into KEYS, so n must not be negative.
        for (char c : ("" + n).toCharArray()) click(game, KEYS[c - '0']);
    }

    static void click(Object in, int id) {
        (in instanceof Activity a ? a.findViewById(id) : ((Dialog) in).findViewById(id)).performClick();
        // Runs the tasks posted to the main looper so the click's effects are visible to the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pass(int ms) {
        // Moves the paused looper clock forward by ms, running every delayed task that falls due,
        // such as the countdown and the feedback delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String text(Object in, int id) {
        // Looks the view up in an Activity, a Dialog or any View, such as a list row.
        View v = in instanceof Activity a ? a.findViewById(id) : in instanceof Dialog d ? d.findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }
}
