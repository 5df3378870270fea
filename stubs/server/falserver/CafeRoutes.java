// Working replacement of the app's REST server (own code written from the app's calls): cafe/nick, topic, entry and like.
package falserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static falserver.FalServer.*;

class CafeRoutes {

    static final int NICK_ALREADY_EXISTS = 1, BAD_FORMAT = 1001;
    static final int PAGE = 20, BEST_NICKS = 10;

    static class Nick {
        Integer id;
        Integer uid;
        String nick;
        String gender;
        Boolean banned = false;
        Boolean entryBanned = false;
    }

    static class Topic {
        Integer id;
        String title;
        String body;
        Date intime;
        Integer entryCount = 0;
        Integer view = 0;
        Boolean enabled = true;
        Boolean locked = false;
        transient int uid;
        transient int active;
    }

    static class Entry {
        Integer id;
        Integer uid;
        Integer tid;
        String body;
        Date intime;
        Boolean enabled = true;
        Boolean firstEntry;
        // Set for the asking user just before an answer is written.
        String likeCount;
        Boolean liked;
        Nick nick;
        Topic topic;
        transient Set<Integer> likes = new HashSet<>();
    }

    // One nick per user (shared with the math game), by user id.
    static Map<Integer, Nick> nicks;
    static List<Topic> topics;
    static List<Entry> entries;
    // Orders topics by their last activity.
    static int tick;

    static void add() {
        nicks = new HashMap<>();
        topics = new ArrayList<>();
        entries = new ArrayList<>();

        on("POST", "api/cafe/nick/add/{t}", r -> addNick(auth(r.p("t")), r.json(Nick.class)));

        // The topic's body becomes its first entry.
        on("POST", "api/cafe/topic/add/{t}", r -> {
            User u = auth(r.p("t"));
            Topic b = r.json(Topic.class);
            Nick n = nicks.get(u.id);
            if (n == null) return res(AUTH_ERROR);
            if (b == null || !longer(b.title) || !longer(b.body)) return res(MISSING_FIELDS);
            Topic t = new Topic();
            t.id = topics.size() + 1;
            t.title = b.title;
            t.body = b.body;
            t.intime = new Date();
            t.uid = u.id;
            topics.add(t);
            entry(u, n, t, b.body).firstEntry = true;
            return res(SUCCESS);
        });

        on("POST", "api/cafe/entry/add/{t}", r -> {
            User u = auth(r.p("t"));
            Entry b = r.json(Entry.class);
            Nick n = nicks.get(u.id);
            if (n == null) return res(AUTH_ERROR);
            Topic t = b == null ? null : byId(topics, "" + b.tid);
            if (t == null) return res(NO_SUCH_ELEMENT);
            if (!longer(b.body)) return res(MISSING_FIELDS);
            entry(u, n, t, b.body);
            return res(SUCCESS);
        });

        // Toggles the user's like.
        on("POST", "api/cafe/like/{eid}/{t}", r -> {
            User u = auth(r.p("t"));
            Entry e = byId(entries, r.p("eid"));
            if (e == null || !e.enabled) return res(NO_SUCH_ELEMENT);
            if (!e.likes.remove(u.id)) e.likes.add(u.id);
            Map<String, Object> m = res(SUCCESS);
            m.put("likeCount", "" + e.likes.size());
            return m;
        });

        on("POST", "api/cafe/entry/del/{eid}/{t}", r -> {
            User u = auth(r.p("t"));
            Entry e = byId(entries, r.p("eid"));
            if (e == null) return res(NO_SUCH_ELEMENT);
            if (!e.uid.equals(u.id)) return res(AUTH_ERROR);
            e.enabled = false;
            e.body = "(Silindi)";
            return res(SUCCESS);
        });

        // all: last activity first; best: most entries and likes; ltf: newest first; user: the user's topics.
        on("GET", "api/cafe/topic/get/{mode}/{page}/{t}", r -> {
            User u = auth(r.p("t"));
            List<Topic> l = new ArrayList<>(topics);
            Comparator<Topic> active = Comparator.comparingInt(t -> -t.active);
            switch (r.p("mode")) {
                case "all" -> l.sort(active);
                case "best" -> l.sort(Comparator.<Topic>comparingInt(t -> -t.entryCount - likes(t)).thenComparing(active));
                case "ltf" -> l.sort(Comparator.comparingInt(t -> -t.id));
                case "user" -> {
                    l.removeIf(t -> t.uid != u.id && entries.stream().noneMatch(e -> e.tid.equals(t.id) && e.uid.equals(u.id)));
                    l.sort(active);
                }
                default -> {
                    return res(BAD_FORMAT);
                }
            }
            Map<String, Object> m = res(SUCCESS);
            m.put("nick", nicks.get(u.id));
            m.put("topics", page(l, r.p("page"), PAGE));
            return m;
        });

        // all: oldest first; best: most liked; ltf: newest first; user: the user's entries. Page 1 counts a view.
        on("GET", "api/cafe/entry/get/{tid}/{mode}/{page}/{t}", r -> {
            User u = auth(r.p("t"));
            Topic t = byId(topics, r.p("tid"));
            if (t == null) return res(NO_SUCH_ELEMENT);
            List<Entry> l = new ArrayList<>(entries);
            l.removeIf(e -> !e.tid.equals(t.id));
            switch (r.p("mode")) {
                case "all" -> {
                }
                case "best" -> l.sort(Comparator.comparingInt(e -> -e.likes.size()));
                case "ltf" -> l.sort(Comparator.comparingInt(e -> -e.id));
                case "user" -> l.removeIf(e -> !e.uid.equals(u.id));
                default -> {
                    return res(BAD_FORMAT);
                }
            }
            if (r.p("page").equals("1")) t.view++;
            Map<String, Object> m = res(SUCCESS);
            m.put("nick", nicks.get(u.id));
            m.put("topic", t);
            m.put("entries", seen(u, page(l, r.p("page"), PAGE)));
            m.put("bestCafenicks", bestNicks().stream().limit(BEST_NICKS).map(x -> x.get("nick")).toList());
            return m;
        });

        on("GET", "api/cafe/entry/get/my/{page}/{t}", r -> {
            User u = auth(r.p("t"));
            List<Entry> l = new ArrayList<>();
            for (Entry e : entries) if (e.uid.equals(u.id)) l.add(0, e);
            Map<String, Object> m = res(SUCCESS);
            m.put("nick", nicks.get(u.id));
            m.put("entries", seen(u, page(l, r.p("page"), PAGE)));
            return m;
        });

        on("GET", "api/cafe/nick/bests/{page}/{t}", r -> {
            User u = auth(r.p("t"));
            Map<String, Object> m = res(SUCCESS);
            m.put("nick", nicks.get(u.id));
            m.put("bestnicks", page(bestNicks(), r.p("page"), PAGE));
            return m;
        });
    }

