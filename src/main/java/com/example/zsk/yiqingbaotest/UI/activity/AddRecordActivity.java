/*
 * Builds a form in code: one EditText per label from the subclass, with a save button below, all
 * inside a scroll view. Save checks the fields in label order. Only when every field is filled
 * does it return the values as extras keyed by label, with RESULT_OK, and close.
 */
package com.example.zsk.yiqingbaotest.UI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

/**
 * A form of one field a label. Save needs every field filled; it returns the values to the caller
 * as extras under the labels and closes the form.
 */
public abstract class AddRecordActivity extends AppCompatActivity {

    /**
     * Called once per onCreate. The array order is the field order, and each string serves as both
     * hint and extra key, so two equal labels would overwrite one extra.
     */
    abstract String[] labels();

    private EditText[] fields;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes a theme with an action bar; the up arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        final String[] labels = labels();
        fields = new EditText[labels.length];
        for (int i = 0; i < labels.length; i++) {
            fields[i] = new EditText(this);
            fields[i].setHint(labels[i]);
            form.addView(fields[i]);
        }
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                for (int i = 0; i < labels.length; i++) {
                    // Values are trimmed first, so blank-only text counts as empty. For example,
                    // with labels 时间 and 内容 and only 时间 filled, the toast asks for 内容 and no
                    // result is set.
                    String value = fields[i].getText().toString().trim();
                    if (TextUtils.isEmpty(value)) {
                        Toast.makeText(AddRecordActivity.this, "请填写" + labels[i], Toast.LENGTH_SHORT).show();
                        return;
                    }
                    data.putExtra(labels[i], value);
                }
                setResult(RESULT_OK, data);
                finish();
            }
        });
        form.addView(save);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(form);
        setContentView(scrollView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes without calling setResult, so the caller gets RESULT_CANCELED and no data.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
