/*
 * Garden game board with four pot slots. Each slot is a group of views: name, plant button, image,
 * action area, and water and care labels. setup() finds all views, loads from shared preferences
 * the plant table keyed by placement 1 to 4 and the product count, then calls modifyPlant once per
 * slot. Empty or dead slots get a naming dialog on the plant button. Living plants get an action
 * area that opens a dialog for water, care and, once fruiting, harvest. Every action goes through
 * GameManager.action, which receives the plant, the action type and that slot's views. Banner and
 * timed interstitial ads are set up after the board.
 */
package com.renrovex.falcihane.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.data.model.Plant;
import com.renrovex.falcihane.control.network.managers.GameManager;
import com.renrovex.falcihane.screens.control.ScreenBuilder;
import com.renrovex.falcihane.screens.drawer.DrawerRoot;
import com.renrovex.falcihane.util.AdmostUtil;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.EventManager;

import java.util.Hashtable;

public class GardenScreen extends DrawerRoot implements ScreenBuilder{
	
	Activity act = null;
	// area 1
	TextView name1;
	Button tohumek1;
	ImageView img1;
	LinearLayout actionarea1;
	LinearLayout area1;
	TextView su1;
	TextView bakim1;
	// area 2
	TextView name2;
	Button tohumek2;
	ImageView img2;
	LinearLayout actionarea2;
	LinearLayout area2;
	TextView su2;
	TextView bakim2;
	// area 3
	TextView name3;
	Button tohumek3;
	ImageView img3;
	LinearLayout actionarea3;
	LinearLayout area3;
	TextView su3;
	TextView bakim3;
	// area 4
	TextView name4;
	Button tohumek4;
	ImageView img4;
	LinearLayout actionarea4;
	LinearLayout area4;
	TextView su4;
	TextView bakim4;
	/**
	 * Shows the product count, set in setup() and again in initOffline().
	 */
	TextView coreField;
	// other variables
	Hashtable<Integer, Plant> plantData;
	/**
	 * Product count from shared preferences. Only the field text shows it; no logic here reads it
	 * back.
	 */
	Integer coreCount = 0;
	ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		configureDrawer(R.layout.gardenscreen, "");
		
