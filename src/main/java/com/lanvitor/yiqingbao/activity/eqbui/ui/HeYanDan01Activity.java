/*
 * Collects the on-site details of an inspection record and keeps every entry in the "kanyandan"
 * SharedPreferences, so the form survives leaving and reopening the screen. Three
 * EditChangedListener watchers rewrite the shared fields addr, crade and case_reason on each edit
 * and regenerate the situation sentence in textSituation. Results from three picker screens feed
 * the same fields and the same sentence. The voice button acts on whichever field last gained
 * focus, as recorded by edonFocusChange. Next either returns RESULT_OK to the caller or opens
 * HeYanDan02Activity, and any EventBus EventModel with a non-zero type closes the screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.example.zsk.myapplication.model.EventModel;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ActivityManagement;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HeYanDan01Activity extends AppCompatActivity {

    @BindView(R.id.button_tijiao)
    Button buttonTijiao;
    @BindView(R.id.text_weizhi)
    EditText textWeizhi;
    @BindView(R.id.text_sheanjuanyan)
    EditText textSheanjuanyan;
    @BindView(R.id.text_anyou)
    EditText textAnyou;
    @BindView(R.id.btn_fab)
    Button btnFab;
    @BindView(R.id.text_scene_person)
    EditText textScenePerson;
    @BindView(R.id.text_scene_sex)
    EditText textSceneSex;
    @BindView(R.id.text_scene_idcard)
    EditText textSceneIdcard;
    @BindView(R.id.text_relationship)
    EditText textRelationship;
    @BindView(R.id.text_situation)
    EditText textSituation;
    @BindView(R.id.text_xuanzejuanyan)
    TextView textXuanzejuanyan;
    @BindView(R.id.text_xuanzeanyou)
    TextView textXuanzeanyou;
    @BindView(R.id.text_handle_user)
    TextView textHandleUser;
    //调用Voice进行语音识别
    private Voice voice;
    //用于保存表单数据
    private SharedPreferences sharedPreferences;
    /**
     * Shared editor used by every write path, and each path ends in commit(), so values are
     * written synchronously before the next screen reads them.
     */
    private SharedPreferences.Editor editor;
    private String time = "";
    private String legal = "";
    private String case_reason = "";
    private String crade = "";
    /**
     * Name of the last EditText to gain focus, or "" before any has; losing focus leaves it
     * unchanged, so the voice button keeps targeting that field.
     */
    private String flag = "";
    /**
     * Copied from the launching Intent; the literal "flagYeMian" selects return-to-caller mode in
     * xiaYiBuClicked, and any other value is forwarded to HeYanDan02Activity.
     */
    private String flagYeMian = "";
    /**
     * The row of underscores stands in for a blank value inside the sentence and is never written
     * back to preferences.
     */
    private String addr = "________________";
    private String handle = "";

    /**
     * Registration with EventBus must be undone in onDestroy; the launching Intent must carry a
     * "flag" extra, because it is dereferenced without a null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_he_yan_dan01);
        ButterKnife.bind(this);
        //注册EventBus
        EventBus.getDefault().register(this);
        //创建对象
        voice = new Voice(this);
        //获取Preferences共享首选项
        sharedPreferences = getSharedPreferences("kanyandan", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        //将Activity加入ActivityManagement
        ActivityManagement.getInstance().addActivityRegiser(this);
        //获取上个页面传过来的值
        flagYeMian = getIntent().getStringExtra("flag").toString().trim();
        //显示要写入的内容
        handle = sharedPreferences.getString("alluser", "");
        time = sharedPreferences.getString("time", "");
        crade = sharedPreferences.getString("crade", "");
        case_reason = sharedPreferences.getString("case_reason", "");
        // Blank stored values become the placeholder, so the first sentence reads
        // "...在________________下..." instead of running words together.
        if ("".equals(addr)) {
            addr = "________________";
        }
        if ("".equals(crade)) {
            crade = "________________";
        }
        if ("".equals(case_reason)) {
            case_reason = "________________";
        }
        if ("".equals(handle)){
            handle = "________________";
        }
        // First draft of the sentence; time is taken straight from preferences and gets no
        // placeholder.
        textSituation.setText("      " + time + "分，我局烟草专卖行政执法人员" + handle + "在向当事人" + legal + "出示证件后，在" + addr + "下，依法查获：" + crade + "卷烟,经过卷烟上的“条烟码”及卷烟包装依据特白条进行鉴别，当事人当场无法提供在" + case_reason + "的有效证明。");
        // Puts the cursor at the end of the generated text.
        textSituation.setSelection(textSituation.getText().toString().length());
        // Watchers are attached before the fields are filled, so each of the three setText calls
        // below fires afterTextChanged, which commits the value and rebuilds textSituation.
        textWeizhi.addTextChangedListener(new EditChangedListener("addr"));
        textSheanjuanyan.addTextChangedListener(new EditChangedListener("crade"));
        textAnyou.addTextChangedListener(new EditChangedListener("case_reason"));
        textWeizhi.setText(sharedPreferences.getString("addr", ""));
        textAnyou.setText(sharedPreferences.getString("case_reason", ""));
        textSheanjuanyan.setText(sharedPreferences.getString("crade", ""));
        textScenePerson.setText(sharedPreferences.getString("scene_person", ""));
        textSceneSex.setText(sharedPreferences.getString("scene_sex", ""));
        textSceneIdcard.setText(sharedPreferences.getString("scene_idcard", ""));
        textRelationship.setText(sharedPreferences.getString("relationship", ""));
        // Runs after the watcher-driven rebuilds, so a saved "situation" replaces the generated
        // sentence; with none saved, the field is set to the empty string.
        textSituation.setText(sharedPreferences.getString("situation", ""));
        textHandleUser.setText(sharedPreferences.getString("alluser",""));
    }
    /**
     * Request code 456 is matched in onActivityResult to take the chosen handling officer.
     */
    @OnClick(R.id.text_handle_user)
    void texthandleuserClicked(View v){
        startActivityForResult(new Intent(HeYanDan01Activity.this,HandleUserActivity.class),456);
    }
    /**
     * EventBus接收事件，类型不为0时关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryActivity(EventModel eventModel) {
        // Type 0 is ignored; any other type, from any sender, closes this screen on the main
        // thread.
        if (eventModel.getType() != 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Paired with the register call in onCreate; without it, EventBus would keep a reference
        // to the finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 下一步按钮
     */
    @OnClick(R.id.button_tijiao)
    void xiaYiBuClicked(View v) {
        // Only these five fields are saved here; addr, crade and case_reason are already saved by
        // the watchers as they change.
        editor.putString("scene_person", textScenePerson.getText().toString().trim());
        editor.putString("scene_sex", textSceneSex.getText().toString().trim());
        editor.putString("scene_idcard", textSceneIdcard.getText().toString().trim());
        editor.putString("relationship", textRelationship.getText().toString().trim());
        // Not trimmed, so the six-space indent at the start of the generated sentence is kept.
        editor.putString("situation", textSituation.getText().toString());
        editor.commit();
        // In return mode the caller gets RESULT_OK and this page closes; otherwise the same flag
        // is passed on, so HeYanDan02Activity runs in the same mode.
        if ("flagYeMian".equals(flagYeMian)) {
            setResult(RESULT_OK);
            finish();
        } else {
            Intent intent = new Intent(HeYanDan01Activity.this, HeYanDan02Activity.class);
            intent.putExtra("flag",flagYeMian);
            startActivity(intent);
        }
    }

    /**
     * 获取焦点事件
     */
    @OnFocusChange({R.id.text_anyou, R.id.text_relationship, R.id.text_scene_idcard, R.id.text_scene_person, R.id.text_scene_sex, R.id.text_sheanjuanyan, R.id.text_situation, R.id.text_weizhi})
    void edonFocusChange(View v, boolean hasFocus) {
        // Records the view as a string only when it gains focus; the focus-loss call for the
        // previous field also arrives but changes nothing.
        switch (v.getId()) {
            case R.id.text_anyou:
                if (hasFocus) {
                    flag = "text_anyou";
                }
                break;
            case R.id.text_relationship:
                if (hasFocus) {
                    flag = "text_relationship";
                }
                break;
            case R.id.text_scene_idcard:
                if (hasFocus) {
                    flag = "text_scene_idcard";
                }
                break;
            case R.id.text_scene_person:
                if (hasFocus) {
                    flag = "text_scene_person";
                }
                break;
            case R.id.text_scene_sex:
                if (hasFocus) {
                    flag = "text_scene_sex";
                }
                break;
            case R.id.text_sheanjuanyan:
                if (hasFocus) {
                    flag = "text_sheanjuanyan";
                }
                break;
            case R.id.text_situation:
                if (hasFocus) {
                    flag = "text_situation";
                }
                break;
            case R.id.text_weizhi:
                if (hasFocus) {
                    flag = "text_weizhi";
                }
                break;
        }
    }

    /**
     * 点击事件跳转
     */
    @OnClick(R.id.text_xuanzejuanyan)
    void textxuanzejuanyanClicked(View v) {
        // Request code 234, whose result sets both crade and case_reason.
        startActivityForResult(new Intent(HeYanDan01Activity.this, CaseReasonActivity.class), 234);
    }

    @OnClick(R.id.text_xuanzeanyou)
    void textxuanzeanyouClicked(View v) {
        // Request code 345, whose result sets only case_reason.
        startActivityForResult(new Intent(HeYanDan01Activity.this, AnYouXuanXeActivity.class), 345);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked and data is dereferenced directly, so each picker must return
        // an Intent carrying "custName", with "1" meaning nothing was picked.
        if (requestCode == 234) {
            if ("1".equals(data.getStringExtra("custName").toString().trim())) {

            } else {
                // Setting these EditTexts fires their watchers, which already update crade and
                // case_reason and rebuild the sentence; the explicit rebuild below uses those
                // updated fields.
                textSheanjuanyan.setText(data.getStringExtra("crade").toString());
                textAnyou.setText(data.getStringExtra("case_reason").toString());
                editor.putString("crade", data.getStringExtra("crade").toString());
                editor.putString("case_reason", data.getStringExtra("case_reason").toString());
                editor.commit();
                textSituation.setText("      " + time + "分，我局烟草专卖行政执法人员" + handle + "在向当事人" + legal + "出示证件后，在" + addr + "下，依法查获：" + crade + "卷烟,经过卷烟上的“条烟码”及卷烟包装依据特白条进行鉴别，当事人当场无法提供在" + case_reason + "的有效证明。");
            }
        }
        if (requestCode == 345) {
            if ("1".equals(data.getStringExtra("custName").toString().trim())) {

            } else {
                // The watcher on textAnyou also saves case_reason and regenerates the sentence, so
                // no explicit rebuild is needed here.
                textAnyou.setText(data.getStringExtra("case_reason").toString());
                editor.putString("case_reason", data.getStringExtra("case_reason").toString());
                editor.commit();
            }
        }
        if (requestCode == 456) {
            if ("1".equals(data.getStringExtra("custName").toString().trim())) {

            } else {
                // The chosen name is kept only in handle and in the label; it is not written to
                // preferences here, while onCreate reads it from "alluser".
                textHandleUser.setText(data.getStringExtra("custName").toString());
                handle = data.getStringExtra("custName").toString();
                // This sentence adds a clause that the anti-counterfeit codes do not match the
                // party's merchant code; the next watcher-driven rebuild uses the shorter wording
                // again.
                textSituation.setText("      " + time + "分，我局烟草专卖行政执法人员" + handle + "在向当事人" + legal + "出示证件后，在" + addr + "下，依法查获：" + crade + "卷烟,经过卷烟上的“条烟码”及卷烟包装依据特白条进行鉴别，且上述卷烟防伪条码均与当事人的商户代码不符，当事人当场无法提供在" + case_reason + "的有效证明。");
            }
        }
    }

    /**
     * 语音识别
     */
    @OnClick(R.id.btn_fab)
    void btnFabClicked(View v) {
        // The checks are independent, but flag holds at most one name, so at most one field opens
        // voice input; while flag is still "" nothing happens.
        if ("text_anyou".equals(flag)) {
            voice._openVoice(textAnyou);
        }
        if ("text_sheanjuanyan".equals(flag)) {
            voice._openVoice(textSheanjuanyan);
        }
        if ("text_weizhi".equals(flag)) {
            voice._openVoice(textWeizhi);
        }
        if ("text_situation".equals(flag)) {
            voice._openVoice(textSituation);
        }
        if ("text_relationship".equals(flag)) {
            voice._openVoice(textRelationship);
        }
        if ("text_scene_idcard".equals(flag)) {
            voice._openVoice(textSceneIdcard);
        }
        if ("text_scene_sex".equals(flag)) {
            voice._openVoice(textSceneSex);
        }
        if ("text_scene_person".equals(flag)) {
            voice._openVoice(textScenePerson);
        }
    }

    /**
     * 文本监听作用
     */
    class EditChangedListener implements TextWatcher {
        private CharSequence temp;
        /**
         * Selects which activity field this watcher writes: "addr", "crade" or "case_reason".
         */
        private String flag = "";

        private EditChangedListener(String flag) {
            this.flag = flag;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the field named by flag is overwritten, but the normalisation below runs for
            // all three fields on every call.
            if ("addr".equals(flag)) {
                addr = s.toString();
            }
            if ("crade".equals(flag)) {
                crade = s.toString();
            }
            if ("case_reason".equals(flag)) {
                case_reason = s.toString();
            }

            // Empty text becomes the placeholder, and the placeholder is never stored; clearing
            // textWeizhi shows ________________ in the sentence while the "addr" preference keeps
            // its last non-empty value.
            if ("".equals(addr)) {
                addr = "________________";
            } else if (!"________________".equals(addr)) {
                editor.putString("addr", addr);
            }
            if ("".equals(crade)) {
                crade = "________________";
            } else if (!"________________".equals(crade)) {
                editor.putString("crade", crade);
            }
            if ("".equals(case_reason)) {
                case_reason = "________________";
            } else if (!"________________".equals(case_reason)) {
                editor.putString("case_reason", case_reason);
            }
            // One commit per edit, covering whichever of the three puts ran.
            editor.commit();
            // textSituation has no watcher, so this setText does not re-enter afterTextChanged; it
            // replaces any text typed into the sentence by hand.
            textSituation.setText("      " + time + "分，我局烟草专卖行政执法人员" + handle + "在向当事人" + legal + "出示证件后，在" + addr + "下，依法查获：" + crade + "卷烟,经过卷烟上的“条烟码”及卷烟包装依据特白条进行鉴别，当事人当场无法提供在" + case_reason + "的有效证明。");
        }
    }
}
