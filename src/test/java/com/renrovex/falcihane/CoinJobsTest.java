package com.renrovex.falcihane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrovex.falcihane.control.billing.BillingManager;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.data.model.CoinRetryData;
import com.renrovex.falcihane.control.data.model.Plant;
import com.renrovex.falcihane.screens.GardenScreen;
import com.renrovex.falcihane.util.AppData;

import falserver.FalServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

// J36-J42: buying coins, replaying a purchase, earning by video, the garden and its cores.
public class CoinJobsTest extends AppTest {

    // J36: Play answers unpaid here, and a purchase whose token the store has not confirmed credits nothing; a paid
    // purchase handed to the app's billing listener is credited.
    @Test
    public void buyPack() throws Exception {
        Activity shop = click(signIn("buy@example.com"), R.id.buycoinbutton);
        double before = coins();
        shop.findViewById(R.id.firstPackButton).performClick();
        Flow.until("billing answered", () -> true);
        assertEquals(before, coins(), 0);
        hand(shop, "1_coin", "t-unpaid");
        Flow.until("error_happened", () -> str(R.string.error_happened).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, coins(), 0);
        // The screen ignores a second purchase within three seconds of the last.
        Thread.sleep(3100);
        pay(shop, "1_coin", "t-buy");
        Flow.until("coin_success", () -> shown().equals(str(R.string.coin_success)));
        assertEquals(before + 1, coins(), 0.001);
    }

    // J37: a stored purchase is sent by the next drawer screen and cleared; a credited token is not paid twice.
    @Test
    public void replayPurchase() throws Exception {
        Activity landing = signIn("replay@example.com");
        double before = coins();
        CoinRetryData d = new CoinRetryData();
        d.setEventType(AppData.EVENT_TYPE_ALTIN_3);
        d.setPurchaseData(List.of(purchase("3_coin", "t-replay")));
        FalServer.paidTokens.add("t-replay");
        SharedPreferenceManager.setRetryCoin(landing, d);
        Activity shop = click(landing, R.id.buycoinbutton);
        Flow.until("coin_success", () -> shown().equals(str(R.string.coin_success)));
        assertNull(SharedPreferenceManager.getRetryCoin(shop));
        assertEquals(before + 3, coins(), 0.001);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        SharedPreferenceManager.setRetryCoin(shop, d);
        click(shop, R.id.rewardbutton);
        Flow.until("coin_success", () -> shown().equals(str(R.string.coin_success)));
        assertNull(SharedPreferenceManager.getRetryCoin(shop));
        assertEquals(before + 3, coins(), 0.001);
    }

    // Purchase rules: either no-ads pack removes the ads; a product other than the tapped pack is refused.
    @Test
    public void purchaseRules() throws Exception {
        Activity shop = click(signIn("noads@example.com"), R.id.buycoinbutton);
        shop.findViewById(R.id.noAdsButton2).performClick();
        pay(shop, "noads2", "t-noads");
        Flow.until("ad_success", () -> shown().equals(str(R.string.ad_success)));
        assertEquals(View.GONE, shop.findViewById(R.id.noadsarea).getVisibility());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        shop = click(signIn("noads@example.com"), R.id.buycoinbutton);
        assertEquals(View.GONE, shop.findViewById(R.id.noadsarea).getVisibility());

        double before = coins();
        shop.findViewById(R.id.firstPackButton).performClick();
        pay(shop, "10_coin", "t-other");
        Flow.until("error_happened", () -> str(R.string.error_happened).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, coins(), 0);
    }

    // J38: a watched rewarded ad adds credit; past the daily limit the app refuses.
    @Test
    public void earnByVideo() throws Exception {
        Activity earn = click(click(signIn("earn@example.com"), R.id.rewardbutton), R.id.rewardvidbutton);
        double before = coins();
        for (int i = 1; i <= 4; i++) {
            watch(earn);
            Flow.until("credit_added", () -> shown().equals(str(R.string.credit_added)));
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            assertEquals(before + 0.09 * i, coins(), 0.001);
        }
        earn.findViewById(R.id.rewardbutton).performClick();
        assertEquals(str(R.string.daily_limit_exceed), shown());
    }

    // The server keeps the daily limit too: rewards taken elsewhere count, and the app learns the count.
    @Test
    public void rewardLimitOnServer() throws Exception {
        Activity landing = signIn("limit@example.com");
        for (int i = 1; i <= 4; i++) assertEquals(i, getJson("coin/reward").get("dailyRewardedCount").getAsInt());
        double before = coins();
        watch(click(click(landing, R.id.rewardbutton), R.id.rewardvidbutton));
        Flow.until("daily_limit_exceed", () -> shown().equals(str(R.string.daily_limit_exceed)));
        assertEquals(700, getJson("coin/reward").get("resultCode").getAsInt());
        assertEquals(before, coins(), 0);
        assertEquals(4, AppData.todaysRewardedTry);
    }

