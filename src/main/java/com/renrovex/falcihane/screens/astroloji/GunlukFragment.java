/*
 * Shows the daily horoscope list in a grid built from a BurcGenerator and an AstrolojiAdapter of
 * the BURC_GUNLUK kind. setup first runs from onViewCreated, and runs again on pull-to-refresh and
 * whenever the tab becomes visible with its view in place. Each run swaps in a new adapter and
 * scroll listener and finishes by calling additems. additems only sets the adapter's noContent
 * flag, so no further pages are requested. The generator must be created in onViewCreated before
 * any setup call.
 */
package com.renrovex.falcihane.screens.astroloji;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.model.BurcData;
import com.renrovex.falcihane.screens.AstrolojiScreen;
import com.renrovex.falcihane.util.AppData;

import java.util.ArrayList;
import java.util.List;

public class GunlukFragment extends Fragment {

    AstrolojiAdapter adapter;
    ProgressDialog progressDialog;
    private boolean done = false;
    List<BurcData> burcs = new ArrayList<>();
    int page = 1;
    /**
     * Incremented by every setup run; a value of 0 makes onViewCreated run setup.
     */
    int runCount = 0;
    AstrolojiScreen mainScreen;
    BurcGenerator generator;
    /**
     * Set to true when a visibility hint finds the view present, false when the hint arrives
     * before the view.
     */
    Boolean isViewShown = false;
    SwipeRefreshLayout mSwipeRefreshLayout;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.astroloji_fragment_gunluk, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        System.out.println("***GunlukFragment View Created");

        // The listener holds this view, so each refresh rebuilds the same grid.
        mSwipeRefreshLayout = getView().findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The refresh indicator is cleared right away because setup does its work
                        // synchronously.
                        mSwipeRefreshLayout.setRefreshing(false);
                        setup(view);

                    }
                }
        );
        // Created before the setup call below, which reads generator.getBurcs().
        generator = new BurcGenerator();
        // On the first view creation runCount is 0, so setup always runs. Later recreations also
        // run it if no visibility hint has yet seen the view.
        if(runCount==0||isViewShown==false){
            setup(view);
        }
    }

    /**
     * Rebuilds the list, adapter and scroll listener from scratch each time, resetting page to 1,
     * so repeated calls replace the grid contents rather than adding to them.
     */
    public void setup(View view) {
        System.out.println("***Burc SETUP RUN!");
        runCount += 1;
        page = 1;
        burcs = generator.getBurcs();
        mSwipeRefreshLayout.setRefreshing(false);
        final GridView list = (GridView) view.findViewById(R.id.item_list);
        mainScreen = ((AstrolojiScreen) getActivity());
        adapter = new AstrolojiAdapter(getActivity(), burcs, AppData.BURC_GUNLUK.intValue());
        list.setAdapter(adapter);

        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {


                // Allow pull-to-refresh only when the grid is scrolled to the very top
                if (list.getChildAt(0) != null) {
                    mSwipeRefreshLayout.setEnabled(list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() == 0);
                }

                // Triggers when the visible range reaches the last two items, for example 8 plus 4
                // visible against a total of 12 gives 12, which is at least 10; it is skipped for
                // an empty grid or while the adapter reports no content or loading.
                if (((firstVisibleItem + visibleItemCount) >= (totalItemCount - 2)) && totalItemCount != 0 && !adapter.isNoContent() && !adapter.isLoading()) {
                    additems();
                }
            }
        });
        // Runs once per setup so the adapter's noContent flag is set before any scrolling happens.
        additems();
    }

    /**
     * Synchronized so overlapping calls from setup and scrolling set the flag one at a time;
     * nothing is loaded.
     */
    public synchronized void additems() {

        adapter.noContent = true;

    }

    /**
     * May be called before onCreateView; setup only runs when a view exists and the tab is turning
     * visible.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        System.out.println("****TOPIC*** "+getView()+" isVisibleToUser " + isVisibleToUser);
        if (this.getView() != null) {
            isViewShown = true;
            if(isVisibleToUser){
                setup(getView());
            }

        } else {
            // triggered too early
            isViewShown = false;
        }
    }


}
