/*
 * Feeds a ranked list of LikeNick entries to an Android list, one row per entry showing its rank,
 * its nick and its count. Rows come from the cafe_best_like layout, and a ListHolder stored in
 * each row's tag lets a recycled row be rebound without repeating the view lookups. The list
 * passed to the constructor is kept as the same object, not copied, so getCount and getView always
 * read its current contents.
 */
package com.renrovex.falcihane.screens.cafe.core;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.model.LikeNick;

import java.util.List;

public class CafeBestNicksAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
    private List<LikeNick> mHistoryList;
    private Activity activity;
    
    /**
     * Only read and written through the accessors below; getView never checks either flag.
     */
    public boolean noContent = false;
    public boolean loading = false;
    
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

	public CafeBestNicksAdapter(Activity activity, List<LikeNick> historyItems) {
        this.activity=activity;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mHistoryList = historyItems;
	}
    
    @Override
    public int getCount() {
        return mHistoryList.size();
    }

    @Override
    public LikeNick getItem(int position) {
        return mHistoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id shifts whenever items are inserted or
        // removed before it.
        return position;
    }
    
    static class ListHolder {
        public TextView nickField;
        public TextView orderField;
        public TextView likeCountField;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup gView) {
    	final LikeNick history = mHistoryList.get(position);

        ListHolder holder;
 
        // A recycled row tagged "Ad" holds no ListHolder, so casting its tag would fail; such rows
        // are discarded and a fresh row is inflated.
        if (convertView == null || (convertView != null && convertView.getTag() != null && convertView.getTag().equals("Ad"))) {
        	convertView= mInflater.inflate(R.layout.cafe_best_like, null);
            
            holder = new ListHolder();
            holder.orderField = (TextView) convertView.findViewById(R.id.order);
            holder.nickField = (TextView) convertView.findViewById(R.id.nickfield);
            holder.likeCountField = (TextView) convertView.findViewById(R.id.likecount);
            convertView.setTag(holder);
        } else {
            holder = (ListHolder) convertView.getTag();
        }
                
        // Rank is 1-based: the entry at position 0 shows "#1" and position 9 shows "#10".
        holder.orderField.setText("#" + (position+1));
        holder.nickField.setText(history.getNick().getNick());
        // Appending "" turns the count into a String before it reaches setText.
        holder.likeCountField.setText(history.getCount() + "");
        
		return convertView;
	}
}
