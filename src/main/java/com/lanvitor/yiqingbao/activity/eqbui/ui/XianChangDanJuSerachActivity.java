/*
 * Runs a search screen backed by a local history table. Text entered by keyboard, or tapped from a
 * history row, is returned to the caller; keyboard entries are first saved to the record table
 * unless an identical name already exists. Every text change re-queries the table with a LIKE
 * filter and swaps in a fresh SimpleCursorAdapter, closing the previous cursor after the swap.
 * Clearing history deletes all rows and re-queries. onDestroy detaches the last cursor.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice2;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MyListView;
import com.lanvitor.yiqingbao.activity.eqbui.utils.RecordSQLiteOpenHelper;

/**
 * Search screen with a local history list. It returns the chosen text as "rawResult" with flag
 * "0", or empty text with flag "1" on back or home. The result code is always RESULT_OK, so
 * callers must check the flag, not the code.
 */
public class XianChangDanJuSerachActivity extends AppCompatActivity {

    private ImageView iv_search;
    /**
     * Created with the activity as its context before onCreate runs; every query and write opens
     * its database through this helper.
     */
    private RecordSQLiteOpenHelper helper = new RecordSQLiteOpenHelper(this);
    private EditText et_search;
    private ImageView iv_shanchu;
    private TextView tv_tip;
    private SQLiteDatabase db;
    private MyListView listView;
    private BaseAdapter adapter;
    private TextView tv_clear;
    private String flag = "";
    private Voice2 voice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serach_kuai_di);
        voice=new Voice2(this);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayShowCustomEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);

        // The launching intent must carry a "flag" string extra, otherwise toString throws here.
        flag=getIntent().getStringExtra("flag").toString().trim();

        initView();
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-querying with an empty filter after the delete leaves the list empty.
                deleteData();
                queryData("");
            }
        });
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN keeps a single Enter press from finishing twice
                // through its key-up event. Returning false lets the EditText still receive the
                // key.
                if (keyCode == KeyEvent.KEYCODE_ENTER&&event.getAction()==KeyEvent.ACTION_DOWN) {

                    //输入法控制
                    //判断搜索框中所输入的数据是否在后台中age在，有的话就不进行插入数据，没有的话就插入一条数据
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // History stores the trimmed text and skips exact duplicates, but rawResult
                    // carries the untrimmed text. For input " abc ", the stored row is "abc" while
                    // the caller gets " abc ".
                    if(!hasData(et_search.getText().toString().trim())){
                        insertData(et_search.getText().toString().trim());
                        queryData("");
                    }
                    Intent intent = new Intent();
                    intent.putExtra("rawResult",et_search.getText().toString());
                    // Flag "0" marks a chosen search text. Back and home return flag "1" with an
                    // empty string, and all three paths use RESULT_OK.
                    intent.putExtra("flag","0");
                    setResult(RESULT_OK,intent);
                    finish();
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                MLog.i("iv_shanchu",s.toString() + "---" + start + "--" + count + "---" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                MLog.i("iv_shanchu",s.toString() + "---" + start + "--" + before + "---" + count);
            }
            @Override
            public void afterTextChanged(Editable s) {
                MLog.i("iv_shanchu","" + s.toString().trim().length());
                // The clear icon is shown for any non-blank text but is not hidden here when the
                // text becomes blank; only its own click hides it.
                if (s.toString().trim().length() == 0) {
                    tv_tip.setText("搜索历史");
                } else {
                    tv_tip.setText("搜索结果");
                    iv_shanchu.setVisibility(View.VISIBLE);
                }
                if (s.toString().trim().length() > 0&&s.toString().trim().length() < 2) {
                    iv_shanchu.setVisibility(View.VISIBLE);
                }
                // Each keystroke filters history with the raw, untrimmed text, so leading or
                // trailing spaces narrow the LIKE match.
                String searchText = et_search.getText().toString();
                queryData(searchText);


            }
        });
        //监听点击内容区域时
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // SimpleCursorAdapter maps the name column into android.R.id.text1, so this reads
                // the stored history name. setText also fires afterTextChanged, which re-queries
                // before finish runs.
                String s = ((TextView) view.findViewById(android.R.id.text1)).getText().toString();
                et_search.setText(s);
                Intent intent = new Intent();
                intent.putExtra("rawResult",et_search.getText().toString());
                intent.putExtra("flag","0");
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        queryData("");
    }

    private void insertData(String s) {
        // Opens, writes and closes the database on each call. The name is bound as a parameter
        // rather than concatenated into the SQL.
        db=helper.getWritableDatabase();
        db.execSQL("insert into record(name) values(?)", new Object[]{s});
        db.close();
    }
    private void queryData(String tempName) {
       // Captures the old cursor before replacing the adapter, so it is closed only after the list
       // has switched to the new one. Closing it earlier would leave the list reading a closed
       // cursor.
       Cursor oldCursor = adapter instanceof CursorAdapter ? ((CursorAdapter) adapter).getCursor() : null;
       // id is aliased to _id because CursorAdapter requires that column. The filter wraps the
       // text in %, so "ab" becomes "%ab%" and matches "cab", and any % or _ the user types acts
       // as a wildcard. Ordering by id desc puts the newest rows first.
       Cursor cursor= helper.getReadableDatabase().rawQuery("select id as _id,name from record where name like ? order by id desc ",new String[]{"%"+tempName+"%"});
        adapter=new SimpleCursorAdapter(this,android.R.layout.simple_list_item_1,cursor,new String[]{"name"},new int[]{android.R.id.text1},
                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if (oldCursor != null) {
            oldCursor.close();
        }

    }

    private boolean hasData(String tempName) {
        // Exact-match lookup that returns true when at least one row has this name.
        Cursor cursor = helper.getReadableDatabase().rawQuery("select id as _id,name from record where name =?",new String[]{tempName});
        //判断是否有下一个
        return cursor.moveToNext();
    }
    private void deleteData() {
        db=helper.getWritableDatabase();
        // Removes every history row in one statement.
        db.execSQL("delete from record");
        db.close();
    }

    private void initView() {
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the search icon starts Voice2 with et_search as its target view.
                voice._openVoice(et_search,1);
            }
        });
        et_search = (EditText) findViewById(R.id.et_search);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        listView = (MyListView) findViewById(R.id.listView);
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
        iv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text triggers afterTextChanged, which switches the tip back to
                // history and re-queries with an empty filter.
                et_search.setText("");
                iv_shanchu.setVisibility(View.GONE);
            }
        });
        //给图标加个左边界
        Drawable drawable=getResources().getDrawable(R.drawable.logo6);
        // setCompoundDrawables draws nothing unless bounds are set, which is why the size is fixed
        // here.
        drawable.setBounds(0,0,45,45);//第一0是距左边距离，第二0是距上边距离，45分别是长宽
        et_search .setCompoundDrawables(drawable, null,null,null);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // changeCursor(null) closes the adapter's current cursor, the one that queryData has not
        // already closed.
        if (adapter instanceof CursorAdapter) {
            ((CursorAdapter) adapter).changeCursor(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation returns the same cancel result as back: an empty rawResult with
                // flag "1".
                Intent intent = new Intent();
                intent.putExtra("rawResult","");
                intent.putExtra("flag","1");

                setResult(RESULT_OK,intent);
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; finish after setResult ends the activity with the
        // cancel result.
        Intent intent = new Intent();
        intent.putExtra("rawResult","");
        intent.putExtra("flag","1");
        setResult(RESULT_OK,intent);
        finish();
    }
}
