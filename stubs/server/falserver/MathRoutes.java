// Working replacement of the app's REST server (own code written from the app's calls): math/* (the math game).
package falserver;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static falserver.FalServer.*;

class MathRoutes {

    static final int BAD_FORMAT = 1001;
    // The client's level bonus per level number, its lives per game and its joker limit.
    static final int BONUS = 100, LIVES = 3, MAX_JOKER = 4, QUESTIONS = 10;

    static class Player {
        Integer id;
        Integer uid;
        Integer nid;
        CafeRoutes.Nick nick;
        Integer point = 0;
        Integer joker = 3;
        Integer levelRecord = 0;
        String totalLevel;
        String weeklyLevel;
        String weeklyPoint;
        Date intime = new Date();
        transient String week;
        transient int weekPoint;
        // The questions issued for setLevel until processlevel takes them; the game's levels done and lives left.
        transient List<Question> set;
        transient int setLevel, doneLevel, lives;
    }

    static class Question {
        String question;
        Integer answer;
        Integer constant;

        Question(String question, int answer, int constant) {
            this.question = question;
            this.answer = answer;
            this.constant = constant;
        }
    }

    static class Result {
        Integer pid;
        Integer lvl;
        Integer point;
        Integer correct;
        Integer wrong;
        Integer joker;
    }

    static Map<Integer, Player> players;
    static final Random random = new Random();

    static void add() {
        players = new LinkedHashMap<>();

        on("GET", "api/math/player/get/{t}", r -> {
            User u = auth(r.p("t"));
            Map<String, Object> m = res(SUCCESS);
            m.put("mathPlayer", view(player(u)));
            m.put("nick", CafeRoutes.nicks.get(u.id));
            return m;
        });

        on("POST", "api/math/player/add/{t}", r -> {
            User u = auth(r.p("t"));
            player(u);
            return CafeRoutes.addNick(u, r.json(CafeRoutes.Nick.class));
        });

        // data: Base64 of "level:joker". A game starts at level 1 and goes on one level at a time while lives remain.
        on("GET", "api/math/questionset/{data}/{t}", r -> {
            Player p = player(auth(r.p("t")));
            int level, joker;
            try {
                String[] d = new String(Base64.getDecoder().decode(r.p("data")), StandardCharsets.UTF_8).split(":");
                level = Integer.parseInt(d[0]);
                joker = Integer.parseInt(d[1]);
            } catch (RuntimeException e) {
                return res(BAD_FORMAT);
            }
            if (level != 1 && (level != p.doneLevel + 1 || p.lives < 1)) return res(BAD_FORMAT);
            if (level == 1) {
                p.doneLevel = 0;
                p.lives = LIVES;
            }
            p.joker = Math.max(0, Math.min(MAX_JOKER, joker));
            p.set = questions(level);
            p.setLevel = level;
            Map<String, Object> m = res(SUCCESS);
            m.put("questionSet", p.set);
            m.put("mathPlayer", view(p));
            return m;
        });

        // The points count up to the best constants of the answers it calls correct, plus the bonus while lives remain.
        on("POST", "api/math/processlevel/{t}", r -> {
            User u = auth(r.p("t"));
            Player p = players.get(u.id);
            Result b = r.json(Result.class);
            if (p == null || p.set == null) return res(NO_SUCH_ELEMENT);
            if (b == null || !p.id.equals(b.pid)) return res(AUTH_ERROR);
            if (b.lvl == null || b.lvl != p.setLevel || b.point == null || b.correct == null || b.wrong == null
                    || b.correct < 0 || b.wrong < 0 || b.correct + b.wrong > p.set.size()) return res(BAD_FORMAT);
            p.lives -= b.wrong;
            List<Integer> c = new ArrayList<>();
            for (Question q : p.set) c.add(q.constant);
            c.sort(Comparator.reverseOrder());
            int cap = p.lives > 0 ? p.setLevel * BONUS : 0;
            for (int i = 0; i < b.correct; i++) cap += c.get(i);
            int points = Math.max(0, Math.min(b.point, cap));
            p.point += points;
            weekly(p);
            p.weekPoint += points;
            p.levelRecord = Math.max(p.levelRecord, p.setLevel);
            if (b.joker != null) p.joker = Math.max(0, Math.min(MAX_JOKER, b.joker));
            p.doneLevel = p.setLevel;
            p.set = null;
            return res(SUCCESS);
        });

        on("GET", "api/math/lists/{type}/{page}/{t}", r -> {
            User u = auth(r.p("t"));
            Comparator<Player> c = order(r.p("type"));
            if (c == null) return res(BAD_FORMAT);
            List<Player> l = new ArrayList<>();
            for (Player p : players.values()) if (CafeRoutes.nicks.containsKey(p.uid)) l.add(view(p));
            l.sort(c);
            Map<String, Object> m = res(SUCCESS);
            m.put("nick", CafeRoutes.nicks.get(u.id));
            m.put("mathGamePlayers", page(l, r.p("page"), CafeRoutes.PAGE));
            return m;
        });
    }

