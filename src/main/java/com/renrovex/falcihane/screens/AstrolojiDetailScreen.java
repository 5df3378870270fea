/*
 * Shows one zodiac sign's reading, either the daily reading or the general profile, chosen by an
 * event type that arrives with the launch data. onCreate resolves the event type and sign id,
 * loads the layout that matches the type, and sets up a large banner and time-limited interstitial
 * ads. initOffline asks AstrolojiManager for daily or general data using the same two values.
 * setupDailyBurc and setupGeneralBurc each fill the views of their own layout, and noData hides
 * the content areas in favour of a placeholder. eventType and burcId are shared by all of these,
 * so they must be set before initOffline or either setup method runs.
 */
package com.renrovex.falcihane.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.network.managers.AstrolojiManager;
import com.renrovex.falcihane.model.BurcDaily;
import com.renrovex.falcihane.model.BurcData;
import com.renrovex.falcihane.model.TransferredData;
import com.renrovex.falcihane.screens.astroloji.AstrolojiTabAdapter;
import com.renrovex.falcihane.screens.astroloji.BurcGenerator;
import com.renrovex.falcihane.screens.cafe.core.CafeViewPager;
import com.renrovex.falcihane.screens.control.ScreenBuilder;
import com.renrovex.falcihane.screens.drawer.DrawerRoot;
import com.renrovex.falcihane.screens.player.SoundPlayer;
import com.renrovex.falcihane.util.AdmostUtil;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.DateUtil;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AstrolojiDetailScreen extends DrawerRoot implements ScreenBuilder {

    Toolbar toolbar;
    TabLayout tabLayout;
    CafeViewPager viewPager;
    AstrolojiTabAdapter tabAdapter;
    SoundPlayer player;
    ProgressDialog progressDialog;
    Activity act = null;
    /**
     * Compared with AppData.BURC_GUNLUK both when picking the layout and when picking which data
     * to request, so the two choices stay in step.
     */
    Integer eventType;
    /**
     * Numeric sign id; it becomes a data name through the generator for daily requests and icons,
     * and a decimal string for general requests.
     */
    Integer burcId;
    BurcGenerator generator;

    List<BurcData> list = new ArrayList<>();


    LinearLayout sw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;


        TransferredData data = new TransferredData().fill(act);
        // The intent values arrive as Double and are narrowed with intValue(). A missing key or
        // any other type throws, and the fields then fall back to the stored "data" and "burcid"
        // preferences.
        try {
            eventType = ((Double) data.getObj("data")).intValue();
            burcId = ((Double) data.getObj("burcid")).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            eventType = (Integer) SharedPreferenceManager.get(act, Integer.class, "data");
            burcId = (Integer) SharedPreferenceManager.get(act, Integer.class, "burcid");
        }

        System.out.println("-------->" + eventType);

        // The layout decides which view ids exist: setupDailyBurc reads ids such as asktext and
        // pararating, and setupGeneralBurc reads ids such as part1 and male, so each setup method
        // only works against the layout chosen here.
        if (eventType == AppData.BURC_GUNLUK) {
            configureDrawer(R.layout.astrolojiscreen_detay, "");
        } else {
            configureDrawer(R.layout.astrolojiscreen_detay_genel, "");
        }

        generator = new BurcGenerator();

        // AppData.interstAdLimit is in milliseconds and is cut to whole minutes; 300000 gives 5,
        // and 90000 gives 1 because the division truncates.
        int minute = Long.valueOf(AppData.interstAdLimit / 60000L).intValue();

        setupAds(true, AdmostUtil.BANNER_250, AdmostUtil.TAG_ASTROLOJI_EKRANI_BUYUK);
        setupInterstitialAdsByTime(getResources().getString(R.string.admob_ad_unit_banner_gecis_astroloji), minute, AdmostUtil.TAG_ASTROLOJI);

    }

    @Override
    public void initOnline() {

    }


    /**
     * Hides the four content areas and shows the placeholder; every one of these five ids must be
     * present in whichever layout was loaded in onCreate.
     */
    public void noData() {
        LinearLayout firstArea = findViewById(R.id.firstarea);
        LinearLayout secondArea = findViewById(R.id.secondarea);
        LinearLayout thirdArea = findViewById(R.id.thirdarea);
        LinearLayout fortharea = findViewById(R.id.fortharea);
        LinearLayout noDataarea = findViewById(R.id.nodataarea);

        firstArea.setVisibility(View.GONE);
        secondArea.setVisibility(View.GONE);
        thirdArea.setVisibility(View.GONE);
        fortharea.setVisibility(View.GONE);
        noDataarea.setVisibility(View.VISIBLE);
        System.out.println("****** GONE");
    }

    public void setupDailyBurc(BurcDaily burc) {

        System.out.println("*********** DATA : " + generator.getDataName(burcId) + " " + burcId);
        ImageView image = findViewById(R.id.burcimg);
        // The icon comes from the data name of burcId, not from the sign named in the received
        // reading.
        Picasso.get().load(new BurcGenerator().getBurcIcon(generator.getDataName(burcId))).into(image);


        TextView burcText = findViewById(R.id.burctext);
        TextView generalText = findViewById(R.id.generaltext);
        TextView askText = findViewById(R.id.asktext);
        TextView saglikText = findViewById(R.id.sagliktext);
        TextView paraText = findViewById(R.id.paratext);

        RatingBar askRating = findViewById(R.id.askrating);
        RatingBar saglikRating = findViewById(R.id.saglikrating);
        RatingBar paraRating = findViewById(R.id.pararating);


        generalText.setText(burc.getGeneral());

        // The date suffix starts out empty, so a date that is missing or fails to parse leaves the
        // title with just the sign name.
        String date = "";
        try {
            Date d = DateUtil.stringToDate(burc.getDate(), "yyyy-MM-dd");
            System.out.println("******** " + d);
            // A "yyyy-MM-dd" value is rewritten as "dd.MM.yyyy" and wrapped, giving a suffix such
            // as " (05.03.yyyy)" appended to the sign name.
            date = DateUtil.dateToFormattedStringPure("dd.MM.yyyy", d);
            date = " (" + date + ")";
        } catch (Exception e) {
            e.printStackTrace();
        }
        burcText.setText(generator.getBurcObject(burc.getBurc()).getBurc()  + date);
        askText.setText(burc.getLove());
        saglikText.setText(burc.getHealth());
        paraText.setText(burc.getMoney());

        // intValue truncates the point values, so a love point of 3.7 shows as 3 stars.
        askRating.setRating(burc.getLovePoint().intValue());
        saglikRating.setRating(burc.getHealthPoint().intValue());
        paraRating.setRating(burc.getMoneyPoint().intValue());

    }

    public void setupGeneralBurc(BurcData burc) {

        ImageView image = findViewById(R.id.burcimg);
        // Unlike the daily view, the icon here is looked up by the id carried in the received
        // data.
        Picasso.get().load(generator.getBurcIcon(burc.getId().intValue())).into(image);

        TextView p1 = findViewById(R.id.part1);
        TextView topic1 = findViewById(R.id.part1_topic);
        TextView p2 = findViewById(R.id.part2);
        TextView topic2 = findViewById(R.id.part2_topic);
        TextView p3 = findViewById(R.id.part3);
        TextView topic3 = findViewById(R.id.part3_topic);

        TextView male = findViewById(R.id.male);
        TextView maleTopic = findViewById(R.id.male_topic);

        TextView female = findViewById(R.id.female);
        TextView femaleTopic = findViewById(R.id.female_topic);

        TextView bcName = findViewById(R.id.burcname);
        TextView bcText = findViewById(R.id.burcdesc);


        TextView bcDate = findViewById(R.id.rangetext);


        // The sign name sits on the first line and the value of getDate in parentheses on a second
        // line.
        bcName.setText(burc.getBurc() + "\n (" + burc.getDate() + ")");

        p1.setText(burc.getPart1());
        p2.setText(burc.getPart2());
        p3.setText(burc.getPart3());

        topic1.setText(burc.getPart1Topic());
        topic2.setText(burc.getPart2Topic());
        topic3.setText(burc.getPart3Topic());

        male.setText(burc.getMale());
        female.setText(burc.getFemale());

        // The male and female headings are the upper-cased sign name followed by fixed Turkish
        // words.
        maleTopic.setText(burc.getBurc().toUpperCase() + " ERKEĞİ");
        femaleTopic.setText(burc.getBurc().toUpperCase() + " KADINI");
        bcText.setText(burc.getGeneralText());

    }

    @Override
    public void initOffline() {
        if (eventType == AppData.BURC_GUNLUK) {
            // The daily request names the sign by its data name, while the general request sends
            // the id as text, so burcId 5 is sent as "5".
            String burc = generator.getDataName(burcId);
            AstrolojiManager.getBurcDaily(act, burc, progressDialog);
        } else {
            AstrolojiManager.getBurc(act, burcId + "", progressDialog);
        }
    }
}
