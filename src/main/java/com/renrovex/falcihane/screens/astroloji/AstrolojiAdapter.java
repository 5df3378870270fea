/*
 * Lists zodiac signs as rows. Each row shows the sign's name and an icon, which Picasso loads from
 * BurcGenerator. Tapping the icon puts the chosen section and the sign id into a TransferredData
 * and also saves them in shared preferences. Then it routes to AstrolojiDetailScreen. The section
 * is daily when type is 1 and general otherwise. Rows are recycled through a TopicViewHolder
 * stored in the view's tag, but a view tagged "Ad" is always replaced with a freshly inflated row.
 */
package com.renrovex.falcihane.screens.astroloji;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.model.BurcData;
import com.renrovex.falcihane.model.TransferredData;
import com.renrovex.falcihane.screens.AstrolojiDetailScreen;
import com.renrovex.falcihane.screens.control.ScreenRouter;
import com.renrovex.falcihane.util.AppData;
import com.squareup.picasso.Picasso;

import java.util.Hashtable;
import java.util.List;

public class AstrolojiAdapter extends BaseAdapter {

    public boolean noContent = false, loading = false;
    public int maxSeen = 0;

    public Hashtable<Integer, LinearLayout> adTable = new Hashtable<>();

    private LayoutInflater mInflater;
    private Activity activity;
    private List<BurcData> mHistoryList;

    BurcGenerator generator;
    /**
     * 1 chooses AppData.BURC_GUNLUK on tap; any other value chooses AppData.BURC_GENEL.
     */
    int type;


    ProgressDialog progressDialog;

    public AstrolojiAdapter(Activity act, List<BurcData> rowItems, int type) {
        activity = act;
        mInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // The list is kept by reference, so getCount follows later changes to it. The adapter
        // still has to be notified before the list view redraws.
        mHistoryList = rowItems;
        generator = new BurcGenerator();
        progressDialog = new ProgressDialog(act);
        progressDialog.setMessage("İşlem Sürüyor...");
        this.type = type;
    }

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

    @Override
    public int getCount() {
        return mHistoryList.size();
    }

    @Override
    public BurcData getItem(int i) {
        return mHistoryList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final BurcData history = getItem(position);

        TopicViewHolder holder;
        // A view tagged "Ad" holds a string, not a holder, and casting it would fail. So it is
        // treated like a missing view and a row is inflated.
        if ( convertView == null  || (convertView.getTag()!=null && convertView.getTag().equals("Ad")) ) {
            convertView = mInflater.inflate(R.layout.astroloji_burcitem, null);
            holder = new TopicViewHolder();

            holder.burcField = (TextView) convertView.findViewById(R.id.burctxt);
            holder.iconField = (ImageView) convertView.findViewById(R.id.burcimg);
            holder.dateField = convertView.findViewById(R.id.datefield);
            holder.adLoaded = false;
            convertView.setTag(holder);
        }else {
            holder = (TopicViewHolder)convertView.getTag();
        }

        holder.burcField.setText(history.getBurc());

        // getBurcIcon returns 0 for a data name it does not know.
        Picasso.get().load(generator.getBurcIcon(history.getDataName())).into(holder.iconField); //set burc icon

        // A new listener is set on every bind, so a recycled row opens the sign it shows now, not
        // the one it showed before.
        holder.iconField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TransferredData data = new TransferredData();
                if(type == 1) {
                    data.addObj("data", AppData.BURC_GUNLUK);
                    data.addObj("burcid", history.getId());

                    // The same section and id are also written to shared preferences, alongside
                    // the names "data" and "burcid".
                    SharedPreferenceManager.set(activity, AppData.BURC_GUNLUK, "data");
                    SharedPreferenceManager.set(activity, history.getId(), "burcid");
                }
                else{
                    data.addObj("data", AppData.BURC_GENEL);
                    data.addObj("burcid", history.getId());

                    SharedPreferenceManager.set(activity, AppData.BURC_GENEL, "data");
                    SharedPreferenceManager.set(activity, history.getId(), "burcid");

                }
                ScreenRouter.routeScreen(activity, 0, AstrolojiDetailScreen.class, false, data);
            }
        });


        return convertView;
    }

    /**
     * Cached in the row's tag, so findViewById runs only when a row is inflated.
     */
    static class TopicViewHolder {

        public TextView burcField;
        public TextView dateField;
        public ImageView iconField;
        public boolean adLoaded = false;

    }
}
