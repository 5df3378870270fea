/*
 * Drives the fortune-reading order flows through the real screens under Robolectric. Each test
 * signs in, walks from home to the send form with Flow, fills it with fillForm and photo, and
 * sends. It then checks the result screen's reason text and, through the server replacement, the
 * queued order and the account's balances. photo answers the app's chooser, picker and camera
 * intents the way a device would. The server replacement and its paidTokens set outlive a single
 * test, so each test signs in with its own account.
 */
package com.renrovex.falcihane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.dhaval2404.imagepicker.ImagePickerActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.network.managers.FalManager;
import com.renrovex.falcihane.model.FalOrder;
import com.renrovex.falcihane.util.ImageManager;

import falserver.FalServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Base64;

public class FalOrderTest extends AppTest {

    /**
     * The four photo slots of the form; the first test's i % 2 takes slots 0 and 2 from the camera
     * and slots 1 and 3 from the gallery.
     */
    static final int[] SLOTS = {R.id.img1, R.id.img2, R.id.img3, R.id.imgTabak};

    // J10: a no-wait reading with four photos from the camera and the gallery; it costs one coin.
    @Test
    public void ordersCoffeeCupReading() throws Exception {
        // signIn returns the home screen; its main button opens the reading menu, whose premium
        // button then opens the send form.
        signIn("fal1@example.com").findViewById(R.id.mainbutton).performClick();
        Flow.next().findViewById(R.id.premiumfalbutton).performClick();
        Activity send = Flow.next();
        // Gender index 2 is what the queue check below sees as "gender":"female".
        fillForm(send, "Fincan Bir", "01.02.1990", 2);
        for (int i = 0; i < 4; i++) photo(send, SLOTS[i], i % 2);
        send.findViewById(R.id.send).performClick();
        // Flow.next creates the result screen that the send started; its reason text carries the
        // success message.
        assertEquals(send.getString(R.string.fal_success), reason(Flow.next()));
        // The operator queue returns every pending order as JSON; the contains check depends on
        // the exact field order and spacing the server writes.
        String queue = post("api/operator", "{\"action\":\"queue\"}");
        assertTrue(queue.contains("\"name\":\"Fincan Bir\",\"gender\":\"female\""));
        // Four photos, the first slot's from the camera.
        JsonArray photos = JsonParser.parseString(queue).getAsJsonObject().getAsJsonArray("orders").get(0)
                .getAsJsonObject().getAsJsonArray("photos");
        assertEquals(4, photos.size());
        // The first photo came from the camera as a 40×40 picture; the test expects it to reach
        // the server 200 pixels wide.
        byte[] first = Base64.getDecoder().decode(photos.get(0).getAsString());
        assertEquals(200, BitmapFactory.decodeByteArray(first, 0, first.length).getWidth());
        // The account's 10 coins (orderableAnswers sees the same 10.0 after a free reading) less
        // this reading's one coin leaves 9.0.
        assertTrue(get(send, "coin/info/").contains("\"coins\":9.0"));
    }

    // J11 from the dream entry: an empty city is refused, then the special reading costs its diamonds.
    @Test
    public void ordersSpecialReading() throws Exception {
        Activity landing = signIn("fal2@example.com");
        // The token must be marked paid before the buy call, or the server credits nothing; buying
        // through the API skips the app's billing screen.
        FalServer.paidTokens.add("fal2-150");
        post("api/coin/buy/42/" + SharedPreferenceManager.getAccessToken(landing),
                "[{\"productId\":\"150_diamond\",\"purchaseToken\":\"fal2-150\"}]");
        landing.findViewById(R.id.ruyabutton).performClick();
        Flow.next().findViewById(R.id.specialfalbutton).performClick();
        Activity send = Flow.next();
        fillForm(send, "Özel Bir", "03.04.1985", 1);
        ((TextView) send.findViewById(R.id.jobfield)).setText("Öğretmen");
        ((TextView) send.findViewById(R.id.burcfield)).setText("Koç");
        ((TextView) send.findViewById(R.id.comment_text)).setText("İş değişikliği?");
        for (int slot : SLOTS) photo(send, slot, 1);
        // The city is still empty, so the send only shows a toast and starts no screen.
        send.findViewById(R.id.send).performClick();
        assertEquals(send.getString(R.string.tum_alanlari_doldurun), ShadowToast.getTextOfLatestToast());
        ((TextView) send.findViewById(R.id.sehirfield)).setText("İzmir");
        send.findViewById(R.id.send).performClick();
        assertEquals(send.getString(R.string.fal_success_spec), reason(Flow.next()));
        // The job, sign and city fields are joined into one comment with this exact spacing, and
        // the check matches it character for character.
        assertTrue(post("api/operator", "{\"action\":\"queue\"}").contains("Burc: Koç  - Meslek: Öğretmen  - Sehir: İzmir "));
        // The diamond balance after the 150-diamond pack is credited and the special reading's
        // price is taken off.
        assertTrue(get(send, "coin/info/").contains("\"diamonds\":27.0"));
    }

