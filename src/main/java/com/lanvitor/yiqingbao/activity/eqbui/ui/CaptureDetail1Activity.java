/*
 * Opens a web search for the scanned text passed in the "rawResult" extra, using a ProgressWebView
 * that allows scripts, file access and the app cache but does not save form data.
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

public class CaptureDetail1Activity extends AppCompatActivity {
    private ProgressWebView webView;

    private String rawResult = "";
    private AVLoadingIndicatorView jindutiao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_detail);
        Intent intent = getIntent();
        // The extra is required, because calling a method on the null that getStringExtra returns
        // when it is missing throws.
        rawResult = intent.getStringExtra("rawResult").toString().trim();
        webView = (ProgressWebView) findViewById(R.id.webView);

        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setSaveFormData(false);
        webSetting.setLoadsImagesAutomatically(true);

        // The trimmed text goes into the search query unencoded.
        webView.loadUrl("https://www.baidu.com/s?wd=" + rawResult);
        // Setting a bare WebViewClient makes followed links open in this view instead of an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CaptureDetail1Activity.this.finish();
    }

}
