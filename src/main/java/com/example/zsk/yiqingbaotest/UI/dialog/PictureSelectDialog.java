/*
 * Shows a dialog without a title that lists strings through PictureSelectAdpter and reports the
 * tapped row. The constructor inflates picture_type_container, sets it as content and then binds
 * the list. A tap is forwarded to the OnItemClickListener given to setListener, and then the
 * dialog is cancelled.
 */
package com.example.zsk.yiqingbaotest.UI.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyboardShortcutGroup;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zsk.yiqingbaotest.UI.adapter.PictureSelectAdpter;
import com.lanvitor.yiqingbao.activity.R;

import java.util.List;

public class PictureSelectDialog extends Dialog {

    private View contentView;
    private List<String> data;
    private TextView resultView;
    /**
     * Must be set before any row is tapped, since the click handler calls it without a null check.
     */
    private OnItemClickListener listener;
    ListView listView;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onClick(View v,int position);
    }

    public PictureSelectDialog(@NonNull Context context, List<String> data,TextView resultView) {
        super(context);
        // Window features have to be requested before setContentView; requesting them after
        // content is added makes Android throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(context).inflate(R.layout.picture_type_container,null);

        this.data = data;
        this.resultView = resultView;
        setContentView(contentView);
        // Runs after setContentView because findViewById searches the content that was just set.
        bindView();

    }

    void bindView(){
        listView = findViewById(R.id.radio_list_container);
        PictureSelectAdpter pictureSelectAdpter = new PictureSelectAdpter(getContext(),data,resultView,this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener runs before cancel, so the dialog is still open when it is called;
                // cancel also fires any registered cancel listener.
                listener.onClick(view,position);
                cancel();
            }
        });
        listView.setAdapter(pictureSelectAdpter);
    }

    /**
     * The empty body means the dialog offers no keyboard shortcut groups.
     */
    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, @Nullable Menu menu, int deviceId) {

    }
}
