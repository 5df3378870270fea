/*
 * Feeds a ListView of ranked plants, one row per entry of the first list, showing rank, a
 * shortened name, level and harvest count. Plants whose id also appears in the second constructor
 * list get an orange bold name. Those ids are gathered once into a set, so each row needs only a
 * lookup.
 */
package com.renrovex.falcihane.screens.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.model.Plant;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BestsAdapter extends BaseAdapter {

    /**
     * Ids of the user's plants. The set is filled only in the constructor, so later edits to that
     * list do not change which rows are highlighted.
     */
    Set<Integer> myIds;
    private Activity activity;
    private LayoutInflater mInflater;
    private List<Plant> mHistoryList;
    private List<Plant> myPlantsList;

    public BestsAdapter(Activity activity, List<Plant> hlist, List<Plant> myPlants) {
        this.activity = activity;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mHistoryList = hlist;
        myPlantsList = myPlants;

        myIds = new HashSet<>();

        for (Plant p: myPlantsList) {
            myIds.add(p.getId());
        }
    }

    @Override
    public int getCount() {
        return mHistoryList.size();
    }

    @Override
    public Plant getItem(int position) {
        return mHistoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an item only while the list order
        // is unchanged.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, so the highlight below never has to be undone for
        // plants that are not the user's.
        convertView = mInflater.inflate(R.layout.bestplant_list, null);

        Plant plant = mHistoryList.get(position);
        String plantname = plant.getName();
        // Names over 14 characters keep their first 14 plus an ellipsis, so a 20-character name
        // shows as 17 characters. A name of exactly 14 is left whole.
        if (plantname.length() > 14) {
            plantname = plantname.substring(0, 14) + "...";
        }

        TextView ordernof = (TextView) convertView.findViewById(R.id.order);
        TextView plantnamef = (TextView) convertView.findViewById(R.id.plantnamefield);
        TextView levelf = (TextView) convertView.findViewById(R.id.levelfield);
        TextView harvestf = (TextView) convertView.findViewById(R.id.harvestfield);

        ordernof.setText("#" + plant.getOrder());
        plantnamef.setText(plantname);
        levelf.setText("Seviye: " + plant.getLevel());
        harvestf.setText("Çekirdek: " + plant.getHarvestCount());

        // highlight the user's own plants
        if (myIds.contains(plant.getId())) {
            plantnamef.setTextColor(activity.getResources().getColor(R.color.Orange));
            plantnamef.setTypeface(plantnamef.getTypeface(), Typeface.BOLD);
        }


        return convertView;
    }


}
