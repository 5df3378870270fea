// Working replacement of the app's REST server (own code written from the app's calls): the garden, plantgame/*.
package falserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static falserver.FalServer.*;

class PlantRoutes {

    static final int BAD_FORMAT = 1001;
    // One game hour in ms (setting -Dfalserver.planthour); water and care fall DECAY points an hour.
    static final double HOUR = Long.getLong("falserver.planthour", 3600000L), DECAY = 4, DRY_DEATH = 48;
    // Hours of growth (water and care both above 0) at which a plant reaches the next state; a harvest goes back to cicek.
    static final double[] GROWTH = {4, 8, 16, 24};
    static final String[] STATES = {"tohum", "fidan", "fidan_b", "cicek", "meyve"};

    // A plot's plant; its non-transient fields are the app's Plant (harvestCount: cores it gave, order: rank).
    static class Plant {
        Integer id, placement, waterLevel, careLevel, level, harvestCount, order;
        String name, state;
        transient int uid;
        transient double water, care, growth, dry;
        transient long at = System.currentTimeMillis();

        // Brings the plant to now; it dies after DRY_DEATH hours without water.
        Plant update() {
            if (state.equals("dead")) return this;
            long now = System.currentTimeMillis();
            double h = (now - at) / HOUR, wet = Math.min(h, water / DECAY);
            at = now;
            growth += Math.min(wet, care / DECAY);
            dry += h - wet;
            water = Math.max(0, water - DECAY * h);
            care = Math.max(0, care - DECAY * h);
            int s = 0;
            while (s < GROWTH.length && growth >= GROWTH[s]) s++;
            state = dry >= DRY_DEATH ? "dead" : STATES[s];
            waterLevel = (int) Math.round(water);
            careLevel = (int) Math.round(care);
            return this;
        }
    }

    // Every user's plants and each user's cores; add() starts them afresh with the store.
    static final List<Plant> plants = new ArrayList<>();
    static final Map<Integer, Integer> cores = new HashMap<>();
    static int seq;

    static void add() {
        plants.clear();
        cores.clear();
        seq = 0;

        on("GET", "api/plantgame/stats/{t}", r -> {
            User u = auth(r.p("t"));
            Map<Integer, Plant> data = new TreeMap<>();
            for (Plant p : plants) if (p.uid == u.id) data.put(p.placement, p.update());
            Map<String, Object> m = res(SUCCESS);
            m.put("plantData", data);
            m.put("userProductCount", cores.getOrDefault(u.id, 0));
            return m;
        });

        // plant: a named seed on an empty or dead plot; water, care: level to 100; harvst: a fruiting plant gives
        // 10 cores a level, levels up and goes back to cicek. The plot is the body's placement; its other fields are not read.
        on("POST", "api/plantgame/action/{a}/{t}", r -> {
            User u = auth(r.p("t"));
            Plant b = r.json(Plant.class);
            String a = r.p("a");
            if (b == null || b.placement == null || b.placement < 1 || b.placement > 4) return res(BAD_FORMAT);
            Plant p = null;
            for (Plant x : plants) if (x.uid == u.id && x.placement.equals(b.placement)) p = x.update();
            Map<String, Object> m = res(SUCCESS);
            if (a.equals("plant")) {
                if (blank(b.name)) return res(MISSING_FIELDS);
                if (p != null && !p.state.equals("dead")) return res(BAD_FORMAT);
                plants.remove(p);
                p = new Plant();
                p.id = ++seq;
                p.uid = u.id;
                p.placement = b.placement;
                p.name = b.name.trim();
                p.state = "tohum";
                p.level = 1;
                p.harvestCount = 0;
                plants.add(p);
                m.put("plant", p);
            } else if (p == null || p.state.equals("dead")) {
                return res(NO_SUCH_ELEMENT);
            } else if (a.equals("water")) {
                p.water = 100;
                p.dry = 0;
            } else if (a.equals("care")) {
                p.care = 100;
            } else if (a.equals("harvst") && p.state.equals("meyve")) {
                int c = 10 * p.level;
                cores.merge(u.id, c, Integer::sum);
                p.harvestCount += c;
                p.level++;
                p.growth = GROWTH[2];
                m.put("userProductCount", cores.get(u.id));
            } else {
                return res(BAD_FORMAT);
            }
            p.update();
            return m;
        });

        // Living plants by cores given, then level; myPlants are the user's.
        on("GET", "api/plantgame/bests/{page}/{t}", r -> {
            User u = auth(r.p("t"));
            List<Plant> best = new ArrayList<>(), mine = new ArrayList<>();
            for (Plant p : plants) {
                if (p.update().uid == u.id) mine.add(p);
                if (!p.state.equals("dead")) best.add(p);
            }
            best.sort(Comparator.comparing((Plant p) -> -p.harvestCount).thenComparing(p -> -p.level)
                    .thenComparing(p -> p.id));
            for (int i = 0; i < best.size(); i++) best.get(i).order = i + 1;
            Map<String, Object> m = res(SUCCESS);
            m.put("bestPlants", page(best, r.p("page"), 20));
            m.put("myPlants", mine);
            return m;
        });
    }
}
