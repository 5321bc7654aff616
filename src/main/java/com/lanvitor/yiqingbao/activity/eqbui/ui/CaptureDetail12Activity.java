/*
 * Shows a parcel tracking web page for the code passed in the "rawResult" extra, loading it into a
 * ProgressWebView with scripts, file access and the app cache enabled and form-data saving turned
 * off.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.view.ProgressWebView;
import com.wang.avi.AVLoadingIndicatorView;

public class CaptureDetail12Activity extends AppCompatActivity {
    private ProgressWebView webView;

    private String rawResult = "";
    private AVLoadingIndicatorView jindutiao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_detail);
        Intent intent = getIntent();
        // If the extra is absent, getStringExtra returns null and the call on it throws, so every
        // caller must supply "rawResult".
        rawResult = intent.getStringExtra("rawResult").toString().trim();
        webView = (ProgressWebView) findViewById(R.id.webView);

        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setSaveFormData(false);
        webSetting.setLoadsImagesAutomatically(true);

        // The trimmed code is appended to the query as it is, without URL encoding.
        webView.loadUrl("https://m.kuaidi100.com/index_all.html?postid=" + rawResult);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CaptureDetail12Activity.this.finish();
    }

}