    // J39, J40: into the garden, plant (a name is needed), water, care; a day later harvest the fruit for cores.
    @Test
    public void growGarden() throws Exception {
        Activity enter = click(signIn("garden@example.com"), R.id.gardenbutton);
        assertEquals("0", text(enter, R.id.corefield));
        Activity garden = click(enter, R.id.entergardenbutton);
        plant(garden, " ");
        assertEquals(str(R.string.plant_name_not_found), ShadowToast.getTextOfLatestToast());
        plant(garden, "Fesleğen");
        Flow.until("planted", () -> "Tohum Ekildi!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        assertEquals("Su: %0", text(garden, R.id.area1_su));
        act(garden, R.id.action_water);
        Flow.until("watered", () -> text(garden, R.id.area1_su).equals("Su: %100"));
        act(garden, R.id.action_care);
        Flow.until("cared", () -> text(garden, R.id.area1_bakim).equals("Bakım: %100"));

        age(30);
        ((NavigationView) garden.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_bahcem, 0);
        Activity again = click(Flow.next(), R.id.entergardenbutton);
        assertEquals("Fesleğen", text(again, R.id.name1));
        act(again, R.id.action_harvest);
        Flow.until("harvested", () -> text(again, R.id.corefield).equals("10"));
        assertEquals("cicek", plot().get("state").getAsString());
    }

    // J41: cores buy a coin at 200 a coin; with too few the app says so.
    @Test
    public void coresToCoins() throws Exception {
        Activity landing = signIn("cores@example.com");
        action("plant", "Nane");
        for (int i = 0; i < 6; i++) {
            action("water", null);
            action("care", null);
            age(30);
            action("harvst", null);
        }
        double before = coins();
        Activity enter = click(landing, R.id.gardenbutton);
        assertEquals("210", text(enter, R.id.corefield));
        enter.findViewById(R.id.firstPackButton).performClick();
        Flow.until("coin_success", () -> str(R.string.coin_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10", text(enter, R.id.corefield));
        assertEquals(before + 1, coins(), 0.001);
        enter.findViewById(R.id.firstPackButton).performClick();
        Flow.until("not_enough_core", () -> shown().equals(str(R.string.not_enough_core)));
        assertEquals(before + 1, coins(), 0.001);
    }

    // J42: the best gardens list the living plants ranked, the user's own in orange.
    @Test
    public void bestGardens() throws Exception {
        Activity landing = signIn("bests@example.com");
        action("plant", "Gül");
        Activity bests = click(click(landing, R.id.gardenbutton), R.id.bestplantsbutton);
        ListView list = bests.findViewById(R.id.bestlist);
        Flow.until("bests", () -> list.getAdapter() != null);
        int i = 0;
        while (!((Plant) list.getAdapter().getItem(i)).getName().equals("Gül")) i++;
        View row = list.getAdapter().getView(i, null, list);
        assertEquals("#" + (i + 1), text(row, R.id.order));
        assertEquals(bests.getColor(R.color.Orange), ((TextView) row.findViewById(R.id.plantnamefield)).getCurrentTextColor());
    }

    // A failed request for the best gardens leaves no spinner over the screen.
    @Test
    public void bestGardensOffline() throws Exception {
        Activity garden = click(signIn("bestsoff@example.com"), R.id.gardenbutton);
        FalServer.stop();
        try {
            Activity bests = click(garden, R.id.bestplantsbutton);
            Flow.until("no spinner", () -> !ReflectionHelpers.<ProgressDialog>getField(bests, "progressDialog").isShowing());
        } finally {
            FalServer.start();
        }
    }

    // Plant rules: a taken plot, a harvest before fruit, a plant left dry dies and its plot takes a new seed.
    @Test
    public void plantRules() throws Exception {
        signIn("rules@example.com");
        assertEquals(1000, action("plant", "Lale").get("resultCode").getAsInt());
        assertEquals(1001, action("plant", "Papatya").get("resultCode").getAsInt());
        action("water", null);
        action("care", null);
        age(5);
        assertEquals("fidan", plot().get("state").getAsString());
        assertEquals(1001, action("harvst", null).get("resultCode").getAsInt());
        age(80);
        assertEquals("dead", plot().get("state").getAsString());
        assertEquals(1004, action("water", null).get("resultCode").getAsInt());
        assertEquals("tohum", action("plant", "Papatya").getAsJsonObject("plant").get("state").getAsString());
    }

    // A plant action with an expired access token renews it. With the server out of reach, entering the garden, a plant
    // action, cores to coins and a purchase each close their progress dialog.
    @Test
    public void gardenExpiredTokenAndOffline() throws Exception {
        Activity garden = click(click(signIn("expired40@example.com"), R.id.gardenbutton), R.id.entergardenbutton);
        SharedPreferenceManager.setAccessToken(garden, "stale");
        plant(garden, "Nane");
        Flow.until("a new access token", () -> !"stale".equals(token()));
        assertTrue(Flow.next() instanceof GardenScreen);

        Activity landing = signIn("offline40@example.com");
        Activity enter = click(landing, R.id.gardenbutton);
        garden = click(enter, R.id.entergardenbutton);
        Activity shop = click(landing, R.id.buycoinbutton);
        FalServer.stop();
        try {
            landing.findViewById(R.id.gardenbutton).performClick();
            closed(landing);
            plant(garden, "Nane");
            closed(garden);
            enter.findViewById(R.id.firstPackButton).performClick();
            closed(enter);
            shop.findViewById(R.id.firstPackButton).performClick();
            hand(shop, "1_coin", "t-offline");
            closed(shop);
        } finally {
            FalServer.start();
        }
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static Activity click(Activity a, int id) {
        a.findViewById(id).performClick();
        return Flow.next();
    }

    // The text of the dialog on screen: an alert's message or an info box's description.
    static String shown() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (d == null || !d.isShowing()) return "";
        TextView desc = d.findViewById(R.id.desc);
        return desc != null ? desc.getText().toString() : String.valueOf(shadowOf(d).getMessage());
    }

    // Loads the rewarded ad, then watches it.
    static void watch(Activity earn) {
        Button b = earn.findViewById(R.id.rewardbutton);
        b.performClick();
        Flow.until("ad ready", b::isEnabled);
        b.performClick();
    }

    // Plot 1's plant button, then the name dialog.
    static void plant(Activity garden, String name) {
        garden.findViewById(R.id.tohumek1).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(name);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.until("name handled", () -> true);
    }

    // Taps plot 1, then one button of its action dialog.
    static void act(Activity garden, int button) {
        garden.findViewById(R.id.actionarea1).performClick();
        View b = ShadowAlertDialog.getLatestAlertDialog().findViewById(button);
        assertEquals(View.VISIBLE, b.getVisibility());
        b.performClick();
    }

    static Purchase purchase(String sku, String token) throws Exception {
        return new Purchase("{\"orderId\":\"GPA." + token + "\",\"packageName\":\"com.renrovex.falcihane\",\"productId\":\""
                + sku + "\",\"purchaseState\":0,\"purchaseToken\":\"" + token + "\"}", "sig");
    }

    // A paid purchase: the store confirms its token (test code alone marks it paid), then Play hands it over.
    static void pay(Activity shop, String sku, String token) throws Exception {
        FalServer.paidTokens.add(token);
        hand(shop, sku, token);
    }

    // What Play does after a purchase: hands it to the screen's billing listener.
    static void hand(Activity shop, String sku, String token) throws Exception {
        BillingManager bm = ReflectionHelpers.getField(shop, "billingManager");
        bm.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), List.of(purchase(sku, token)));
    }

    static String token() {
        return SharedPreferenceManager.getAccessToken(RuntimeEnvironment.getApplication());
    }

    static JsonObject getJson(String path) {
        return JsonParser.parseString(get("api/" + path + "/" + token())).getAsJsonObject();
    }

    static double coins() throws Exception {
        return getJson("coin/info").getAsJsonObject("coin").get("coins").getAsDouble();
    }

    // A garden action on plot 1 sent as the app sends it.
    static JsonObject action(String a, String name) throws Exception {
        String body = "{\"placement\":1" + (name == null ? "" : ",\"name\":\"" + name + "\"") + "}";
        return JsonParser.parseString(post("api/plantgame/action/" + a + "/" + token(), body)).getAsJsonObject();
    }

    static JsonObject plot() throws Exception {
        return getJson("plantgame/stats").getAsJsonObject("plantData").getAsJsonObject("1");
    }

    // The garden's time passing: every plant's last update moves back by the given game hours.
    static void age(double hours) throws Exception {
        Class<?> c = Class.forName("falserver.PlantRoutes");
        double hour = ReflectionHelpers.getStaticField(c, "HOUR");
        for (Object p : (List<?>) ReflectionHelpers.getStaticField(c, "plants"))
            ReflectionHelpers.setField(p, "at", (long) ReflectionHelpers.getField(p, "at") - (long) (hours * hour));
    }
}
