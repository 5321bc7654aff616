/*
 * Shows one court judgment as a single HTML page in a WebView, built from nine String extras of
 * the starting intent. Each field is trimmed; all but content are HTML-escaped and wrapped in
 * styled paragraphs, while content goes through InputStreamString.filterString and is kept as
 * markup, with em tags shown in red. The page lists court, title, subtitle, body, the three judge
 * lines, the date and the secretary in that order.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.utils.InputStreamString;

public class PanJueShuDetailActivity extends AppCompatActivity {

    private WebView webView;
    private String court="";
    private String title="";
    private String subtitle="";
    private String content="";
    private String presiding_judge="";
    private String agent_adjudication="";
    private String people_juror="";
    private String judge_date="";
    private String secretary="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pan_jue_shu_detail);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        final Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, so calling toString on it throws and
        // onCreate fails; every one of the nine extras must be supplied.
        court = intent.getStringExtra("court").toString().trim();
        title = intent.getStringExtra("title").toString().trim();
        subtitle = intent.getStringExtra("subtitle").toString().trim();
        content = intent.getStringExtra("content").toString().trim();
        presiding_judge = intent.getStringExtra("presiding_judge").toString().trim();
        agent_adjudication = intent.getStringExtra("agent_adjudication").toString().trim();
        people_juror = intent.getStringExtra("people_juror").toString().trim();
        judge_date = intent.getStringExtra("judge_date").toString().trim();
        secretary = intent.getStringExtra("secretary").toString().trim();
        webView = (WebView)findViewById(R.id.wv_html);
        webView.getSettings().setJavaScriptEnabled(true);
        // Unlike the other fields, content is not escaped, so its tags render, which is how em
        // highlighting shows.
        content = InputStreamString.filterString(content);
        String cou = "<p style = 'font-size:18px; text-align:center;'>"+TextUtils.htmlEncode(court)+"</p>";
        String tit = "<p style = 'font-size:18px; text-align:center;'>"+TextUtils.htmlEncode(title)+"</p>";
        String subt = "<p style = 'font-size:16px; text-align:right;'>"+TextUtils.htmlEncode(subtitle)+"</p>";
        String con = "<html><head><style  type='text/css'>em {color:red}</style></head><body><p style = 'font-size:14px;line-height:25px;' '>"+content+"</p></body></html>";
        String pre_ju = "<p style = 'font-size:14px; text-align:right;'>审　判　长     "+TextUtils.htmlEncode(presiding_judge)+"</p>";
        String a_ad = "<p style = 'font-size:14px; text-align:right;'>代理审判员    "+TextUtils.htmlEncode(agent_adjudication)+"</p>";
        String p_ju = "<p style = 'font-size:14px; text-align:right;'>人民陪审员    "+TextUtils.htmlEncode(people_juror)+"</p>";
        String ju_da = "<p style = 'font-size:14px; text-align:right;'>"+TextUtils.htmlEncode(judge_date)+"</p>";
        String sec = "<p style = 'font-size:14px; text-align:right;'>书　记　员    "+TextUtils.htmlEncode(secretary)+"</p>";
        // No base URL is given, and the concatenated pieces are loaded as UTF-8 HTML.
        webView.loadDataWithBaseURL(null,cou+tit+subt+con+pre_ju+a_ad+p_ju+ju_da+sec,"text/html", "utf-8", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow closes the page; other items go to the default handling.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
