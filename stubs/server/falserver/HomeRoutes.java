// Working replacement of the app's REST server (own code written from the app's calls): coin/info, the inbox, interaction/comment and interaction/friend.
package falserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static falserver.FalServer.*;

class HomeRoutes {

    // InboxItem as the app reads it; also a stored comment or friend request (subject = kind, message = text).
    record Item(String subject, String message, Date intime) {}

    // AppComment or FriendRequest; their uid is ignored (identity comes from the token).
    static class Body {
        String comment;
        Integer fid;
        String friendName;
    }

    // Per user id: the inbox (oldest first) and its size at the last read. add() starts all afresh with the store.
    static final Map<Integer, List<Item>> inboxes = new HashMap<>();
    static final Map<Integer, Integer> lastCheck = new HashMap<>();
    static final Map<Integer, List<Item>> comments = new HashMap<>();
    static final Map<Integer, List<Item>> friendRequests = new HashMap<>();

    static void add() {
        inboxes.clear();
        lastCheck.clear();
        comments.clear();
        friendRequests.clear();

        // Balances, the unread badge (inboxCount - lastCheckCount) and InitData with today's reward count.
        on("GET", "api/coin/info/{t}", r -> {
            User u = auth(r.p("t"));
            JsonObject init = store.initData.deepCopy();
            init.addProperty("todaysRewardedTry", CoinRoutes.rewardsToday(u));
            Map<String, Object> m = res(SUCCESS);
            m.put("coin", Map.of("uid", u.id, "coins", u.coin));
            m.put("diamond", Map.of("uid", u.id, "diamonds", u.diamond));
            m.put("inboxCount", inbox(u).size());
            m.put("lastCheckCount", lastCheck.getOrDefault(u.id, 0));
            m.put("initData", init);
            return m;
        });

        // Newest first; reading marks the whole inbox read.
        on("GET", "api/inbox/get/my/{page}/{t}", r -> {
            User u = auth(r.p("t"));
            List<Item> items = new ArrayList<>(inbox(u));
            Collections.reverse(items);
            lastCheck.put(u.id, items.size());
            Map<String, Object> m = res(SUCCESS);
            m.put("inboxItemList", page(items, r.p("page"), 100));
            return m;
        });

        on("POST", "api/interaction/comment/{t}", r -> {
            User u = auth(r.p("t"));
            Body b = r.json(Body.class);
            if (b == null || blank(b.comment)) return res(MISSING_FIELDS);
            comments.computeIfAbsent(u.id, k -> new ArrayList<>()).add(new Item("comment", b.comment, new Date()));
            return res(SUCCESS);
        });

        // fid is the friend's Falcıhane No (user id); the invitation reaches the friend's inbox.
        on("POST", "api/interaction/friend/{t}", r -> {
            User u = auth(r.p("t"));
            Body b = r.json(Body.class);
            User f = b == null || b.fid == null ? null : store.users.get(b.fid);
            if (f == null || f == u) return res(NO_SUCH_USER);
            if (blank(b.friendName)) return res(MISSING_FIELDS);
            friendRequests.computeIfAbsent(u.id, k -> new ArrayList<>())
                    .add(new Item("friend " + f.id, b.friendName, new Date()));
            post(f, "Arkadaş daveti", u.name + " (Falcıhane No: " + u.id + ") sizi arkadaşı olarak bildirdi.");
            return res(SUCCESS);
        });
    }

    static List<Item> inbox(User u) {
        return inboxes.computeIfAbsent(u.id, k -> new ArrayList<>());
    }

    // A message in the user's inbox (server events and the operator).
    static void post(User u, String subject, String message) {
        inbox(u).add(new Item(subject, message, new Date()));
    }
}
