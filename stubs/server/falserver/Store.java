// Working replacement of the app's REST server (own code written from the app's calls): the in-memory store.
package falserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class Store {

    static final long ACCESS_TTL = 60 * 60000L;
    // A new user's starting balance (settings: -Dfalserver.coin, -Dfalserver.diamond).
    static final double START_COIN = Double.parseDouble(System.getProperty("falserver.coin", "10"));
    static final double START_DIAMOND = Double.parseDouble(System.getProperty("falserver.diamond", "2"));

    record Access(User user, long expires) {}

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Access> access = new HashMap<>();
    final Map<String, User> refresh = new HashMap<>();
    final List<String> errors = new ArrayList<>();
    final List<UserRoutes.LostPassword> lostPasswords = new ArrayList<>();

    // The app's InitData: every field set, since the client unboxes some and divides by the *TryLimit ones.
    final JsonObject initData = JsonParser.parseString("""
            {"imageSampling":false,"samplingDecompileQuality":80,"falciAvailable":true,"soundLimit":3,
            "todaysRewardedTry":0,"interstAdLimit":900000,"interstAdLimitAstroloji":300000,
            "rewardTimeLimit":20,"rewardTryLimit":4,"commentTimeLimit":60,"commentTryLimit":2,
            "cafeTimeLimit":10,"cafeTryLimit":3,"cafeMinChar":5,"friendReqTimeLimit":60,"friendReqTryLimit":10,
            "sikayetTimeLimit":30,"sikayetTryLimit":5,"chatTimeLimit":7,"chatTryLimit":4,
            "niyetTimeLimit":60,"niyetTryLimit":8,"niyetAdPeriod":3,"REWARD_DAILY_LIMIT":4,
            "bulmacahaneOn":true,"oyunhaneOn":true,"cafeOn":true,"nopicOn":true,"onlyAdmob":true,
            "onlyAdmobRew":true,"onlyAdmobNew":false,"rewardedOnAstroloji":false,"chatOn":true,"zablaOn":false,
            "starGiven":false,"ITEM_1":"3.99","ITEM_2":"9.89","ITEM_3":"14.99","ITEM_4":"26.99",
            "DITEM_1":"3.99","DITEM_2":"9.89","DITEM_3":"14.99","DITEM_4":"26.99","NO_ADS1":"10.99","NO_ADS2":"24.99",
            "SPECIAL1_FAL_CREDIT":"1","SPECIAL2_FAL_CREDIT":"125","BEKLEMESIZ_FAL_CREDIT":"1","QUESTION_CREDIT":"3.5",
            "STATIC_QUESTION_CREDIT":"3.0","SANS_KURABIYESI_CREDIT":"0.06",
            "specialFalReason":"Yorumcumuz şu anda müsait değil. Lütfen daha sonra tekrar deneyin!"}
            """).getAsJsonObject();

    private final SecureRandom random = new SecureRandom();
    private int userSeq;

    User add(User u) {
        u.id = ++userSeq;
        users.put(u.id, u);
        return u;
    }

    // The most recent user that matches, or null.
    User find(Predicate<User> p) {
        User found = null;
        for (User u : users.values())
            if (p.test(u)) found = u;
        return found;
    }

    String token() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    String newAccess(User u) {
        String t = token();
        access.put(t, new Access(u, System.currentTimeMillis() + ACCESS_TTL));
        return t;
    }

    String newRefresh(User u) {
        String t = token();
        refresh.put(t, u);
        return t;
    }

    // The user of a live access token, or null.
    User user(String accessToken) {
        Access a = access.get(accessToken);
        return a == null || a.expires < System.currentTimeMillis() ? null : a.user;
    }

    static String hash(String salt, String password) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(d);
    }
}
