/*
 * Lets the user pick a customer name and hands it back to the calling screen as an activity
 * result. The name can come from a stored search history or be typed or entered by voice. Search
 * terms live in a SQLite table customer(id, name) reached through helper. Typed text filters the
 * list live through queryData, and pressing Enter saves a new term before returning. Every exit
 * path calls setResult before finish: a chosen name comes back as rawResult with flag "0", while
 * back or up returns an empty rawResult with flag "1". initView must run before the listeners are
 * attached because it fills the view fields.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice2;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MyListView;
import com.lanvitor.yiqingbao.activity.eqbui.utils.RecordSQLiteOpenHelper;

public class CustomerSerachActivity extends AppCompatActivity {

	private MyListView listView;
	private TextView tv_clear,tv_tip;
	private ImageView iv_search;
	private EditText et_search;
	private BaseAdapter adapter;
	/**
	 * Built with the activity as its context; each data method below opens its database from it.
	 */
	private RecordSQLiteOpenHelper helper = new RecordSQLiteOpenHelper(this);
	/**
	 * Used only by insertData and deleteData, which close it after their single statement;
	 * queryData and hasData open a local database instead.
	 */
	private SQLiteDatabase db;
	private String flag = "";
	private ImageView iv_shanchu;
	private Voice2 voice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serach_kuai_di);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		voice = new Voice2(this);

		Intent intent = getIntent();
		// The launching intent must carry a "flag" string extra, since getStringExtra returns null
		// for a missing key and toString would then throw here.
		flag = intent.getStringExtra("flag").toString().trim();
		initView();

		tv_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Removes every stored term, then reloads with an empty filter so the list shows
				// that nothing is left.
				deleteData();
				queryData("");
			}
		});


		et_search.setOnKeyListener(new View.OnKeyListener() {  //编辑框的回车搜索键
			@Override
			public boolean onKey(View view, int i, KeyEvent keyEvent) {
				if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN){  //修改回车键功能
					// 先隐藏键盘
					((InputMethodManager) CustomerSerachActivity.this.getSystemService(
							Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
							CustomerSerachActivity.this.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					// The trimmed text is saved only when no row has exactly that name, so repeats
					// are not stored; an empty box is stored as an empty name like any other.
					if (!hasData(et_search.getText().toString().trim())) {
						insertData(et_search.getText().toString().trim());
						queryData("");
					}

					// 跳转界面
					Intent intent = new Intent();
					// The untrimmed text is returned, so leading or trailing spaces reach the
					// caller even though the history keeps the trimmed form.
					intent.putExtra("rawResult", et_search.getText().toString());
					intent.putExtra("flag", "0");
					setResult(RESULT_OK, intent);
					finish();
				}

				// Returning false leaves every key, Enter included, to the default handling as
				// well.
				return false;
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				MLog.i("iv_shanchu", charSequence.toString() + "---" + i + "--" + i1 + "---" + i2);
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				MLog.i("iv_shanchu", charSequence.toString() + "---" + i + "--" + i1 + "---" + i2);
			}

			@Override
			public void afterTextChanged(Editable editable) {
				MLog.i("iv_shanchu", editable.toString().trim().length() + "");
				// An empty or whitespace-only box means the list is the full history; any other
				// text means it shows filtered matches and the clear icon appears.
				if (editable.toString().trim().length() == 0) {
					tv_tip.setText("搜索历史");
				} else {
					tv_tip.setText("搜索结果");
					iv_shanchu.setVisibility(View.VISIBLE);
				}

				if (editable.toString().trim().length() > 0 && editable.toString().trim().length() < 2){
					iv_shanchu.setVisibility(View.VISIBLE);
				}

				// Filters with the raw text, spaces included, on every change; e.g. "ab" matches
				// "cab", but " ab" only matches names that have a space before "ab".
				String text = et_search.getText().toString();
				queryData(text);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// text1 is the single TextView of the simple_list_item_1 rows built by queryData,
				// and it holds the name column.
				TextView textView = (TextView) view.findViewById(android.R.id.text1);
				String name = textView.getText().toString();
				// Setting the text fires afterTextChanged, which re-queries once more before the
				// activity finishes.
				et_search.setText(name);
				//点击后跳转
				Intent intent = new Intent();
				intent.putExtra("rawResult", et_search.getText().toString());
				intent.putExtra("flag", "0");
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		queryData("");    //查询现有的客户列表
	}

	private void insertData(String name) {    //插入数据
		db = helper.getWritableDatabase();
		db.execSQL("insert into customer(name) values(?)", new Object[]{name});
		db.close();
	}

	private void queryData(String name) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// id is aliased to _id because SimpleCursorAdapter needs a column of that name. Wrapping
		// the input in % makes "" match every row and lets a typed % or _ act as a wildcard, and
		// newest rows come first.
		Cursor cursor = db.rawQuery("select id as _id,name from customer where name like ? order by id desc ", new String[]{"%" + name + "%"});
		// A new cursor and adapter are built on every call rather than swapping the cursor into
		// the existing adapter.
		adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, cursor, new String[]{"name"}, new int[]{android.R.id.text1}, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	private boolean hasData(String name) {   //判断sqlite中是否存在该条数据
		SQLiteDatabase db = helper.getReadableDatabase();
		// moveToNext is true when at least one row has exactly this name.
		Cursor cursor = db.rawQuery("select id as _id,name from customer where name =?", new String[]{name});
		return cursor.moveToNext();
	}

	private void deleteData() {
		db = helper.getWritableDatabase();
		// No where clause, so every row of customer is removed.
		db.execSQL("delete from customer");
		db.close();
	}

	private void initView() {
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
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
			public void onClick(View view) {
				et_search.setText("");
				// The icon hides itself after clearing; afterTextChanged shows it again once text
				// is typed.
				iv_shanchu.setVisibility(View.GONE);
			}
		});
		Drawable searchImage=this.getResources().getDrawable(R.drawable.logo6);//获取资源
		//调整图片的大小
		searchImage.setBounds(0,0,45,45);
		et_search.setCompoundDrawables(searchImage,null,null,null);//第一个参数为左图标，第3个参数为右图标
	}


	@Override
	protected void onResume() {
		super.onResume();

	}


	@Override
	public void onBackPressed() {
		//点击后跳转
		Intent intent = new Intent();
		// An empty rawResult with flag "1" tells the caller that nothing was chosen.
		intent.putExtra("rawResult", "");
		intent.putExtra("flag", "1");
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				//点击后跳转
				Intent intent = new Intent();
				// Same result as onBackPressed; returning true marks the up press as handled.
				intent.putExtra("rawResult", "");
				intent.putExtra("flag", "1");
				setResult(RESULT_OK, intent);
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
