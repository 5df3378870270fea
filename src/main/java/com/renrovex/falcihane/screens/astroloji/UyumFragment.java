/*
 * Lets the user pick two signs and a gender, then requests a compatibility reading for that pair.
 * setup fills two BurcSpinner controllers and a GenderSpinner from the BurcGenerator sign list. It
 * may also ask the host AstrolojiScreen to check the rewarded ad, then wires the analysis button.
 * On click, after a storage permission check, the selections are mapped to ids through the
 * controllers and the partner gets the opposite gender. AstrolojiManager.getBurcUyum is then
 * called with an id-to-name table, followed by interstitial ad scheduling. setup runs on first
 * view creation and again each time the tab becomes visible with its view present.
 */
package com.renrovex.falcihane.screens.astroloji;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.network.managers.AstrolojiManager;
import com.renrovex.falcihane.model.BurcData;
import com.renrovex.falcihane.screens.AstrolojiScreen;
import com.renrovex.falcihane.screens.ads.NoAdsManager;
import com.renrovex.falcihane.screens.spinners.BurcSpinner;
import com.renrovex.falcihane.screens.spinners.GenderSpinner;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.EventManager;
import com.renrovex.falcihane.util.PermissionManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class UyumFragment extends Fragment {

    AstrolojiAdapter adapter;
    ProgressDialog progressDialog;
    private boolean done = false;
    List<BurcData> burcs = new ArrayList<>();
    int page = 1;
    int runCount = 0;
    AstrolojiScreen mainScreen;
    BurcGenerator generator;
    Boolean isViewShown = false;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Sign list used both to build the sign spinners and to make the id-to-name table on each
     * click.
     */
    List<BurcData> names;

    /**
     * Controllers that map a spinner's selected item id back to the id string sent with the
     * request.
     */
    BurcSpinner controller1;
    BurcSpinner controller2;
    GenderSpinner controller3;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.astroloji_fragment_uyum, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        System.out.println("***Genel View Created");
        // Must be set before setup, which reads generator.getBurcs().
        generator = new BurcGenerator();
        // runCount is 0 on the first creation, so setup always runs then.
        if(runCount==0||isViewShown==false) {
            setup(view);
        }
    }

    public void setup(View view) {
        // Reloaded on every setup so the spinners and the click handler use the same fresh list.
        names = new BurcGenerator().getBurcs();
        System.out.println("***Burc SETUP RUN!");
        runCount += 1;
        page = 1;
        burcs = generator.getBurcs();

        final GridView list = (GridView) view.findViewById(R.id.item_list);
        mainScreen = ((AstrolojiScreen) getActivity());
        adapter = new AstrolojiAdapter(getActivity(), burcs, AppData.BURC_GUNLUK);

        TextView uyumBtn1 = view.findViewById(R.id.close);
        TextView uyumBtn2 = view.findViewById(R.id.close2);
        LinearLayout uyumSelectionPanel = view.findViewById(R.id.uyumselectionarea);

        Spinner genderSpinner = (Spinner) view.findViewById(R.id.gender_spinner);
        Spinner burc1Spinner = (Spinner) view.findViewById(R.id.burc1_spinner);
        Spinner burc2Spinner = (Spinner) view.findViewById(R.id.burc2_spinner);

        Button btn = (Button) view.findViewById(R.id.analiz_button);
        Button buy = (Button) view.findViewById(R.id.buycoinbutton);

        // Spinner building is skipped when the list is null, and any exception while building is
        // only printed so the rest of setup still runs.
        if (names != null) {
            try {
                controller1 = new BurcSpinner();
                controller1.build(getActivity(), burc1Spinner, names, R.layout.spinner_customized2);
                controller1.setCustomStartText("-");
                controller2 = new BurcSpinner();
                controller2.build(getActivity(), burc2Spinner, names, R.layout.spinner_customized2);
                controller2.setCustomStartText("-");
                controller3 = new GenderSpinner();
                controller3.build(getActivity(), genderSpinner, true, R.layout.spinner_customized2);
                controller3.setCustomStartText("-");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The rewarded-ad check on the host screen runs only when astrology rewards are on and
        // neither the no-ads nor the astrology no-rewarded state applies for this activity.
        if(AppData.rewardedOnAstroloji){
            if(NoAdsManager.noAds(getActivity())||NoAdsManager.astrolojiNoRewarded(getActivity())){

            }else {
                ((AstrolojiScreen)getActivity()).isRewardedWatched();
            }
        }

        // Each setup run installs a new listener, replacing the previous one on this button.
        btn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               boolean permitted = PermissionManager.isStoragePermissionGranted(getActivity());
               if (permitted) {
                   try {
                       // Keys are the sign ids as strings, for example id 3 becomes "3", mapped to
                       // the sign name passed along with the request.
                       Hashtable<String, String> namesById = new Hashtable<>();
                       for (BurcData n : names) {
                           namesById.put("" + n.getId(), n.getBurc());
                       }

                       // The ids are converted through the controllers before the empty-selection
                       // check, so a failure here ends in the catch block with an error event.
                       Long burc1 = burc1Spinner.getSelectedItemId();
                       String burc1Id = controller1.getIndex(burc1);

                       Long burc2 = burc2Spinner.getSelectedItemId();
                       String burc2Id = controller2.getIndex(burc2);

                       Long genderId = genderSpinner.getSelectedItemId();
                       String gender = controller3.getIndex(genderId);

                       // An item id of 0 in any of the three spinners counts as no selection, and
                       // the user is asked to fill every field instead of sending a request.
                       if (burc1Spinner.getSelectedItemId() == 0 ||
                               burc2Spinner.getSelectedItemId() == 0 || genderSpinner.getSelectedItemId() == 0) {
                           new EventManager().toast(getActivity(), getActivity().getResources().getString(R.string.tum_alanlari_doldurun));
                       } else {
                           // Any gender text other than "male", compared without case, is sent as
                           // "f".
                           String gender1 = "f";
                           if (gender.toLowerCase().equals("male")) {
                               gender1 = "m";
                           }
                           // The partner is always of the opposite gender
                           String gender2 = "m";
                           if (gender1.equals("m")) {
                               gender2 = "f";
                           }

                           AstrolojiManager.getBurcUyum(getActivity(), burc1Id, burc2Id, gender1, gender2,namesById, progressDialog);

                           // The configured limit is divided by 60000 and truncated to an int, for
                           // example 180000 gives 3 and 90000 gives 1.
                           int limit = Long.valueOf(AppData.interstAdLimitAstroloji / 60000).intValue();
                           ((AstrolojiScreen) getActivity()).setupInterstitialAdsByTime(getResources().getString(R.string.admob_ad_unit_banner_gecis_astroloji),limit);
                       }
                   } catch (Exception e) {
                       // Any failure while reading the selections or starting the request is
                       // printed and reported through EventManager.error.
                       e.printStackTrace();
                       new EventManager().error(getActivity());
                   }
               } else {
               // Without storage permission no request is made and the permission prompt is shown
               // instead.
               new EventManager().needPermission(getActivity());}
           }
       });
    }


    /**
     * May arrive before onCreateView; setup re-runs only when the view exists and the tab is
     * turning visible, rebuilding the spinners and the click listener.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        System.out.println("****TOPIC*** "+getView()+" isVisibleToUser " + isVisibleToUser);
        if (this.getView() != null) {
            isViewShown = true;
            if(isVisibleToUser){
                setup(getView()); // YUKLENSIN
            }
        } else {
            // triggered too early
            isViewShown = false;
        }
    }


}
