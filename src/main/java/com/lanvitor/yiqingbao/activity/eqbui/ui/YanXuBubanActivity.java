/*
 * Asks whether the licence document must be reissued and, if so, which copies: zhengben, fuben or
 * both. The choice is kept in the "eqb" SharedPreferences under certificates_type and
 * reassignment. onCreate runs initView first, because restoreData and every listener use the views
 * and the editor it sets up; restoreData then rebuilds the toggle and the checkboxes from the
 * stored code. The next button saves the code, then either returns RESULT_OK when the flag extra
 * is "change" or opens the next screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zsk.myapplication.model.EventModel;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.BaccoLicenceActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YanXuBubanActivity extends AppCompatActivity{
	private LinearLayout ll_conform_yes;
	private LinearLayout ll_conform_no;
	private TextView yes_conform;
	private TextView no_conform;
	private String zhuangtai="";
	private String flag="";
	private Button bt_next;
	/**
	 * Tap state of the zhengben row, flipped by its row click listener; isChecked1 does the same
	 * for the fuben row.
	 */
	private boolean isChecked = false;
	private boolean isChecked1 = false;
	/**
	 * "no" or "yes"; picks which branch the next button takes.
	 */
	private String yesno = "no";

	private LinearLayout layout_zhengben;
	private LinearLayout layout_fuben;
	private CheckBox cb_zhengben;
	private CheckBox cb_fuben;
	/**
	 * "1" when the zhengben checkbox is checked, else "0"; fuben follows the same rule.
	 */
	private String zhengben="0";
	private String fuben="0";
	/**
	 * The "flag" intent extra: "change" returns to the caller, "6" and any other value choose
	 * different next screens.
	 */
	private String mType;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private Button nextButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yanxu_buban);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		// Paired with the unregister in onDestroy so the bus does not keep a finished activity.
		EventBus.getDefault().register(this);

		initView();
		restoreData();
		bt_next = (Button) findViewById(R.id.bt_next);
		bt_next.setOnClickListener(new View.OnClickListener() {//下一步
			@Override
			public void onClick(View v) {

				// With no reissue, both keys are saved as "0", which restoreData reads back as the
				// "no" state.
				if("no".equals(yesno)){//不需要补办
					editor.putString("certificates_type","0");
					editor.putString("reassignment","0");
					editor.commit();
					if("change".equals(mType)){

						Intent intent4=new Intent();
						setResult(Activity.RESULT_OK,intent4);
						editor.commit();
						finish();

					}else if("6".equals(mType)){
						Intent intent=new Intent(YanXuBubanActivity.this  ,UploadAssistDocActivity.class);
						intent.putExtra("type","yanxu");
						intent.putExtra("flag","yanxu");
						startActivity(intent);

					} else{

						Intent intent=new Intent(YanXuBubanActivity.this,BaccoLicenceActivity.class);
						intent.putExtra("type","yanxu");
						startActivity(intent);
					}
				}else{//需要补办
					// With neither copy chosen, only a toast is shown and nothing is saved.
					if("0".equals(zhengben)&&"0".equals(fuben)){
						Toast.makeText(YanXuBubanActivity.this,"请选择补办正本或者副本",Toast.LENGTH_SHORT).show();
					}else{
						//0不需要补办1正本2副本3正本和副本
						String s = "";
						String istrue = "";
						if("1".equals(zhengben)){
							istrue = "1";
							s = "1";
						}
						if("1".equals(fuben)){
							istrue = "1";
							s += "2";
						}
						if("1".equals(zhengben)&&"1".equals(fuben)){
							istrue = "1";
							s = "3";
						}

						editor.putString("certificates_type",s);
						editor.putString("reassignment",istrue);
						editor.commit();
						// With "change" the result goes back to the caller; otherwise the next
						// screen is opened and this one stays on the stack.
						if("change".equals(mType)){
							Intent intent4=new Intent();
							setResult(Activity.RESULT_OK,intent4);
							editor.commit();
							finish();

						}else if("6".equals(mType)){
							Intent intent=new Intent(YanXuBubanActivity.this  ,ServiceSelectActivity.class);
							intent.putExtra("type","yanxu");
							startActivity(intent);

						}else{
							Intent intent=new Intent(YanXuBubanActivity.this,BaccoLicenceActivity.class);
							intent.putExtra("type","yanxu");
							startActivity(intent);
						}
					}

				}


			}
		});


		// Runs after restoreData, so the toggle and yesno show "no" whatever was restored, while
		// zhengben, fuben and the checkboxes keep their restored values.
		yes_conform.setTextColor(Color.parseColor("#000000"));
		no_conform.setTextColor(Color.parseColor("#ffffff"));
		yes_conform.setBackgroundResource(R.drawable.text_view_border);
		no_conform.setBackgroundResource(R.drawable.text_view_border1);
		ll_conform_no.setVisibility(View.VISIBLE);
		ll_conform_yes.setVisibility(View.GONE);
		yesno="no";
		// The toggle changes only yesno and the views; checkbox choices survive switching back and
		// forth.
		no_conform.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				yes_conform.setTextColor(Color.parseColor("#000000"));
				no_conform.setTextColor(Color.parseColor("#ffffff"));
				yes_conform.setBackgroundResource(R.drawable.text_view_border);
				no_conform.setBackgroundResource(R.drawable.text_view_border1);
				ll_conform_no.setVisibility(View.VISIBLE);
				ll_conform_yes.setVisibility(View.GONE);
				yesno="no";
			}
		});
		yes_conform.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				yesno="yes";
				yes_conform.setTextColor(Color.parseColor("#ffffff"));
				no_conform.setTextColor(Color.parseColor("#000000"));
				yes_conform.setBackgroundResource(R.drawable.text_view_border2);
				no_conform.setBackgroundResource(R.drawable.text_view_border3);
				ll_conform_no.setVisibility(View.GONE);
				ll_conform_yes.setVisibility(View.VISIBLE);
			}
		});

		// Registered after restoreData, so the setChecked calls there fire no listener, which is
		// why restoreData sets the fields itself.
		initBubanShiyouListener();


	}

	private void restoreData() {
		//0不需要补办1正本2副本3正本和副本
		String certificates_type=sharedPreferences.getString("certificates_type","0");
		if("0".equals(certificates_type)){
			yes_conform.setTextColor(Color.parseColor("#000000"));
			no_conform.setTextColor(Color.parseColor("#ffffff"));
			yes_conform.setBackgroundResource(R.drawable.text_view_border);
			no_conform.setBackgroundResource(R.drawable.text_view_border1);
			ll_conform_no.setVisibility(View.VISIBLE);
			ll_conform_yes.setVisibility(View.GONE);
			yesno="no";
			cb_zhengben.setChecked(false);
			cb_fuben.setChecked(false);
		}else{
			yesno="yes";
			yes_conform.setTextColor(Color.parseColor("#ffffff"));
			no_conform.setTextColor(Color.parseColor("#000000"));
			yes_conform.setBackgroundResource(R.drawable.text_view_border2);
			no_conform.setBackgroundResource(R.drawable.text_view_border3);
			ll_conform_no.setVisibility(View.GONE);
			ll_conform_yes.setVisibility(View.VISIBLE);
			if("1".equals(certificates_type)){
				cb_zhengben.setChecked(true);
				cb_fuben.setChecked(false);
				isChecked = true;
				isChecked1 = false;
				zhengben="1";
				fuben="0";
			}else if("2".equals(certificates_type)){
				cb_zhengben.setChecked(false);
				cb_fuben.setChecked(true);
				isChecked = false;
				isChecked1 = true;
				fuben="1";
				zhengben="0";
			}else{
				cb_zhengben.setChecked(true);
				cb_fuben.setChecked(true);
				isChecked = true;
				isChecked1 = true;
				fuben="1";
				zhengben="1";
			}

		}
	}

	private void initView() {
		// Read before any click can happen, because the next button relies on mType.
		mType = getIntent().getStringExtra("flag");
		sharedPreferences = getSharedPreferences("eqb",MODE_PRIVATE);
		// One editor is kept for the whole activity and reused by every save.
		editor = sharedPreferences.edit();
		ll_conform_no = (LinearLayout)findViewById(R.id.ll_conform_no);
		ll_conform_yes = (LinearLayout)findViewById(R.id.ll_conform_yes);
		no_conform = (TextView)findViewById(R.id.no_conform);
		yes_conform = (TextView)findViewById(R.id.yes_conform);
		layout_zhengben = (LinearLayout)findViewById(R.id.layout_zhengben);
		layout_fuben = (LinearLayout)findViewById(R.id.layout_fuben);
		cb_zhengben = (CheckBox) findViewById(R.id.cb_zhengben);
		cb_fuben = (CheckBox) findViewById(R.id.cb_fuben);
	}

	private void initBubanShiyouListener() {
		layout_zhengben.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the row flips its own flag and the checkbox; setChecked then fires the
				// checkbox listener, which updates zhengben.
				if (!isChecked) {
					isChecked = true;
					cb_zhengben.setChecked(true);
					layout_zhengben.setBackgroundResource(R.drawable.xukezheng_circle);
				} else {
					cb_zhengben.setChecked(false);
					isChecked = false;
					layout_zhengben.setBackgroundResource(R.drawable.xukezheng_circle3);
				}
			}
		});
		layout_fuben.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isChecked1) {
					isChecked1 = true;
					cb_fuben.setChecked(true);
					layout_fuben.setBackgroundResource(R.drawable.xukezheng_circle);
				} else {
					cb_fuben.setChecked(false);
					isChecked1 = false;
					layout_fuben.setBackgroundResource(R.drawable.xukezheng_circle3);
				}

			}
		});
		// The parameter hides the isChecked field, so a direct tap on the checkbox updates only
		// zhengben and the background, not the field.
		cb_zhengben.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!isChecked) {
					zhengben = "0";
					layout_zhengben.setBackgroundResource(R.drawable.xukezheng_circle3);
				} else {

					zhengben = "1";
					layout_zhengben.setBackgroundResource(R.drawable.xukezheng_circle);

				}
			}
		});

		cb_fuben.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!isChecked) {
					fuben = "0";
					layout_fuben.setBackgroundResource(R.drawable.xukezheng_circle3);
				} else {

					fuben = "1";
					layout_fuben.setBackgroundResource(R.drawable.xukezheng_circle);

				}
			}
		});

	}

	/**
	 * Runs on the main thread because it calls finish.
	 */
	@Subscribe(threadMode= ThreadMode.MAIN)
	public void destoryNoFinishActivity(EventModel event){
		// Any event whose type is not 0 closes this screen; type 0 is ignored.
		if(event.getType()!=0){
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored and this screen stays open.
		if(resultCode != Activity.RESULT_OK){
			return;
		}
		// Passes RESULT_OK on to this screen's own caller before closing, so a chain of screens
		// can close in turn.
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The up arrow enabled in onCreate just closes the screen without saving anything.
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
