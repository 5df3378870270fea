// Working replacement of the app's REST server (own code written from the app's calls): the operator's route (fortune teller and editor).
package falserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static falserver.FalServer.*;

class OperatorRoutes {

    static class Act {
        String action, text, mp3, subject, message;
        Integer orderId, userId, index;
        JsonObject init;
    }

    static void add() {
        // The operator's side, no token. POST api/operator with {"action":..}: "queue" lists the waiting orders (sped-up and
        // no-wait ones first) with their photos in base64, and the unanswered questions; "answer" {orderId, index, text}
        // answers one of them; "deliver" {orderId, text, mp3: base64 or absent}; "cancel" {orderId} refunds the charge;
        // "inbox" {userId, subject, message} posts to a user's inbox; "init" {init: {key: value..}} changes the published InitData.
        on("POST", "api/operator", r -> {
            Act a = r.json(Act.class);
            if (a == null || a.action == null) return res(FalRoutes.BAD_FORMAT);
            Map<String, Object> m = res(SUCCESS);
            if (a.action.equals("queue")) {
                List<FalRoutes.Order> waiting = new ArrayList<>();
                for (FalRoutes.Order o : FalRoutes.orders.values()) if (!o.delivered && !o.cancelled) waiting.add(o);
                waiting.sort(Comparator.comparing((FalRoutes.Order o) -> !o.priority));
                List<Map<String, Object>> list = new ArrayList<>();
                for (FalRoutes.Order o : waiting) {
                    Map<String, Object> e = new LinkedHashMap<>();
                    e.put("orderId", o.id);
                    e.put("userId", o.uid);
                    e.put("intime", o.intime);
                    e.put("form", o.form);
                    if (o.images != null) {
                        List<String> photos = new ArrayList<>();
                        for (byte[] b : o.images) photos.add(Base64.getEncoder().encodeToString(b));
                        e.put("photos", photos);
                    }
                    list.add(e);
                }
                m.put("orders", list);
                List<Map<String, Object>> questions = new ArrayList<>();
                for (FalRoutes.Order o : FalRoutes.orders.values())
                    for (int i = 0; i < o.questions.size(); i++)
                        if (o.questions.get(i).answer == null)
                            questions.add(Map.of("orderId", o.id, "index", i, "question", o.questions.get(i).question));
                m.put("questions", questions);
                return m;
            }
            if (a.action.equals("inbox")) {
                User u = a.userId == null ? null : store.users.get(a.userId);
                if (u == null) return res(NO_SUCH_USER);
                if (blank(a.subject) || blank(a.message)) return res(MISSING_FIELDS);
                HomeRoutes.post(u, a.subject, a.message);
                return m;
            }
            if (a.action.equals("init") && a.init != null) {
                a.init.entrySet().forEach(e -> store.initData.add(e.getKey(), e.getValue()));
                return m;
            }
            FalRoutes.Order o = a.orderId == null ? null : FalRoutes.orders.get(a.orderId);
            if (a.action.equals("answer")) {
                FalRoutes.Question q = o == null || a.index == null || a.index < 0 || a.index >= o.questions.size()
                        ? null : o.questions.get(a.index);
                if (q == null || q.answer != null) return res(NO_SUCH_ELEMENT);
                if (blank(a.text)) return res(MISSING_FIELDS);
                q.answer = new FalRoutes.Answer();
                q.answer.text = a.text;
                q.answer.intime = new Date();
                HomeRoutes.post(store.users.get(o.uid), "Sorunuz cevaplandı",
                        "#FALKODU" + o.id + " (" + o.name + ") sorunuzun cevabı: " + a.text);
                return m;
            }
            if (o == null || o.delivered || o.cancelled) return res(NO_SUCH_ELEMENT);
            User u = store.users.get(o.uid);
            if (a.action.equals("cancel")) {
                o.cancelled = true;
                CoinRoutes.credit(u, o.eventType == FalRoutes.SPECIAL, o.price);
                HomeRoutes.post(u, "Falınız iptal edildi", "#FALKODU" + o.id + " iptal edildi, ücreti hesabınıza iade edildi.");
                return m;
            }
            if (!a.action.equals("deliver")) return res(FalRoutes.BAD_FORMAT);
            if (blank(a.text)) return res(MISSING_FIELDS);
            o.text = a.text;
            o.mp3 = a.mp3 == null ? null : Base64.getDecoder().decode(a.mp3);
            o.deliveredAt = new Date();
            o.delivered = true;
            HomeRoutes.post(u, "Falınız yorumlandı", "#FALKODU" + o.id + " (" + o.name + ") yorumlandı. Fallarım'dan okuyabilirsiniz.");
            return m;
        });
    }
}
