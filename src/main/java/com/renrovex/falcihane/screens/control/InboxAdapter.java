/*
 * Shows inbox messages in a ListView. Each row is freshly inflated and shows the subject, message
 * body and received time of the item at that position.
 */
package com.renrovex.falcihane.screens.control;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.model.InboxItem;
import com.renrovex.falcihane.util.DateUtil;

import java.util.List;

public class InboxAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * Held by reference; the row count and contents follow this list, so changes show once the
     * adapter is told to refresh.
     */
    private List<InboxItem> inboxList;

    public InboxAdapter(Activity activity, List<InboxItem> hlist) {
        this.activity = activity;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.inboxList = hlist;
    }

    @Override
    public int getCount() {
        return inboxList.size();
    }

    @Override
    public InboxItem getItem(int position) {
        return inboxList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the row id.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        convertView = mInflater.inflate(R.layout.inbox_list, null);

        final TextView subject = (TextView) convertView.findViewById(R.id.subjectfield);
        final TextView intime = (TextView) convertView.findViewById(R.id.datefield);
        final TextView message = (TextView) convertView.findViewById(R.id.messagefield);

        final InboxItem item = inboxList.get(position);

        subject.setText(item.getSubject());
        message.setText(item.getMessage());

        // The time uses a day.month.year hour:minute pattern on a 24-hour clock, the same format
        // as the reading history rows.
        intime.setText(DateUtil.dateToFormattedString("dd.MM.yyyy HH:mm", item.getIntime()));

        return convertView;
    }
}
