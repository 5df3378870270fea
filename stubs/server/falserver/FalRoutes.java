// Working replacement of the app's REST server (own code written from the app's calls): readings: orderable, order/fal, fal/*, qa/question and /fsound/.
package falserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static falserver.FalServer.*;

class FalRoutes {

    static final int DAILY_LIMIT_EXCEEDED = 700, FAL_ORDERED_SUCCESSFULLY = 800, QUESTION_ORDERED_SUCCESSFULLY = 801,
            SPECIAL_FAL_ORDERED_SUCCESSFULLY = 803, FAL_ORDERABLE = 810, BAD_FORMAT = 1001, NOT_ENOUGH_COIN = 1003,
            NOT_ENOUGH_DIAMOND = 1015, STANDARD = 9, SPECIAL = 40;
    static final long DAY = 24 * 3600000L;
    // eventType -> InitData key of its price: 9 is free once a day, 40 is paid in diamonds, 27 and 24 are questions.
    static final Map<Integer, String> PRICES = Map.of(STANDARD, "", 10, "BEKLEMESIZ_FAL_CREDIT", 32, "SPECIAL1_FAL_CREDIT",
            SPECIAL, "SPECIAL2_FAL_CREDIT", 27, "STATIC_QUESTION_CREDIT", 24, "QUESTION_CREDIT");
    // The orderable readings and their history type (10 is the no-wait one).
    static final Map<Integer, String> TYPES = Map.of(STANDARD, "normal", 10, "normal", 32, "zabla", SPECIAL, "spcl");

    // The app's FalOrder.
    static class Form {
        String name, gender, relation, category;
        Integer age, eventType;
        Boolean noPic;
        Question question;
        SpecialFal specialFal;
    }

    static class SpecialFal {
        Integer id, uid;
        String question, question2, body;
    }

    static class Question {
        Integer uid, fid;
        String question;
        Date intime;
        Answer answer;
    }

    // The fortune teller's answer to a question; seen once its reading is opened.
    static class Answer {
        String text;
        Date intime;
        Boolean seen = false;
    }

    static class Rating {
        Integer hid, rate;
    }

    // An order; its non-transient fields are the app's SesliFalHistory.
    static class Order {
        Integer id;
        String name, type;
        Date intime;
        Boolean delivered = false, seen = false, cancelled = false, nopic;
        List<Question> questions = new ArrayList<>();
        transient int uid, eventType;
        transient double price;
        transient boolean removed, priority;
        transient Form form;
        transient byte[][] images;
        transient String text;
        transient byte[] mp3;
        transient Date deliveredAt;
        transient Integer rate;
    }

    // All orders by id; add() starts them afresh with the store.
    static final Map<Integer, Order> orders = new LinkedHashMap<>();
    static int seq;

