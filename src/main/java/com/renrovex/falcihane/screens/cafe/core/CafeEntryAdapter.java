/*
 * Binds a list of CafeEntry items to a ListView, making one of three row kinds per item: a topic
 * title header for items whose parentId is 0 or 1, a cached banner ad row for items whose body is
 * "ad", and an entry row for every other item. Entry rows are recycled through TopicViewHolder
 * tags, while title and ad rows are never reused, which is why getView checks the convertView's
 * tag before reusing it. Like and delete taps update the entry and its views locally and hand them
 * to CafeManager. A badge appears beside nicks whose ids setBestNicks has put into bestIds. Title
 * rows and quoting need the host activity to be a CafeEntryScreen, and entry rows show topic
 * titles only under a CafeScreen.
 */
package com.renrovex.falcihane.screens.cafe.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.network.managers.CafeManager;
import com.renrovex.falcihane.model.CafeEntry;
import com.renrovex.falcihane.model.CafeNick;
import com.renrovex.falcihane.model.TransferredData;
import com.renrovex.falcihane.model.User;
import com.renrovex.falcihane.screens.CafeEntryScreen;
import com.renrovex.falcihane.screens.CafeScreen;
import com.renrovex.falcihane.screens.control.ScreenRouter;
import com.renrovex.falcihane.util.DateUtil;
import com.renrovex.falcihane.util.EventManager;
import com.renrovex.falcihane.util.JSONManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class CafeEntryAdapter extends BaseAdapter {
    /**
     * Backing list, held by reference; the adapter never adds or removes items, though like and
     * delete taps change the entries inside it.
     */
    private List<CafeEntry> mHistoryList;
    private LayoutInflater mInflater;
    private Activity activity;
    public boolean noContent = false;
    public boolean loading=false;

    public List<CafeNick> bestNicks;
    /**
     * Nick ids checked in getView to show the badge; setBestNicks only adds to this set, so ids
     * from earlier calls stay in it.
     */
    public Set<Integer> bestIds=new HashSet<Integer>();

    public List<CafeNick> getBestNicks() {
        return bestNicks;
    }

    /**
     * Stores the list, then copies each nick's id into bestIds; a null list is stored first and
     * then throws in the loop.
     */
    public void setBestNicks(List<CafeNick> bestNicks) {
        this.bestNicks = bestNicks;
        for(CafeNick c:bestNicks) {
            bestIds.add(c.getId());
        }
    }

    /**
     * Ad rows keyed by list position, so scrolling back to an ad position returns the same view
     * and requests no new ad. Entries are never removed, so a cached row is returned for its
     * position even if the list changes later.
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

    private User user;

    public CafeEntryAdapter(Activity activity, List<CafeEntry> mHistoryList) {
        this.activity = activity;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mHistoryList = mHistoryList;
        // The user is read once here; the delete-button check compares each entry's uid with this
        // id, so a later change to the stored user is not seen.
        user=SharedPreferenceManager.getUser(activity);
    }

    @Override
    public int getCount() {
        return mHistoryList.size();
    }

    @Override
    public CafeEntry getItem(int position) {
        return mHistoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    public int maxSeen = 0;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TopicViewHolder holder;
        final CafeEntry history = mHistoryList.get(position);

        // Title header, built fresh on every call instead of reusing convertView; the cast needs
        // the activity to be a CafeEntryScreen. Its "title" tag tells the branches below to
        // inflate a new entry row rather than cast this view's tag to a holder.
        if (history.getParentId()!=null && history.getParentId()==0) {
            LinearLayout v = (LinearLayout) mInflater.inflate(R.layout.cafe_entry_title, null);
            CafeEntryScreen screen = (CafeEntryScreen) activity;
            ((TextView) v.findViewById(R.id.topicfield)).setText(screen.getTopicTitle());
            v.setTag("title");

            // The header shows only at positions 0 to 2; for example, a parentId-0 item at
            // position 5 returns a GONE row.
            if(position>2) {
                v.setVisibility(View.GONE);
            }

            return v;
        }
        else if (history.getParentId()!=null && history.getParentId()==1) {
            // parentId 1 gives the same header, always hidden, so it takes a slot in the list
            // without showing.
            LinearLayout v = (LinearLayout) mInflater.inflate(R.layout.cafe_entry_title, null);
            CafeEntryScreen screen = (CafeEntryScreen) activity;
            ((TextView) v.findViewById(R.id.topicfield)).setText(screen.getTopicTitle());
            v.setTag("title");
            v.setVisibility(View.GONE);
            return v;
        }
        else if (history.getBody()!=null && history.getBody().equals("ad")) {
            // Reuse the ad row cached for this position; Hashtable.get returns null when none is
            // stored.
            if (adTable.get(position) != null) {
                return adTable.get(position);
            }

            LinearLayout v = (LinearLayout) mInflater.inflate(R.layout.list_ad, null);
            final LinearLayout adArea =  (LinearLayout)v.findViewById(R.id.adarea);

            final AdView mAdView = (AdView) v.findViewById(R.id.ad);

            // The ad area is made visible only once an ad loads; a failed load only logs the error
            // code.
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

            // Turns off focus on the AdView and on the children it has at this moment, so the ad
            // does not pull focus away from the list rows.
            for(int t=0; t<mAdView.getChildCount(); t++) {
                mAdView.getChildAt(t).setFocusable(false);
            }

            mAdView.setFocusable(false);


            // Tagged with the AdView itself, which the instanceof test below uses to spot a
            // recycled ad row.
            v.setTag(mAdView);

            adTable.put(position, v);

            return v;
        }
        else if (convertView == null || convertView.getTag() instanceof AdView) {
            // No view to reuse, or a recycled ad row whose tag is not a holder: inflate an entry
            // row and keep its child views in a new holder.
            convertView = mInflater.inflate(R.layout.cafe_entry_list, null);
            holder = new TopicViewHolder();

            holder.itemArea = (LinearLayout) convertView.findViewById(R.id.cafe_entry_linear);
            holder.entryTitle = (TextView) convertView.findViewById(R.id.entrytitle);
            holder.topicarea = (LinearLayout) convertView.findViewById(R.id.cafetopicitem);
            holder.likeButton = (TextView) convertView.findViewById(R.id.likebutton);
            holder.likeCount = (TextView) convertView.findViewById(R.id.likecount);
            holder.userArea = (TextView) convertView.findViewById(R.id.userarea);
            holder.popiarea = (RelativeLayout) convertView.findViewById(R.id.popiarea);
            holder.delButton = (TextView) convertView.findViewById(R.id.deletebutton);
            holder.entryField = (TextView) convertView.findViewById(R.id.entryfield);
            holder.timeField = (TextView) convertView.findViewById(R.id.timearea);
            holder.adLoaded=false;
            convertView.setTag(holder);
        }
        else if (convertView.getTag().equals("title")) {
            // A recycled title row has no holder either, so it is replaced the same way.
            convertView = mInflater.inflate(R.layout.cafe_entry_list, null);
            holder = new TopicViewHolder();

            holder.itemArea = (LinearLayout) convertView.findViewById(R.id.cafe_entry_linear);
            holder.entryTitle = (TextView) convertView.findViewById(R.id.entrytitle);
            holder.topicarea = (LinearLayout) convertView.findViewById(R.id.cafetopicitem);
            holder.likeButton = (TextView) convertView.findViewById(R.id.likebutton);
            holder.likeCount = (TextView) convertView.findViewById(R.id.likecount);
            holder.userArea = (TextView) convertView.findViewById(R.id.userarea);
            holder.popiarea = (RelativeLayout) convertView.findViewById(R.id.popiarea);
            holder.delButton = (TextView) convertView.findViewById(R.id.deletebutton);
            holder.entryField = (TextView) convertView.findViewById(R.id.entryfield);
            holder.timeField = (TextView) convertView.findViewById(R.id.timearea);
            holder.adLoaded=false;
            convertView.setTag(holder);
        }
        else {
            // Recycled entry row: the holder still points at its child views, but every field
            // below is reset because the row carries the previous item's state.
            holder = (TopicViewHolder) convertView.getTag();
        }


        // Any failure while binding is printed and the row is still returned, possibly with fields
        // left over from an earlier item.
        try {

            holder.likeCount.setText("(" + history.getLikeCount() + ")");
            // Only the first entry is parsed as HTML with tappable links; other bodies show as
            // plain text, tags included.
            if (history.getFirstEntry() != null && history.getFirstEntry() ) {
                holder.entryField.setText(Html.fromHtml(history.getBody()));
                holder.entryField.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                holder.entryField.setText(history.getBody());
            }
            // The time is passed through DateUtil.getNHoursLater with -1 and shown as "dd.MM.yyyy
            // - HH:mm"; a null time shows empty.
            holder.timeField.setText(history.getIntime() == null ? "" : DateUtil.dateToFormattedStringNoBack("dd.MM.yyyy - HH:mm", DateUtil.getNHoursLater(-1, history.getIntime())));
            holder.userArea.setText(history.getNick() == null ? "" : history.getNick().getNick());
            // An entry without a nick shows no badge.
            try {
                // The badge is set on both branches because a recycled row may still show the
                // previous item's badge.
                if (
                    history.getNick() != null && bestIds.contains(history.getNick().getId())
                ) {
                    holder.popiarea.setVisibility(View.VISIBLE);
                } else {
                    holder.popiarea.setVisibility(View.GONE);
                }
            }catch(Exception e) {}

            try {
                // Delete is offered only on the stored user's own entries. A null uid or user
                // throws here, and the button is hidden.
                if(history.getUid().intValue() == user.getId().intValue()) {
                    holder.delButton.setVisibility(View.VISIBLE);

                    // Tapping delete calls CafeManager.del, then at once marks the entry
                    // "(Silindi)" and disabled, shows that text and hides the button; the outcome
                    // of the call is not checked here.
                    holder.delButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ProgressDialog progressDialog = new ProgressDialog(activity);
                            progressDialog.setMessage("İşlem Sürüyor...");

                            CafeManager.del(activity, progressDialog, history.getId().toString(), history);
                            history.setBody("(Silindi)");
                            history.setEnabled(false);
                            holder.entryField.setText(history.getBody());
                            holder.delButton.setVisibility(View.GONE);
                        }
                    });
                }
                else {
                    holder.delButton.setVisibility(View.GONE);
                }
            }catch(Exception e) {
                holder.delButton.setVisibility(View.GONE);
            }

            // Topic titles are shown only when the host is a CafeScreen; under other activities
            // entryTitle is left as the layout or a recycled row had it.
            if(activity instanceof CafeScreen) {
                try {
                    holder.entryTitle.setVisibility(View.VISIBLE);
                    holder.entryTitle.setText(history.getTopic().getTitle());
                    System.out.println("***history  read:" + history.getRead() + " -- " + history.getBody());
                    // A disabled topic gets a strike-through, and tapping it shows a toast instead
                    // of opening it.
                    if (!history.getTopic().getEnabled()) {
                        holder.entryTitle.setPaintFlags(holder.entryTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.itemArea.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new EventManager().toast(activity, activity.getResources().getString(R.string.disabled_topic));
                            }
                        });
                    } else {
                        // The flag is cleared explicitly because a recycled row may still carry
                        // the strike-through from a disabled topic.
                        holder.entryTitle.setPaintFlags(holder.entryTitle.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                        holder.itemArea.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the topic's entry screen, passing the topic id, the title,
                                // a view value of "0" and the topic as JSON.
                                TransferredData data = new TransferredData();
                                data.addObj("tid", history.getTid().toString());
                                data.addObj("title", history.getTopic().getTitle());
                                data.addObj("view", "0");
                                data.addObj("cafetopic", JSONManager.generateJSONFromObject(history.getTopic()));
                                ScreenRouter.routeScreen(activity, 0L, CafeEntryScreen.class, false, data);
                            }
                        });
                    }
                } catch (Exception e) {
                    System.out.println("****HATA ID : " + history.getId());
                    e.printStackTrace();
                }
            }

            // Blue marks an entry the user has liked; a null liked state counts as not liked.
            if (history.isLiked()!=null && history.isLiked()) {
                holder.likeButton.setTextColor(activity.getResources().getColor(R.color.Blue));
            } else {
                holder.likeButton.setTextColor(activity.getResources().getColor(R.color.falcihaneorange_dark));
            }

            // Tapping the nick quotes it as "@nick " into the entry screen; under an activity that
            // is not a CafeEntryScreen the cast throws and the error is only printed.
            holder.userArea.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                CafeEntryScreen cafeEntryScreen = (CafeEntryScreen) activity;
                                cafeEntryScreen.quote("@" + history.getNick().getNick() + " ");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
            );

            // The like tap flips the liked flag and the button colour before calling
            // CafeManager.like, which is given the button, the count view and the entry; a null
            // flag becomes true.
            holder.likeButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ProgressDialog progressDialog = new ProgressDialog(activity);
                            progressDialog.setMessage("İşlem Sürüyor...");
                            if (history.isLiked() != null && history.isLiked()) {
                                history.setLiked(! history.isLiked());
                                holder.likeButton.setTextColor(activity.getResources().getColor(R.color.falcihaneorange_dark));
                            } else {
                                history.setLiked(true);
                                holder.likeButton.setTextColor(activity.getResources().getColor(R.color.Blue));
                            }


                            CafeManager.like(activity, progressDialog, history.getId().toString(), holder.likeButton, holder.likeCount, history);
                        }
                    }
            );
        } catch(Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Child views of an entry row, looked up once at inflation and kept as the row's tag so that
     * recycled rows skip findViewById.
     */
    static class TopicViewHolder {
        public LinearLayout itemArea;
        public TextView entryCount;
        public TextView entryField;
        public TextView entryTitle;
        public TextView timeField;
        public TextView likeButton;
        public TextView userArea;
        public TextView delButton;
        public TextView likeCount;
        public RelativeLayout popiarea;
        public LinearLayout topicarea;
        public LinearLayout adArea;
        public boolean adLoaded=false;
    }
}