    // Shared with math/player/add: one nick per user, unique regardless of case.
    static Map<String, Object> addNick(User u, Nick b) {
        if (b == null || blank(b.nick) || b.nick.trim().length() >= 15) return res(MISSING_FIELDS);
        String name = b.nick.trim();
        for (Nick n : nicks.values())
            if (!n.uid.equals(u.id) && n.nick.equalsIgnoreCase(name)) return res(NICK_ALREADY_EXISTS);
        Nick n = nicks.get(u.id);
        if (n == null) {
            n = new Nick();
            n.id = nicks.size() + 1;
            n.uid = u.id;
            nicks.put(u.id, n);
        }
        n.nick = name;
        if (b.gender != null) n.gender = b.gender;
        Map<String, Object> m = res(SUCCESS);
        m.put("nick", n);
        return m;
    }

    static Entry entry(User u, Nick n, Topic t, String body) {
        Entry e = new Entry();
        e.id = entries.size() + 1;
        e.uid = u.id;
        e.tid = t.id;
        e.body = body;
        e.intime = new Date();
        e.nick = n;
        e.topic = t;
        entries.add(e);
        t.entryCount++;
        t.active = ++tick;
        return e;
    }

    static boolean longer(String s) {
        return s != null && s.length() > store.initData.get("cafeMinChar").getAsInt();
    }

    static int likes(Topic t) {
        int c = 0;
        for (Entry e : entries) if (e.tid.equals(t.id)) c += e.likes.size();
        return c;
    }

    // LikeNick rows {nick, count}: nicks by likes received on their entries, most first.
    static List<Map<String, Object>> bestNicks() {
        Map<Integer, Integer> count = new HashMap<>();
        for (Entry e : entries) if (!e.likes.isEmpty()) count.merge(e.uid, e.likes.size(), Integer::sum);
        List<Map<String, Object>> l = new ArrayList<>();
        for (Nick n : nicks.values()) if (count.containsKey(n.uid)) l.add(Map.of("nick", n, "count", count.get(n.uid)));
        l.sort(Comparator.comparingInt((Map<String, Object> x) -> -(Integer) x.get("count"))
                .thenComparingInt(x -> ((Nick) x.get("nick")).id));
        return l;
    }

    // The entries' like count and whether the user liked them.
    static List<Entry> seen(User u, List<Entry> l) {
        for (Entry e : l) {
            e.likeCount = "" + e.likes.size();
            e.liked = e.likes.contains(u.id);
        }
        return l;
    }

    // Elements are kept in id order from 1.
    static <T> T byId(List<T> l, String id) {
        try {
            int i = Integer.parseInt(id);
            return i >= 1 && i <= l.size() ? l.get(i - 1) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
