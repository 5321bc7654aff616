/*
 * Supplies ListView rows for a list of strings, each shown in the text view of the
 * radio_item_select layout. getView reuses recycled rows by keeping their TextView in the view
 * tag, so only new rows are inflated and searched.
 */
package com.example.zsk.yiqingbaotest.UI.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;

import java.util.List;

public class PictureSelectAdpter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Kept by reference; getCount and getView read it live, so it must not be null.
     */
    private List<String> data;
    private TextView resultView;

    private Dialog dialog;

    public PictureSelectAdpter(Context context ,List<String> data,TextView resultView,Dialog dialog){
        this.data = data;
        this.context = context;
        this.resultView = resultView;
        inflater = LayoutInflater.from(context);
        this.dialog = dialog;
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView text;
        if (convertView == null){
            // Inflated with a null parent, so the layout_ parameters of the row root in the XML
            // are not applied and the ListView's defaults are used.
            convertView = inflater.inflate(R.layout.radio_item_select,null);
            text = convertView.findViewById(R.id.text_item_content);
            convertView.setTag(text);
        }else{
            text = (TextView) convertView.getTag();
        }
        // Set on every call, because a recycled row still shows the text of its previous position.
        text.setText(data.get(position));
        return convertView;
    }
}
