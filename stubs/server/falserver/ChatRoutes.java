// Working replacement of the app's REST server (own code written from the app's calls): chat/room, chat/message and interaction/sikayet.
package falserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static falserver.FalServer.*;

class ChatRoutes {

    static final int ROOM_LIMIT_EXCEEDED = 1007, ROOM_IS_LOCKED = 1008;
    // Open rooms a user may found.
    static final int ROOM_LIMIT = 1;

    static class Room {
        Integer id;
        Integer uid;
        String title;
        Date intime;
        CafeRoutes.Nick nick;
        Boolean locked = false;
        transient boolean enabled = true;
        transient int active;
    }

    static class Message {
        Integer id;
        Integer rid;
        Integer uid;
        String body;
        Date intime;
        CafeRoutes.Nick nick;
    }

    // AppSikayet with its reporter, kept for an operator.
    static class Complaint {
        String comment;
        String type;
        String source;
        Integer uid;
        Date intime;
    }

    static List<Room> rooms;
    static List<Message> messages;
    // User ids (as the client compares them) that manage every room (setting: -Dfalserver.moderators=1,2).
    static List<String> moderators;
    static List<Complaint> complaints;
    static int tick;

    static void add() {
        rooms = new ArrayList<>();
        messages = new ArrayList<>();
        moderators = new ArrayList<>();
        complaints = new ArrayList<>();
        for (String s : System.getProperty("falserver.moderators", "").split(","))
            if (!s.isBlank()) moderators.add(s.trim());

        on("POST", "api/chat/room/add/{t}", r -> {
            User u = auth(r.p("t"));
            Room b = r.json(Room.class);
            CafeRoutes.Nick n = CafeRoutes.nicks.get(u.id);
            if (n == null) return res(AUTH_ERROR);
            if (b == null || !CafeRoutes.longer(b.title)) return res(MISSING_FIELDS);
            if (rooms.stream().filter(x -> x.enabled && x.uid.equals(u.id)).count() >= ROOM_LIMIT)
                return res(ROOM_LIMIT_EXCEEDED);
            Room x = new Room();
            x.id = rooms.size() + 1;
            x.uid = u.id;
            x.title = b.title;
            x.intime = new Date();
            x.nick = n;
            x.active = ++tick;
            rooms.add(x);
            return res(SUCCESS);
        });

        // The body is the whole room with its new title.
        on("POST", "api/chat/room/update/{t}", r -> {
            User u = auth(r.p("t"));
            Room b = r.json(Room.class);
            Room x = b == null ? null : room("" + b.id);
            if (x == null) return res(NO_SUCH_ELEMENT);
            if (!manages(u, x)) return res(AUTH_ERROR);
            if (!CafeRoutes.longer(b.title)) return res(MISSING_FIELDS);
            x.title = b.title;
            return res(SUCCESS);
        });

        // Toggles the lock.
        on("GET", "api/chat/room/lock/{rid}/{t}", r -> {
            User u = auth(r.p("t"));
            Room x = room(r.p("rid"));
            if (x == null) return res(NO_SUCH_ELEMENT);
            if (!manages(u, x)) return res(AUTH_ERROR);
            x.locked = !x.locked;
            return res(SUCCESS);
        });

        on("GET", "api/chat/room/disable/{rid}/{t}", r -> {
            User u = auth(r.p("t"));
            Room x = room(r.p("rid"));
            if (x == null) return res(NO_SUCH_ELEMENT);
            if (!manages(u, x)) return res(AUTH_ERROR);
            x.enabled = false;
            return res(SUCCESS);
        });

        // Open rooms, last activity first.
        on("GET", "api/chat/room/get/{page}/{t}", r -> {
            User u = auth(r.p("t"));
            List<Room> l = new ArrayList<>(rooms);
            l.removeIf(x -> !x.enabled);
            l.sort(Comparator.comparingInt(x -> -x.active));
            Map<String, Object> m = res(SUCCESS);
            m.put("nick", CafeRoutes.nicks.get(u.id));
            m.put("moderation", moderators);
            m.put("chatRooms", page(l, r.p("page"), CafeRoutes.PAGE));
            return m;
        });

        on("POST", "api/chat/message/add/{t}", r -> {
            User u = auth(r.p("t"));
            Message b = r.json(Message.class);
            Room x = b == null ? null : room("" + b.rid);
            if (x == null) return res(NO_SUCH_ELEMENT);
            if (x.locked) return res(ROOM_IS_LOCKED);
            CafeRoutes.Nick n = CafeRoutes.nicks.get(u.id);
            if (n == null) return res(AUTH_ERROR);
            if (blank(b.body)) return res(MISSING_FIELDS);
            Message msg = new Message();
            msg.id = messages.size() + 1;
            msg.rid = x.id;
            msg.uid = u.id;
            msg.body = b.body;
            msg.intime = new Date();
            msg.nick = n;
            messages.add(msg);
            x.active = ++tick;
            return res(SUCCESS);
        });

        // The room's messages, newest first.
        on("GET", "api/chat/message/get/{rid}/{page}/{t}", r -> {
            User u = auth(r.p("t"));
            Room x = room(r.p("rid"));
            if (x == null) return res(NO_SUCH_ELEMENT);
            List<Message> l = new ArrayList<>();
            for (Message msg : messages) if (msg.rid.equals(x.id)) l.add(0, msg);
            Map<String, Object> m = res(SUCCESS);
            m.put("nick", CafeRoutes.nicks.get(u.id));
            m.put("chatMessages", page(l, r.p("page"), CafeRoutes.PAGE));
            return m;
        });

        // A non-founder's complaint about a room (type "pano", source the room id).
        on("POST", "api/interaction/sikayet/{t}", r -> {
            User u = auth(r.p("t"));
            Complaint c = r.json(Complaint.class);
            if (c == null || blank(c.comment)) return res(MISSING_FIELDS);
            c.uid = u.id;
            c.intime = new Date();
            complaints.add(c);
            return res(SUCCESS);
        });
    }

    // An open room, or null.
    static Room room(String id) {
        Room x = CafeRoutes.byId(rooms, id);
        return x != null && x.enabled ? x : null;
    }

    // The founder or a moderator.
    static boolean manages(User u, Room x) {
        return x.uid.equals(u.id) || moderators.contains("" + u.id);
    }
}
