package com.renrovex.falcihane;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.renrovex.falcihane.screens.AuthScreen;
import com.renrovex.falcihane.util.AppData;

import com.google.gson.JsonParser;

import falserver.FalServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

// Base of the app's tests: the server replacement runs in-process, and the host's start-up is done. The host's TLS is
// the JDK's, for the app and the server alike (with Conscrypt installed the JDK's server TLS fails on its EC parameters).
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        FalServer.start();
    }

    @AfterClass
    public static void stopServer() {
        FalServer.stop();
    }

    // A device creates the declared content providers (Picasso's) at start; Robolectric waits until asked.
    // Tests that sign in skip WelcomeScreen, which starts the session clock. A device has one cache dir while each test
    // here has its own, so FileProvider's roots, kept in a static map, are read afresh.
    @Before
    public void boot() throws Exception {
        AppData.lastTouch = System.currentTimeMillis();
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        for (ProviderInfo p : RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.renrovex.falcihane", PackageManager.GET_PROVIDERS).providers)
            RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient(p.authority);
    }

    // Waits until the screen's progress dialog is closed.
    public static void closed(Activity a) {
        ProgressDialog pd = ReflectionHelpers.getField(a, "progressDialog");
        Flow.until("the progress dialog closed", () -> !pd.isShowing());
    }

    // Posts JSON to the server replacement and gives the answer.
    public static String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://127.0.0.1:9795/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream o = c.getOutputStream()) {
            o.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    // Gets a path of the server replacement and gives the answer.
    public static String get(String path) {
        try (InputStream in = new URL("https://127.0.0.1:9795/" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void register(String email, String password) throws Exception {
        post("api/user/register", "{\"email\":\"" + email + "\",\"password\":\"" + password + "\",\"name\":\"Ayşe\"}");
    }

    // Registers an account on the server replacement and gives a fresh access token of it.
    public static String token(String email) throws Exception {
        register(email, "sifre123");
        return JsonParser.parseString(post("api/user/login", "{\"email\":\"" + email + "\",\"password\":\"sifre123\"}"))
                .getAsJsonObject().getAsJsonObject("loginData").get("accessToken").getAsString();
    }

    // Signs in through AuthScreen as a person does and gives the screen reached.
    public static Activity signIn(String email) throws Exception {
        register(email, "sifre123");
        Activity auth = Robolectric.buildActivity(AuthScreen.class).setup().get();
        ((TextView) auth.findViewById(R.id.emaillogfield)).setText(email);
        ((TextView) auth.findViewById(R.id.passworlogfield)).setText("sifre123");
        auth.findViewById(R.id.mainloginbutton).performClick();
        return Flow.next();
    }
}
