/*
 * An activity that shows five search-result pages in tabs under one shared search box. It reads
 * the city, city2, shuzi and msgInfo extras from the starting Intent and hands the same four
 * values to each page's fragment. A tab strip and a lazy view pager are linked so that tapping a
 * tab or swiping updates pos, the index of the visible page. Pressing Enter in the box hides the
 * keyboard and passes the trimmed text to the fragment at pos, which the adapter's position map
 * supplies. The request queue created in onCreate is cancelled and stopped in onDestroy.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.github.lianghanzhen.LazyViewPager;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.frament.XianYiRen01Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.XianYiRen02Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.XianYiRen03Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.XianYiRen04Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.XianYiRen05Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.example.zsk.myapplication.util.ViewFindUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class RenYuanTabActivity extends AppCompatActivity implements OnTabSelectListener {
	/**
	 * Holds one fragment per title, in mTitles order, so a list index equals a page position;
	 * getItem and getCount in the adapter read this list.
	 */
	private ArrayList<Fragment> mFragments = new ArrayList<>();

	private XianYiRen02Fragment xuKeZheng02Fragment;
	private XianYiRen01Fragment xuKeZheng01Fragment;
	private XianYiRen03Fragment xuKeZheng03Fragment;
	private XianYiRen04Fragment xuKeZheng04Fragment;
	private XianYiRen05Fragment xuKeZheng05Fragment;
	private LazyViewPager vp;
	/**
	 * The order of these titles fixes the page order, each fragment's index in mFragments and the
	 * pos values 0 to 4 that the Enter handler tests.
	 */
	private final String[] mTitles = {"重大案件", "一般案件", "福建广东", "重点监控", "内部员工"};
	private String msgInfo = "";
	private String flag = "false";
	private EditText et_search;
	private ImageView iv_fanhui;
	private String source_city = "";
	private String source_area = "";
	private String shuzi = "";
	private RenYuanTabActivity instance;
	private Voice voice;
	private ImageView iv_search;
	private TextView textView_serach;
	public RequestQueue requestQueue;
	private MyPagerAdapter mAdapter;
	/**
	 * Starts at 0, the first page. onPageSelected, onTabSelect and onTabReselect each overwrite
	 * it.
	 */
	private int pos = 0;
	private ImageView iv_shanchu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xkz_tab);
		getSupportActionBar().hide();
		instance = this;
		requestQueue = MainApplication.getmRequestQueue();

		Intent intent = getIntent();
		source_city = intent.getStringExtra("city");
		source_area = intent.getStringExtra("city2");
		shuzi = intent.getStringExtra("shuzi");
		// Any absent extra leaves its field null, and that null is passed unchanged to every
		// fragment.
		msgInfo = intent.getStringExtra("msgInfo");
		voice = new Voice(this);

		et_search = (EditText) findViewById(R.id.et_search);
		iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
		iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
		// Clearing empties the box and hides this button. Only afterTextChanged shows it again,
		// once the trimmed text is non-empty.
		iv_shanchu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				et_search.setText("");
				iv_shanchu.setVisibility(View.GONE);
			}
		});
		// The TextWatcher is added further down, so this initial text does not make the clear
		// button visible.
		et_search.setText(msgInfo);

		iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
		iv_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// The first title maps to XianYiRen02Fragment and the second to XianYiRen01Fragment, so
		// page 0 holds the 02 class and page 1 holds the 01 class.
		for (String string : mTitles) {
			if ("重大案件".equals(string)) {
				mFragments.add(xuKeZheng02Fragment.getInstance(source_city, source_area, shuzi, msgInfo));
			} else if ("一般案件".equals(string)) {
				mFragments.add(xuKeZheng01Fragment.getInstance(source_city, source_area, shuzi, msgInfo));
			} else if ("福建广东".equals(string)) {
				mFragments.add(xuKeZheng03Fragment.getInstance(source_city, source_area, shuzi, msgInfo));
			} else if ("重点监控".equals(string)) {
				mFragments.add(xuKeZheng04Fragment.getInstance(source_city, source_area, shuzi, msgInfo));
			} else if ("内部员工".equals(string)) {
				mFragments.add(xuKeZheng05Fragment.getInstance(source_city, source_area, shuzi, msgInfo));
			}
		}
		// This replaces the application-wide queue fetched earlier with a queue used by this
		// activity, which onDestroy cancels and stops.
		requestQueue = NoHttp.newRequestQueue();
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				voice._openVoice(et_search);
			}
		});

		et_search.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int i, KeyEvent keyEvent) {
				// Only the key-down of Enter is acted on, so one press runs one search rather than
				// one for down and another for up. Returning false lets the default key handling
				// continue.
				if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
					InputMethodManager imm = (InputMethodManager) getSystemService(RenYuanTabActivity.this.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

					// Each cast must match the page order set by the title loop: 0 is 02, 1 is 01,
					// 2 is 03, 3 is 04 and 4 is 05. The fragment comes from the adapter map, which
					// holds the instance the FragmentManager attached; it returns null for a page
					// that has not been instantiated.
					if (pos == 1) {
						xuKeZheng01Fragment = (XianYiRen01Fragment) mAdapter.getCurrentFragment(1);
						xuKeZheng01Fragment.onAnJianMsg(et_search.getText().toString().trim());
					}

					if (pos == 0) {
						xuKeZheng02Fragment = (XianYiRen02Fragment) mAdapter.getCurrentFragment(0);
						xuKeZheng02Fragment.onAnJianMsg(et_search.getText().toString().trim());
					}

					if (pos == 2) {
						xuKeZheng03Fragment = (XianYiRen03Fragment) mAdapter.getCurrentFragment(2);
						xuKeZheng03Fragment.onAnJianMsg(et_search.getText().toString().trim());
					}

					if (pos == 3) {
						xuKeZheng04Fragment = (XianYiRen04Fragment) mAdapter.getCurrentFragment(3);
						xuKeZheng04Fragment.onAnJianMsg(et_search.getText().toString().trim());
					}

					if (pos == 4) {
						xuKeZheng05Fragment = (XianYiRen05Fragment) mAdapter.getCurrentFragment(4);
						xuKeZheng05Fragment.onAnJianMsg(et_search.getText().toString().trim());
					}

				}
				return false;
			}
		});

		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				MLog.i("iv_shanchu", s.toString() + "---" + start + "--" + count + "---" + after);

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				MLog.i("iv_shanchu", s.toString() + "---" + start + "--" + before + "---" + count);


			}

			@Override
			public void afterTextChanged(Editable s) {
				MLog.i("iv_shanchu", s.toString().trim().length() + "");
				// Visibility is only ever turned on here. Deleting text from the keyboard leaves
				// the button showing until it is clicked.
				if (s.toString().trim().length() != 0) {
					iv_shanchu.setVisibility(View.VISIBLE);
				}
				if (s.toString().trim().length() > 0 && s.toString().trim().length() < 2) {
					iv_shanchu.setVisibility(View.VISIBLE);
				}
			}
		});

		View decorView = getWindow().getDecorView();
		vp = (LazyViewPager) ViewFindUtils.find(decorView, R.id.vp);
		vp.setInitLazyItemOffset(0);
		mAdapter = new MyPagerAdapter(getSupportFragmentManager());
		vp.setAdapter(mAdapter);
		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps pos in step when the user swipes instead of tapping a tab.
				pos = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		SlidingTabLayout tl_4 = (SlidingTabLayout) ViewFindUtils.find(decorView, R.id.tl_4);
		// The tab strip follows the pager's pages and titles, and this activity's onTabSelect also
		// records each tab tap in pos.
		tl_4.setOnTabSelectListener(this);
		tl_4.setViewPager(vp);
	}

	@Override
	public void onTabSelect(int position) {
		pos = position;
	}

	@Override
	public void onTabReselect(int position) {
		pos = position;
	}

	private class MyPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Maps each position to the fragment that super.instantiateItem returned. That fragment
		 * may be one the FragmentManager already held rather than the one in mFragments. Entries
		 * are overwritten per position and never removed.
		 */
		private Map<Integer, Fragment> map = new HashMap<Integer, Fragment>();

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Always 5, since the title loop adds one fragment for each of the five titles.
			return mFragments.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			map.put(position, fragment);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Supplies the tab text that the tab strip reads through setViewPager.
			return mTitles[position];
		}

		public Fragment getCurrentFragment(int position) {
			return map.get(position);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when it has no fragment yet for the position.
			return mFragments.get(position);
		}
	}

	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
		// Cancels pending requests on the queue created in onCreate, then stops it. The queue is
		// not used again after this.
		requestQueue.cancelAll();
		requestQueue.stop();
	}

	@Override
	protected void onResume() {
		MLog.i("flag", "onResume3" + flag);
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		MLog.i("flag", "onBackPressed1" + flag);
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Finishes the activity when the home item is chosen; any other item falls through to
			// the default handling.
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
