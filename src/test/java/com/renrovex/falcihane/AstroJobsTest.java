/*
 * Robolectric tests of the shake-to-draw fortune cookie on NiyetScreen and of the astrology
 * screens: daily readings, sign profiles, the fallback of the detail screen and the compatibility
 * dialog. The @Before method gives the shadow SensorManager an accelerometer, so shake() can send
 * jolts to whatever listener the screen registers. openNiyet, openAstro and tapSign sign in, click
 * through the landing or tab UI and take the launched activity from Flow.next. The test that
 * lowers niyetTryLimit through api/operator restores it to 8 in a finally block, so later tests
 * see the usual limit.
 */
package com.renrovex.falcihane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.screens.AstrolojiDetailScreen;
import com.renrovex.falcihane.screens.AstrolojiScreen;
import com.renrovex.falcihane.screens.NiyetScreen;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

public class AstroJobsTest extends AppTest {

    SensorManager sensors;

    // The phone has an accelerometer.
    @Before
    public void accelerometer() {
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Without this sensor, getDefaultSensor in shake() finds no accelerometer, and the screen
        // has nothing to register its shake listener on.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    // J18: Landing's niyetbutton opens NiyetScreen; a shake draws a cookie text.
    @Test
    public void fortuneCookieByShake() throws Exception {
        Activity niyet = openNiyet("niyet@example.com");
        shake();
        TextView text = niyet.findViewById(R.id.niyetareatext);
        // The cookie text arrives after the shake rather than at once, so the test polls for it
        // instead of reading it straight away.
        Flow.until("the cookie text", () -> text.getText().length() > 0);
        // After a draw the result area must be shown and the first area hidden; both visibilities
        // are checked.
        assertEquals(View.VISIBLE, niyet.findViewById(R.id.niyetarea).getVisibility());
        assertEquals(View.GONE, niyet.findViewById(R.id.firstarea).getVisibility());
    }

    // Every niyetTryLimit draws the next shake within niyetTimeLimit minutes is refused; the jolts of one long
    // shake and shakes while a cookie is shown do not count.
    @Test
    public void shakingTooOftenIsRefused() throws Exception {
        // A limit of 2 makes the third counted draw the refused one, which the sequence below
        // reaches.
        post("api/operator", "{\"action\":\"init\",\"init\":{\"niyetTryLimit\":2}}");
        try {
            Activity niyet = openNiyet("often@example.com");
            TextView text = niyet.findViewById(R.id.niyetareatext);
            // These three jolts come only about 510 ms apart, and together they must count as a
            // single draw, since a later draw still succeeds under a limit of 2.
            for (int i = 0; i < 3; i++) shake();
            Flow.until("the cookie text", () -> text.getText().length() > 0);
            // This jolt arrives while the cookie is still shown, so it must neither replace the
            // text nor use up a draw.
            shake();
            String first = text.getText().toString();
            niyet.findViewById(R.id.geributton).performClick();
            // Leaves 2.6 s after geributton so the next jolt begins a new shake rather than
            // continuing the previous one.
            Thread.sleep(2600);
            shake();
            // The second draw counts as the second use of the limit of 2, so the next shake must
            // be refused.
            Flow.until("a second cookie", () -> !text.getText().toString().equals(first));
            niyet.findViewById(R.id.geributton).performClick();
            Thread.sleep(2600);
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            shake();
            // Comparing identities proves that the refused shake opened a new dialog rather than
            // leaving the earlier one on top.
            assertTrue(ShadowAlertDialog.getLatestAlertDialog() != before);
            TextView desc = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.desc);
            // The refusal text is too_freq with its @time placeholder replaced by 60.
            assertEquals(niyet.getString(R.string.too_freq).replaceAll("@time", "60"), desc.getText().toString());
        } finally {
            // Restores the shared server setting even if an assertion above fails, so later tests
            // are not refused.
            post("api/operator", "{\"action\":\"init\",\"init\":{\"niyetTryLimit\":8}}");
        }
    }

