/*
 * Shows the general horoscope list in a grid. The grid is filled by setup, which runs on a
 * pull-to-refresh or when the tab becomes visible after its view exists. setup takes the list from
 * a BurcGenerator, wraps it in an AstrolojiAdapter of the BURC_GENEL kind and attaches a scroll
 * listener. That listener gates the swipe refresh and calls additems near the end of the grid.
 * additems only sets the adapter's noContent flag and loads nothing, and setup relies on
 * onViewCreated having created the generator.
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

public class GenelFragment extends Fragment {

    AstrolojiAdapter adapter;
    ProgressDialog progressDialog;
    private boolean done = false;
    List<BurcData> burcs = new ArrayList<>();
    int page = 1;
    /**
     * Counts how many times setup has run; only incremented here.
     */
    int runCount = 0;
    AstrolojiScreen mainScreen;
    BurcGenerator generator;
    /**
     * True once a visibility hint arrives while the view exists, false if it arrives before the
     * view is created.
     */
    Boolean isViewShown = false;
    SwipeRefreshLayout mSwipeRefreshLayout;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.astroloji_fragment_genel, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        System.out.println("***Genel View Created");
        // The refresh listener keeps the view passed in here, so every pull-to-refresh rebuilds
        // the same grid through setup.
        mSwipeRefreshLayout = getView().findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // setup is synchronous, so the spinner is stopped at once instead of
                        // waiting for a load to finish.
                        mSwipeRefreshLayout.setRefreshing(false);
                        setup(view);

                    }
                }
        );
        // setup calls generator.getBurcs(), so a refresh can only work after this assignment.
        generator = new BurcGenerator();
        if(runCount==0||isViewShown==false) {
        }
    }

    /**
     * Each call replaces the list, the adapter and the scroll listener instead of appending, so
     * the grid starts again from the first item and page goes back to 1.
     */
    public void setup(View view) {
        System.out.println("***Burc SETUP RUN!");
        runCount += 1;
        page = 1;
        burcs = generator.getBurcs();
        mSwipeRefreshLayout.setRefreshing(false);
        final GridView list = (GridView) view.findViewById(R.id.item_list);
        mainScreen = ((AstrolojiScreen) getActivity());
        adapter = new AstrolojiAdapter(getActivity(), burcs, AppData.BURC_GENEL.intValue());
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

                // Fires when the last visible item is within two of the end, for example first 6
                // plus 4 visible is 10, which is at least 12 minus 2; an empty grid (total 0) and
                // an adapter that reports no content or loading are excluded.
                if (((firstVisibleItem + visibleItemCount) >= (totalItemCount - 2)) && totalItemCount != 0 && !adapter.isNoContent() && !adapter.isLoading()) {
                    additems();
                }
            }
        });
    }

    /**
     * Synchronized so concurrent scroll callbacks set the flag one at a time; it fetches nothing.
     */
    public synchronized void additems() {
        adapter.noContent = true;
    }

    /**
     * The pager calls this hint, possibly before the view exists, so setup runs only when
     * getView() is non-null and the tab is becoming visible.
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
