/*
 * Turns a list of CafeChatRoom entries into rows for a list of chat rooms, with the row kind
 * picked in getView. A title of "ad" makes a banner ad row that is cached per position in adTable.
 * parentId 0 makes a fixed header that is visible only in the first three positions, and parentId
 * 1 makes a hidden header. Every other entry becomes a room row showing a title of at most 50
 * characters, the room's nick and a date. Tapping a room row passes its id, full title, JSON form
 * and the moderators list to CafeChatScreen while AppData.chatOn is true, and shows the chatoff
 * toast otherwise.
 */
package com.renrovex.falcihane.screens.cafe.core;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.model.CafeChatRoom;
import com.renrovex.falcihane.model.TransferredData;
import com.renrovex.falcihane.screens.CafeChatScreen;
import com.renrovex.falcihane.screens.control.ScreenRouter;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.DateUtil;
import com.renrovex.falcihane.util.EventManager;
import com.renrovex.falcihane.util.JSONManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Hashtable;
import java.util.List;

public class CafeChatRoomAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
    private List<CafeChatRoom> mHistoryList;
    private Activity activity;
    /**
     * The click listener reads this field when the row is tapped, so a setModerators call also
     * affects rows that were already bound.
     */
    List<String> moderators;
    
    public boolean noContent = false;
    public boolean loading = false;
    public int maxSeen = 0;
    
    /**
     * Ad rows are cached by list position; this class only ever adds entries, so scrolling back
     * reuses an ad instead of requesting a new one.
     */
    public Hashtable<Integer, LinearLayout > adTable = new Hashtable();
    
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

	public CafeChatRoomAdapter(Activity activity, List<CafeChatRoom> historyItems, List<String> moderators) {
        this.activity=activity;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mHistoryList = historyItems;
        this.moderators = moderators;
	}
    
    @Override
    public int getCount() {
        return mHistoryList.size();
    }

    @Override
    public CafeChatRoom getItem(int position) {
        return mHistoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    static class TopicViewHolder {
        public LinearLayout itemArea;
        public TextView timeField;
        public TextView entryField;
        public TextView topicTitle;
        public TextView entryCount;
        public LinearLayout adArea;
        public boolean adLoaded = false;
    }
    
    public List<String> getModerators() {
		return moderators;
	}

	public void setModerators(List<String> moderators) {
		this.moderators = moderators;
	}

    @Override
    public View getView(final int position, View convertView, ViewGroup gView) {
    	final CafeChatRoom history = mHistoryList.get(position);
        TopicViewHolder holder;
        
        // The ad check runs first, so an entry titled "ad" becomes an ad row whatever its parentId
        // is.
        if (history.getTitle() != null && history.getTitle().equals("ad")){
        	if(adTable.get(position) != null){
        		return adTable.get(position);
        	}else{
        		LinearLayout retView = (LinearLayout) mInflater.inflate(R.layout.list_ad, null);
               	final LinearLayout adArea = (LinearLayout) retView.findViewById(R.id.adarea);
           		final AdView adView = (AdView)retView.findViewById(R.id.ad);
               	adView.setAdListener(new AdListener() {
               		@Override
               		public void onAdLoaded() {
               			System.out.println("***ADS LOADED");
               			adArea.setVisibility(View.VISIBLE);
               		}
               		@Override
               		public void onAdFailedToLoad(int errorCode) {
               			System.out.println("***ADS NOT LOADED : " + errorCode);
               		}
               		@Override
               		public void onAdLeftApplication() {}
               		@Override
               		public void onAdOpened() {}
               		@Override
               		public void onAdClosed() {}});
               			AdRequest adRequest = new AdRequest.Builder()
               			.build();
              			
               			adView.loadAd(adRequest);
               			// Makes the AdView and the children it has right now unfocusable, so the
               			// ad does not hold focus inside the list.
               			for (int i=0; i < adView.getChildCount(); i++){
       					adView.getChildAt(i).setFocusable(false);
       				}
       				adView.setFocusable(false);

               			// Unlike the message adapter, this adapter tags ad rows with the string
               			// "Ad"; the room-row test below accepts either form.
               			retView.setTag("Ad");
               			adTable.put(position, retView);
        		return retView;
        	}
        }else if(history.getParentId() != null && history.getParentId() == 0){
        	LinearLayout retView = (LinearLayout) mInflater.inflate(R.layout.cafe_entry_title, null);
        	TextView topic = (TextView) retView.findViewById(R.id.topicfield);
        	topic.setText("Sohbet Panolar\u0131");
     	   	retView.setTag("title");
    	   // The header stays visible only at positions 0 to 2. For example, after an ad at
    	   // position 0 a header at position 1 still shows, but a header at position 3 is set to
    	   // GONE.
    	   if(position>2){
    		   retView.setVisibility(View.GONE);
    	   }
        	return retView;
        }else if(history.getParentId() != null && history.getParentId() == 1){
         	LinearLayout retView = (LinearLayout) mInflater.inflate(R.layout.cafe_entry_title, null);
        	TextView topic = (TextView) retView.findViewById(R.id.topicfield);
        	topic.setText("Test");
    	   	retView.setTag("title");
    	   	retView.setVisibility(View.GONE);
        	return retView;
        }else{
        	// A room row is inflated fresh unless the recycled view carries a TopicViewHolder; a
        	// row tagged with an AdView, "title" or "Ad" is never reused.
        	if (convertView == null || ((convertView != null && convertView.getTag() instanceof AdView)) || (convertView != null && (convertView.getTag().equals("title") || convertView.getTag().equals("Ad")))  ) {
        		convertView= mInflater.inflate(R.layout.cafe_chat_rooms_list, null);
        		holder = new TopicViewHolder();
        		holder.itemArea = (LinearLayout) convertView.findViewById(R.id.cafe_chat_room_linear);
        		holder.topicTitle = (TextView) convertView.findViewById(R.id.topicfield);
        		holder.entryField = (TextView) convertView.findViewById(R.id.entryfield);
        		holder.entryCount = (TextView) convertView.findViewById(R.id.entrycountarea);
        		holder.timeField = (TextView) convertView.findViewById(R.id.timearea);
        		holder.adLoaded = false;
        		convertView.setTag(holder);
        	} else {
        		holder = (TopicViewHolder) convertView.getTag();
        	}
        
        	String title = history.getTitle();
        	// Only the displayed text is cut: a 60-character title shows its first 50 characters,
        	// while the tap still sends the full title.
        	if (title != null && title.length() > 50) {
        		title = title.substring(0, 50);
        	}
        	holder.topicTitle.setText(title);
			// A new listener is attached on each bind so that it holds the room now shown in this
			// row, not the room a recycled row showed before.
			holder.itemArea.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// chatOn is checked at tap time, so a change takes effect without rebinding.
					if (AppData.chatOn) {
						TransferredData trd = new TransferredData();
						// The room id goes as a string under "rid", and "roominfo" carries the
						// whole room serialised by JSONManager.
						trd.addObj("rid", history.getId().toString());
						trd.addObj("title", history.getTitle());
						trd.addObj("moderators", moderators);
						trd.addObj("roominfo",
								JSONManager.generateJSONFromObject(history));
						ScreenRouter.routeScreen(activity, 0, CafeChatScreen.class, false, trd);
					} else {
						new EventManager().toast(
								activity,activity.getResources().getString(R.string.chatoff));
					}
				}
			});
       
      
        	holder.entryField.setText(history.getNick().getNick());
       // Only the date is shown, after the same getNHoursLater call with -1 used for messages; a
       // null intime sets empty text and clears what a recycled row showed.
       holder.timeField.setText((history.getIntime() == null) ? "": DateUtil.dateToFormattedStringNoBack("dd.MM.yyyy", DateUtil.getNHoursLater(-1, history.getIntime())));
        return convertView;
       }
		
	}
}
