/*
 * Takes a keyword by typing or through the Voice helper. The search button or Enter starts
 * ShenDuQuanBuActivity with the trimmed text as "rawResult". Empty input shows a prompt instead
 * and starts nothing.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice;

/**
 * 码查: the search box of the main screen. The keyword (a waybill number, name, phone, ...) is
 * searched over all data categories by ShenDuQuanBuActivity. With flag "true" the voice input
 * opens at once.
 */
public class SerachKuaiDiActivity extends AppCompatActivity {
    private EditText et_search;
    /**
     * Created once in onCreate and shared by the microphone button and the opening with flag
     * "true".
     */
    private Voice voice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serach_kuaidi);
        // The action bar is hidden; the layout's own back image finishes the screen instead.
        getSupportActionBar().hide();
        et_search = (EditText) findViewById(R.id.et_search);
        voice = new Voice(this);
        ((ImageView) findViewById(R.id.iv_fanhui)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((ImageView) findViewById(R.id.iv_yuyin)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                voice._openVoice(et_search);
            }
        });
        ((Button) findViewById(R.id.button_serach)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                serach();
            }
        });
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter searches, so one press starts one search; returning
                // true keeps the EditText from also handling that key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    serach();
                    return true;
                }
                return false;
            }
        });
        // flag must be exactly "true"; any other value, or none, leaves voice input closed.
        if ("true".equals(getIntent().getStringExtra("flag"))) {
            voice._openVoice(et_search);
        }
    }

    private void serach() {
        // Trimmed first, so input of only spaces counts as empty and shows the prompt.
        String msgInfo = et_search.getText().toString().trim();
        if ("".equals(msgInfo)) {
            Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, ShenDuQuanBuActivity.class);
        intent.putExtra("rawResult", msgInfo);
        startActivity(intent);
    }
}