    // With fewer coins than a cookie costs the draw is refused with the credit status; the drawer opens the screen too.
    @Test
    public void cookieWithoutCoins() throws Exception {
        Activity landing = signIn("poor@example.com");
        // The unnumbered loop below calls api/niyet/get with this token for as long as the answer
        // contains resultCode 802, and only then opens the screen from the drawer's nav_kurabiye
        // item.
        String token = SharedPreferenceManager.getAccessToken(landing);
        while (get("api/niyet/get/" + token).contains("\"resultCode\":802")) ;
        ((NavigationView) landing.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_kurabiye, 0);
        Activity niyet = Flow.next();
        shake();
        TextView status = niyet.findViewById(R.id.status);
        String want = niyet.getString(R.string.not_enough_credit_text_niyet);
        // The refusal appears in the status view, and the cookie text must stay empty.
        Flow.until("the credit status", () -> status.getText().toString().equals(want));
        assertEquals("", ((TextView) niyet.findViewById(R.id.niyetareatext)).getText().toString());
    }

    // J19: the drawer's nav_astroloji fetches the names and opens AstrolojiScreen; tab 0 -> a sign -> its daily reading.
    @Test
    public void dailyHoroscope() throws Exception {
        Activity landing = signIn("daily@example.com");
        ((NavigationView) landing.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_astroloji, 0);
        Activity astro = Flow.next();
        assertTrue(astro instanceof AstrolojiScreen);
        // Position 0 on tab 0 is Koç, as the burctext check below confirms.
        Activity detail = tapSign(astro, 0, 0);
        TextView general = detail.findViewById(R.id.generaltext);
        Flow.until("the daily reading", () -> general.getText().length() > 0);
        assertTrue(((TextView) detail.findViewById(R.id.burctext)).getText().toString().startsWith("Koç ("));
        for (int id : new int[]{R.id.asktext, R.id.sagliktext, R.id.paratext})
            assertTrue(((TextView) detail.findViewById(id)).getText().length() > 0);
        // The exact ratings, 4 for love and 2 for money, are the values expected in the daily
        // reading served for Koç.
        assertEquals(4f, ((RatingBar) detail.findViewById(R.id.askrating)).getRating(), 0);
        assertEquals(2f, ((RatingBar) detail.findViewById(R.id.pararating)).getRating(), 0);
    }

    // J20: tab 1 -> a sign -> its general profile.
    @Test
    public void signProfile() throws Exception {
        Activity astro = openAstro("profile@example.com");
        // Tab 1 leads to the profile layout, and position 1 of its grid is Boğa.
        Activity detail = tapSign(astro, 1, 1);
        TextView desc = detail.findViewById(R.id.burcdesc);
        Flow.until("the profile", () -> desc.getText().length() > 0);
        assertTrue(((TextView) detail.findViewById(R.id.burcname)).getText().toString().startsWith("Boğa"));
        assertTrue(((TextView) detail.findViewById(R.id.part1)).getText().length() > 0);
    }

    // A detail screen opened without its data (e.g. recreated) takes the type and sign a tap stored: the daily layout.
    @Test
    public void detailFallsBackToStoredChoice() throws Exception {
        Activity astro = openAstro("fallback@example.com");
        tapSign(astro, 0, 2);
        // The detail screen is built with no intent data. It must use the tab 0, position 2 choice
        // that tapSign stored, so it shows İkizler in the daily layout.
        Activity detail = Robolectric.buildActivity(AstrolojiDetailScreen.class).setup().get();
        TextView general = detail.findViewById(R.id.generaltext);
        Flow.until("the daily reading", () -> general.getText().length() > 0);
        assertTrue(((TextView) detail.findViewById(R.id.burctext)).getText().toString().startsWith("İkizler"));
    }