    static void add() {
        orders.clear();
        seq = 0;

        // Nothing is charged here (27: may the user ask a follow-up question).
        on("GET", "api/order/fal/orderable/{e}/{t}", r -> check(auth(r.p("t")), Integer.parseInt(r.p("e"))));

        // Multipart: file1..file4 (absent for a no-photo order), falOrder (JSON) and accessToken.
        on("POST", "api/order/fal", r -> {
            Map<String, byte[]> parts = r.parts();
            User u = auth(text(parts.get("accessToken")));
            Form f = GSON.fromJson(text(parts.get("falOrder")), Form.class);
            if (f == null || f.eventType == null || !TYPES.containsKey(f.eventType)) return res(BAD_FORMAT);
            Map<String, Object> m = check(u, f.eventType);
            if ((int) m.get("resultCode") != FAL_ORDERABLE) return m;
            boolean nopic = Boolean.TRUE.equals(f.noPic);
            byte[][] images = new byte[4][];
            for (int i = 0; i < 4; i++) images[i] = parts.get("file" + (i + 1));
            if (blank(f.name) || !nopic && Arrays.asList(images).contains(null)
                    || f.eventType == SPECIAL && f.specialFal == null) return res(MISSING_FIELDS);
            Order o = new Order();
            o.id = ++seq;
            o.uid = u.id;
            o.eventType = f.eventType;
            o.type = TYPES.get(f.eventType);
            o.name = f.name.trim();
            o.intime = new Date();
            o.nopic = nopic;
            o.images = nopic ? null : images;
            o.form = f;
            o.priority = f.eventType == 10;
            o.price = price(f.eventType);
            CoinRoutes.credit(u, f.eventType == SPECIAL, -o.price);
            orders.put(o.id, o);
            return res(f.eventType == SPECIAL ? SPECIAL_FAL_ORDERED_SUCCESSFULLY : FAL_ORDERED_SUCCESSFULLY);
        });

        // orderState: all, delivered or ordere (not delivered); newest first.
        on("GET", "api/fal/get/my/{state}/{page}/{t}", r -> {
            User u = auth(r.p("t"));
            String s = r.p("state");
            List<Order> l = new ArrayList<>();
            for (Order o : orders.values())
                if (o.uid == u.id && !o.removed && (s.equals("all") || o.delivered == s.equals("delivered"))) l.add(0, o);
            Map<String, Object> m = res(SUCCESS);
            m.put("sesliFalHistoryList", page(l, r.p("page"), 100));
            return m;
        });

        // A delivered reading of the user's, now seen.
        on("GET", "api/fal/get/my/{hid}/detailed/{t}", r -> {
            Order o = own(auth(r.p("t")), r.p("hid"));
            if (o == null || !o.delivered) return res(NO_SUCH_ELEMENT);
            o.seen = true;
            for (Question q : o.questions) if (q.answer != null) q.answer.seen = true;
            Map<String, Object> m = res(SUCCESS);
            m.put("sesliFalHistory", o);
            if (o.eventType == SPECIAL) {
                o.form.specialFal.id = o.id;
                o.form.specialFal.body = o.text;
                m.put("specialFal", o.form.specialFal);
            } else {
                m.put("fal", Map.of("id", o.id, "text", o.text, "intime", o.deliveredAt));
            }
            if (!o.nopic) {
                List<Map<String, String>> images = new ArrayList<>();
                for (int i = 1; i <= 4; i++) images.add(Map.of("folderPath", "order" + o.id + "/file" + i + ".png"));
                m.put("images", images);
            }
            return m;
        });

        // One rating (0..5) per delivered reading; a repeat keeps the first and answers BAD_FORMAT in an HTTP 200,
        // which the client marks as rated like the first.
        on("POST", "api/fal/rating/{t}", r -> {
            User u = auth(r.p("t"));
            Rating b = r.json(Rating.class);
            Order o = b == null || b.hid == null ? null : own(u, b.hid.toString());
            if (o == null || !o.delivered) return res(NO_SUCH_ELEMENT);
            if (o.rate != null || b.rate == null || b.rate < 0 || b.rate > 5) return res(BAD_FORMAT);
            o.rate = b.rate;
            return res(SUCCESS);
        });

        on("GET", "api/fal/remove/hist/{hid}/{t}", r -> {
            Order o = own(auth(r.p("t")), r.p("hid"));
            if (o == null) return res(AUTH_ERROR);
            o.removed = true;
            return res(SUCCESS);
        });

        // After the rewarded ad: a waiting, non-special order moves ahead in the operator's queue.
        on("GET", "api/fal/speedup/{hid}/{t}", r -> {
            Order o = own(auth(r.p("t")), r.p("hid"));
            if (o == null || o.delivered || o.cancelled || o.eventType == SPECIAL) return res(AUTH_ERROR);
            o.priority = true;
            return res(SUCCESS);
        });

        // A follow-up question (27 or 24, charged as priced) on a delivered reading of the user's.
        on("POST", "api/qa/question/{t}", r -> {
            User u = auth(r.p("t"));
            Form f = r.json(Form.class);
            if (f == null || f.eventType == null || f.eventType != 27 && f.eventType != 24) return res(BAD_FORMAT);
            Question q = f.question;
            if (q == null || q.fid == null || blank(q.question)) return res(MISSING_FIELDS);
            Order o = own(u, q.fid.toString());
            if (o == null || !o.delivered) return res(NO_SUCH_ELEMENT);
            Map<String, Object> m = check(u, f.eventType);
            if ((int) m.get("resultCode") != FAL_ORDERABLE) return m;
            CoinRoutes.credit(u, false, -price(f.eventType));
            q.uid = u.id;
            q.intime = new Date();
            o.questions.add(q);
            return res(QUESTION_ORDERED_SUCCESSFULLY);
        });

        // GET /fsound/?id=<historyId>&accessToken=<token>: the reading's delivered mp3; 404 when it has none.
        on("GET", "fsound", r -> {
            Order o = own(auth(r.q("accessToken")), r.q("id"));
            if (o == null || !o.delivered || o.mp3 == null) throw new NotFound();
            return raw("audio/mpeg", o.mp3);
        });
    }

    static double price(int eventType) {
        String key = PRICES.get(eventType);
        return key.isEmpty() ? 0 : store.initData.get(key).getAsDouble();
    }

    // The orderable answer: the standard reading once in 24 hours (lastDate = its last order), then the balance.
    static Map<String, Object> check(User u, int e) {
        if (!PRICES.containsKey(e)) return res(BAD_FORMAT);
        Date last = null;
        for (Order o : orders.values())
            if (o.uid == u.id && o.eventType == STANDARD && !o.cancelled) last = o.intime;
        if (e == STANDARD && last != null && System.currentTimeMillis() - last.getTime() < DAY) {
            Map<String, Object> m = res(DAILY_LIMIT_EXCEEDED);
            m.put("lastDate", last);
            return m;
        }
        if ((e == SPECIAL ? u.diamond : u.coin) < price(e) - 0.001)
            return res(e == SPECIAL ? NOT_ENOUGH_DIAMOND : NOT_ENOUGH_COIN);
        return res(FAL_ORDERABLE);
    }

    // The user's order of that id, unless removed; else null.
    static Order own(User u, String id) {
        Order o = id == null || !id.matches("\\d{1,9}") ? null : orders.get(Integer.valueOf(id));
        return o != null && o.uid == u.id && !o.removed ? o : null;
    }

    static String text(byte[] b) {
        return b == null ? null : new String(b, StandardCharsets.UTF_8).trim();
    }
}
