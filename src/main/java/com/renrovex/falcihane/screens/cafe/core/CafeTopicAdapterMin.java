/*
 * Binds CafeTopic items to a ListView with the same ad handling as CafeTopicAdapter, where items
 * titled "ad" become ad rows cached by position and tagged "Ad". Topic rows here use the
 * cafe_topic_list_main layout and get only the title and a body cut to 50 characters. The row's
 * entry count and time views are looked up but not filled, and no click listener is set.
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
import com.renrovex.falcihane.model.CafeTopic;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Hashtable;
import java.util.List;

public class CafeTopicAdapterMin extends BaseAdapter {
    /**
     * Backing list, held by reference; only read here.
     */
    private List<CafeTopic> mHistoryList;
    private LayoutInflater mInflater;
    private Activity activity;
    public boolean noContent = false;
    public boolean loading=false;

    /**
     * Ad rows keyed by position, reused when the list returns to that position so that no new ad
     * is requested.
     */
    public Hashtable<Integer, LinearLayout> adTable = new Hashtable<Integer, LinearLayout>();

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

    public CafeTopicAdapterMin(Activity activity, List<CafeTopic> mHistoryList) {
        this.activity = activity;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mHistoryList = mHistoryList;
    }

    @Override
    public int getCount() {
        return mHistoryList.size();
    }

    @Override
    public CafeTopic getItem(int position) {
        return mHistoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int maxSeen = 0;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TopicViewHolder holder;
        final CafeTopic history = mHistoryList.get(position);

        // Ad item: the cached row if one exists, otherwise a new one with its ad request started,
        // stored under this position.
        if (history.getTitle()!=null && history.getTitle().equals("ad")) {
            if (adTable.get(position) != null) {
                return adTable.get(position);
            }

            LinearLayout v = (LinearLayout) mInflater.inflate(R.layout.list_ad, null);
            final LinearLayout adArea =  (LinearLayout)v.findViewById(R.id.adarea);

            final AdView mAdView = (AdView) v.findViewById(R.id.ad);

            mAdView.setAdListener(new AdListener() {
                public void onAdLoaded () {
                    System.out.println("***ADS LOADED");
                    adArea.setVisibility(View.VISIBLE);
                }

                public void onAdClosed () {
                }

                public void onAdFailedToLoad(int errorCode) {
                    System.out.println("***ADS NOT LOADED : " +errorCode);
                }
                        /**
                         * Called when an ad left the application (e.g., to go to the browser).
                         */
                public void onAdLeftApplication () {
                }
                public void onAdOpened () {
                }
            });

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            for(int t=0; t<mAdView.getChildCount(); t++) {
                mAdView.getChildAt(t).setFocusable(false);
            }

            mAdView.setFocusable(false);


            // The "Ad" tag lets the branch below recognise a recycled ad row and inflate a topic
            // row instead of casting the tag.
            v.setTag("Ad");

            adTable.put(position, v);

            return v;
        }
        else if (convertView == null || (convertView.getTag()!=null && convertView.getTag().equals("Ad"))) {
            // Fresh topic row for a null or ad convertView, with its children looked up once into
            // a holder.
            convertView = mInflater.inflate(R.layout.cafe_topic_list_main, null);
            holder = new TopicViewHolder();
            holder.itemArea = (LinearLayout) convertView.findViewById(R.id.cafe_topic_linear);
            holder.topicTitle = (TextView) convertView.findViewById(R.id.topicfield);
            holder.entryField = (TextView) convertView.findViewById(R.id.entryfield);
            holder.entryCount = (TextView) convertView.findViewById(R.id.entrycountarea);
            holder.timeField = (TextView) convertView.findViewById(R.id.timearea);
            holder.adLoaded=false;
            convertView.setTag(holder);
        }
        else {
            // Recycled topic row; the title and body are overwritten below.
            holder = (TopicViewHolder) convertView.getTag();
        }


        holder.topicTitle.setText(history.getTitle());

        String body = history.getBody();

        // A null body shows empty; a body over 50 characters keeps its first 50 and gains "...",
        // so a 120-character body becomes 53 characters.
        if (body == null) {
            body = "";
        } else {
            if (body.length() > 50) {
                body = body.substring(0, 50) + "...";
            }
        }

        holder.entryField.setText(body);

        return convertView;
    }

    /**
     * Child views of a topic row, kept as the row's tag.
     */
    static class TopicViewHolder {
        public LinearLayout itemArea;
        public TextView topicTitle;
        public TextView entryCount;
        public TextView entryField;
        public TextView timeField;
        public LinearLayout adArea;
        public boolean adLoaded=false;
    }
}
