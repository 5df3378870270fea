/*
 * Renders the user's reading history as list rows with name, code, date and a status line. The
 * status text, color and icon come from the delivered, seen, cancelled and type flags and from any
 * follow-up questions. A row that is not cancelled gets a click handler; once the reading is
 * delivered and storage permission is held, it opens the detail screen for that history id.
 * Cancelled rows get no handler and show a red cancelled status.
 */
package com.renrovex.falcihane.screens.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.model.Question;
import com.renrovex.falcihane.model.SesliFalHistory;
import com.renrovex.falcihane.model.TransferredData;
import com.renrovex.falcihane.screens.FalDetailScreen;
import com.renrovex.falcihane.screens.FalDetailSpecScreen;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.DateUtil;
import com.renrovex.falcihane.util.EventManager;
import com.renrovex.falcihane.util.PermissionManager;

import java.util.List;

public class FallarimAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * Held by reference, so changes to the caller's list show once the adapter is told to refresh.
     */
    private List<SesliFalHistory> mHistoryList;

    public FallarimAdapter(Activity activity, List<SesliFalHistory> hlist) {
        this.activity = activity;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mHistoryList = hlist;
    }

    @Override
    public int getCount() {
        return mHistoryList.size();
    }

    @Override
    public SesliFalHistory getItem(int position) {
        return mHistoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        convertView = mInflater.inflate(R.layout.fallarimscreen_list, null);

        final Button speedUp = (Button) convertView.findViewById(R.id.speedup);

        final TextView adf = (TextView) convertView.findViewById(R.id.adfield);
        final TextView datef = (TextView) convertView.findViewById(R.id.datefield);
        final TextView kodf = (TextView) convertView.findViewById(R.id.kodfield);
        final TextView statef = (TextView) convertView.findViewById(R.id.statefield);
        final ImageView iconf = (ImageView) convertView.findViewById(R.id.iconfield);

        final SesliFalHistory history = mHistoryList.get(position);

        // Delivered readings, the special type and explicitly cancelled readings take the first
        // two branches; a null cancelled flag counts as not cancelled.
        if(history.getDelivered()){
            speedUp.setVisibility(View.GONE);

        } else if((history.getType() != null && history.getType().equals(AppData.FAL_TYPE_SPECIAL2)) ||
                (history.getCancelled() != null && history.getCancelled())) {
                    speedUp.setVisibility(View.GONE);
        }else{
            speedUp.setVisibility(View.GONE);
            // Only pending rows that are neither special nor cancelled get this listener, which
            // opens the speed-up dialog with this history id and the button.
            speedUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SpeedUpDialog().speedUpPopup(activity, history.getId().toString(), speedUp);
                }
            });
        }

        // Only an explicit true for cancelled skips the click handler and status logic and falls
        // through to the red cancelled label.
        if(history.getCancelled() == null || !history.getCancelled()) {
            final LinearLayout fallarimElement = (LinearLayout) convertView.findViewById(R.id.fallarimelemnt);

            fallarimElement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing until the reading is delivered. The flag is read at tap time
                    // from the same history object.
                    if (history.getDelivered()) {
                        speedUp.setVisibility(View.GONE);

                        // Without storage permission the detail screen stays closed and the
                        // permission request flow runs instead.
                        if(PermissionManager.isStoragePermissionGranted(activity)) {
                            TransferredData trd = new TransferredData();

                            // The detail screen receives the seen flag and the history id under
                            // the keys "seen" and "hid".
                            trd.addObj("seen", history.getSeen());
                            trd.addObj("hid", history.getId());

                            // The special type has its own detail screen; any other type,
                            // including null, uses the standard one.
                            if (history.getType() != null && history.getType().equals(AppData.FAL_TYPE_SPECIAL2)) {
                                ScreenRouter.routeScreen(activity, 0, FalDetailSpecScreen.class, false, trd);
                            } else {
                                ScreenRouter.routeScreen(activity, 0, FalDetailScreen.class, false, trd);
                            }
                        }else{
                            new EventManager().needPermission(activity);
                        }
                    }
                }
            });



            // Question scan: hasquestion becomes true only for a non-empty list. hasanswered stays
            // true unless some question lacks an answer. hasseen stays true unless some existing
            // answer has a null or false seen flag. Example: one answered-and-seen question plus
            // one unanswered question gives hasquestion true and hasanswered false, so the row
            // shows the no-answer text.
            List<Question> qlist = history.getQuestions();
            boolean hasquestion = false;
            boolean hasanswered = true;
            boolean hasseen = true;

            if (qlist != null && !qlist.isEmpty()) {
                for (Question q : qlist) {
                    if (q.getAnswer() == null) {
                        hasanswered = false;
                    }

                    if (q.getAnswer() != null && (q.getAnswer().getSeen() == null
                            || q.getAnswer().getSeen() == false)) {
                        hasseen = false;
                    }


                    hasquestion = true;
                }
            }


            if (hasquestion) {
                // Every bind of a row that has questions records this history id in shared
                // preferences.
                SharedPreferenceManager.setQuestionAsked(activity, history.getId().toString());

                if (hasanswered) {
                    // If every question is answered but at least one answer is unseen, the row
                    // shows bold yellow answer-ready text; if all are answered and seen, it shows
                    // the done text with a check icon.
                    if (!hasseen) {
                        statef.setText(mInflater.getContext().getString(R.string.answer_ready));
                        statef.setTextColor(activity.getResources().getColor(R.color.Yellow));
                        statef.setTypeface(statef.getTypeface(), Typeface.BOLD);
                    } else {
                        statef.setText(mInflater.getContext().getString(R.string.yorumlandi));
                        statef.setTextColor(mInflater.getContext().getResources().getColor(R.color.Wheat));
                        iconf.setImageDrawable(mInflater.getContext().getResources().getDrawable(R.drawable.check));
                    }
                } else {
                    statef.setText(mInflater.getContext().getString(R.string.question_no_answer));
                    statef.setTextColor(activity.getResources().getColor(R.color.Yellow));
                }
            } else {
                // With no questions the row's own flags decide. Delivered but unseen gives the
                // bold ready text. Delivered and seen gives the done text, with special wording
                // for the special type, plus a check icon. Undelivered gives the in-progress text.
                if (!history.getSeen() && history.getDelivered()) {
                    statef.setText(mInflater.getContext().getString(R.string.fal_ready));
                    statef.setTextColor(activity.getResources().getColor(R.color.Yellow));
                    statef.setTypeface(statef.getTypeface(), Typeface.BOLD);
                } else if (history.getDelivered()) {
                    if (history.getType() != null && history.getType().equals(AppData.FAL_TYPE_SPECIAL2)) {
                        statef.setText(mInflater.getContext().getString(R.string.ozel_yorumlandi));
                    } else {
                        statef.setText(mInflater.getContext().getString(R.string.yorumlandi));
                    }
                    statef.setTextColor(mInflater.getContext().getResources().getColor(R.color.Wheat));
                    iconf.setImageDrawable(mInflater.getContext().getResources().getDrawable(R.drawable.check));
                } else {
                    if (history.getType() != null && history.getType().equals(AppData.FAL_TYPE_SPECIAL2)) {
                        statef.setText(mInflater.getContext().getString(R.string.ozel_yorumlaniyor));
                    } else {
                        statef.setText(mInflater.getContext().getString(R.string.yorumlaniyor));
                    }
                    statef.setTextColor(mInflater.getContext().getResources().getColor(R.color.Yellow));
                }
            }
        }else{
            statef.setText(mInflater.getContext().getString(R.string.fal_cancelled));
            statef.setTextColor(activity.getResources().getColor(R.color.Red));
            statef.setTypeface(statef.getTypeface(), Typeface.BOLD);
        }

        String adtext = history.getName();
        // Names over 25 characters are cut to 25 plus an ellipsis, so a 30-character name shows as
        // 28.
        if(adtext.length() > 25){
            adtext = adtext.substring(0, 25) + "...";
        }




        adf.setText(adtext);
        kodf.setText("#FALKODU" + history.getId());
        // The intake time uses a day.month.year hour:minute pattern on a 24-hour clock.
        datef.setText(DateUtil.dateToFormattedString("dd.MM.yyyy HH:mm", history.getIntime()));

        return convertView;
    }

    public void prepareSpeedUp(Button button){

    }
}
