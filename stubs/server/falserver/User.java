// Working replacement of the app's REST server (own code written from the app's calls): the user record, keys as model.User.
package falserver;

import java.util.Date;

class User {
    Integer id;
    String name;
    String surname;
    String nick;
    String email;
    String password;
    Date birthday;
    String gender;
    String fbId;
    String fbToken;
    String firebaseToken;
    String appVersion;
    String device;
    String androidVer;
    Integer noAdsLevel;

    // Balances, kept by the server alone; a new user starts with the replacement's setting.
    transient double coin = Store.START_COIN;
    transient double diamond = Store.START_DIAMOND;

    transient String salt;
    transient String hash;

    // surname carries the Android id, nick the installation id.
    void device(User b) {
        surname = b.surname;
        nick = b.nick;
        firebaseToken = b.firebaseToken;
        appVersion = b.appVersion;
        device = b.device;
        androidVer = b.androidVer;
    }
}
