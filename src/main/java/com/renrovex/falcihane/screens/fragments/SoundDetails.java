/*
 * Fragment that inflates the faldetailsoundfragment layout and carries a SoundPlayer that whoever
 * hosts it can fetch through getPlayer.
 */
package com.renrovex.falcihane.screens.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.screens.player.SoundPlayer;

public class SoundDetails extends Fragment {

	View view;
	/**
	 * Built along with the fragment object, before onCreate or onCreateView run, so getPlayer
	 * never returns null.
	 */
	SoundPlayer player = new SoundPlayer();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.faldetailsoundfragment, container, false);
		
		return view;
	}
	
	public SoundPlayer getPlayer(){
		return player;
	}
	
	public void setup(Integer i) {
		
	}
	
}
