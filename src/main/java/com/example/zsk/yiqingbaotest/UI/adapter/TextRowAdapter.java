/*
 * Base for two-line RecyclerView rows on the platform's simple_list_item_2 layout. Subclasses turn
 * a record into title and detail strings, and the adapter binds them to text1 and text2.
 */
package com.example.zsk.yiqingbaotest.UI.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Shows one record per row in two lines, a title and its details. The adapter keeps the caller's
 * list, so edits to that list appear after a notify call.
 */
public abstract class TextRowAdapter<T> extends RecyclerView.Adapter<TextRowAdapter.RowHolder> {
    private Context context;
    private List<T> list;

    public TextRowAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    abstract String title(T item);

    abstract String detail(T item);

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, because RecyclerView
        // attaches rows itself.
        return new RowHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // Both lines are rebound every time, so a recycled row keeps nothing from the record it
        // showed before.
        holder.title.setText(title(list.get(position)));
        holder.detail.setText(detail(list.get(position)));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        private TextView title, detail;

        RowHolder(View view) {
            super(view);
            // The text views are looked up once per holder and reused for every record bound to
            // it.
            title = (TextView) view.findViewById(android.R.id.text1);
            detail = (TextView) view.findViewById(android.R.id.text2);
        }
    }
}
