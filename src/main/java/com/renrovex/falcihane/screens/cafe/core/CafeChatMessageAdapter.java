/*
 * Turns a cafe chat room's CafeChatMessage list into three kinds of rows, picked in getView by
 * checking parentId and then body. Entries with parentId 0 or 1 become topic title rows; a
 * parentId 1 title is always hidden, and a parentId 0 title shows only at position 0. Entries
 * whose body is "ad" become banner ad rows, built once per position and then served from adTable.
 * Every other entry becomes a message bubble that reuses a recycled row through a TopicViewHolder
 * tag. The title rows and the nick-tap handler cast the host activity to CafeChatScreen, and the
 * user read at construction decides which bubbles are aligned right.
 */
package com.renrovex.falcihane.screens.cafe.core;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.model.CafeChatMessage;
import com.renrovex.falcihane.model.User;
import com.renrovex.falcihane.screens.CafeChatScreen;
import com.renrovex.falcihane.util.DateUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class CafeChatMessageAdapter  extends BaseAdapter{
	
	private LayoutInflater mInflater;
    private List<CafeChatMessage> mHistoryList;
    private Activity activity;
    
    public boolean noContent = false;
    public boolean loading = false;
    public int maxSeen = 0;
    public Set<Integer> bestIds = new HashSet();
    User user;
    
    /**
     * Holds each ad row under its list position, so scrolling back returns the same AdView instead
     * of making a new ad request. This class never removes entries, so a position keeps its cached
     * ad row even if the list changes.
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

	public CafeChatMessageAdapter(Activity activity, List<CafeChatMessage> historyItems) {
        this.activity=activity;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mHistoryList = historyItems;
        // Read once here, so the bubble alignment in getView goes by the user stored when the
        // adapter was created.
        user = SharedPreferenceManager.getUser(activity);
	}
    
    @Override
    public int getCount() {
        return mHistoryList.size();
    }

    @Override
    public CafeChatMessage getItem(int position) {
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
        public TextView entryTitle;
        public TextView entryCount;
        public LinearLayout topicarea;
        public TextView likeButton;
        public TextView userArea;
        public TextView likeCount;
        public LinearLayout adArea;
        public RelativeLayout popiarea;
        /**
         * Reset to false on every fresh inflate; nothing in this adapter sets it to true.
         */
        public boolean adLoaded = false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup gView) {
    	final CafeChatMessage history = mHistoryList.get(position);
        TopicViewHolder holder;
        // The null check comes first so that comparing a null parentId never reaches the == 0
        // test.
        if(history.getParentId() != null && history.getParentId() == 0){
        	LinearLayout retView = (LinearLayout) mInflater.inflate(R.layout.cafe_entry_title, null);
        	TextView topic = (TextView) retView.findViewById(R.id.topicfield);
        	// Requires the host activity to be a CafeChatScreen; any other activity makes this
        	// cast throw.
        	CafeChatScreen ch = (CafeChatScreen) this.activity;
        	topic.setText(ch.getTopicTitle());

        	// The "title" tag lets the message branch recognise this row and refuse to reuse it as
        	// a bubble.
        	retView.setTag("title");
        	// Only a title at the very top stays visible; a parentId 0 entry at position 4 is
        	// still inflated, but it is set to GONE.
        	if(position>0){
        		retView.setVisibility(View.GONE);
        	}
        	return retView;
        }else if(history.getParentId() != null && history.getParentId() == 1){
        	LinearLayout retView = (LinearLayout) mInflater.inflate(R.layout.cafe_entry_title, null);
        	TextView topic = (TextView) retView.findViewById(R.id.topicfield);
        	CafeChatScreen ch = (CafeChatScreen) this.activity;
        	topic.setText(ch.getTopicTitle());

        	retView.setTag("title");
         	retView.setVisibility(View.GONE);
        	return retView;
        }else if (history.getBody() != null && history.getBody().equals("ad")){
        	// A cached row is returned without looking at convertView, so each ad position keeps
        	// one AdView for the adapter's lifetime.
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
        				// The ad area is shown only when an ad arrives; after a failure it is left
        				// as the layout inflated it.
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
        				// Clears focusability on the AdView and on the children it has at this
        				// moment, so the ad does not take focus within the list.
        				for (int i=0; i < adView.getChildCount(); i++){
        					adView.getChildAt(i).setFocusable(false);
        				}
        				adView.setFocusable(false);
        				// The tag is the AdView itself; the message branch checks for it with
        				// instanceof and never reuses an ad row for a message.
        				retView.setTag(adView);
        				adTable.put(position, retView);
        				return retView;
        	}
        }else{
        	// A new bubble is inflated when there is no recycled row, or when the recycled row is
        	// an ad row or a title row, since neither holds a TopicViewHolder.
        	if (convertView == null || ((convertView != null && convertView.getTag() instanceof AdView)) || (convertView != null && (convertView.getTag().equals("title")))  ) {
        		try {
        			convertView= mInflater.inflate(R.layout.cafe_chat_message_list, null);
        		} catch (Exception e) {
        			// If inflating the full message layout throws, the cafe_chat_message_list_low
        			// layout is used in its place.
        			convertView= mInflater.inflate(R.layout.cafe_chat_message_list_low, null);
        		}
            
        		holder = new TopicViewHolder();
        		holder.itemArea = (LinearLayout) convertView.findViewById(R.id.cafe_entry_linear);
        		holder.entryTitle = (TextView) convertView.findViewById(R.id.entrytitle);
        		holder.topicarea = (LinearLayout) convertView.findViewById(R.id.cafetopicitem);
        		holder.likeButton = (TextView) convertView.findViewById(R.id.likebutton);
        		holder.likeCount = (TextView) convertView.findViewById(R.id.likecount);
        		holder.userArea = (TextView) convertView.findViewById(R.id.userarea);
        		holder.popiarea = (RelativeLayout) convertView.findViewById(R.id.popiarea);
        		holder.entryField = (TextView) convertView.findViewById(R.id.entryfield);
        		holder.timeField = (TextView) convertView.findViewById(R.id.timearea);
        		holder.adLoaded = false;
        		convertView.setTag(holder);
        	} else {
        		holder = (TopicViewHolder) convertView.getTag();
        	}
        	// Binding runs inside one try block, so an exception part way through leaves the row
        	// partly updated and only prints the stack trace.
        	try{
        		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.topicarea.getLayoutParams();
        		// A message goes to the right when its nick's uid matches the stored user's id,
        		// and to the left otherwise; both branches set gravity, because a recycled row
        		// keeps its last value.
        		if(history.getNick().getUid().equals(user.getId())){
        			params.gravity = Gravity.RIGHT;
        			holder.topicarea.setLayoutParams(params);
        		}else{
        			params.gravity = Gravity.LEFT;
        			holder.topicarea.setLayoutParams(params);
        		}
            
        		boolean isModerator = false;
        		try{
        			// A moderator is found when the sender uid, as a string, is in the screen's
        			// moderator list; a failed lookup counts as not a moderator.
        			isModerator=((CafeChatScreen) this.activity).getModerators().contains(history.getUid().toString());
        		}catch (Exception e) {
        			e.printStackTrace();
				}
        		if(isModerator){
        			holder.userArea.setTextColor(this.activity.getResources().getColor(R.color.Blue));
        		}else{
        			holder.userArea.setTextColor(this.activity.getResources().getColor(R.color.falcihaneorange_dark));
        		}
        		holder.userArea.setText(history.getNick().getNick());
        		// Tapping the sender's name inserts "@nick " into the chat screen's input field.
        		holder.userArea.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
               	    	CafeChatScreen ch = (CafeChatScreen) CafeChatMessageAdapter.this.activity;
                    	ch.addToTextArea("@"+history.getNick().getNick()+" ");
                    }
              	});
        		holder.entryField.setText(history.getBody());
        		// A null intime sets empty text, so a recycled row never keeps an old time.
        		// Otherwise the time is passed through getNHoursLater with -1 and then formatted
        		// as "dd.MM.yyyy - HH:mm".
        		holder.timeField.setText((history.getIntime() == null) ? "": DateUtil.dateToFormattedStringNoBack("dd.MM.yyyy - HH:mm", DateUtil.getNHoursLater(-1, history.getIntime())));
        	}catch (Exception e) {
        		e.printStackTrace();
        	}
        	return convertView;
        }
	}
}
