/*
 * Fragment showing the general-points leaderboard as a paged, pull-to-refresh ListView. setup
 * resets the page counter, the player list and the BestPlayersAdapter, then asks
 * MathGameManager.getPlayers for page 1. The scroll listener asks for later pages as the user
 * nears the end. setup runs from onViewCreated unless a visible-hint call already saw the view,
 * and also from a swipe refresh, from refresh, and whenever the tab becomes visible with a view
 * present.
 */
package com.renrovex.falcihane.screens.mathlists.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.network.managers.MathGameManager;
import com.renrovex.falcihane.screens.MathGameListScreen;
import com.renrovex.falcihane.screens.game.MathGamePlayer;
import com.renrovex.falcihane.screens.mathlists.core.BestPlayersAdapter;
import com.renrovex.falcihane.util.AppData;

import java.util.ArrayList;
import java.util.List;

public class GeneralFragment extends Fragment {

	boolean down;
	Button enterTopicButton;
	BestPlayersAdapter adapter;
	List<MathGamePlayer> players = new ArrayList<>();
	MathGameListScreen mainScreen;
	ProgressDialog progressDialog;
	SwipeRefreshLayout mSwipeRefreshLayout;
	String tid;
	int page = 1;
	int runCount = 0;
	boolean released = true;
	/**
	 * Set true when setUserVisibleHint finds a view, which makes onViewCreated skip its own setup.
	 */
	Boolean isViewShown = false;
	private boolean done = false;
	long stateChangeTime = 0;
	int oldState = 1;

	public void refresh(){
		setup(getView());
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		return inflater.inflate(R.layout.fragment_chat, container, false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	  inflater.inflate(R.menu.cafe_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if ( item.getItemId() == R.id.action_cafe_settings ) {
			Toast.makeText(getActivity(), "Clicked on " + item.getTitle(), Toast.LENGTH_SHORT).show();
		}
		return true;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);


		// Initialize the SwipeRefreshLayout and set up the proper listener
		mSwipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swiperefresh);
		mSwipeRefreshLayout.setOnRefreshListener(
				new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {


						// The spinner is cleared here and switched on again by setup, which also
						// restarts from page 1.
						mSwipeRefreshLayout.setRefreshing(false);
						setup(view);
					}
				}
		);
		mainScreen = (MathGameListScreen) getActivity();
		if (!isViewShown) {
			setup(view);
		}
		
	}
	/**
	 * An empty list counts as at the top; otherwise the first visible child's top edge must sit at
	 * 0.
	 */
	private boolean listIsAtTop(ListView _listview)   {
		int count =_listview.getChildCount();
		if (count == 0) return true;
		return _listview.getChildAt(0).getTop() == 0;
	}
	
	public void setup(final View view) {
		try{
			runCount++;
			page = 1;
			// A new list and adapter are built on each run, so rows from earlier runs are dropped
			// and the old adapter keeps pointing at the old list.
			players = new ArrayList<>();
		
			mSwipeRefreshLayout.setRefreshing(true);
			final ListView list = (ListView) view.findViewById(R.id.item_list);
			adapter = new BestPlayersAdapter(getActivity(), players, AppData.MATH_GAME_LIST_TYPE_GENERAL);
			list.setAdapter(adapter);
			((ListView) view.findViewById(R.id.item_list)).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			
			list.setOnScrollListener(new AbsListView.OnScrollListener() {

						@Override
						public void onScrollStateChanged(AbsListView view,
								int scrollState) {



						}
		
						@Override
						public void onScroll(AbsListView view,
								int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {
							// Pull-to-refresh is enabled only while the first row is fully in
							// view, so pulling down mid-list scrolls instead of reloading.
							if(list.getChildAt(0)!=null) {
								mSwipeRefreshLayout.setEnabled(list.getFirstVisiblePosition() == 0 &&
										list.getChildAt(0).getTop() == 0);
							}
							// Fetches when within two rows of the end: first 10, visible 8, total
							// 20 gives 18 >= 18. An empty list never triggers this, so the first
							// page comes from the call below.
							if (firstVisibleItem + visibleItemCount >= totalItemCount - 2 && totalItemCount != 0 && !adapter.isNoContent() && !adapter.isLoading()) {
								additems();
							}
						}
					});

			additems();
		}catch (Exception e){
			e.printStackTrace();
		}
		
	}

	public synchronized void additems() {
		MathGameManager.getPlayers(getActivity(), mSwipeRefreshLayout ,page, adapter, players, AppData.MATH_GAME_LIST_TYPE_GENERAL);
		// Advances right after the request call, whatever it reports, so the next call asks for
		// the following page.
		page++;
	}
	

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (this.getView() != null) {
			isViewShown = true;
			if (isVisibleToUser) {
				setup(this.getView());

			}

		} else {
			isViewShown = false;
		}
	}
	
}
