/*
 * Displays one image, whose URL comes from the "imageUrl" intent extra, in a rounded view loaded
 * with Picasso, and opens ImagePagerActivity with that URL when the view is tapped. The click
 * listener is attached before imageUrl is read, but it only reads the field when a tap happens,
 * after onCreate has already set it.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.view.ZQImageViewRoundOval;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpecialPackageDetailActivity extends AppCompatActivity {
    private ZQImageViewRoundOval iv_roundRect;
    private String imageUrl;
    private List<String> urlList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_package_detail);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayShowCustomEnabled(true);
        supportActionBar.setDisplayHomeAsUpEnabled(true);

        iv_roundRect = findViewById(R.id.roundRect);
        iv_roundRect.setType(1);
        iv_roundRect.setRoundRadius(8);
        iv_roundRect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared on every tap so the extra always carries exactly one URL, however many
                // times the image is tapped.
                urlList.clear();
                urlList.add(imageUrl);
                Intent intent = new Intent(SpecialPackageDetailActivity.this,ImagePagerActivity.class);
                // The cast selects the Serializable overload of putExtra; ArrayList implements
                // Serializable.
                intent.putExtra("image_urls", (Serializable) urlList);
                intent.putExtra("image_index",1);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivity(intent);
            }
        });
        Intent intent = getIntent();
        // The extra must be present, because calling toString on a missing extra throws before any
        // image is loaded.
        imageUrl = intent.getStringExtra("imageUrl").toString().trim();
        // banner_default is shown both while the image loads and if loading fails.
        Picasso.with(this)
                .load(imageUrl)
                .placeholder(R.drawable.banner_default)
                .error(R.drawable.banner_default)
                .into(iv_roundRect);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow enabled in onCreate closes this screen rather than navigating to a parent
        // screen.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