		act = this;
		// defining loading
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("İşlem Sürüyor...");
		setup();
		setupAds(true, AdmostUtil.BANNER_50, AdmostUtil.TAG_BAHCEM_OYUN_EKRANI);
		// Converts the millisecond limit to whole minutes, e.g. 300000 gives 5. Division
		// truncates, so 90000 gives 1.
		int minute = Long.valueOf(AppData.interstAdLimit/60000L).intValue();
		setupInterstitialAdsByTime(getResources().getString(R.string.admob_ad_unit_banner_gecis_game), minute,
				AdmostUtil.TAG_BAHCEM_OYUN_EKRANI);
	}
	
	public void setup(){
		
		coreField = (TextView) findViewById(R.id.corefield);
		
		area1 = (LinearLayout) findViewById(R.id.area1);
		area2 = (LinearLayout) findViewById(R.id.area2);
		area3 = (LinearLayout) findViewById(R.id.area3);
		area4 = (LinearLayout) findViewById(R.id.area4);
		
		actionarea1 = (LinearLayout) findViewById(R.id.actionarea1);
		actionarea2 = (LinearLayout) findViewById(R.id.actionarea2);
		actionarea3 = (LinearLayout) findViewById(R.id.actionarea3);
		actionarea4 = (LinearLayout) findViewById(R.id.actionarea4);
		
		su1 = (TextView) findViewById(R.id.area1_su);
		su2 = (TextView) findViewById(R.id.area2_su);
		su3 = (TextView) findViewById(R.id.area3_su);
		su4 = (TextView) findViewById(R.id.area4_su);
		
		bakim1 = (TextView) findViewById(R.id.area1_bakim);
		bakim2 = (TextView) findViewById(R.id.area2_bakim);
		bakim3 = (TextView) findViewById(R.id.area3_bakim);
		bakim4 = (TextView) findViewById(R.id.area4_bakim);
		
		name1 = (TextView) findViewById(R.id.name1);
		name2 = (TextView) findViewById(R.id.name2);
		name3 = (TextView) findViewById(R.id.name3);
		name4 = (TextView) findViewById(R.id.name4);

		tohumek1 = (Button) findViewById(R.id.tohumek1);
		tohumek2 = (Button) findViewById(R.id.tohumek2);
		tohumek3 = (Button) findViewById(R.id.tohumek3);
		tohumek4 = (Button) findViewById(R.id.tohumek4);
		
		img1 = (ImageView) findViewById(R.id.area1_img);
		img2 = (ImageView) findViewById(R.id.area2_img);
		img3 = (ImageView) findViewById(R.id.area3_img);
		img4 = (ImageView) findViewById(R.id.area4_img);
		
		// Loaded before the modifyPlant calls, which look up each slot in this table.
		plantData = SharedPreferenceManager.getGameData(act);
		coreCount = SharedPreferenceManager.getUserProductCount(act);
		coreField.setText(coreCount+"");
		
		// Placements are fixed at 1 to 4. A plant stored under any other key is never shown.
		modifyPlant(1, tohumek1, actionarea1, su1, bakim1, img1, name1, area1);
		modifyPlant(2, tohumek2, actionarea2, su2, bakim2, img2, name2, area2);
		modifyPlant(3, tohumek3, actionarea3, su3, bakim3, img3, name3, area3);
		modifyPlant(4, tohumek4, actionarea4, su4, bakim4, img4, name4, area4);
		
	}
	
	public void modifyPlant(int placement, Button tohumek, LinearLayout actionarea, TextView su, TextView bakim, ImageView img, TextView name,
			LinearLayout area){
		// A null lookup means an empty pot. The plant button keeps its layout visibility, and
		// planting is wired up.
		Plant plant = plantData.get(placement);
		if(plant==null){
			name.setVisibility(View.GONE);
			actionarea.setVisibility(View.GONE);
			plantProcess(placement, tohumek, actionarea, su, bakim, img, name);
			img.setImageDrawable(act.getResources().getDrawable(R.drawable.saksi));
		}else{
			
			// Builds labels such as "%40" from the level. The water and care buttons later test
			// for the text "%100", so this format must stay.
			su.setText(act.getResources().getString(R.string.water_level).replaceAll("@val", "%"+plant.getWaterLevel()));
			bakim.setText(act.getResources().getString(R.string.care_level).replaceAll("@val", "%"+plant.getCareLevel()));
			
			// Existing plants hide the plant button; the dead-plant branch below shows it again.
			tohumek.setVisibility(View.GONE);
			name.setText(plant.getName());
			name.setVisibility(View.VISIBLE);
			
			// set the area for interactions
			areaListener(plant, tohumek, actionarea, su, bakim, img, name);
			
			// getState() must be non-null here because equals is called on it. A state matching
			// none of these constants leaves the image unchanged.
			if(plant.getState().equals(AppData.PLANT_MEYVE)){
				img.setImageDrawable(act.getResources().getDrawable(R.drawable.plant_full_coffee));
			}else if(plant.getState().equals(AppData.PLANT_CICEK)){
				img.setImageDrawable(act.getResources().getDrawable(R.drawable.plant_full));
			}else if(plant.getState().equals(AppData.PLANT_DEAD)){
				// A dead plant stays in plantData. plantProcess finds it there at click time,
				// renames it and reuses it for the new planting, keeping its placement.
				actionarea.setVisibility(View.GONE);
				tohumek.setVisibility(View.VISIBLE);
				img.setImageDrawable(act.getResources().getDrawable(R.drawable.dead));
				// allow planting again
				plantProcess(placement, tohumek, actionarea, su, bakim, img, name);
			}else if(plant.getState().equals(AppData.PLANT_TOHUM)){
				img.setImageDrawable(act.getResources().getDrawable(R.drawable.tohum));
			}else if(plant.getState().equals(AppData.PLANT_FIDAN)){
				img.setImageDrawable(act.getResources().getDrawable(R.drawable.plant_fidan_tiny));
			}else if(plant.getState().equals(AppData.PLANT_FIDAN_buyuk)){
				img.setImageDrawable(act.getResources().getDrawable(R.drawable.plant_fidan));
			}
		}
	}
	
	/**
	 * Each click on the action area inflates and builds a fresh dialog. thePlant is the object
	 * captured when this listener was set, not one re-read from plantData.
	 */
	public void areaListener(final Plant thePlant, final Button tohumek, final LinearLayout area, 
			final TextView water, final TextView care, final ImageView image, final TextView name){
		area.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(act);
				LayoutInflater inflater = getLayoutInflater();
				final View dialogView = inflater.inflate(R.layout.gameactiondialog, 
						(ViewGroup) findViewById(R.id.root));
				
				
				Button waterButton = (Button) dialogView.findViewById(R.id.action_water);
				Button careButton = (Button) dialogView.findViewById(R.id.action_care);
				Button harvestButton = (Button) dialogView.findViewById(R.id.action_harvest);
				
				// Harvest is hidden by default and shown only when the state equals PLANT_MEYVE.
				harvestButton.setVisibility(View.GONE);
				if(thePlant.getState()!=null && thePlant.getState().equals(AppData.PLANT_MEYVE)){
					harvestButton.setVisibility(View.VISIBLE);
				}
				
				final AlertDialog alert = dialogBuilder.create();
				// The view is set on the created dialog itself, and that dialog is the one shown.
				alert.setView(dialogView);
				                
				waterButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Skips the action when the label already reads "%100", as built by
						// modifyPlant. The dialog is dismissed either way.
						if(!water.getText().toString().contains("%100")){
							GameManager.action(act, progressDialog, 
									thePlant, AppData.PLANT_ACTION_WATER, tohumek, area, water, care, image, name);
						}
						alert.dismiss();
					}
				});
				
				careButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if(!care.getText().toString().contains("%100")){
							GameManager.action(act, progressDialog, 
									thePlant, AppData.PLANT_ACTION_CARE, tohumek, area, water, care, image, name);
						}
						alert.dismiss();
					}
				});
				
				harvestButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Harvest has no such guard; visibility alone limits it to fruiting
						// plants.
						GameManager.action(act, progressDialog, 
								thePlant, AppData.PLANT_ACTION_HARVEST, tohumek, area, water, care, image, name);
						alert.dismiss();
					}
				});
				
				TextView plantName = (TextView) dialogView.findViewById(R.id.action_plant_name);
				System.out.println("----->"+thePlant.getName());
				plantName.setText(thePlant.getName());
				dialogBuilder.setView(dialogView);
				alert.show();
				
			}
		});
	}
	
	
	/**
	 * Replaces any earlier listener on this slot's plant button. Each click opens a naming dialog
	 * whose confirm button plants the slot.
	 */
	public void plantProcess(final int placement,final Button tohumek,final LinearLayout actionarea,
			final TextView water,final TextView care,final ImageView piture, final TextView name){
		tohumek.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(act);
				builder.setTitle(act.getResources().getString(R.string.plant_name));
				final EditText input = new EditText(act);
				input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				builder.setView(input);
				builder.setPositiveButton(act.getResources().getString(R.string.tohum_ek), 
						new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) { 
						try{
							String plantName = input.getText().toString();
							if(plantName==null || plantName.trim().equals("")){
								new EventManager().toast(act, act.getResources().getString(R.string.plant_name_not_found));
							}else{
								// Accepts up to 19 characters, counting surrounding spaces; the
								// blank check above trims, but this length does not. For example,
								// "  Gül  " passes with length 7.
								if(plantName.length()<20){

									// Read at click time, so data reloaded by initOffline is seen
									// here. A missing slot gets a new Plant with its placement
									// set.
									Plant p = plantData.get(placement);
									if(p==null){
										p = new Plant();
										p.setPlacement(placement);
									}
									p.setName(plantName);
									// The label takes the new name locally before
									// GameManager.action is called.
									name.setText(plantName);
									GameManager.action(act, progressDialog, 
											p, AppData.PLANT_ACTION_PLANT, 
											tohumek, actionarea, water, care, piture, name);
									// Hides the keyboard opened for the name field once the action
									// call has been made.
									InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(input.getWindowToken(),0);
								}else{
									// name is too long
									new EventManager().toast(act, act.getResources().getString(R.string.too_much_chars));
								}
							}
						}catch(Exception e){
							// Any exception in naming or planting ends in the generic error
							// message.
							e.printStackTrace();
							new EventManager().error(act);
						}
					} 
				}); 
				builder.setNegativeButton(act.getResources().getString(R.string.iptal), 
						new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) { dialog.cancel(); } 
				} ); 
				builder.show(); 
			}
		});
	}
	

	public void initOnline() {
		
	}


	/**
	 * Reloads the table and count but does not re-run modifyPlant. Slot views keep their current
	 * state, and action-area listeners keep the Plant objects they captured earlier.
	 */
	public void initOffline() {
		// reload game data
		plantData = SharedPreferenceManager.getGameData(act);
		coreCount = SharedPreferenceManager.getUserProductCount(act);
		coreField.setText(coreCount+"");
	}

}
