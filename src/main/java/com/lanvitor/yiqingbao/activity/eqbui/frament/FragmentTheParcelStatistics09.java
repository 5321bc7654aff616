/*
 * Sets up a search screen: it binds the layout's views, warns with a toast when the search button
 * is pressed with an empty query, and closes when the up arrow is tapped.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.TheParcelStatics;

import java.util.ArrayList;
import java.util.List;

public class FragmentTheParcelStatistics09 extends AppCompatActivity {
    private List<TheParcelStatics> ImageUrls = new ArrayList<TheParcelStatics>();
    private int page = 1;
    private static RecyclerView recyclerview;
    private ImageView iv_carnumber;
    private InputMethodManager imm;
    private ScrollView layout_car;
    private LinearLayout layout_none;
    private LinearLayoutManager mLayoutManager;
    private LinearLayout coordinatorLayout;
    private Button textView_new;
    private EditText textView_serach;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayShowCustomEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);
        // Keyboard service, taken once when the screen is created.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        layout_none = (LinearLayout) findViewById(R.id.layout_none);
        layout_car = (ScrollView) findViewById(R.id.layout_car);
        textView_new = (Button) findViewById(R.id.textView_new);
        textView_serach = (EditText) findViewById(R.id.textView_serach);
        textView_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so a query of only spaces counts as empty and gets
                // the same toast.
                if("".equals(textView_serach.getText().toString().trim())) {
                    Toast.makeText(FragmentTheParcelStatistics09.this,"请输入查询条件",Toast.LENGTH_LONG).show();
                }
            }
        });
        iv_carnumber = (ImageView) findViewById(R.id.iv_carnumber);
        iv_carnumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow finishes the activity instead of using the default navigation.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onDestroy(){
        // Calls finish after the base teardown.
        super.onDestroy();
        finish();
    }
}
