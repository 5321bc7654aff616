/*
 * Shows a single-choice list of case states and returns the chosen label and code to the caller.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanvitor.yiqingbao.activity.R;

/**
 * Case-state picker of the advance-registration list: returns the chosen state's name as
 * "anjian" and its value as "anjianV" ("" for all cases).
 */
public class AnJianStateActivity extends AppCompatActivity {
    /**
     * names and values are indexed by the same list position, so they must keep the same length
     * and order.
     */
    private final String[] names = {"全部", "未处理", "已处理"};
    private final String[] values = {"", "0", "1"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anjian_state);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Pre-checks the row whose label equals the "name" extra. If the extra is missing or
        // matches no label, no row is checked.
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(getIntent().getStringExtra("name"))) {
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("anjian", names[position]);
                intent.putExtra("anjianV", values[position]);
                // The result code is 3, not RESULT_OK, so the caller must match on 3.
                setResult(3, intent);
                finish();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
