/*
 * Fragment that inflates the faldetailtextfragment layout and keeps a reference to its
 * faltextfield TextView, which the host reads through getFalText to fill in the text.
 */
package com.renrovex.falcihane.screens.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renrovex.falcihane.R;

public class TextDetails extends Fragment {
	
	TextView falText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so this lookup through the activity's view tree replaces the
		// reference taken from the inflated layout.
		falText = (TextView)getActivity().findViewById(R.id.faltextfield);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
			
		View view = inflater.inflate(R.layout.faldetailtextfragment,
								container, false);

		falText = (TextView)view.findViewById(R.id.faltextfield);
			
		System.out.println("***CREATED");
		return view;
	}
	
	/**
	 * Null until onCreateView has run.
	 */
	public TextView getFalText() {
		return falText;
	}
	
		

	}
