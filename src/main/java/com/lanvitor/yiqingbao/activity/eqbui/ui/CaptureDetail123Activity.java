/*
 * Shows the text from a scan by loading a web search for it in a ProgressWebView. The caller must
 * pass that text as the "rawResult" extra.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.view.ProgressWebView;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * 条形码结果
 */
public class CaptureDetail123Activity extends AppCompatActivity {


    private ProgressWebView webView;
    private AVLoadingIndicatorView jindutiao;
    private String rawResult = "";


    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_detail);
        // getStringExtra returns null when the extra is missing, and toString on null throws, so
        // callers must always set it.
        rawResult = getIntent().getStringExtra("rawResult").toString().trim();
        webView = (ProgressWebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled, and pages may open windows and use the app cache; form data is
        // not saved.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setLoadsImagesAutomatically(true);
        // The scanned text, URL-encoded, is used as the keyword of a Sogou mobile search.
        webView.loadUrl("https://wap.sogou.com/web/searchList.jsp?keyword="+Uri.encode(rawResult));
        // The logged address differs from the loaded one and holds the unencoded text; it only
        // goes to the log.
        MLog.i("rawResult","https://www.sogou.com/tx?ie=utf-8&query="+rawResult);
        //使用WebViewClient打开网页
        webView.setWebViewClient(new WebViewClient());

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