    // The orderable answers: a free standard reading once a day, diamonds for the special one, coins for the no-wait one.
    @Test
    public void orderableAnswers() throws Exception {
        signIn("fal3@example.com").findViewById(R.id.mainbutton).performClick();
        Activity newFal = Flow.next();
        newFal.findViewById(R.id.standardfalbutton).performClick();
        Activity send = Flow.next();
        fillForm(send, "Fincan Üç", "05.06.1995", 1);
        // The no-photo switch lets a standard reading go out without pictures, so no slot is
        // filled.
        send.findViewById(R.id.nopicbutton_on).performClick();
        send.findViewById(R.id.send).performClick();
        assertEquals(send.getString(R.string.fal_success_nopic), reason(Flow.next()));
        // The coin balance is unchanged, which shows the first standard reading of the day is
        // free.
        assertTrue(get(send, "coin/info/").contains("\"coins\":10.0"));

        newFal.findViewById(R.id.standardfalbutton).performClick();
        // The second standard reading that day is refused on the result screen, with the wait of
        // 24 hours put in place of @time.
        assertEquals(send.getString(R.string.daily_limit_exceed_text_saat).replace("@time", "24"), reason(Flow.next()));
        newFal.findViewById(R.id.specialfalbutton).performClick();
        assertEquals(send.getString(R.string.not_enough_diamond_text), reason(Flow.next()));

        // Ten no-wait readings spend the ten coins; the eleventh is refused when ordered and when asked for.
        FalOrder order = new FalOrder();
        order.setName("Fincan Üç");
        // Every call in the loop below sends this same order, name and event type unchanged.
        order.setEventType(10);
        // i runs from 0 to 10, which makes eleven orders; the first ten spend the ten coins and
        // the eleventh starts no screen.
        for (int i = 0; i <= 10; i++) {
            FalManager.orderFal(newFal, null, order);
            // Waiting for each started screen keeps the orders one after another, and it also
            // consumes the intent so the next wait sees only the next order's screen.
            if (i < 10) Flow.until("order " + i, () -> shadowOf(newFal.getApplication()).getNextStartedActivity() != null);
        }
        Flow.until("the refusal", () -> send.getString(R.string.not_enough_credit_text_toast).equals(ShadowToast.getTextOfLatestToast()));
        // The premium button checks the balance before opening the form, so with 0 coins it leads
        // straight to the refusal screen.
        newFal.findViewById(R.id.premiumfalbutton).performClick();
        assertEquals(send.getString(R.string.not_enough_credit_text), reason(Flow.next()));
    }

    // The form's checks, in the order the send button makes them; nothing is ordered.
    @Test
    public void formChecks() throws Exception {
        signIn("fal4@example.com").findViewById(R.id.mainbutton).performClick();
        Flow.next().findViewById(R.id.premiumfalbutton).performClick();
        Activity send = Flow.next();
        // An empty form fails on the photo check first, before any field is looked at.
        send.findViewById(R.id.send).performClick();
        assertEquals(send.getString(R.string.kahvenizin_fotosunu_cekin), ShadowToast.getTextOfLatestToast());
        // Gender index 0 with the no-photo switch gets past the photo check but fails the
        // all-fields check.
        fillForm(send, "Fincan Dört", "01.01.1990", 0);
        send.findViewById(R.id.nopicbutton_on).performClick();
        send.findViewById(R.id.send).performClick();
        assertEquals(send.getString(R.string.tum_alanlari_doldurun), ShadowToast.getTextOfLatestToast());
        // A 2015 birth date passes every other check and fails only on the date.
        fillForm(send, "Fincan Dört", "01.01.2015", 2);
        send.findViewById(R.id.send).performClick();
        assertEquals(send.getString(R.string.birth_error), ShadowToast.getTextOfLatestToast());
        // The button is still enabled after a refused send, so the user can correct the form and
        // try again.
        assertTrue(send.findViewById(R.id.send).isEnabled());
        assertFalse(post("api/operator", "{\"action\":\"queue\"}").contains("Fincan Dört"));
    }