    // J21: tab 2, two signs and a gender -> the result dialog with its sound; a spinner left on "-" is refused.
    @Test
    public void compatibility() throws Exception {
        Activity astro = openAstro("uyum@example.com");
        ((TabLayout) astro.findViewById(R.id.tablayout)).getTabAt(2).select();
        // Idling the main looper lets the selected tab's page finish its layout before the
        // spinners are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Spinner b1 = astro.findViewById(R.id.burc1_spinner), b2 = astro.findViewById(R.id.burc2_spinner);
        // Only the first sign is chosen, so analiz_button must show the fill-all-fields toast and
        // must not open a dialog.
        b1.setSelection(1);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        astro.findViewById(R.id.analiz_button).performClick();
        assertEquals(astro.getString(R.string.tum_alanlari_doldurun), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == before);

        // With index 3 for the second sign and index 2 for gender, the dialog below reads "Koç
        // kadını ile İkizler erkeği".
        b2.setSelection(3);
        ((Spinner) astro.findViewById(R.id.gender_spinner)).setSelection(2);
        // Robolectric decodes no audio: the player is told the downloaded file's length.
        File sound = new File(astro.getExternalFilesDir(null), "a" + (13 * 1000 + 16 * 10 + 2) + ".mp3");
        // MediaInfo(500, 0) gives a duration of 500 ms with no preparation delay, and that
        // duration is what the seek bar's max later reports.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(500, 0));
        astro.findViewById(R.id.analiz_button).performClick();
        Flow.until("the result dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) d.findViewById(R.id.introtext)).getText().toString().contains("Birbirini tamamlayan"));
        // The percentage must read "%" followed by digits, for example "%87".
        assertTrue(((TextView) d.findViewById(R.id.percenttext)).getText().toString().matches("%\\d+"));
        assertEquals("Koç Kadını", ((TextView) d.findViewById(R.id.b1text)).getText().toString());
        assertTrue(((TextView) d.findViewById(R.id.uyumtext)).getText().toString().startsWith("Koç kadını ile İkizler erkeği"));
        SeekBar seek = d.findViewById(R.id.seekbar);
        // A max of 500 proves the player prepared the registered file and passed its duration to
        // the seek bar.
        Flow.until("the sound", () -> seek.getMax() == 500);
        // The downloaded file is read back, and its first four bytes must be the RIFF header.
        assertEquals("RIFF", new String(Files.readAllBytes(sound.toPath()), 0, 4));
    }

    /**
     * Fails if the niyetbutton click leads to anything other than NiyetScreen.
     */
    private Activity openNiyet(String email) throws Exception {
        Activity landing = signIn(email);
        landing.findViewById(R.id.niyetbutton).performClick();
        Activity niyet = Flow.next();
        assertTrue(niyet instanceof NiyetScreen);
        return niyet;
    }

    private static Activity openAstro(String email) throws Exception {
        // Clicks astrolojibutton on the landing screen returned by signIn, then returns whatever
        // activity Flow.next yields.
        signIn(email).findViewById(R.id.astrolojibutton).performClick();
        return Flow.next();
    }

    // Picks the tab, then taps the icon of the sign at the given grid position.
    private static Activity tapSign(Activity astro, int tab, int position) {
        ((TabLayout) astro.findViewById(R.id.tablayout)).getTabAt(tab).select();
        // The tab change is processed on the main looper, and the pager's page must exist before
        // its grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = astro.findViewById(R.id.viewPager);
        // The grid is item_list inside the view of the fragment the pager's adapter gives for this
        // tab index.
        GridView grid = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.item_list);
        // getChildAt counts only the rows laid out on screen, so position must be a visible cell
        // near the top of the grid.
        grid.getChildAt(position).findViewById(R.id.burcimg).performClick();
        return Flow.next();
    }

    // One jolt of 3 g on the accelerometer, past the detector's 500 ms slop.
    private void shake() throws Exception {
        // Without this wait, a jolt inside the 500 ms window would merge with the previous one
        // instead of starting a new shake.
        Thread.sleep(510);
        Sensor a = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The event carries 3 g on the z axis only, so the acceleration is 3 times GRAVITY_EARTH.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(a, new float[]{0, 0, 3 * SensorManager.GRAVITY_EARTH}).build(), a);
        // Runs whatever the shake listener posted to the main thread before the test reads the UI.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
