/*
 * Collects filter choices for the 先行登记 list and then opens XianChangDanJuActivity with them. The
 * type row sets the wuliu/cangku pair. The two date fields open a date picker that writes its
 * result straight into the tapped field. Three rows start picker screens for a result, and
 * onActivityResult stores each answer twice, as label text and as id. The confirm button reads
 * every value at that moment, passes them as seven extras and finishes this screen, so Back does
 * not return to it.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvitor.yiqingbao.activity.R;

import java.util.Calendar;

/**
 * 先行登记的右侧筛选：物流/仓库、时间区间、案由、所属部门、案件状态，确定后带着条件打开先行登记列表
 */
public class XianChangShaixActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_wuliu)
    TextView tvWuliu;
    @BindView(R.id.tv_cangku)
    TextView tvCangku;
    @BindView(R.id.tv_sart_time)
    TextView tvSartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.iv_anyou)
    ImageView ivAnyou;
    @BindView(R.id.iv_suoshububen)
    ImageView ivSuoshububen;
    @BindView(R.id.iv_chachumenbu)
    TextView ivChachumenbu;
    @BindView(R.id.tv_anyou)
    TextView tvAnyou;
    @BindView(R.id.tv_bumen)
    TextView tvBumen;
    @BindView(R.id.button_EditActivity_Pdf)
    Button buttonEditActivityPdf;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.iv_anjian)
    ImageView ivAnjian;

    /**
     * Each value is sent as "" until the user picks something for it.
     */
    private String wuliu = "", cangku = "", anyou = "", bumen = "", smokeArea = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xian_chang_shaix);
        ButterKnife.bind(this);
        // Only these views take clicks. The labels that show picked values are filled only from
        // onActivityResult.
        for (View v : new View[]{tvAll, tvWuliu, tvCangku, tvSartTime, tvEndTime, ivAnyou, ivSuoshububen, ivAnjian, buttonEditActivityPdf}) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // At most one of wuliu and cangku is ever "1"; 全部 clears both.
            case R.id.tv_all:
                wuliu = "";
                cangku = "";
                break;
            case R.id.tv_wuliu:
                wuliu = "1";
                cangku = "";
                break;
            case R.id.tv_cangku:
                wuliu = "";
                cangku = "1";
                break;
            case R.id.tv_sart_time:
            // Both date fields share one handler. The tapped view is passed on, so the picked date
            // lands in the field that was touched.
            case R.id.tv_end_time:
                pickDate((TextView) v);
                break;
            case R.id.iv_anyou:
                // Request codes 1, 2 and 3 must match the branches in onActivityResult; changing
                // one here means changing it there too.
                startActivityForResult(new Intent(this, AnYouActivity.class).putExtra("flag", "").putExtra("all", "1"), 2);
                break;
            case R.id.iv_suoshububen:
                startActivityForResult(new Intent(this, SuoShuZdActivity.class).putExtra("all", "1"), 1);
                break;
            case R.id.iv_anjian:
                startActivityForResult(new Intent(this, AnJianStateActivity.class), 3);
                break;
            case R.id.button_EditActivity_Pdf:
                Intent intent = new Intent(this, XianChangDanJuActivity.class);
                intent.putExtra("wuliu", wuliu);
                intent.putExtra("cangku", cangku);
                // Dates are read from the field text, so a field never picked sends whatever text
                // the layout gives it.
                intent.putExtra("starttime", tvSartTime.getText().toString());
                intent.putExtra("endtime", tvEndTime.getText().toString());
                intent.putExtra("anyou", anyou);
                intent.putExtra("suoshubumen", bumen);
                intent.putExtra("smokeArea", smokeArea);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Opens a picker at today's date and writes the choice as yyyy-MM-dd into the given field.
     */
    private void pickDate(final TextView view) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int day) {
                // DatePicker months start at 0: month 0, day 7 of year y becomes "y-01-07", with
                // zero padding from %02d.
                view.setText(String.format("%d-%02d-%02d", year, month + 1, day));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results leave the earlier choice as it was.
        if (resultCode == RESULT_CANCELED || data == null) return;
        if (requestCode == 1) {
            // The label and the id are set together, so what is shown and what is sent stay in
            // step.
            tvBumen.setText(data.getStringExtra("zd"));
            bumen = data.getStringExtra("zdId");
        } else if (requestCode == 2) {
            tvAnyou.setText(data.getStringExtra("ay"));
            anyou = data.getStringExtra("ayid");
        } else if (requestCode == 3) {
            tvState.setText(data.getStringExtra("anjian"));
            smokeArea = data.getStringExtra("anjianV");
        }
    }
}