    // A photo that a phone camera took upright (EXIF orientation 6) is turned a quarter to stand upright.
    @Test
    public void portraitPhotoIsTurned() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "portrait.jpg");
        // A landscape 40×20 picture: after a quarter turn it is 20×40, taller than wide.
        Bitmap shot = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        try (FileOutputStream o = new FileOutputStream(f)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        ExifInterface exif = new ExifInterface(f.getPath());
        // The orientation tag is written into the saved file, because rotateBitmap is given the
        // file's path and reads the tag from there.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        Bitmap turned = ImageManager.rotateBitmap(RuntimeEnvironment.getApplication(), shot, f.getPath());
        assertTrue(turned.getHeight() > turned.getWidth());
    }

    /**
     * Sets the fields' text directly, bypassing the date picker; the relation spinner is always
     * put on index 1.
     */
    static void fillForm(Activity a, String name, String birth, int gender) {
        ((TextView) a.findViewById(R.id.namesurnamefield)).setText(name);
        ((TextView) a.findViewById(R.id.datePickerField)).setText(birth);
        ((Spinner) a.findViewById(R.id.gender_spinner)).setSelection(gender);
        ((Spinner) a.findViewById(R.id.relation_spinner)).setSelection(1);
    }

    // Taps a photo slot, chooses camera (0) or gallery (1), and returns a picture as a device would: the gallery
    // answers with the picture's Uri; the camera app writes its photo to the EXTRA_OUTPUT it is given, without a Uri.
    static void photo(Activity a, int slot, int source) throws Exception {
        a.findViewById(slot).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, source, source);
        // The intent the form started for the image picker; the result is later returned against
        // this same intent.
        Intent in = shadowOf(a.getApplication()).getNextStartedActivity();
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        if (source == 0) {
            // The picker itself runs as a real activity here, because it is the picker, not the
            // form, that starts the camera.
            Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, in).setup().get();
            Intent camera = shadowOf(picker).getNextStartedActivity();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            // A camera app writes its JPEG to the Uri it is handed and sends back no data, which
            // is why the result below carries null.
            try (OutputStream o = a.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, o);
            }
            shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
            // Forwards the picker's own result code and intent to the form, as Android would on
            // the picker's return.
            shadowOf(a).receiveResult(in, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        } else {
            assertEquals(Intent.ACTION_GET_CONTENT, in.getAction());
            // The file name includes the slot id, so each slot gets its own file and no picture
            // overwrites another.
            File f = new File(a.getCacheDir(), "cup" + slot + ".png");
            try (FileOutputStream o = new FileOutputStream(f)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
            shadowOf(a).receiveResult(in, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        }
        // Picasso hands its bitmap over after a short delay: let the clock run.
        Flow.until("the photo in its slot", () -> {
            // Each poll moves the main looper clock 250 ms forward, so a bitmap posted with a
            // delay gets delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return ((ImageView) a.findViewById(slot)).getDrawable() != null;
        });
    }

    static String reason(Activity noFal) {
        // Reads the message on the result screen that a send or a refusal opens.
        return ((TextView) noFal.findViewById(R.id.reason_text)).getText().toString();
    }

    // The server replacement's answer to a GET of the signed-in user, e.g. "coin/info/".
    static String get(Activity a, String path) throws Exception {
        // The access token is appended right after path, so path must end with "/", as
        // "coin/info/" does.
        return get("api/" + path + SharedPreferenceManager.getAccessToken(a));
    }
}
