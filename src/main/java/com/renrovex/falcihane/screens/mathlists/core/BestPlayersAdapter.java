/*
 * ListView adapter that draws one leaderboard row per MathGamePlayer from a list it shares with
 * its caller. Each row shows a rank, a nick and a score picked by the list type. The loading and
 * noContent flags live here so the list fragments' scroll listeners can check them before asking
 * for another page. Nothing in the adapter itself changes them.
 */
package com.renrovex.falcihane.screens.mathlists.core;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.screens.game.MathGamePlayer;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.JSONManager;

import java.util.List;

public class BestPlayersAdapter extends BaseAdapter {
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isNoContent() {
        return noContent;
    }

    public void setNoContent(boolean noContent) {
        this.noContent = noContent;
    }

    public boolean noContent = false;
    public boolean loading = false;
    private Activity activity;

    private LayoutInflater mInflater;
    /**
     * Keeps the caller's list object itself, not a copy, so entries the caller appends are seen by
     * the next getCount and getView.
     */
    private List<MathGamePlayer> mHistoryList;
    String type;

    public BestPlayersAdapter(Activity act, List<MathGamePlayer> historyList, String type) {
        super();
        activity = act;
        this.type = type;
        mInflater = (LayoutInflater) act
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mHistoryList = historyList;
    }

    @Override
    public int getCount() {
        return mHistoryList.size();
    }

    @Override
    public MathGamePlayer getItem(int position) {
        return mHistoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, not player ids.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ListHolder listHolder;
        MathGamePlayer data = mHistoryList.get(position);
        // A recycled row tagged "Ad" is inflated afresh instead of reused; any other recycled row
        // must carry a ListHolder tag.
        if (convertView == null || (convertView != null && convertView.getTag() != null && convertView.getTag().equals("Ad"))) {
            convertView = mInflater.inflate(R.layout.mathgamelists, null);
            listHolder = new ListHolder();
            listHolder.orderField = (TextView) convertView.findViewById(R.id.order);
            listHolder.nickField = (TextView) convertView.findViewById(R.id.nickfield);
            listHolder.likeCountField = (TextView) convertView.findViewById(R.id.likecount);
            convertView.setTag(listHolder);
        } else {
            listHolder = (ListHolder) convertView.getTag();
        }

        // Rank is 1-based: position 0 shows #1.
        listHolder.orderField.setText("#" + (position + 1));
        System.out.println("******* " + data);
        System.out.println(JSONManager.generateJSONFromObject(data));
        // getNick must be non-null here or this line throws.
        listHolder.nickField.setText(data.getNick().getNick());

        // The type is trimmed before comparing; if it matches none of the three, the score field
        // keeps whatever text a recycled row already held.
        if (type.trim().equals(AppData.MATH_GAME_LIST_TYPE_GENERAL)) {
            listHolder.likeCountField.setText("" + data.getPoint());
        } else if (type.trim().equals(AppData.MATH_GAME_LIST_TYPE_RECORD)) {
            // e.g. levelRecord 7 shows "7 Bölüm"; a null record shows "null Bölüm".
            listHolder.likeCountField.setText(data.getLevelRecord() + " Bölüm");
        } else if (type.trim().equals(AppData.MATH_GAME_LIST_TYPE_WEEKLY)) {
            listHolder.likeCountField.setText("" + data.getWeeklyPoint());
        }


        return convertView;
    }

    /**
     * Caches the three TextView lookups on the row's tag so that recycled rows skip findViewById.
     */
    static class ListHolder {
        public TextView orderField;
        public TextView nickField;
        public TextView likeCountField;
    }
}
