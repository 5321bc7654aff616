/*
 * Collects a form about a place: addresses, area type and several yes/no toggles. Every value is
 * kept in the "eqb" SharedPreferences so it reappears next time. onCreate runs initView,
 * restoreMessage and initListener in that order, loading views and preferences first, saved values
 * next and listeners last, so restoring the toggles triggers no writes. Toggles and the radio
 * group commit as soon as they change, and text fields are saved when the next button opens
 * TransXinbanActivity. In "change" mode that screen is opened for a result whose XinbanModel is
 * passed back to this activity's own caller. An EventBus event with a non-zero type closes the
 * screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.zsk.myapplication.model.EventModel;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.XinbanModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompleteXinbanActivity extends AppCompatActivity {

    /**
     * Bound by ButterKnife in onCreate; etSchoolAround and etSafe use the same ids as schooleEt
     * and safeEt below, so each pair refers to one view.
     */
    @BindView(R.id.et_street_address)
    EditText etStreetAddress;
    @BindView(R.id.et_village_message)
    EditText etVillageMessage;
    @BindView(R.id.et_acreage_message)
    EditText etAcreageMessage;
    @BindView(R.id.et_school_around)
    EditText etSchoolAround;
    @BindView(R.id.et_safe)
    EditText etSafe;
    
    private Button button;
    private ToggleButton schooleTb;
    private ToggleButton safeTb;
    private EditText schooleEt;
    private EditText safeEt;
    private ToggleButton gudingTB;
    private ToggleButton aloneTb;
    @BindView(R.id.rg_area_type)
    RadioGroup rgAreaType;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private Intent mIntent;
    /**
     * Request code used when opening TransXinbanActivity in change mode and matched in
     * onActivityResult.
     */
    private int RESULT_BACK = 1;
    /**
     * When "change", the next button waits for a result instead of only opening the next screen.
     */
    private String mServiceType;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_complete_xinban);

        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Registered here and unregistered in onDestroy; destroyCompleteXinban only receives
        // events while registered.
        EventBus.getDefault().register(this);
        initView();
        restoreMessage();
        initListener();

    }

    private void restoreMessage() {
        // Needs mIntent and sharedPreferences set by initView, so initView must run first.
        mServiceType = mIntent.getStringExtra("serviceType");
        etStreetAddress.setText(sharedPreferences.getString("streetAddress",""));
        etVillageMessage.setText(sharedPreferences.getString("villageMessage",""));
        etAcreageMessage.setText(sharedPreferences.getString("acreageMessage",""));
        // Missing keys fall back to defaults: city area, no school, no safe, guding and
        // alone-place on. These override the defaults initView set, e.g. the village radio becomes
        // city when nothing is stored.
        if ("城市".equals(sharedPreferences.getString("areaType","城市"))){
            rgAreaType.check(R.id.rb_area_city);
        }else {
            rgAreaType.check(R.id.rb_area_village);
        }
        // The school and safe text fields are shown and refilled only when their toggle was saved
        // as yes.
        if ("否".equals(sharedPreferences.getString("schoolType","否"))){
            schooleTb.setChecked(false);
            etSchoolAround.setVisibility(View.GONE);
        }else {
            schooleTb.setChecked(true);
            etSchoolAround.setVisibility(View.VISIBLE);
            etSchoolAround.setText(sharedPreferences.getString("schoolAround",""));
        }
        if ("否".equals(sharedPreferences.getString("safeType","否"))){
            safeTb.setChecked(false);
            etSafe.setVisibility(View.GONE);
        }else {
            safeTb.setChecked(true);
            etSafe.setVisibility(View.VISIBLE);
            etSafe.setText(sharedPreferences.getString("safeAround",""));
        }
        if ("是".equals(sharedPreferences.getString("guding","是"))){
            gudingTB.setChecked(true);
        }else {
            gudingTB.setChecked(false);
        }
        if ("是".equals(sharedPreferences.getString("alonePlace","是"))){
            aloneTb.setChecked(true);
        }else {
            aloneTb.setChecked(false);
        }

    }


    private void initListener() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the text fields before leaving so they are restored when the form is shown
                // again.
                saveMessage();
                Intent intent=new Intent(CompleteXinbanActivity.this,TransXinbanActivity.class);
                // type "1" and serviceType "change" are passed on only in change mode.
                if ("change".equals(mServiceType)){
                    intent.putExtra("type","1");
                    intent.putExtra("serviceType","change");
                    startActivityForResult(intent,RESULT_BACK);
                }else {
                    startActivity(intent);
                }
            }
        });
        // Each toggle stores "是" or "否" and commits right away; the school and safe toggles also
        // show or hide their text field.
        schooleTb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    editor.putString("schoolType","是");
                    schooleEt.setVisibility(View.VISIBLE);
                }else {
                    schooleEt.setVisibility(View.GONE);
                    editor.putString("schoolType","否");
                }
                editor.commit();
            }
        });
        safeTb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    editor.putString("safeType","是");
                    safeEt.setVisibility(View.VISIBLE);
                }else {
                    editor.putString("safeType","否");
                    safeEt.setVisibility(View.GONE);
                }
                editor.commit();
            }
        });
        // Writes the current area type back, defaulting to city, so the key exists even if the
        // user never touches the radio group.
        editor.putString("areaType", sharedPreferences.getString("areaType", "城市"));
        editor.commit();
        rgAreaType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.rb_area_city){
                    editor.putString("areaType","城市");
                }else{ editor.putString("areaType","农村");
                }
                editor.commit();
            }
        });
        gudingTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    editor.putString("guding","是");
                }else {
                    editor.putString("guding","否");
                }
                editor.commit();
            }
        });
        aloneTb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    editor.putString("alonePlace","是");
                }else {
                    editor.putString("alonePlace","否");
                }
                editor.commit();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored and the form stays open.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == RESULT_BACK) {
            // The next screen's pictureMessage model is forwarded as picturePath in the intent
            // that started this activity, which then closes with RESULT_OK.
            XinbanModel xinbanModel = (XinbanModel) data.getSerializableExtra("pictureMessage");
            mIntent.putExtra("picturePath",  xinbanModel);
            setResult(Activity.RESULT_OK, mIntent);
            finish();
        }
    }

    /**
     * Finds the plain views, sets default checked states and opens the preferences and editor that
     * restoreMessage and the listeners use.
     */
    private void initView() {
        button = (Button) findViewById(R.id.bt_next);
        schooleTb = (ToggleButton) findViewById(R.id.rb_school_around);
        safeTb = (ToggleButton)findViewById(R.id.rb_safe);
        schooleEt = (EditText) findViewById(R.id.et_school_around);
        safeEt = (EditText) findViewById(R.id.et_safe);
        gudingTB = (ToggleButton) findViewById(R.id.tb_guding_area);
        aloneTb = (ToggleButton) findViewById(R.id.tb_aone);
        gudingTB.setChecked(true);
        aloneTb.setChecked(true);
        sharedPreferences = getSharedPreferences("eqb", Activity.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        mIntent=getIntent();
        rgAreaType.check(R.id.rb_area_village);
    }
    /**
     * Runs on the main thread; an EventModel of any type other than 0 finishes this screen, while
     * 0 leaves it open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)   public void  destroyCompleteXinban(EventModel eventModel){
        if (eventModel.getType()!=0) {
            finish();
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Home only finishes; it neither saves the text fields nor sets a result.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Saves all five text fields, including the school and safe text even while their fields are
     * hidden; commit writes synchronously.
     */
    private void saveMessage(){
        editor.putString("streetAddress",etStreetAddress.getText().toString());
        editor.putString("villageMessage",etVillageMessage.getText().toString());
        editor.putString("acreageMessage",etAcreageMessage.getText().toString());
        editor.putString("schoolAround",etSchoolAround.getText().toString());
        editor.putString("safeAround",etSafe.getText().toString());
        editor.commit();
    }

}