    static Player player(User u) {
        return players.computeIfAbsent(u.id, k -> {
            Player p = new Player();
            p.id = players.size() + 1;
            p.uid = k;
            return p;
        });
    }

    // Resets the weekly points when a new ISO week began; answers them.
    static int weekly(Player p) {
        LocalDate d = LocalDate.now();
        String week = d.get(IsoFields.WEEK_BASED_YEAR) + "-" + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
        if (!week.equals(p.week)) {
            p.week = week;
            p.weekPoint = 0;
        }
        return p.weekPoint;
    }

    // general: points, weekly: this week's points, record: level record; most first, then the older player.
    static Comparator<Player> order(String type) {
        Comparator<Player> c = switch (type) {
            case "general" -> Comparator.comparingInt(p -> -p.point);
            case "weekly" -> Comparator.comparingInt(p -> -weekly(p));
            case "record" -> Comparator.comparingInt(p -> -p.levelRecord);
            default -> null;
        };
        return c == null ? null : c.thenComparingInt(p -> p.id);
    }

    // Fills the nick, this week's points and the ranks among players with a nick.
    static Player view(Player p) {
        p.nick = CafeRoutes.nicks.get(p.uid);
        p.nid = p.nick == null ? null : p.nick.id;
        p.weeklyPoint = "" + weekly(p);
        p.totalLevel = "" + rank(p, order("general"));
        p.weeklyLevel = "" + rank(p, order("weekly"));
        return p;
    }

    static int rank(Player p, Comparator<Player> c) {
        int rank = 1;
        for (Player q : players.values())
            if (q != p && CafeRoutes.nicks.containsKey(q.uid) && c.compare(q, p) < 0) rank++;
        return rank;
    }

    // Ten questions with positive answers (the keypad has no minus and no leading zero); harder kinds join as levels grow.
    static List<Question> questions(int level) {
        List<Question> l = new ArrayList<>();
        int max = 10 + level * 5, f = Math.min(3 + level, 15);
        for (int i = 0; i < QUESTIONS; i++) {
            int a = 1 + random.nextInt(max), b = 1 + random.nextInt(max), x = 2 + random.nextInt(f - 1), y = 2 + random.nextInt(f - 1);
            l.add(switch (random.nextInt(Math.min(5, 2 + level / 2))) {
                case 0 -> new Question(a + " + " + b + " = ?", a + b, 10);
                case 1 -> new Question((a + b) + " - " + b + " = ?", a, 10);
                case 2 -> new Question(x + " × " + y + " = ?", x * y, 15);
                case 3 -> new Question(x * y + " ÷ " + x + " = ?", y, 20);
                default -> new Question(a + " + " + x + " × " + y + " = ?", a + x * y, 25);
            });
        }
        return l;
    }
}
