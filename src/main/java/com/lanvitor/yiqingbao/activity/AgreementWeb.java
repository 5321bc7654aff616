/*
 * Shows the agreement page bundled as res/raw/agreement.html in a WebView.
 */
package com.lanvitor.yiqingbao.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 用户协议
 */
public class AgreementWeb extends AppCompatActivity {
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_web);
        // Must follow setContentView, because binding looks the views up in that layout; webView
        // stays null until then.
        ButterKnife.bind(this);
        webView.loadUrl("file:///android_res/raw/agreement.html");
    }
}
