/*
 * Lets the user pick one of four fixed identity types, enter matching details and return them to
 * the caller. onCreate restores the previous identity code and details from the intent and marks
 * the matching row. The row listener maps each choice to a code from "1" to "4" and sets an input
 * hint. The next button returns RESULT_OK with the label, code and details, but only once a code
 * is set.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.zsk.myapplication.adapter.HandleConditionAdapter;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ToastUitl;

import java.util.ArrayList;
import java.util.List;

public class GouYanZheActivity extends AppCompatActivity {
    private RecyclerView recyclerView;//布局文件中的
    private HandleConditionAdapter adapterNo;
    private List<String> list = new ArrayList<String>();
    private Button bt_next;
    /**
     * Choice labels in display order; position p corresponds to identity code p+1 in the row
     * listener.
     */
    private String[] bian = new String[]{"消费者", "零售户", "微商", "其他"};
    private EditText text_yuanyin;
    /**
     * Label of the last tapped row; it stays empty if the user never taps, even when an identity
     * was restored.
     */
    private String remark ="";
    private String identity_info="";
    /**
     * Identity code; empty means no choice, which blocks the next button.
     */
    private String identity="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_layout2);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        recyclerView = (RecyclerView) findViewById(R.id.rv_condition_recycler);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        //设置布局管理器为纵向布局
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        list = new ArrayList<String>();
        recyclerView.setLayoutManager(manager);
        for (int i = 0; i < bian.length; i++) {
            list.add(bian[i]);
        }
        Intent intent=getIntent();
        // Both extras must be present: getStringExtra returns null for a missing one and toString
        // then throws.
        identity_info=intent.getStringExtra("identity_info").toString().trim();
        identity=intent.getStringExtra("identity").toString().trim();
        text_yuanyin= (EditText) findViewById(R.id.text_yuanyin);
        text_yuanyin.setVisibility(View.VISIBLE);
        text_yuanyin.setText(identity_info);
        adapterNo = new HandleConditionAdapter(list,"0");
        MLog.i("identity",identity);
     // Restores the mark: code "0" maps to position 3 and any other code n to n-1, e.g. "2" marks
     // position 1 and "4" also marks position 3. A non-numeric code makes parseInt throw.
     if(!"".equals(identity)){
         if("0".equals(identity)){
             adapterNo.setClickPosition(3);
         }else{
             adapterNo.setClickPosition(Integer.parseInt(identity)-1);
         }
     }

        recyclerView.setAdapter(adapterNo);
        adapterNo.setOnCLickListener(new HandleConditionAdapter.OnItemClickListener() {
            @Override
            public void OnClick(int pos) {
                adapterNo.setIsUpdate(false);
                adapterNo.setClickPosition(pos);
                adapterNo.notifyDataSetChanged();
                // The label picks the code and hint, so a label changed in bian must also be
                // changed in these comparisons, or that row sets no code.
                remark= list.get(pos).toString().trim();
                if("消费者".equals(remark)){
                    text_yuanyin.setHint("请输入身份证号");
                    identity="1";
                }
                if("零售户".equals(remark)){
                    text_yuanyin.setHint("请输入专卖证号");
                    identity="2";
                }
                if("微商".equals(remark)){
                    text_yuanyin.setHint("请输入微信号");
                    identity="3";
                }
                if("其他".equals(remark)){
                    text_yuanyin.setHint("请输入其他信息");
                    identity="4";
                }
                MLog.i("remark", list.get(pos));
            }
        });
        bt_next = (Button) findViewById(R.id.bt_next);
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // A restored code counts as a choice, so the screen can return an empty "back"
                 // label with an unchanged code such as "0".
                 if(!identity.equals("")){ MLog.i("remark",remark);
                     Intent intent=new Intent();
                     intent.putExtra("back",remark);
                     intent.putExtra("identity",identity);
                     intent.putExtra("identity_info",text_yuanyin.getText().toString().trim());
                     setResult(RESULT_OK,intent);
                    GouYanZheActivity.this.finish();
                 }else{
                     ToastUitl.showShort("请选择您的身份");
                 }
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button closes without setting a result.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
