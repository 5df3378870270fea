// Working replacement of the app's REST server (own code written from the app's calls): user/* and interaction/lp.
package falserver;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import static falserver.FalServer.*;

class UserRoutes {

    static class LostPassword {
        String email;
        String message;
        String uniqueId;
        Date intime;
    }

    static void add() {
        on("POST", "api/user/register", r -> {
            User b = r.json(User.class);
            if (blank(b.name) || blank(b.email) || blank(b.password)) return res(MISSING_FIELDS);
            if (byEmail(b.email) != null) return res(EMAIL_ALERADY_EXISTS);
            User u = new User();
            u.name = b.name;
            u.email = b.email.trim();
            u.birthday = b.birthday;
            u.gender = b.gender;
            u.device(b);
            u.salt = store.token();
            u.hash = Store.hash(u.salt, b.password);
            store.add(u);
            return res(USER_REGISTERED_SUCCESSFULLY);
        });

        on("POST", "api/user/login", r -> {
            User b = r.json(User.class);
            User u = blank(b.email) ? null : byEmail(b.email);
            if (u == null) return res(NO_SUCH_USER);
            if (u.hash == null || b.password == null || !u.hash.equals(Store.hash(u.salt, b.password)))
                return res(LOGIN_FAILED);
            u.device(b);
            return loggedIn(u);
        });

        // Facebook: the token cannot be checked offline, so a given fbId and fbToken are trusted.
        on("POST", "api/user/loginwith", r -> {
            User b = r.json(User.class);
            Map<String, Object> m;
            if (blank(b.fbId) || blank(b.fbToken)) {
                m = res(INVALID_FACEBOOK_TOKEN);
                m.put("loginData", Map.of("result", INVALID_FACEBOOK_TOKEN));
            } else {
                User u = store.find(x -> b.fbId.equals(x.fbId));
                if (u == null) {
                    u = new User();
                    u.fbId = b.fbId;
                    u.name = b.name;
                    u.birthday = b.birthday;
                    if (!blank(b.email) && byEmail(b.email) == null) u.email = b.email.trim();
                    store.add(u);
                }
                u.fbToken = b.fbToken;
                u.device(b);
                m = loggedIn(u);
            }
            m.put("initData", store.initData);
            return m;
        });

        // The refresh token is not rotated: the client keeps the one it got at login.
        on("POST", "api/user/accesstokennew/{refreshToken}", r -> {
            User u = store.refresh.get(r.p("refreshToken"));
            if (u == null) return res(AUTH_FAILED_TO_REFRESH_TOKEN);
            u.device(r.json(User.class));
            Map<String, Object> m = res(SUCCESS);
            m.put("accessToken", store.newAccess(u));
            m.put("noAdsLevel", u.noAdsLevel);
            m.put("initData", store.initData);
            return m;
        });

        // No token: answers with the name alone.
        on("GET", "api/user/getuser/{uniqueId}", r -> {
            User u = store.find(x -> r.p("uniqueId").equals(x.surname));
            if (u == null) return res(NO_SUCH_USER);
            User named = new User();
            named.name = u.name;
            Map<String, Object> m = res(SUCCESS);
            m.put("user", named);
            return m;
        });

        // The body is a JSON string literal; raw text is taken as it is.
        on("POST", "api/user/err", r -> {
            String t = r.text().trim();
            if (t.startsWith("\"")) t = GSON.fromJson(t, String.class);
            store.errors.add(new Date() + " " + t);
            if (store.errors.size() > 1000) store.errors.remove(0);
            return res(SUCCESS);
        });

        // Kept for an operator; no mail is sent.
        on("POST", "api/interaction/lp", r -> {
            LostPassword lp = r.json(LostPassword.class);
            if (blank(lp.email)) return res(MISSING_FIELDS);
            lp.intime = new Date();
            store.lostPasswords.add(lp);
            return res(SUCCESS);
        });
    }

    static User byEmail(String email) {
        return store.find(u -> u.email != null && u.email.equalsIgnoreCase(email.trim()));
    }

    static Map<String, Object> loggedIn(User u) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("result", LOGGED_IN_SUCCESSFULLY);
        d.put("user", u);
        d.put("accessToken", store.newAccess(u));
        d.put("refreshToken", store.newRefresh(u));
        Map<String, Object> m = res(LOGGED_IN_SUCCESSFULLY);
        m.put("loginData", d);
        return m;
    }
}
