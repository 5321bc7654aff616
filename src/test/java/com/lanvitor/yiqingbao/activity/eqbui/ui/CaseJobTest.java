package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.R;
import com.obvovel.record.rec.RecordActivity;
import com.obvovel.record.recodetail.RecordDetailsActivity;

import org.junit.Test;

/** Jobs 11-15: advance registrations of cases, their codes and cabinets, edits, delivery and inspection records. */
public class CaseJobTest extends JobTest {

    private static final String PHONE = "13800000001";

    /** The shown text view of the given text under root, or null. */
    private static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void waitForText(Activity activity, String text) throws Exception {
        waitFor(() -> find(activity.getWindow().getDecorView(), text) != null);
    }

    /** Taps the Main tab's tile of the given position. */
    private static void tile(EQB1MainActivity main, int position) throws Exception {
        waitFor(() -> main.findViewById(R.id.gridView_chachu) != null);
        GridView grid = main.findViewById(R.id.gridView_chachu);
        grid.performItemClick(null, position, position);
    }

    /** Job 11: the Main tab's tile lists the registrations; a new one is begun from the list and needs cigarettes. */
    @Test
    public void registrationsAreListedAndANewOneIsBegun() throws Exception {
        EQB1MainActivity main = login(PHONE);
        tile(main, 1);
        XianChangDanJuActivity list = next(main, XianChangDanJuActivity.class);
        waitFor(() -> "2".equals(((TextView) list.findViewById(R.id.textView_num)).getText().toString()));
        click(list, R.id.btn_fab);
        Edit1Activity edit = next(list, Edit1Activity.class);
        // the new case's cigarettes start empty, and a case without any is not taken on
        click(edit, R.id.button_EditActivity_Pdf);
        waitForToast("请添加卷烟");
    }

    @Test
    public void explore() throws Exception {
        EQB1MainActivity main = login(PHONE);
        tile(main, 1);
        XianChangDanJuActivity list = next(main, XianChangDanJuActivity.class);
        waitFor(() -> "2".equals(((TextView) list.findViewById(R.id.textView_num)).getText().toString()));
        android.support.v7.widget.RecyclerView rows = list.findViewById(R.id.srv_test);
        waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        XianChangDanJuWuliuDetailActivity detail = next(list, XianChangDanJuWuliuDetailActivity.class);
        waitForText(detail, "涉嫌寄递假冒卷烟");
        rows.scrollToPosition(2);
        waitFor(() -> rows.findViewHolderForAdapterPosition(2) != null);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        XianChangDanJuWuliuDetail2Activity detail2 = next(list, XianChangDanJuWuliuDetail2Activity.class);
        waitForText(detail2, "涉嫌无证经营卷烟");
        org.robolectric.Shadows.shadowOf(detail2).clickMenuItem(R.id.zng);
        android.widget.PopupWindow pop = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) pop.getContentView().findViewById(R.id.et_hint)).setText("123456");
        pop.getContentView().findViewById(R.id.tv_yes).performClick();
        waitFor(() -> org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != pop);
        TextView msg = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.msg);
        waitFor(() -> "开柜成功".equals(msg.getText().toString()));
        click(detail2, R.id.tv_change_xxmxx);
        XiaXingMa2Activity codes = next(detail2, XiaXingMa2Activity.class);
        waitForText(codes, "中华(硬)");
        waitFor(() -> codes.findViewById(R.id.tv_xxmadd) != null && codes.findViewById(R.id.tv_xxmadd).isShown());
        click(codes, R.id.tv_xxmadd);
        XxmAddActivity add = next(codes, XxmAddActivity.class);
        type(add, R.id.et_upward, "11112222333344445555666677778888");
        type(add, R.id.et_down, "88887777666655554444333322221111");
        type(add, R.id.et_number, "4");
        waitFor(() -> {
            click(add, R.id.tv3);
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d != null && find(d.getWindow().getDecorView(), "确定") != null;
        });
        find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        click(add, R.id.tv_next);
        waitFor(add::isFinishing);
        XiaXingMa2Activity again = org.robolectric.Robolectric.buildActivity(XiaXingMa2Activity.class, codes.getIntent()).setup().get();
        waitForText(again, "88887777666655554444333322221111/11112222333344445555666677778888");
    }

    /** Job 15: the Main tab's tile finds the inspection records by keyword (none for another); one opens with its details. */
    @Test
    public void inspectionRecordsAreFoundAndOpened() throws Exception {
        EQB1MainActivity main = login(PHONE);
        tile(main, 2);
        RecordActivity records = next(main, RecordActivity.class);
        ListView rows = records.findViewById(R.id.lv_list);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        type(records, R.id.et_search, "王五");
        click(records, R.id.btn_search);
        waitFor(() -> rows.getAdapter().getCount() == 0 && records.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        type(records, R.id.et_search, "张三");
        click(records, R.id.btn_search);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        RecordDetailsActivity details = next(records, RecordDetailsActivity.class);
        waitFor(() -> "张三".equals(((TextView) details.findViewById(R.id.tv_beijianchaname)).getText().toString()));
    }
}
