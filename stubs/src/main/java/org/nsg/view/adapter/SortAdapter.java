// Stand-in for the org.nsg contact-sort widgets, which no registry serves: list rows of names, each first
// name of a letter headed by that letter.
package org.nsg.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.nsg.ycontact.model.SortModel;

import java.util.List;

public class SortAdapter extends BaseAdapter {

    private final Context context;
    private List<SortModel> list;

    public SortAdapter(Context context, List<SortModel> list) {
        this.context = context;
        this.list = list;
    }

    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The first position whose sort letter starts with section, or -1. */
    public int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            String letters = list.get(i).getSortLetters();
            if (letters != null && !letters.isEmpty() && Character.toUpperCase(letters.charAt(0)) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            TextView letter = new TextView(context);
            letter.setBackgroundColor(Color.parseColor("#EEF1F3"));
            letter.setTextColor(Color.DKGRAY);
            letter.setPadding(30, 6, 30, 6);
            TextView name = new TextView(context);
            name.setTextColor(Color.BLACK);
            name.setPadding(30, 24, 30, 24);
            row.addView(letter);
            row.addView(name);
        }
        SortModel model = list.get(position);
        TextView letter = (TextView) row.getChildAt(0);
        String letters = model.getSortLetters();
        boolean first = letters != null && !letters.isEmpty() && getPositionForSection(Character.toUpperCase(letters.charAt(0))) == position;
        letter.setVisibility(first ? View.VISIBLE : View.GONE);
        letter.setText(letters);
        ((TextView) row.getChildAt(1)).setText(model.getName());
        return row;
    }
}
