// Working replacement of the app's REST server (own code written from the app's calls): niyet/get, astroloji/* and /asound/.
package falserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static falserver.FalServer.*;

class AstroRoutes {

    static final int NIYET_ORDERED_SUCCESSFULLY = 802, NOT_ENOUGH_COIN = 1003, NO_DATA = 1009;
    // Elements in pairs that complete each other: fire with air, earth with water.
    static final List<String> ELEMENTS = List.of("ates", "hava", "toprak", "su");

    static JsonObject seed;
    // Each user's last cookie text, so the next draw differs.
    static final Map<Integer, Integer> lastNiyet = new HashMap<>();
    static final Random random = new Random();

    static void add() {
        seed = JsonParser.parseReader(new InputStreamReader(FalServer.class.getResourceAsStream("seed.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        lastNiyet.clear();

        on("GET", "api/niyet/get/{t}", r -> {
            User u = auth(r.p("t"));
            double price = store.initData.get("SANS_KURABIYESI_CREDIT").getAsDouble();
            if (u.coin < price) return res(NOT_ENOUGH_COIN);
            u.coin = Math.round((u.coin - price) * 100) / 100.0;
            JsonArray texts = seed.getAsJsonArray("niyet");
            Integer last = lastNiyet.get(u.id);
            int i;
            do i = random.nextInt(texts.size()); while (last != null && i == last);
            lastNiyet.put(u.id, i);
            Map<String, Object> m = res(NIYET_ORDERED_SUCCESSFULLY);
            m.put("falData", Map.of("niyet", Map.of("text", texts.get(i).getAsString())));
            return m;
        });

        on("GET", "api/astroloji/burc/get/names/{t}", r -> {
            auth(r.p("t"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("signs")) {
                JsonObject s = e.getAsJsonObject(), b = new JsonObject();
                for (String k : new String[]{"id", "burc", "date", "dataName"}) b.add(k, s.get(k));
                list.add(b);
            }
            Map<String, Object> m = res(SUCCESS);
            m.put("bList", list);
            return m;
        });

        // The sign's general text, with the part, male and female texts of its element.
        on("GET", "api/astroloji/burc/get/{bid}/{t}", r -> {
            auth(r.p("t"));
            JsonObject s = sign("id", r.p("bid"));
            if (s == null) return res(NO_SUCH_ELEMENT);
            JsonObject b = s.deepCopy();
            JsonObject el = seed.getAsJsonObject("elements").getAsJsonObject(b.remove("element").getAsString());
            for (String k : el.keySet()) b.add(k, el.get(k));
            JsonArray topics = seed.getAsJsonArray("topics");
            for (int i = 0; i < topics.size(); i++) b.add("part" + (i + 1) + "Topic", topics.get(i));
            Map<String, Object> m = res(SUCCESS);
            m.put("bData", b);
            return m;
        });

        // The sign's reading, given as today's.
        on("GET", "api/astroloji/burc/daily/{burc}/{t}", r -> {
            auth(r.p("t"));
            if (sign("dataName", r.p("burc")) == null) return res(NO_SUCH_ELEMENT);
            JsonObject d = seed.getAsJsonObject("daily").getAsJsonObject(r.p("burc"));
            if (d == null) return res(NO_DATA);
            d = d.deepCopy();
            d.addProperty("burc", r.p("burc"));
            d.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            Map<String, Object> m = res(SUCCESS);
            m.put("bDailyData", d);
            return m;
        });

        on("GET", "api/astroloji/burcuyum/get/{b1}/{b2}/{g1}/{g2}/{t}", r -> {
            auth(r.p("t"));
            JsonObject u = uyum(r.p("b1"), r.p("b2"), r.p("g1"), r.p("g2"));
            if (u == null) return res(NO_SUCH_ELEMENT);
            Map<String, Object> m = res(SUCCESS);
            m.put("burcUyum", u);
            return m;
        });

        // /asound/?id=<burcUyum id>&accessToken=..: the compatibility's sound; 404 for an unknown id.
        on("GET", "asound", r -> {
            auth(r.q("accessToken"));
            String id = r.q("id");
            if (id == null || !id.matches("\\d{5}")) throw new NotFound();
            int n = Integer.parseInt(id), g = n % 10;
            JsonObject u = g == 1 || g == 2 ? uyum("" + n / 1000, "" + n / 10 % 100, g == 1 ? "m" : "f", g == 1 ? "f" : "m") : null;
            if (u == null) throw new NotFound();
            return raw("audio/wav", wav(u.get("percent").getAsInt()));
        });
    }

    static JsonObject sign(String key, String value) {
        for (JsonElement e : seed.getAsJsonArray("signs"))
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        return null;
    }

    // Combines the texts of the signs' element relation; id = b1 * 1000 + b2 * 10 + (1 for "m", 2 for "f").
    static JsonObject uyum(String b1, String b2, String g1, String g2) {
        JsonObject s1 = sign("id", b1), s2 = sign("id", b2), gender = seed.getAsJsonObject("gender");
        if (s1 == null || s2 == null || !gender.has(g1) || !gender.has(g2)) return null;
        String e1 = s1.get("element").getAsString(), e2 = s2.get("element").getAsString();
        String rel = e1.equals(e2) ? "ayni" : ELEMENTS.indexOf(e1) / 2 == ELEMENTS.indexOf(e2) / 2 ? "uyumlu" : "zor";
        JsonObject t = seed.getAsJsonObject("uyum").getAsJsonObject(rel), u = new JsonObject();
        int id1 = s1.get("id").getAsInt(), id2 = s2.get("id").getAsInt(), g = g1.equals("m") ? 1 : 2;
        u.addProperty("id", id1 * 1000 + id2 * 10 + g);
        u.addProperty("intro", t.get("intro").getAsString());
        u.addProperty("percent", t.get("percent").getAsInt() + (id1 * 7 + id2 * 3 + g * 5) % 15 - 7);
        u.addProperty("details", s1.get("burc").getAsString() + " " + gender.get(g1).getAsString() + " ile "
                + s2.get("burc").getAsString() + " " + gender.get(g2).getAsString() + " " + t.get("details").getAsString());
        return u;
    }

    // Half a second of a tone (8 kHz, 8-bit mono WAV) whose pitch follows the percent.
    static byte[] wav(int percent) {
        int n = 4000;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * (300 + 4 * percent) * i / 8000)));
        return b.array();
    }
}
