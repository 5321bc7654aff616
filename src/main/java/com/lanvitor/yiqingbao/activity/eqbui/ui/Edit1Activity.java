/*
 * Takes row 0 of the inherited list as the header that holds the form fields. On a new case it
 * shows the case-reason field and makes it tappable, which opens a picker for a result. The chosen
 * reason is written back into the header. Before the parent handles the Pdf button, the header
 * fields are stored in preferences.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;

/**
 * Cigarettes of a new or listed case: the editor of Edit2Activity, opened from the case list and
 * from the case details. A new case (no "id") also takes its case reason here, and its form is
 * kept in the "xianxingdengji" preferences, where the screens that complete the case read it.
 */
public class Edit1Activity extends Edit2Activity {

    /**
     * Row 0 as returned by the list adapter after super.onCreate; every field read and write in
     * this class goes through this view.
     */
    private View header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on super.onCreate having set the layout and the list's adapter before this
        // lookup.
        ListView list = (ListView) findViewById(R.id.listView_merchdetail);
        header = list.getAdapter().getView(0, null, list);
        // A missing or empty "id" marks a new case; only then is the case-reason field shown and
        // made clickable.
        if (TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
            header.findViewById(R.id.tv_anyou).setVisibility(View.VISIBLE);
            header.findViewById(R.id.tv_anyou).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_anyou) {
            // Request code 555 ties this launch to the check in onActivityResult.
            startActivityForResult(new Intent(this, AnYouActivity.class).putExtra("flag", "xianxingdengji"), 555);
            // Returns without calling super, so the parent never sees a tap on the case reason.
            return;
        }
        // Only for a new case are the header fields saved, and always before super.onClick handles
        // the same button.
        if (v.getId() == R.id.button_EditActivity_Pdf && TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
            Spinner squadron = (Spinner) header.findViewById(R.id.tv_suochuzhongdui);
            // commit() writes at once, so the values are stored before super.onClick runs;
            // edit1Falg is "1" when the licence number has text and "0" when it is empty.
            getSharedPreferences("xianxingdengji", MODE_PRIVATE).edit()
                    .putString("anyou", text(R.id.tv_anyou))
                    .putString("custime", text(R.id.tv_custtime))
                    .putString("customer", text(R.id.tv_custname))
                    .putString("corporation", text(R.id.tv_corporation))
                    .putString("addr", text(R.id.tv_addr))
                    .putString("phone", text(R.id.tv_tel))
                    .putString("licenceNum", text(R.id.tv_zhuamaizhenghao))
                    .putString("xxdj", text(R.id.tv_dengjidanhao))
                    // the first choice says "请选择所属中队"
                    .putString("suoshuzhongdui", squadron.getSelectedItemPosition() > 0 ? squadron.getSelectedItem().toString() : "")
                    .putString("edit1Falg", text(R.id.tv_zhuamaizhenghao).isEmpty() ? "0" : "1")
                    .commit();
        }
        // Every other click, and the Pdf button after saving, goes to the parent's handling.
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AnYouActivity answers a tapped case reason with result code 2 and "ay"
        if (requestCode == 555 && data != null && data.getStringExtra("ay") != null) {
            ((TextView) header.findViewById(R.id.tv_anyou)).setText(data.getStringExtra("ay"));
        }
    }

    /**
     * Returns the trimmed text of a header view; the id must name a TextView inside the header, or
     * the lookup or cast fails.
     */
    private String text(int id) {
        return ((TextView) header.findViewById(id)).getText().toString().trim();
    }
}
