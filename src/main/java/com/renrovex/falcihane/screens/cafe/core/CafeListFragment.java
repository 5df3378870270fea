package com.renrovex.falcihane.screens.cafe.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrovex.falcihane.R;

/**
 * A cafe tab: a pull-to-refresh list (layout fragment_chat) that loads page 1 on every setup and
 * the next page when the user scrolls near the end, like the math list fragments.
 */
public abstract class CafeListFragment extends Fragment {

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    int page = 1;
    Boolean isViewShown = false;

    /**
     * Makes a new list and adapter, so a request still running from an earlier setup fills the
     * old ones.
     */
    protected abstract BaseAdapter newAdapter();

    /**
     * True while the adapter loads or has no more pages.
     */
    protected abstract boolean busy();

    protected abstract void load(int page);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.setRefreshing(false);
                setup(view);
            }
        });
        // Skipped when setUserVisibleHint already ran with a view, since it calls setup itself.
        if (!isViewShown) {
            setup(view);
        }
    }

    /**
     * Before the view exists, setup fails inside its try block and only prints the stack trace.
     */
    public void refresh() {
        setup(getView());
    }

    public void setup(View view) {
        try {
            page = 1;
            mSwipeRefreshLayout.setRefreshing(true);
            final ListView list = view.findViewById(R.id.item_list);
            list.setAdapter(newAdapter());
            list.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Pull-to-refresh only while the first row sits at the very top.
                    if (list.getChildAt(0) != null) {
                        mSwipeRefreshLayout.setEnabled(list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() == 0);
                    }
                    if (firstVisibleItem + visibleItemCount >= totalItemCount - 2 && totalItemCount != 0 && !busy()) {
                        additems();
                    }
                }
            });
            additems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void additems() {
        load(page);
        page++;
    }

    /**
     * Reloads from page 1 each time the tab becomes visible while its view exists.
     */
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
