// Working replacement of the app's REST server (own code written from the app's calls): coin/buy, coin/reward and coin/buy/withcore.
package falserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import static falserver.FalServer.*;

class CoinRoutes {

    static final int DAILY_LIMIT_EXCEEDED = 700, BAD_FORMAT = 1001, NOT_ENOUGH_CORE = 1006, CORE_TO_COIN = 200;
    static final double REWARD = 0.09;
    // eventType -> store product: "<n>_coin" and "<n>_diamond" give n; noads1 and noads2 (both 34) remove the ads.
    static final Map<Integer, String> PRODUCTS = Map.of(16, "1_coin", 17, "3_coin", 18, "5_coin", 33, "10_coin",
            41, "100_diamond", 42, "150_diamond", 43, "200_diamond", 44, "400_diamond", 34, "noads", 35, "noads");

    record Count(LocalDate day, int n) {}

    // Purchase tokens already credited, and each user's rewarded ads today; add() starts them afresh with the store.
    static final Set<String> tokens = new HashSet<>();
    static final Map<Integer, Count> rewards = new HashMap<>();

    static void add() {
        tokens.clear();
        rewards.clear();

        // The body is the app's List<Purchase> as its Gson writes it; a token that the store has not confirmed paid is
        // refused and nothing is credited; each paid token pays once, a replay answers SUCCESS.
        on("POST", "api/coin/buy/{e}/{t}", r -> {
            User u = auth(r.p("t"));
            String sku = PRODUCTS.get(Integer.parseInt(r.p("e")));
            Map<String, JsonObject> found = new LinkedHashMap<>();
            purchases(JsonParser.parseString(r.text()), found);
            if (sku == null || found.isEmpty()) return res(BAD_FORMAT);
            for (JsonObject p : found.values()) {
                JsonElement id = p.get("productId");
                if (id != null && id.isJsonPrimitive() && !id.getAsString().startsWith(sku)) return res(BAD_FORMAT);
            }
            if (!paidTokens.containsAll(found.keySet())) return res(NO_SUCH_ELEMENT);
            for (String token : found.keySet()) {
                if (!tokens.add(token)) continue;
                if (sku.equals("noads")) u.noAdsLevel = 1;
                else credit(u, sku.endsWith("diamond"), Integer.parseInt(sku.substring(0, sku.indexOf('_'))));
            }
            return res(SUCCESS);
        });

        // The rewarded-ad bonus, REWARD_DAILY_LIMIT times a (server) day.
        on("GET", "api/coin/reward/{t}", r -> {
            User u = auth(r.p("t"));
            int n = rewardsToday(u);
            Map<String, Object> m;
            if (n >= store.initData.get("REWARD_DAILY_LIMIT").getAsInt()) {
                m = res(DAILY_LIMIT_EXCEEDED);
            } else {
                credit(u, false, REWARD);
                rewards.put(u.id, new Count(LocalDate.now(), ++n));
                m = res(SUCCESS);
            }
            m.put("dailyRewardedCount", n);
            return m;
        });

        // Garden cores for coins: 29 gives 1 coin, 30 gives 3, at CORE_TO_COIN cores a coin.
        on("POST", "api/coin/buy/withcore/{e}/{t}", r -> {
            User u = auth(r.p("t"));
            String e = r.p("e");
            int coins = e.equals("29") ? 1 : e.equals("30") ? 3 : 0;
            if (coins == 0) return res(BAD_FORMAT);
            int left = PlantRoutes.cores.getOrDefault(u.id, 0) - coins * CORE_TO_COIN;
            if (left < 0) return res(NOT_ENOUGH_CORE);
            PlantRoutes.cores.put(u.id, left);
            credit(u, false, coins);
            Map<String, Object> m = res(SUCCESS);
            m.put("userProductCount", left);
            return m;
        });
    }

    static int rewardsToday(User u) {
        Count c = rewards.get(u.id);
        return c != null && c.day.equals(LocalDate.now()) ? c.n : 0;
    }

    // Adds to the user's coins, or diamonds, kept to the cent.
    static void credit(User u, boolean diamonds, double amount) {
        if (diamonds) u.diamond = Math.round((u.diamond + amount) * 100) / 100.0;
        else u.coin = Math.round((u.coin + amount) * 100) / 100.0;
    }

    // Collects by token every object holding a purchaseToken, also inside strings that hold JSON (the original JSON).
    static void purchases(JsonElement e, Map<String, JsonObject> found) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) purchases(c, found);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("purchaseToken") && o.get("purchaseToken").isJsonPrimitive())
                found.putIfAbsent(o.get("purchaseToken").getAsString(), o);
            else for (Map.Entry<String, JsonElement> c : o.entrySet()) purchases(c.getValue(), found);
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("{")) {
            try {
                purchases(JsonParser.parseString(e.getAsString()), found);
            } catch (JsonParseException x) {
                // not JSON after all
            }
        }
    }
}
