/*
 * Setup replaces the list, adapter and scroll listener and asks for page 1, while additems sends
 * the current page number to MathGameManager and advances it at once. The scroll listener asks for
 * the next page near the end of the list unless the adapter is loading or reports no content. A
 * pull to refresh reruns setup, and isViewShown decides whether onViewCreated or
 * setUserVisibleHint runs the first one.
 */
package com.renrovex.falcihane.screens.mathlists.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.network.managers.MathGameManager;
import com.renrovex.falcihane.screens.game.MathGamePlayer;
import com.renrovex.falcihane.screens.mathlists.core.BestPlayersAdapter;
import com.renrovex.falcihane.util.AppData;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab listing players by weekly points, as GeneralFragment does for the general list. Pages load
 * on demand, and every setup restarts from page 1.
 */
public class WeeklyFragment extends Fragment {

    BestPlayersAdapter adapter;
    List<MathGamePlayer> players = new ArrayList<>();
    SwipeRefreshLayout mSwipeRefreshLayout;
    int page = 1;
    Boolean isViewShown = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Borrows the chat layout, because setup needs its swiperefresh and item_list views.
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped here, then setup shows it again for the reload.
                mSwipeRefreshLayout.setRefreshing(false);
                setup(view);
            }
        });
        // isViewShown is true only after setUserVisibleHint saw a view, and that call sets up a
        // visible tab by itself.
        if (!isViewShown) {
            setup(view);
        }
    }

    public void setup(final View view) {
        try {
            page = 1;
            players = new ArrayList<>();
            mSwipeRefreshLayout.setRefreshing(true);
            final ListView list = (ListView) view.findViewById(R.id.item_list);
            adapter = new BestPlayersAdapter(getActivity(), players, AppData.MATH_GAME_LIST_TYPE_WEEKLY);
            list.setAdapter(adapter);
            list.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            list.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Pull-to-refresh works only while the first row sits flush at the top, so
                    // scrolling up inside the list doesn't reload it.
                    if (list.getChildAt(0) != null) {
                        mSwipeRefreshLayout.setEnabled(list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() == 0);
                    }
                    // Example: with 20 rows and 8 visible from row 10, 10 + 8 = 18 ≥ 18, so the
                    // next page is asked for; an empty list asks for nothing.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount - 2 && totalItemCount != 0 && !adapter.isNoContent() && !adapter.isLoading()) {
                        additems();
                    }
                }
            });
            additems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The page advances as soon as the call returns, not when its answer arrives.
     */
    public synchronized void additems() {
        MathGameManager.getPlayers(getActivity(), mSwipeRefreshLayout, page, adapter, players, AppData.MATH_GAME_LIST_TYPE_WEEKLY);
        page++;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            isViewShown = true;
            if (isVisibleToUser) {
                setup(getView());
            }
        } else {
            isViewShown = false;
        }
    }
}
